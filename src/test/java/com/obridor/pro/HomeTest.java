package com.obridor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obridor.pro.activity.index;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void startsThroughMainAndShowsTheHomeScreen() {
        index activity = launch();
        TabLayout tabs = activity.findViewById(R.id.sorttab);
        waitFor(() -> tabs.getTabCount() == 2);
        waitFor(() -> activity.findViewById(R.id.realtimeblurview).getVisibility() == View.GONE);
        assertEquals("精选", texts(tabs.getTabAt(0).getCustomView()).get(0));
        assertEquals("电影", texts(tabs.getTabAt(1).getCustomView()).get(0));
        BottomNavigationView nav = activity.findViewById(R.id.index_bnav);
        waitFor(() -> nav.getMenu().findItem(R.id.index_my) != null);
        assertTrue(texts(nav).contains("我的"));
    }
}
