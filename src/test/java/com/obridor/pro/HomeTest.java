/*
 * Exercises the home screen's category pages against served JSON. It covers the tab row, the home
 * page's banner and its three recommendation rows, and the tag and year chips that narrow a
 * category's grid. It also covers paging through load-more and refresh, and the toasts shown when
 * a request fails or returns something that is not the expected JSON. The helpers at the end read
 * a chip by position and list the names in a page's video grid.
 */
package com.obridor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obridor.pro.activity.index;
import com.obridor.pro.activity.main;
import com.obridor.pro.adapter.vodadapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    @Test
    public void startsThroughMainAndShowsTheHomeScreen() {
        index activity = launch();
        TabLayout tabs = activity.findViewById(R.id.sorttab);
        waitFor(() -> tabs.getTabCount() == 2);
        // The blur overlay turning GONE is taken as the sign that start-up loading has finished.
        waitFor(() -> activity.findViewById(R.id.realtimeblurview).getVisibility() == View.GONE);
        assertEquals("精选", texts(tabs.getTabAt(0).getCustomView()).get(0));
        assertEquals("电影", texts(tabs.getTabAt(1).getCustomView()).get(0));
        BottomNavigationView nav = activity.findViewById(R.id.index_bnav);
        waitFor(() -> nav.getMenu().findItem(R.id.index_my) != null);
        assertTrue(texts(nav).contains("我的"));
    }

    @Test
    public void homePageShowsTheBannerAndEachRowInItsOwnLayout() {
        // Row layout 0 gives a horizontal list, and layout 1 gives a grid whose span count is
        // gridnum, checked below as 2 and 4; the banner gets two items.
        answer("type=getHome", "{\"home_title\":\"精选\",\"home_lun\":{\"switch\":\"ok\",\"list\":[" + vod("1", "轮播一") + "," + vod("2", "轮播二") + "]},"
                + "\"home_tja\":{\"switch\":\"ok\",\"title\":\"热播\",\"layout\":0,\"list\":[" + vod("3", "横排") + "]},"
                + "\"home_tjb\":{\"switch\":\"ok\",\"title\":\"新片\",\"layout\":1,\"gridnum\":2,\"list\":[" + vod("4", "两列") + "]},"
                + "\"home_tjc\":{\"switch\":\"ok\",\"title\":\"剧集\",\"layout\":1,\"gridnum\":4,\"list\":[" + vod("5", "四列") + "]}}");
        index activity = launch();
        waitFor(() -> activity.findViewById(R.id.realtimeblurview).getVisibility() == View.GONE);
        View home = page(0);
        assertEquals(2, ((Banner) home.findViewById(R.id.sort_home_banner)).getRealCount());
        RecyclerView tja = home.findViewById(R.id.sort_home_rectja);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) tja.getLayoutManager()).getOrientation());
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) home.findViewById(R.id.sort_home_rectjb)).getLayoutManager()).getSpanCount());
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) home.findViewById(R.id.sort_home_rectjc)).getLayoutManager()).getSpanCount());
        assertTrue(texts(home).containsAll(java.util.Arrays.asList("热播", "横排", "新片", "两列", "剧集", "四列")));
    }

    @Test
    public void homeRowsSwitchedOnWithoutAListStillShowTheirTitles() {
        // Rows that are switched on but have no list must still render their titles.
        answer("type=getHome", "{\"home_title\":\"精选\",\"home_lun\":{\"switch\":\"ok\"},\"home_tja\":{\"switch\":\"ok\",\"title\":\"热播\"},"
                + "\"home_tjb\":{\"switch\":\"ok\",\"title\":\"新片\"},\"home_tjc\":{\"switch\":\"ok\",\"title\":\"剧集\"}}");
        index activity = launch();
        waitFor(() -> activity.findViewById(R.id.realtimeblurview).getVisibility() == View.GONE);
        assertTrue(texts(page(0)).containsAll(java.util.Arrays.asList("热播", "新片", "剧集")));
    }

    @Test
    public void categoryTabShowsChipsAndGridAndATagOrYearTapNarrowsIt() {
        // Each tag and year combination gets its own one-video answer, so the grid's names show
        // which request was served.
        answer("tag=动作&year=全部", "{\"list\":[" + vod("21", "动作片") + "]}");
        answer("tag=动作&year=2024", "{\"list\":[" + vod("22", "新动作片") + "]}");
        launchOnCategory();
        // page(1) is the first category after the home page; its unfiltered grid starts with the
        // single video "第一页".
        waitFor(() -> names(page(1)).equals("[第一页]"));
        RecyclerView tags = page(1).findViewById(R.id.sort_list_tag);
        RecyclerView years = page(1).findViewById(R.id.sort_list_year);
        assertEquals("[全部, 动作, 喜剧]", texts(tags).toString());
        assertEquals("[全部, 2024, 2023]", texts(years).toString());
        // The selected chip is drawn in the app colour and the others in grey; position 0, "全部",
        // starts selected.
        assertEquals(Color.parseColor(main.Appcolor), chip(tags, 0).getCurrentTextColor());

        chip(tags, 1).performClick();
        waitFor(() -> names(page(1)).equals("[动作片]"));
        // tagposition and yearposition are indexed by tab, so index 1 belongs to this category
        // page.
        assertEquals(1, index.tagposition[1]);
        assertEquals(Color.parseColor(main.Appcolor), chip(tags, 1).getCurrentTextColor());
        assertEquals(Color.GRAY, chip(tags, 0).getCurrentTextColor());

        chip(years, 1).performClick();
        waitFor(() -> names(page(1)).equals("[新动作片]"));
        assertEquals(1, index.yearposition[1]);
        // The year tap keeps the chosen tag, so the request carries both filters and starts again
        // at page 1.
        assertTrue(requested("type=getvod&type_id=1&tag=动作&year=2024&page=1"));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsAgain() {
        answer("year=全部&page=2", "{\"list\":[" + vod("12", "第二页") + "]}");
        launchOnCategory();
        waitFor(() -> names(page(1)).equals("[第一页]"));
        SmartRefreshLayout smart = page(1).findViewById(R.id.smartlayout);
        // Waits before each pull, giving the previous load time to finish before the next one is
        // triggered.
        pause(2000);
        smart.autoLoadMore();
        waitFor(() -> names(page(1)).equals("[第一页, 第二页]"));
        // The per-tab page counter moves to 2 on load-more and back to 1 on refresh, and the
        // refresh replaces the list instead of appending to it.
        assertEquals(2, index.page[1]);
        pause(2000);
        smart.autoRefresh();
        waitFor(() -> names(page(1)).equals("[第一页]"));
        assertEquals(1, index.page[1]);
    }

    @Test
    public void videoListAnswersWithoutAListKeepTheAppRunning() {
        // The general getvod answer is an empty object, while the first page for the action tag
        // still gets a list.
        answer("type=getvod", "{}");
        answer("tag=动作&year=全部&page=1", "{\"list\":[" + vod("21", "动作片") + "]}");
        index activity = launchOnCategory();
        waitFor(() -> requested("type=getvod"));
        pause(1000);
        index.refTagAdapter(1, "动作", activity);
        waitFor(() -> names(page(1)).equals("[动作片]"));
        pause(2000);
        ((SmartRefreshLayout) page(1).findViewById(R.id.smartlayout)).autoLoadMore();
        // Load-more's second page gets the list-less answer; the test only needs the request to be
        // made and the app to keep running.
        waitFor(() -> requested("&page=2"));
        index.refYearAdapter(1, "2024", activity);
        waitFor(() -> requested("year=2024"));
        // The final pause lets the year request's callback run before the test ends.
        pause(1000);
    }

    @Test
    public void failedCallsShowTheirToasts() {
        // Port 1 on the local host normally refuses connections, so the calls fail straight away.
        main.API = "http://127.0.0.1:1/";
        index activity = launch();
        waitFor(() -> ShadowToast.showedToast("获取分类失败！离线下载视频可正常观看"));
        waitFor(() -> activity.findViewById(R.id.realtimeblurview).getVisibility() == View.GONE);
    }

    @Test
    public void failedSortListShowsTheBottomToast() {
        answer("type=getsort", DROP);
        launch();
        waitFor(() -> "接口请求失败，请退出App重试！".equals(ShadowToast.getTextOfLatestToast()));
        // This failure's toast sits at the bottom, centred horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void failedVideoListShowsAToast() {
        answer("type=getvod", DROP);
        launchOnCategory();
        waitFor(() -> "当前分类视频加载失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answersThatAreNotJsonFailLikeALostConnection() {
        // HTML bodies for the announcement and home calls must take the same path as a lost
        // connection: the category-failure toast appears and the overlay still goes away.
        answer("type=getAnt", "<html>502</html>");
        answer("type=getHome", "<html>502</html>");
        index activity = launch();
        waitFor(() -> "获取分类失败！离线下载视频可正常观看".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> activity.findViewById(R.id.realtimeblurview).getVisibility() == View.GONE);
        pause(500);
    }

    /**
     * Only positions with a bound view holder can be read, because
     * findViewHolderForAdapterPosition returns null otherwise.
     */
    private static TextView chip(RecyclerView list, int position) {
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Renders the grid's video names as a list string such as "[第一页, 第二页]", which the tests
     * compare directly.
     */
    private static String names(View page) {
        vodadapter adapter = (vodadapter) ((RecyclerView) page.findViewById(R.id.sort_shaixuan_vodlist)).getAdapter();
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getListVods().get(i).getName());
        return names.toString();
    }
}
