/*
 * Checks the weekly schedule and ranking tabs. The schedule opens on today, shows today's served
 * videos, and hides an empty day's list behind a retry button that reloads it. The ranking shows
 * one tab per served type, with numbered rows that open the player.
 */
package com.obridor.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obridor.pro.activity.index;
import com.obridor.pro.activity.player;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

public class ScheduleTest extends AppTest {
    /**
     * ISO day of week in Shanghai time, Monday 1 to Sunday 7; tab and list positions are this
     * value minus one.
     */
    private final int today = LocalDate.now(ZoneId.of("Asia/Shanghai")).getDayOfWeek().getValue();

    @Test
    public void scheduleOpensOnTodayWithItsVideosAndAnEmptyDayHidesItsList() {
        // Days without their own answer get a visible reply with no list; today's wekid gets one
        // video.
        answer("type=getWeekVod", "{\"visible\":\"ok\"}");
        answer("type=getWeekVod&wekid=" + today, "{\"visible\":\"ok\",\"list\":[" + vod("31", "今日新番") + "]}");
        index activity = launch();
        BottomNavigationView nav = activity.findViewById(R.id.index_bnav);
        waitFor(() -> nav.getMenu().findItem(R.id.index_zqb) != null);
        assertEquals("周期表", nav.getMenu().findItem(R.id.index_zqb).getTitle().toString());
        nav.setSelectedItemId(R.id.index_zqb);
        TabLayout days = activity.findViewById(R.id.zqbtab);
        waitFor(() -> days.getSelectedTabPosition() == today - 1);
        View day = index.zqbList.get(today - 1).getView();
        waitFor(() -> texts(day.findViewById(R.id.zqbrec)).contains("今日新番"));

        // Picks any day but today: Monday (1) picks position 1 (Tuesday), and every other day
        // picks position 0 (Monday).
        int other = today == 1 ? 1 : 0;
        days.getTabAt(other).select();
        View empty = index.zqbList.get(other).getView();
        waitFor(() -> empty.findViewById(R.id.zqbsmart).getVisibility() == View.GONE);
        // Each day tab shows a single text, whether or not its day has videos.
        for (int i = 0; i < days.getTabCount(); i++) assertEquals(1, texts(days.getTabAt(i).view).size());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.refweekvod).getVisibility());

        // The retry asks again with wekid equal to the position plus one, now answered with a
        // video, so the list is shown again.
        answer("type=getWeekVod&wekid=" + (other + 1), "{\"visible\":\"ok\",\"list\":[" + vod("32", "补上的") + "]}");
        empty.findViewById(R.id.refweekvod).performClick();
        waitFor(() -> texts(empty.findViewById(R.id.zqbrec)).contains("补上的"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.zqbsmart).getVisibility());
    }

    @Test
    public void rankingShowsOneTabPerTypeWithRowsInServedOrder() {
        // Two types are served: one with two rows in the order 900 then 500 hits, and an empty one
        // that still gets a tab.
        answer("type=getPhb", "{\"visible\":\"ok\",\"data\":[{\"type_name\":\"电影\",\"list\":["
                + "{\"vod_id\":\"41\",\"vod_name\":\"最热\",\"vod_pic\":\"\",\"vod_hits\":\"900\",\"vod_remarks\":\"HD\",\"vod_blurb\":\"简介\"},"
                + "{\"vod_id\":\"42\",\"vod_name\":\"次热\",\"vod_pic\":\"\",\"vod_hits\":\"500\",\"vod_remarks\":\"HD\",\"vod_blurb\":\"简介\"}]},"
                + "{\"type_name\":\"动漫\",\"list\":[]}]}");
        index activity = launch();
        BottomNavigationView nav = activity.findViewById(R.id.index_bnav);
        waitFor(() -> nav.getMenu().findItem(R.id.index_phb) != null);
        nav.setSelectedItemId(R.id.index_phb);
        TabLayout types = activity.findViewById(R.id.phbtab);
        assertEquals(2, types.getTabCount());
        assertEquals("动漫", texts(types.getTabAt(1).getCustomView()).get(0));
        waitFor(() -> texts(nav.getRootView()).contains("最热"));
        RecyclerView rows = activity.findViewById(R.id.phbpager).findViewById(R.id.zqbrec);
        // Each row renders rank, name, remark, hits as "热度 <n>" and blurb, with ranks following
        // the served order.
        assertEquals("[1, 最热, HD, 热度 900, 简介, 2, 次热, HD, 热度 500, 简介]", texts(rows).toString());

        // Position 1 is the second row, so the player intent carries vod 42 and its name.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(player.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("vod_id"));
        assertEquals("次热", next.getStringExtra("vod_name"));
    }
}
