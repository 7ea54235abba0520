/*
 * Checks sign-in and the user screens. With no stored user, the app registers with the device id
 * and the password 123456 and saves them. A stored user only logs in, and an unknown stored user
 * registers again. The "my" tab's links and a video tap open their screens, and the user file is
 * read and written through the app's own StorageUtils.
 */
package com.obridor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obridor.pro.activity.histroy;
import com.obridor.pro.activity.index;
import com.obridor.pro.activity.like;
import com.obridor.pro.activity.mycontent;
import com.obridor.pro.activity.player;
import com.obridor.pro.activity.search;
import com.obridor.pro.tool.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class UserTest extends AppTest {
    /**
     * Uses the app's own storage helper, so the file format checked is the one the app reads.
     */
    private final StorageUtils storage = new StorageUtils(RuntimeEnvironment.getApplication());

    @Before
    public void device() {
        // Fixes ANDROID_ID so the device-based user name is "device42" in every test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
    }

    private static void waitForUser(index activity) {
        // The user counts as loaded once the id text reads "ID : 7"; the nickname must already be
        // set by then.
        waitFor(() -> "ID : 7".equals(((TextView) activity.findViewById(R.id.useridwb)).getText().toString()));
        assertEquals("小明", ((TextView) activity.findViewById(R.id.usernamewb)).getText().toString());
    }

    @Test
    public void freshInstallAndReinstallRegisterWithTheGivenPasswordAndShowTheSameUser() {
        // Every login except device42 with 123456 is dropped, so the first login fails and success
        // needs the registered credentials.
        answer("type=login", DROP);
        answer("type=login&user=device42&pass=123456", LOGIN);
        waitForUser(launch());
        assertEquals("user(device42)pass(123456)", storage.readFile("user/user.x"));
        assertTrue(requested("type=reguser&user=device42&pass=123456&"));

        // a reinstall: the app's data and process are new, the device is the same and the server knows it
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "user/user.x").delete();
        // Deleting the file and clearing the static fields makes the next launch behave like a
        // fresh process on the same device.
        index.USER_ID = null;
        index.USER_PASS = null;
        // Registration now reports that the user already exists, yet the app must still log in and
        // write back the same credentials.
        answer("type=reguser", "用户已存在");
        waitForUser(launch());
        assertEquals("user(device42)pass(123456)", storage.readFile("user/user.x"));
    }

    @Test
    public void storedUserLogsInWithoutRegistering() {
        storage.writeFile("user/user.x", "user(old1)pass(pw9)");
        waitForUser(launch());
        assertTrue(requested("type=login&user=old1&pass=pw9"));
        assertFalse(requested("type=reguser"));
    }

    @Test
    public void unknownUserRegistersAgain() {
        storage.writeFile("user/user.x", "user(old1)pass(pw9)");
        // A login for old1 reports that no such user exists, which must lead to a new registration
        // under the device id.
        answer("type=login&user=old1", "用户不存在");
        waitForUser(launch());
        assertTrue(requested("type=reguser&user=device42"));
        assertEquals("user(device42)pass(123456)", storage.readFile("user/user.x"));
    }

    @Test
    public void myLinksOpenTheirScreens() {
        index activity = launch();
        waitForUser(activity);
        // Parallel arrays pair each link id with the activity it starts; two links lead to histroy
        // and two lead to downs.
        int[] links = {R.id.uigolike, R.id.bflssj, R.id.index_playerlog, R.id.lxxz, R.id.index_downlog, R.id.uigomycontent, R.id.intentsearch};
        String[] screens = {"like", "histroy", "histroy", "downs", "downs", "mycontent", "search"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            assertEquals("com.obridor.pro.activity." + screens[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("[搜索]", texts(open(search.class, new Intent())).toString());
        assertEquals("[收藏]", texts(open(like.class, new Intent())).toString());
        assertEquals("[播放记录]", texts(open(histroy.class, new Intent())).toString());
        assertEquals("[我的资料, 昵称：小明, QQ：123, 邮箱：a@b.c]", texts(open(mycontent.class, new Intent())).toString());
    }

    @Test
    public void aVideoOpensThePlayerWithItsNameAndTheAnnouncement() {
        answer("type=getAnt", "{\"home_switch\":\"no\",\"player_switch\":\"ok\",\"player\":\"播放须知\"}");
        index activity = launchOnCategory();
        RecyclerView grid = page(1).findViewById(R.id.sort_shaixuan_vodlist);
        // Waits for both the first grid row and the served player switch, so the player opens only
        // after the switch has arrived.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null && "ok".equals(index.ANT_PLAYER_SWITCH));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("11", next.getStringExtra("vod_id"));
        // The player's texts show the video name from the intent, and the player raises the served
        // announcement.
        assertEquals("[第一页]", texts(open(player.class, next)).toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("[播放须知, 关闭]", texts(dialog.getWindow().getDecorView()).toString());
        dialog.findViewById(R.id.dialog_button1).performClick();
        assertFalse(dialog.isShowing());
    }

    private static android.view.View open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }
}
