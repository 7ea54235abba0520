/*
 * Runs the whole app against a separate server process instead of in-test answers. It takes the
 * port from main.API, polls until the server accepts connections, and waits for the home screen to
 * fill before visiting the tabs. After the tabs, it downloads one video and prints the downloads
 * screen. The server process is stopped in a finally block whether the steps pass or fail.
 */
package com.obridor.pro;

import static com.obridor.pro.AppTest.pause;
import static com.obridor.pro.AppTest.texts;
import static com.obridor.pro.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obridor.pro.activity.downs;
import com.obridor.pro.activity.index;
import com.obridor.pro.activity.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

/**
 * Starts the program: the stub content server (stubs/server/api.py), then main -> index under Robolectric.
 * Prints what each bottom tab shows and saves target/screenshots/*.png. Run with: mvn -B test -Dtest=Launch
 * (the plain test run skips it: its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void run() throws Exception {
        int port = Integer.parseInt(main.API.replaceAll(".*:(\\d+)/$", "$1"));
        Process server = new ProcessBuilder("python3", "stubs/server/api.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        try {
            // Polls with plain TCP connects until the Python server listens, so the app's first
            // requests do not hit a closed port.
            waitFor(() -> {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
            index activity = AppTest.launch();
            BottomNavigationView nav = activity.findViewById(R.id.index_bnav);
            TabLayout sorttab = activity.findViewById(R.id.sorttab);
            // Ready means five menu items, more than one category tab, the blur overlay gone and a
            // non-empty user id.
            waitFor(() -> nav.getMenu().size() == 5 && sorttab.getTabCount() > 1
                    && activity.findViewById(R.id.realtimeblurview).getVisibility() == View.GONE
                    && ((TextView) activity.findViewById(R.id.useridwb)).length() > 0);
            // An announcement dialog is up only if the server switches it on; it is printed and
            // closed so it does not cover the screenshots.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("公告: " + texts(dialog.getWindow().getDecorView()));
                dialog.findViewById(R.id.dialog_button1).performClick();
            }
            for (int i = 0; i < nav.getMenu().size(); i++) {
                nav.setSelectedItemId(nav.getMenu().getItem(i).getItemId());
                // Two seconds lets each tab's loading settle before its text is read and its
                // screenshot is taken.
                pause(2000);
                System.out.println("[" + nav.getMenu().getItem(i).getTitle() + "] " + texts(activity.getWindow().getDecorView(), true));
                if (nav.getSelectedItemId() == R.id.index_fx) {
                    System.out.println("  WebView: " + ((WebView) activity.findViewById(R.id.fxwebview)).getUrl());
                }
                screenshot(activity.getWindow().getDecorView(), "target/screenshots/index-" + i + ".png");
            }
            index.DownVod("", "示例下载", main.API + "video/1.mp4");
            // Task 0 is this download only if the manager had no tasks before; the wait ends when
            // its progress reaches 100.
            waitFor(() -> index.downloadManager.getTasks().get(0).getProgress() == 100);
            activity.findViewById(R.id.lxxz).performClick();
            downs list = Robolectric.buildActivity(downs.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            System.out.println("[离线下载] " + texts(list.getWindow().getDecorView()));
        } finally {
            // Stops the Python process even if a wait or assertion fails, so it does not keep
            // holding the port.
            server.destroy();
        }
    }

    /**
     * Forces an exact 1080×1920 measure and layout so the drawing has a fixed size, then draws
     * into an ARGB_8888 bitmap of the same size and writes it as PNG; the quality value 100 has no
     * effect on lossless PNG.
     */
    private static void screenshot(View root, String path) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(path);
        // Creates the screenshots directory on the first save.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out.getAbsolutePath());
    }
}
