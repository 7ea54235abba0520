/*
 * Checks the home screen's side features against served answers: the discover tab's title and
 * page, the share row's chooser, the announcement dialog's switch and the ad requests. Each test
 * registers its answers before launch. It then polls the activity's static fields or views until
 * the asynchronous loads land.
 */
package com.obridor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obridor.pro.activity.index;
import com.obridor.pro.activity.main;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ExtrasTest extends AppTest {
    @Test
    public void discoverTabLoadsTheServedLinkUnderTheServedTitle() {
        answer("type=getFx", "{\"visible\":\"ok\",\"title\":\"看点\",\"link\":\"http://127.0.0.1:9/fx.html\"}");
        index activity = launch();
        BottomNavigationView nav = activity.findViewById(R.id.index_bnav);
        // The discover item appears in the menu only after the getFx answer arrives, so its
        // presence is the signal to start checking.
        waitFor(() -> nav.getMenu().findItem(R.id.index_fx) != null);
        assertEquals("看点", nav.getMenu().findItem(R.id.index_fx).getTitle().toString());
        WebView web = activity.findViewById(R.id.fxwebview);
        assertEquals("http://127.0.0.1:9/fx.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getWebViewClient());
    }

    @Test
    public void shareRowSendsTheServedTextInAChooser() {
        index activity = launch();
        // The share text reaches a static field from a served answer, so the click waits until
        // that field holds it.
        waitFor(() -> "快来看".equals(index.FX_TEXT));
        activity.findViewById(R.id.fxtext).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("选择分享应用", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("快来看", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void announcementShowsOnlyWhenSwitchedOnAndCloses() {
        launch();
        waitFor(() -> "no".equals(index.ANT_HOME_SWITCH));
        // With home_switch "no", the pause gives any late dialog time to appear before the test
        // asserts that there is none.
        pause(200);
        assertNull(ShadowDialog.getLatestDialog());

        answer("type=getAnt", "{\"home_switch\":\"ok\",\"home\":\"今日公告\",\"player_switch\":\"no\"}");
        // A second launch picks up the new getAnt answer with the home switch on.
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("[今日公告, 关闭]", texts(dialog.getWindow().getDecorView()).toString());
        dialog.findViewById(R.id.dialog_button1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void adsAreAskedForWithTheirIdsWhenSwitchedOn() {
        index activity = launch();
        // The YLAdSdk shown here reports failure through onError inside the load call itself, so
        // the log line exists without waiting; the text after the prefix carries the ad id.
        assertTrue(logged("插屏广告加载失败！无广告: " + main.AD_CP));
        ((BottomNavigationView) activity.findViewById(R.id.index_bnav)).setSelectedItemId(R.id.index_my);
        assertTrue(logged("信息流广告加载失败！无广告: " + main.AD_XXL));
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("indexLog").stream().anyMatch(log -> log.msg.equals(message));
    }
}
