/*
 * Runs the app's main screen. onCreate binds views, applies the configured colors and starts
 * several independent network loads: the home and category pages, a seven-day schedule, the phb
 * pages, a share page, the share text, a notice and the account login. Every request is posted
 * through the static main-looper handler and sent with the shared static client. OkHttp delivers
 * each response on a background thread, so any view change goes back to the main thread through
 * runOnUiThread, handler.post or View.post. Pager pages build their content the first time they
 * are selected, and the static arrays sized 999 hold per-page state indexed by ViewPager2
 * position. The static members only hold usable values after onCreate has run.
 */
package com.obridor.pro.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.obridor.pro.R;
import com.obridor.pro.adapter.phbadapter;
import com.obridor.pro.adapter.phbvodadapter;
import com.obridor.pro.adapter.sortadapter;
import com.obridor.pro.adapter.tagadapter;
import com.obridor.pro.adapter.vodadapter;
import com.obridor.pro.adapter.yearadapter;
import com.obridor.pro.adapter.zqbadapter;
import com.obridor.pro.fragment.homebanner;
import com.obridor.pro.fragment.phb;
import com.obridor.pro.fragment.sort;
import com.obridor.pro.fragment.zqb;
import com.obridor.pro.list.list_phbvod;
import com.obridor.pro.list.list_tag;
import com.obridor.pro.list.list_vod;
import com.obridor.pro.list.list_year;
import com.obridor.pro.tool.AnimationUtils;
import com.obridor.pro.tool.BrowserMonitor;
import com.obridor.pro.tool.GradientUtils;
import com.obridor.pro.tool.MaterialDialog;
import com.obridor.pro.tool.ShareUtils;
import com.obridor.pro.tool.StorageUtils;
import com.obridor.pro.tool.VideoDownloadManager;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yinli.sspad.sdk.YLAdSdk;
import com.yinli.sspad.sdk.listener.YLAdLoadAdapter;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the activity listens to VideoDownloadManager. It registers itself in
 * onCreate and removes itself in onDestroy, so the manager stops holding a listener for a
 * destroyed instance.
 */
public class index extends AppCompatActivity  implements VideoDownloadManager.DownloadListener  {
    /**
     * Assigned in onCreate. DownVod is static and reads this field directly, so DownVod needs an
     * index activity to have been created first.
     */
    public static VideoDownloadManager downloadManager;
    /**
     * USER_ID and USER_PASS are filled either from stored data in onCreate or by reguser after
     * registration. LoginUser sends both of them as query parameters.
     */
    public  static String USER_ID;
    public  static String USER_PASS;
    /**
     * USER_DID, USER_NAME, USER_EMAIL, USER_PORTRAIT and USER_QQ are copied from the login
     * response on the main thread. They stay null until a login succeeds.
     */
    public static  String USER_DID;
    public static  String USER_NAME;
    public static String USER_EMAIL;
    /**
     * Server week ids for the seven zqb pages, where position 0 maps to "1" and position 6 to "7".
     * getWeekVods receives weekids[position] as the wekid parameter.
     */
    private String [] weekids = {"1","2","3","4","5","6","7"};
    public static String USER_PORTRAIT;
    public static String USER_QQ;
    /**
     * One OkHttpClient is shared by every request here, so all calls reuse OkHttp's single
     * connection pool and dispatcher.
     */
    public static OkHttpClient client;
    private Banner banner;
    private List<homebanner> banners;
    //收藏的几个显示的小窗
    public static TextView useridwb,usernamewb,likewb,bflswb,downwb,fxwb;
    /**
     * These views are static because LoginUser is a static method and writes the portrait, id and
     * name into usericon, useridwb and usernamewb from a posted runnable.
     */
    public static ImageView usericon,likeimg,bflsimg,downimg,fximg;
    //查看下载
    private LinearLayout lxxz;
    private ViewPager2 sortpager;
    private TabLayout sorttab;
    /**
     * Static so that the static reguser can write the credential file after a successful
     * registration.
     */
    public static StorageUtils  storageUtils;
    /**
     * Index 0 is the home fragment added after getHome succeeds, followed by one fragment per
     * category from getsort in server order. Pager position, list index and the indexes of the
     * per-page arrays therefore all line up.
     */
    public static List<sort> sortList;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread. Network methods
     * post their request building here, and background callbacks post view work back through it.
     */
    public static Handler handler;
    /**
     * Raw getHome response, kept so the home page can be built later when position 0 is first
     * selected.
     */
    private  JSONObject sorthome;
    private List<String> sortnames;
    public static int[] tagposition = new int[999];
    public static int[] yearposition = new int[999];
    /**
     * Current tag and year filter text for each category position. Both start at the all label
     * when a page is first built, and refTagAdapter and refYearAdapter overwrite them. Every
     * getvod URL reads them, so refresh and load-more keep the active filter.
     */
    public static String[] checkTagText = new String[999];
    public static String[] checkYearText = new String[999];
    /**
     * Page number per category position. init sets every entry to 1. sortLoadBottomVod increments
     * an entry before requesting, and sortRefVod and the filter methods reset it to 1.
     */
    public static int[] page = new int[999];
    /**
     * Filled from index 1 upward in getSort so that each entry sits at its category's pager
     * position. Index 0 belongs to the home page and stays null.
     */
    public static String[] type_ids = new String[999];
    /**
     * Full category object per pager position, filled alongside type_ids. setsortpager later reads
     * lun, tj_list and type_extend from it.
     */
    private JSONObject[]  type_info = new JSONObject[999];
    //查看其他内容
    private LinearLayout uigomycontent;
    private  LinearLayout  fxtext;
    private LinearLayout jianbianlayout;
    private RealtimeBlurView realtimeblurview;
    public static BottomNavigationView index_bnav;
    //周期表
    public static List<zqb> zqbList;
    /**
     * DayOfWeek value modulo 7, which gives Monday 1 through Saturday 6 and Sunday 0. Below API 26
     * it is never assigned and keeps its default 0.
     */
    private int weekdayNumberCustom;
    /**
     * Index of the zqb tab to select for today, from 0 for Monday to 6 for Sunday.
     */
    private int seltab;
    // 字体大小参数
    private static final float SELECTED_TEXT_SIZE = 19f;
    private static final float UNSELECTED_TEXT_SIZE = 16f;
    /**
     * Duration in milliseconds for both tab text-size animations.
     */
    private static final int ANIMATION_DURATION = 150;
    /**
     * Parsed when the activity object is constructed, before onCreate runs. main.tabcolor must
     * therefore already hold a color string Color.parseColor accepts, or construction throws.
     */
    private int selectedColor = Color.parseColor(main.tabcolor);

    private int unselectedColor = Color.parseColor(main.tabuncolor);
    // 当前选中位置记录
    private int currentSelectedPosition = -1;
    //加载数据检测
    private String [] loadview = new String[999];
    /**
     * loadview, weekview and phbview are one-time load flags per pager position. An entry is null
     * until that page's content has been built and is set to "ok" afterwards, so later selections
     * of the same page skip the setup.
     */
    private String [] weekview = new String[999];
    private String [] phbview = new String[999];
    //公告相关
    public static String ANT_HOME_SWITCH,ANT_HOME_TEXT,ANT_PLAYER_SWITCH,ANT_PLAYER_TEXT;
    /**
     * Raw getFxText response body. It stays null until that request answers, and the share click
     * passes it as the text to share.
     */
    public static String FX_TEXT;
    /**
     * Last toast built by showToast. It is static, so a call with an unmatched type reuses
     * whatever toast was built before.
     */
    public static Toast toast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Lets the window lay out beyond the screen decor, so content can extend under the system
        // bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.index);
        // The download manager is fetched and this activity registered before any code path can
        // reach DownVod.
        downloadManager = VideoDownloadManager.getInstance(this);
        downloadManager.addDownloadListener(this);
        storageUtils = new StorageUtils(this);
        sortList = new ArrayList<sort>();
        sortnames = new ArrayList<String>();
        // Created before the network methods below, because every one of them starts by posting to
        // this handler.
        handler = new Handler(Looper.getMainLooper());
        client = new OkHttpClient();
        // setUI and setUiColor only read colors from main and touch views that already exist after
        // setContentView.
        setUI(this);
        setUiColor();
        // setID has to run before setBootomNavClick, setClick and any response handler. It assigns
        // index_bnav, fxtext, uigomycontent, lxxz and the user views, which those methods
        // dereference.
        setID();
        // getSort only queues requests at this point. The page flags and page numbers it relies on
        // are read only when a category page is selected, which happens after init below has reset
        // them.
        getSort();
        init();
        setZqb();
        setBootomNavClick();
        setPhb();
        setFx();
        setFxText();
        setClick(this);
        // The credential file decides which path runs. Without it the device registers, and
        // reguser writes the file and then logs in. With it, the stored id and password are loaded
        // and used to log in directly.
        if (!storageUtils.isFileExists("user/user.x")){
            reguser(this);
        }else {
            USER_ID = main.getUserIdC(this);
            USER_PASS = main.getUserPass(this);
            LoginUser(this);
        }

        findViewById(R.id.intentsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(index.this,search.class);
                startActivity(intent);
            }
        });
        // Menu order values place items regardless of the order they are added. This one uses 4,
        // so it sorts after zqb (1), phb (2) and the share item (3), even though those are added
        // later when their responses arrive.
        index_bnav.getMenu().add(0, R.id.index_my, 4, "我的")
                .setIcon(R.mipmap.my);
        index_bnav.invalidate();
        // The ad and the notice are requested last. Neither result affects the rest of the setup.
        showAD(this);
        showAnt(this);
    }
    /**
     * Fetches the notice settings. A dialog with the home text appears only when home_switch
     * contains "ok"; the player values are only stored. A network failure or an unparsable body
     * leaves everything unchanged, because onFailure is empty.
     */
    private void showAnt(Context context){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().get().url(main.API + "api.php?type=getAnt").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        JSONObject jsonObject;
                        try {
                            // The whole body is read on OkHttp's background thread. Only the
                            // dialog creation below needs to move to the UI thread.
                            jsonObject = new JSONObject(response.body().string());
                            ANT_HOME_SWITCH = jsonObject.optString("home_switch");
                            ANT_PLAYER_SWITCH = jsonObject.optString("player_switch");
                            ANT_HOME_TEXT = jsonObject.optString("home");
                            ANT_PLAYER_TEXT = jsonObject.optString("player");
                            if (ANT_HOME_SWITCH.contains("ok")){
                                    // MaterialDialog is a UI object, so it is built and shown on
                                    // the UI thread. The context is the activity passed in from
                                    // onCreate.
                                    index.this.runOnUiThread(()->{
                                        MaterialDialog materialDialog = new MaterialDialog(context);
                                        materialDialog
                                                .setMessage(ANT_HOME_TEXT)
                                                .setButton1("关闭",view -> {
                                                    materialDialog.dismiss();
                                                }).show();
                                    });
                                }
                        } catch (JSONException e) {
                            onFailure(call, new IOException(e));
                        }

                    }
                });

            }
        });

    }
    /**
     * Loads an interstitial ad only when the global ad switch and the interstitial switch both
     * contain "ok" and the unlock flag does not. The contains checks mean any value with "ok"
     * inside it counts as on.
     */
    private void showAD(Activity activity){
    if (main.AD_SWITCH.contains("ok") && main.CP_SWITCH.contains("ok") && !main.AdUnLock.contains("ok")){
        YLAdSdk.loadInteractionAd(activity, main.AD_CP, new YLAdLoadAdapter() {
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                // Ad load errors are only logged. They never reach the user.
                log("插屏广告加载失败！"+s);
            }
        });
    }
    }
    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy. Once the activity is torn down, the
        // manager no longer calls back into it.
        downloadManager.removeDownloadListener(this);
        super.onDestroy();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, so a launch with stored credentials starts
        // LoginUser twice. On later returns to this screen it reloads the user card.
        LoginUser(this);
    }
/**
 * Logs in with USER_ID and USER_PASS as query parameters. A body containing the Chinese word for
 * error, not exist or failed counts as a failed login and starts registration. Any other body is
 * parsed as the user object. A network failure or unparsable body does nothing.
 */
public static void LoginUser(Context context){
    handler.post(new Runnable() {
        @Override
        public void run() {
            // The request is built inside the posted runnable, so it reads USER_ID and USER_PASS
            // as they are when the runnable runs, not when LoginUser was called.
            Request request = new Request.Builder().get().url(main.API + "api.php?type=login&user="+USER_ID+"&pass="+USER_PASS).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    JSONObject jsonObject;
                    String data = response.body().string();
                    // The failure check runs on the raw text before any JSON parsing, so an error
                    // reply does not have to be valid JSON.
                    if (data.contains("错误") || data.contains("不存在") || data.contains("失败")){
                    handler.post(()->{
                        reguser(context);
                    });
                }else {
                        try {
                            jsonObject= new JSONObject(data);
                            // The static fields and views are updated in one main-thread block,
                            // because usericon, useridwb and usernamewb are views and cannot be
                            // touched from the OkHttp thread.
                            handler.post(()->{
                                USER_DID = jsonObject.optString("id");
                                USER_NAME = jsonObject.optString("name");
                                USER_QQ = jsonObject.optString("user_qq");
                                USER_EMAIL = jsonObject.optString("user_email");
                                USER_PORTRAIT = jsonObject.optString("user_portrait");
                                log(data);
                                // If the portrait URL fails to load, Glide shows the app icon
                                // instead, and the cross-fade smooths the swap.
                                Glide.with(context)
                                        .load(USER_PORTRAIT)
                                        .error(R.mipmap.icon)
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .apply(new RequestOptions())
                                        .into(usericon);
                                useridwb.setText("ID : "+USER_DID);
                                usernamewb.setText(USER_NAME);
                            });

                        } catch (JSONException e) {
                            // A login body that passes the word check but is not JSON goes to the
                            // empty onFailure, leaving the user card unchanged.
                            onFailure(call, new IOException(e));
                        }
                    }

                }
            });
        }
    });
    }
    /**
     * Wires the remaining clicks. lxxz and index_downlog both open downs, and index_playerlog and
     * bflssj both open histroy. The Activity parameter is only used as the share context.
     */
    private void setClick(Activity activity){
        findViewById(R.id.uigolike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(index.this,like.class);
                startActivity(intent);
            }
        });
        fxtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FX_TEXT is null until setFxText's response has arrived, so a very early tap
                // shares null.
                ShareUtils.shareText(activity,FX_TEXT,"选择分享应用");
            }
        });
        uigomycontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(index.this,mycontent.class);
                startActivity(intent);
            }
        });
        lxxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(index.this,downs.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.index_downlog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(index.this,downs.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.index_playerlog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(index.this,histroy.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.bflssj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(index.this,histroy.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Queues one download and starts it at once. When addDownload returns null, nothing is
     * started. The concurrency cap is set to 10 again on every call.
     */
    public static void DownVod(String vodpic,String vodname,String vodurl){
        VideoDownloadManager.DownloadTask downloadTask =  downloadManager.addDownload(vodurl,vodname,vodpic);
        downloadManager.setMaxConcurrentDownloads(10);
        if (downloadTask != null) {
            downloadManager.startDownload(downloadTask.getId());
        }
    }

    @Override
    public void onProgress(VideoDownloadManager.DownloadTask downloadTask) {
        // The listener callbacks may come from a background thread. Each one hops to the UI thread
        // and only logs; no view shows progress.
        runOnUiThread(()->{
            log("进度"+downloadTask.getProgress());
        });
    }

    @Override
    public void onCompleted(VideoDownloadManager.DownloadTask downloadTask) {
        runOnUiThread(()->{
            log("下载完成");
        });
    }

    @Override
    public void onError(VideoDownloadManager.DownloadTask downloadTask, String s) {
        runOnUiThread(()->{
            log("下载失败");
        });
    }

    /**
     * Pauses are ignored.
     */
    @Override
    public void onPaused(VideoDownloadManager.DownloadTask downloadTask) {

    }

//设置分享
    private void setFxText(){
        // Stores the whole response body, untrimmed, as the share text. The assignment runs on the
        // main thread, where the share click also reads it. Failures leave FX_TEXT unchanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().get().url(main.API + "api.php?type=getFxText").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String data = response.body().string();
                        handler.post(()->{
                            FX_TEXT = data;
                        });
                    }
                });
            }
        });
    }
    /**
     * Registers using the id from main.getUserId with a fixed password and qq of 123456. A body
     * containing the Chinese word for success or for exists counts as usable, since an existing
     * account can still log in. A network failure shows an error toast, and any other body is
     * ignored.
     */
    public static void reguser(Context context){
        handler.post(()->{
            String userid = main.getUserId(context);
            Request request = new Request.Builder().get().url(main.API+"api.php?type=reguser&user="+userid+"&pass=123456&qq=123456").build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.post(()->{
                        Toasty.error(context,"注册失败！请重试！",Toast.LENGTH_SHORT,true).show();
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string().trim();
                    if (result.contains("成功") || result.contains("存在")){
                        handler.post(()->{
                            // The credential file is written as user(<id>)pass(123456). USER_ID is
                            // then taken from main.getUserIdC, the same call onCreate uses for
                            // returning users, so both paths fill it the same way before LoginUser
                            // runs.
                            storageUtils.writeFile("user/user.x","user("+userid+")pass(123456)");
                            USER_ID = main.getUserIdC(context);
                            USER_PASS = "123456";
                            LoginUser(context);
                        });
                    }

                }
            });
        });

    }
    /**
     * Sets all 999 page numbers to 1, so the first load-more on any category asks for page 2.
     */
    private void init(){
        for (int i = 0;i<page.length;i++){
            page[i] = 1;
        }
    }
    /**
     * Enables the share tab only when visible contains "ok". It loads the link into fxwebview with
     * JavaScript on and a BrowserMonitor client, then adds a nav item at order 3 with the title
     * the server sends.
     */
    private void setFx(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().get().url(main.API+"api.php?type=getFx").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().string());
                            String visible = jsonObject.optString("visible").trim();
                            if (visible.contains("ok")){
                                index.this.runOnUiThread(()->{
                                    // WebView and menu calls must happen on the UI thread, so the
                                    // whole setup runs inside runOnUiThread.
                                    WebView webView = findViewById(R.id.fxwebview);
                                    BrowserMonitor monitor = new BrowserMonitor(index.this);
                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.setWebViewClient(monitor.createWebViewClient());
                                    webView.loadUrl(jsonObject.optString("link"));
                                    index_bnav.getMenu().add(0, R.id.index_fx, 3, jsonObject.optString("title"))
                                            .setIcon(R.mipmap.fx);
                                    index_bnav.invalidate();
                                });
                            }
                        } catch (JSONException e) {
                            onFailure(call, new IOException(e));
                        }
                    }
                });
            }
        });
    }
    // 排行榜
    private void setPhb(){
        // Fetches the phb data in one request. Each entry of data gives a tab title from type_name
        // and its item list from list, which is kept as a raw JSON string and parsed only when
        // that page is first shown.
        TabLayout phbtab = findViewById(R.id.phbtab);
        ViewPager2 phbpager = findViewById(R.id.phbpager);

        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .get()
                        .url(main.API + "api.php?type=getPhb")
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            String visible = jsonObject.optString("visible").trim();

                            if (visible != null && visible.contains("ok")) {
                                List<phb> phbList = new ArrayList<>();
                                List<String> phbnames = new ArrayList<>();
                                List<String> phblists = new ArrayList<>();

                                JSONArray array = jsonObject.optJSONArray("data");

                                // 遍历数据，初始化 phb 列表
                                for (int i = 0; i < array.length(); i++) {
                                    // Each array element is re-parsed from its string form, which
                                    // only works when the element is itself a JSON object.
                                    JSONObject object = new JSONObject(array.optString(i));
                                    phbnames.add(object.optString("type_name"));
                                    phblists.add(object.optString("list"));
                                    phbList.add(new phb());
                                }

                                // Everything from here touches views: the nav menu, the pager, the
                                // tabs and their listeners.
                                index.this.runOnUiThread(() -> {
                                    // 底部导航更新
                                    index_bnav.getMenu().add(0, R.id.index_phb, 2, "排行榜")
                                            .setIcon(R.mipmap.phb);
                                    index_bnav.invalidate();

                                    // ViewPager2 适配器
                                    phbadapter adapter = new phbadapter(index.this, phbList);
                                    phbpager.setAdapter(adapter);
                                    // ViewPager2 rejects an offscreen limit of 0, so the limit is
                                    // set only when there is at least one page. With N pages, a
                                    // limit of N keeps every created fragment alive while the user
                                    // swipes.
                                    if (array.length()>0){
                                        phbpager.setOffscreenPageLimit(phbList.size());
                                    }

                                    // 使用 TabLayoutMediator 自动同步标签和 Fragment
                                    new TabLayoutMediator(phbtab, phbpager, new TabLayoutMediator.TabConfigurationStrategy() {
                                        @Override
                                        public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                                            // The tab listener is added only after attach, so it
                                            // never sees the first tab being selected. Tab 0
                                            // therefore gets the selected style here directly; for
                                            // example, with three entries, tab 0 is 19sp in
                                            // selectedColor and tabs 1 and 2 are 16sp in
                                            // unselectedColor.
                                            if (position==0){
                                                // 为每个 Tab 设置自定义 View
                                                TextView textView = new TextView(index.this);
                                                textView.setText(phbnames.get(position));
                                                textView.setTextSize(SELECTED_TEXT_SIZE);
                                                textView.setTextColor(selectedColor);
                                                tab.setCustomView(textView);
                                            }else {
                                                // 为每个 Tab 设置自定义 View
                                                TextView textView = new TextView(index.this);
                                                textView.setText(phbnames.get(position));
                                                textView.setTextSize(UNSELECTED_TEXT_SIZE);
                                                textView.setTextColor(unselectedColor);
                                                tab.setCustomView(textView);
                                            }

                                        }
                                    }).attach();

                                    // 添加 Tab 选择监听器，实现选中/未选中的动画效果
                                    phbtab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                                        @Override
                                        public void onTabSelected(TabLayout.Tab tab) {
                                            // 动画：放大 + 改变颜色
                                            TextView textView = new TextView(index.this);
                                            textView.setText(phbnames.get(tab.getPosition()));
                                            textView.setTextSize(SELECTED_TEXT_SIZE);
                                            textView.setTextColor(selectedColor);
                                            tab.setCustomView(textView);
                                            animateTextSize(textView, UNSELECTED_TEXT_SIZE, SELECTED_TEXT_SIZE);
                                        }

                                        @Override
                                        public void onTabUnselected(TabLayout.Tab tab) {
                                            // 动画：缩小 + 改变颜色
                                            TextView textView = new TextView(index.this);
                                            textView.setText(phbnames.get(tab.getPosition()));
                                            textView.setTextSize(UNSELECTED_TEXT_SIZE);
                                            textView.setTextColor(unselectedColor);
                                            tab.setCustomView(textView);
                                            animateTextSize(textView, SELECTED_TEXT_SIZE, UNSELECTED_TEXT_SIZE);
                                        }

                                        @Override
                                        public void onTabReselected(TabLayout.Tab tab) {
                                            // 重新选中时不做处理
                                        }
                                    });

                                    // 添加页面切换监听器（用于加载数据）
                                    phbpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                        // Builds a phb page only on its first selection. The data
                                        // is already in phblists from the single getPhb response,
                                        // so no request is made here.
                                        @Override
                                        public void onPageSelected(int position) {
                                            super.onPageSelected(position);
                                            if (phbview[position]==null){
                                                // The flag is set before any work, so later
                                                // selections skip this block even if the parse below
                                                // throws.
                                                phbview[position] = "ok";
                                                // 加载对应页面的数据
                                                SmartRefreshLayout zqbsmart;
                                                // The phb fragment's layout uses the same zqbsmart
                                                // and zqbrec ids as the zqb pages. getView() must be
                                                // non-null, meaning the fragment has already created
                                                // its view.
                                                zqbsmart = phbList.get(position).getView().findViewById(R.id.zqbsmart);
                                                zqbsmart.autoRefresh();
                                                zqbsmart.setOnRefreshListener(new OnRefreshListener() {
                                                    @Override
                                                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                                                        // Pulling to refresh only ends the spinner after 1.5
                                                        // seconds. The list is not fetched again, because
                                                        // the data came from the single getPhb response.
                                                        handler.postDelayed(()->{
                                                            zqbsmart.finishRefresh();
                                                        },1500);
                                                    }
                                                });

                                                try {
                                                    JSONArray array2 = new JSONArray(phblists.get(position));

                                                    // An empty list leaves the RecyclerView with no
                                                    // adapter. Each item carries id, picture, name,
                                                    // hits, remarks and blurb, in that order.
                                                    if (array2.length()>0){
                                                        RecyclerView rec = phbList.get(position).getView().findViewById(R.id.zqbrec);
                                                        List<list_phbvod> vodList = new ArrayList<>();
                                                        for (int i = 0; i < array2.length(); i++) {
                                                            JSONObject object = new JSONObject(array2.optString(i));
                                                            vodList.add(new list_phbvod(object.optString("vod_id"),object.optString("vod_pic"),object.optString("vod_name"),object.optString("vod_hits"),object.optString("vod_remarks"),object.optString("vod_blurb")));
                                                        }
                                                        rec.setAdapter(new phbvodadapter(vodList,index.this));
                                                        rec.setLayoutManager(new LinearLayoutManager(index.this,LinearLayoutManager.VERTICAL,false));
                                                    }
                                                } catch (JSONException e) {
                                                    throw new RuntimeException(e);
                                                }


                                            }

                                        }
                                    });

                                });
                            }
                        } catch (JSONException e) {
                            onFailure(call, new IOException(e));
                        }
                    }
                });
            }
        });
    }

    /**
     * Animates the text size in sp over 150 ms. For example, fromSize 16 and toSize 19 step the
     * size upward on every animation frame until it reaches 19.
     */
    private void animateTextSize(TextView textView, float fromSize, float toSize) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromSize, toSize);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, animatedValue);
        });
        animator.start();
    }
    //设置周期表
    private void setZqb(){
        // Asks for week 1 only to read the visible flag. The actual day lists are fetched per page
        // by getWeekVods after each page is first selected.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().get()
                        .url(main.API + "api.php?type=getWeekVod&wekid=1").build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().string());
                            String visible = jsonObject.optString("visible");
                            if (null!=visible){
                                if (visible.contains("ok")){
                                    index.this.runOnUiThread(()->{
                                        LocalDate currentDate;
                                        // The date is taken in the Asia/Shanghai zone, so the
                                        // highlighted day follows that calendar whatever the
                                        // device zone is. java.time needs API 26, hence the
                                        // version checks.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            ZoneId zone = ZoneId.of("Asia/Shanghai"); // 设置为中国时区
                                            currentDate = LocalDate.now(zone);
                                        } else {
                                            currentDate = null;
                                        }
                                        //获取现在是星期几
                                        DayOfWeek dayOfWeek = null;

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            dayOfWeek = currentDate.getDayOfWeek();
                                        }

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            dayOfWeek.getValue(); // 1=星期一, 7=星期日
                                        }

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            // DayOfWeek counts Monday as 1 and Sunday as 7, so the
                                            // modulo gives Wednesday 3 and Sunday 0.
                                            weekdayNumberCustom = dayOfWeek.getValue()%7;
                                        }
                                        //设置底导航
                                        index_bnav.getMenu().add(0, R.id.index_zqb, 1, "周期表")
                                                .setIcon(R.mipmap.zq);
                                        index_bnav.invalidate();
                                        TabLayout zqbtab = findViewById(R.id.zqbtab);
                                        ViewPager2 zqbpager = findViewById(R.id.zqbpager);
                                        String [] zqbs = {"周一","周二","周三","周四","周五","周六","周日"};
                                        zqbList = new ArrayList<zqb>();
                                        // One zqb fragment is created per weekday, matching the
                                        // seven labels in zqbs and the seven entries in weekids.
                                        for (int i = 0;i<7;i++){
                                            zqbList.add(new zqb());
                                        }
                                        zqbadapter adapter = new zqbadapter(index.this,zqbList);
                                        zqbpager.setAdapter(adapter);
                                        // A limit of 7 keeps all seven day pages alive once
                                        // created, so their views stay available to the callbacks
                                        // below.
                                        zqbpager.setOffscreenPageLimit(7);
                                        //设置Tab为当前
                                        if (weekdayNumberCustom == 0){
                                            seltab = 6;
                                        }else {
                                            seltab = weekdayNumberCustom -1;
                                        }
                                        // 使用 TabLayoutMediator 自动同步标签和 Fragment
                                        new TabLayoutMediator(zqbtab, zqbpager, new TabLayoutMediator.TabConfigurationStrategy() {
                                            @Override
                                            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                                                // As with phb, the selection listener is added after
                                                // attach, so tab 0 is given the selected style here
                                                // by hand.
                                                if (position==0){
                                                    // 为每个 Tab 设置自定义 View
                                                    TextView textView = new TextView(index.this);
                                                    textView.setText(zqbs[position]);
                                                    textView.setTextSize(SELECTED_TEXT_SIZE);
                                                    textView.setTextColor(selectedColor);
                                                    tab.setCustomView(textView);
                                                }else {
                                                    // 为每个 Tab 设置自定义 View
                                                    TextView textView = new TextView(index.this);
                                                    textView.setText(zqbs[position]);
                                                    textView.setTextSize(UNSELECTED_TEXT_SIZE);
                                                    textView.setTextColor(unselectedColor);
                                                    tab.setCustomView(textView);
                                                }

                                            }
                                        }).attach();
                                        //切换页面时首次加载数据
                                        zqbpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                                            @Override
                                            public void onPageSelected(int position) {
                                                super.onPageSelected(position);
                                                // First-time setup for a day page: tint the retry
                                                // row, wire it, start the spinner and load the list.
                                                // weekview is set at the end, so later swipes skip
                                                // this block.
                                                if (weekview[position]==null){
                                                    SmartRefreshLayout zqbsmart = zqbList.get(position).getView().findViewById(R.id.zqbsmart);
                                                    ImageView zqbimg = zqbList.get(position).getView().findViewById(R.id.zqbimg);
                                                    TextView zqbtext = zqbList.get(position).getView().findViewById(R.id.zqbtext);
                                                    LinearLayout reflayout = zqbList.get(position).getView().findViewById(R.id.refweekvod);
                                                    zqbimg.setColorFilter(Color.parseColor(main.Appcolor));
                                                    zqbtext.setTextColor(Color.parseColor(main.Appcolor));
                                                    // The retry row shows the refresh layout again,
                                                    // which getWeekVods hides after a failed or empty
                                                    // load, and then loads that day once more.
                                                    reflayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            zqbsmart.setVisibility(View.VISIBLE);
                                                            getWeekVods(position,weekids[position],zqbsmart);
                                                        }
                                                    });
                                                    zqbsmart.autoRefresh();
                                                    zqbsmart.setOnRefreshListener(new OnRefreshListener() {
                                                        @Override
                                                        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                                                            getWeekVods(position,weekids[position],zqbsmart);
                                                        }
                                                    });
                                                    // This direct call loads the day immediately instead
                                                    // of waiting for the refresh listener.
                                                    getWeekVods(position,weekids[position],zqbsmart);
                                                    weekview[position] = "ok";
                                                }
                                            }
                                        });
                                        // 添加 Tab 选择监听器，实现选中/未选中的动画效果
                                        zqbtab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                            @Override
                                            public void onTabSelected(TabLayout.Tab tab) {
                                                // 动画：放大 + 改变颜色
                                                TextView textView = new TextView(index.this);
                                                textView.setText(zqbs[tab.getPosition()]);
                                                textView.setTextSize(SELECTED_TEXT_SIZE);
                                                textView.setTextColor(selectedColor);
                                                tab.setCustomView(textView);
                                                animateTextSize(textView, UNSELECTED_TEXT_SIZE, SELECTED_TEXT_SIZE);
                                            }

                                            @Override
                                            public void onTabUnselected(TabLayout.Tab tab) {
                                                // 动画：缩小 + 改变颜色
                                                TextView textView = new TextView(index.this);
                                                textView.setText(zqbs[tab.getPosition()]);
                                                textView.setTextSize(UNSELECTED_TEXT_SIZE);
                                                textView.setTextColor(unselectedColor);
                                                tab.setCustomView(textView);
                                                animateTextSize(textView, SELECTED_TEXT_SIZE, UNSELECTED_TEXT_SIZE);
                                            }

                                            @Override
                                            public void onTabReselected(TabLayout.Tab tab) {
                                                // 重新选中时不做处理
                                            }
                                        });
                                        // Polls until the fragment for today's tab has a view,
                                        // then selects that tab, and retries every 500 ms before
                                        // that. Selecting the tab moves the pager there, which
                                        // triggers the first-load block above for today.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                View view = zqbList.get(seltab).getView();
                                                if (view!=null){
                                                    // Clears pending posts of this runnable before
                                                    // selecting, so the polling stops once the view
                                                    // exists.
                                                    handler.removeCallbacksAndMessages(this);
                                                    handler.removeCallbacks(this);
                                                    zqbtab.getTabAt(seltab).select();
                                                }else{
                                                    handler.postDelayed(this,500);
                                                }
                                                // Each pass logs the view or null, which makes the
                                                // polling visible in logcat.
                                                log(String.valueOf(view));
                                            }
                                        });


                                    });


                                }


                            }
                        } catch (JSONException e) {
                            onFailure(call, new IOException(e));
                        }

                    }
                });
            }
        });
    }
    /**
     * Loads one day's list into its grid. rec is looked up before the request, on the calling
     * thread, so the fragment at weekposition must already have a view.
     */
    private  void getWeekVods(int weekposition,String weekID,SmartRefreshLayout zqbsmart){
        RecyclerView rec = zqbList.get(weekposition).getView().findViewById(R.id.zqbrec);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // wekid comes from weekids, so position 0 sends 1 and position 6 sends 7.
                Request request = new Request.Builder().get().url(main.API+"api.php?type=getWeekVod&wekid="+weekID).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure, the spinner stops and the refresh layout is hidden. The
                        // retry row's click is the way to show it again and reload.
                        index.this.runOnUiThread(()->{
                            Toasty.error(index.this,"加载失败！",Toast.LENGTH_SHORT,true).show();
                            zqbsmart.finishRefresh();
                            zqbsmart.setVisibility(View.GONE);
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().string());
                            JSONArray list = jsonObject.optJSONArray("list");
                            // A missing list and an empty list take the same path: no adapter
                            // change, and the refresh layout is hidden.
                            if (null!=list && list.length()>0){
                                List<list_vod> listVods = new ArrayList<>();
                                for (int i = 0; i <list.length();  i++) {
                                    JSONObject jsonObject1 = new JSONObject(list.optString(i));
                                    listVods.add(new list_vod(jsonObject1.optString("vod_name"),jsonObject1.optString("vod_pic"),jsonObject1.optString("vod_remarks"),jsonObject1.optString("vod_id")));
                                }
                                index.this.runOnUiThread(()->{
                                    // A new adapter replaces the previous one on each load, so
                                    // refreshing shows only the latest list.
                                    vodadapter vadapter = new vodadapter(index.this,listVods,-1,-2);
                                    rec.setAdapter(vadapter);
                                    // 使用3列的网格布局
                                    rec.setLayoutManager(new GridLayoutManager(index.this, 3));
                                    zqbsmart.finishRefresh();

                                });
                            }else{
                                index.this.runOnUiThread(()->{
                                    // On an empty list, the refresh layout is hidden after one
                                    // second instead of having its refresh finished.
                                    handler.postDelayed(()->{
                                        zqbsmart.setVisibility(View.GONE);
                                    },1000);

                                });
                            }

                        } catch (JSONException e) {
                            // An unparsable body is handled like a network failure: a toast, then
                            // the layout is hidden.
                            onFailure(call, new IOException(e));
                        }
                    }
                });
            }
        });
    }
    //设置底部导航
    private void setBootomNavClick(){
        // Each nav item id shows exactly one of five containers and hides the other four. Only
        // these five ids change anything; any other id still returns true.
        LinearLayout home_layout,zqb_layout,phb_layout,fx_layout,mylayout;
        home_layout = findViewById(R.id.home_layout);
        zqb_layout=findViewById(R.id.zqb_layout);
        phb_layout=findViewById(R.id.phb_layout);
        fx_layout=findViewById(R.id.fx_layout);
        mylayout=findViewById(R.id.mylayout);
        index_bnav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId()==R.id.index_home){
                    home_layout.setVisibility(View.VISIBLE);
                    zqb_layout.setVisibility(View.GONE);
                    phb_layout.setVisibility(View.GONE);
                    fx_layout.setVisibility(View.GONE);
                    mylayout.setVisibility(View.GONE);
                }else if (item.getItemId()==R.id.index_zqb){
                    home_layout.setVisibility(View.GONE);
                    zqb_layout.setVisibility(View.VISIBLE);
                    phb_layout.setVisibility(View.GONE);
                    fx_layout.setVisibility(View.GONE);
                    mylayout.setVisibility(View.GONE);
                }else if (item.getItemId()==R.id.index_phb){
                    home_layout.setVisibility(View.GONE);
                    zqb_layout.setVisibility(View.GONE);
                    phb_layout.setVisibility(View.VISIBLE);
                    fx_layout.setVisibility(View.GONE);
                    mylayout.setVisibility(View.GONE);
                }else if (item.getItemId()==R.id.index_fx){
                    fx_layout.setVisibility(View.VISIBLE);
                    home_layout.setVisibility(View.GONE);
                    zqb_layout.setVisibility(View.GONE);
                    phb_layout.setVisibility(View.GONE);
                    mylayout.setVisibility(View.GONE);
                } else if (item.getItemId() == R.id.index_my) {
                    fx_layout.setVisibility(View.GONE);
                    home_layout.setVisibility(View.GONE);
                    zqb_layout.setVisibility(View.GONE);
                    phb_layout.setVisibility(View.GONE);
                    mylayout.setVisibility(View.VISIBLE);
                    // The feed ad is requested into xxlLayout every time the My item is selected,
                    // as long as the ad switch and the feed switch contain "ok" and the unlock
                    // flag does not.
                    if (main.AD_SWITCH.contains("ok") && main.XXL_SWITCH.contains("ok") && !main.AdUnLock.contains("ok")){
                        ViewGroup viewGroup = findViewById(R.id.xxlLayout);
                        YLAdSdk.loadExpressAd(index.this, viewGroup, main.AD_XXL, new YLAdLoadAdapter() {
                            @Override
                            public void onError(int i, String s) {
                                super.onError(i, s);
                                log("信息流广告加载失败！"+s);
                            }
                        });
                    }

                }
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });
    }
    /**
     * Binds the fields used across the class and applies colors from main. Every call to
     * Color.parseColor here throws if its configured string is not a valid color.
     */
    private void setID(){
        fxtext = findViewById(R.id.fxtext);
        uigomycontent = findViewById(R.id.uigomycontent);
        lxxz = findViewById(R.id.lxxz);
        useridwb = findViewById(R.id.useridwb);
        usernamewb = findViewById(R.id.usernamewb);
        usericon = findViewById(R.id.usericon);
        likeimg = findViewById(R.id.likeimg);
        bflsimg = findViewById(R.id.bflsimg);
        downimg = findViewById(R.id.downimg);
        fximg = findViewById(R.id.fximg);
        likewb = findViewById(R.id.likewb);
        bflswb = findViewById(R.id.bflswb);
        downwb = findViewById(R.id.downwb);
        fxwb = findViewById(R.id.fxwb);
        // The four icons and their labels share main.Appcolor.
        likeimg.setColorFilter(Color.parseColor(main.Appcolor));
        bflsimg.setColorFilter(Color.parseColor(main.Appcolor));
        downimg.setColorFilter(Color.parseColor(main.Appcolor));
        fximg.setColorFilter(Color.parseColor(main.Appcolor));
        likewb.setTextColor(Color.parseColor(main.Appcolor));
        bflswb.setTextColor(Color.parseColor(main.Appcolor));
        downwb.setTextColor(Color.parseColor(main.Appcolor));
        fxwb.setTextColor(Color.parseColor(main.Appcolor));
        realtimeblurview = findViewById(R.id.realtimeblurview);
        index_bnav = findViewById(R.id.index_bnav);
        sorttab = findViewById(R.id.sorttab);
        sortpager = findViewById(R.id.sortpager);
        BottomNavigationView navView = findViewById(R.id.index_bnav);
        // The bar's text and active indicator colors come from main as single-color state lists.
        navView.setItemTextColor(ColorStateList.valueOf(Color.parseColor(main.navTextColor)));
        navView.setItemActiveIndicatorColor(ColorStateList.valueOf(Color.parseColor(main.navIndicatorColor)));
        int[] colors = new int[]{
                Color.parseColor(main.navImageColor),   // 选中颜色
                Color.parseColor(main.navunImageColor)    // 未选中颜色
        };

        // Android uses the first state spec that matches. state_checked therefore has to come
        // before the empty spec; reversed, the empty spec would match every item and checked items
        // would never get the selected color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // 选中状态
                new int[]{}                              // 未选中状态
        };
        ColorStateList navItemIconTint = new ColorStateList(states, colors);
        navView.setItemIconTintList(navItemIconTint);
    }
/**
 * Chains two requests. getHome adds the home page at index 0, and only after it succeeds does
 * getsort add one page per category. The adapter and tabs are attached only if getsort returns a
 * non-empty list.
 */
private void getSort(){
    handler.post(new Runnable() {
        @Override
        public void run() {
            Request request = new Request.Builder().get().url(main.API+"api.php?type=getHome").build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // When getHome fails, the blur overlay is faded out and a toast tells the user
                    // that offline downloads still play. The rest of the screen stays reachable.
                    index.this.runOnUiThread(()->{
                        AnimationUtils.fadeOut(realtimeblurview, 300, true);
                        Toasty.error(index.this,"获取分类失败！离线下载视频可正常观看",Toast.LENGTH_SHORT,true).show();


                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The home JSON is kept in sorthome rather than parsed here. Position 0
                        // reads it when it is first selected.
                        sorthome = new JSONObject(response.body().string());
                        // The home fragment and its title are added before the categories, which
                        // reserves index 0 for the home page.
                        sortList.add(new sort());
                        sortnames.add(sorthome.optString("home_title"));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Request request1 = new Request.Builder()
                                        .get()
                                        .url(main.API + "api.php?type=getsort")
                                        .build();

                                client.newCall(request1).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call1, IOException e1) {

                                        index.this.runOnUiThread(() -> {
                                            // showToast with position 2 and type 2 shows a short
                                            // toast at the bottom. Unlike a getHome failure, this
                                            // path does not fade the blur overlay.
                                            showToast(index.this, 2, 2, "接口请求失败，请退出App重试！");
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call1, Response response1) throws IOException {

                                        try {
                                            JSONObject jsonObject2 = new JSONObject(response1.body().string());
                                            JSONArray jsonArray = jsonObject2.optJSONArray("list");

                                            if (null != jsonArray && jsonArray.length() > 0) {
                                                // typeIndex starts at 1 because index 0 is the home
                                                // page. For example, the first category goes into
                                                // type_info[1] and type_ids[1] and becomes pager
                                                // position 1.
                                                int typeIndex = 1;

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject3 = new JSONObject(jsonArray.optString(i));
                                                    type_info[typeIndex] = jsonObject3;
                                                    type_ids[typeIndex] = jsonObject3.optString("type_id");
                                                    sortList.add(new sort());
                                                    sortnames.add(jsonObject3.optString("type_name"));
                                                    typeIndex++;
                                                }
                                                // 确保在 UI 线程更新适配器
                                                index.this.runOnUiThread(() -> {
                                                    sortadapter sortadapter = new sortadapter(index.this, sortList);
                                                    // The list holds the home page plus at least one
                                                    // category here, so the limit is always at least 2
                                                    // and the pager keeps every page alive.
                                                    sortpager.setOffscreenPageLimit(sortList.size());
                                                    sortpager.setAdapter(sortadapter);
                                                    // The page callback is registered before
                                                    // TabLayoutMediator attaches, so it is in place when
                                                    // tab and pager selection start syncing.
                                                    setsortpager();
                                                    new TabLayoutMediator(sorttab, sortpager, new TabLayoutMediator.TabConfigurationStrategy() {
                                                        @Override
                                                        public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                                                        TextView textView = new TextView(index.this);
                                                        // Every tab starts unselected in style. The selected
                                                        // look is applied by animateTabTextSize.
                                                        textView.setText(sortnames.get(position));
                                                        textView.setTextSize(UNSELECTED_TEXT_SIZE);
                                                        textView.setGravity(Gravity.CENTER);
                                                        textView.setTextColor(unselectedColor);
                                                        tab.setCustomView(textView);

                                                        }
                                                    }).attach();
                                                    // 初始化时手动设置第一个选中Tab的样式

                                                    currentSelectedPosition = 0;
                                                    // The listener below is added after attach and never
                                                    // sees the initial selection, so tab 0 is styled by
                                                    // hand and recorded as the current position.
                                                    animateTabTextSize(0, true);


                                                    sorttab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                                        // onTabSelected restores the previously recorded tab
                                                        // and styles the new one, so onTabUnselected has
                                                        // nothing left to do. currentSelectedPosition must
                                                        // stay in step with the real selection for this to
                                                        // work.
                                                        @Override
                                                        public void onTabSelected(TabLayout.Tab tab) {
                                                            // 还原上一个选中Tab的样式
                                                            if (currentSelectedPosition != -1) {
                                                                animateTabTextSize(currentSelectedPosition, false);
                                                            }
                                                            currentSelectedPosition = tab.getPosition();
                                                            animateTabTextSize(currentSelectedPosition, true);
                                                        }

                                                        @Override
                                                        public void onTabUnselected(TabLayout.Tab tab) {
                                                        }

                                                        @Override
                                                        public void onTabReselected(TabLayout.Tab tab) {
                                                            // 重复选中时不处理
                                                        }
                                                    });



                                                });
                                            }
                                        } catch (JSONException e) {
                                            onFailure(call1, new IOException(e));
                                        }
                                    }
                                });
                            }
                        });
                    } catch (JSONException e) {
                        // A malformed getHome body shows the parser's message, then goes through
                        // onFailure, so the blur is still faded and the offline toast still
                        // appears.
                        index.this.runOnUiThread(()->{
                            Toasty.error(index.this, e.getMessage(), Toast.LENGTH_SHORT, true).show();
                        });
                        onFailure(call, new IOException(e));
                    }
                }
            });
        }
    });

}
    /**
     * Registers the lazy page builder. The first selection of a position builds its page: position
     * 0 from sorthome, the others from type_info plus a first getvod request. loadview prevents a
     * rebuild.
     */
    private void setsortpager() {
        sortpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // getView() is null until the fragment has created its view, so these lookups
                // assume the selected page already exists.
                LinearLayout homeLayout = sortList.get(position).getView().findViewById(R.id.sort_homelayout);
                SmartRefreshLayout smartRefreshLayout = sortList.get(position).getView().findViewById(R.id.smartlayout);
           if (loadview[position]==null){
               // The home page shows its own layout and hides the refresh layout, because its
               // content all comes from the stored getHome response.
               if (position==0){
                       smartRefreshLayout.setVisibility(View.GONE);
                       homeLayout.setVisibility(View.VISIBLE);
                       try {
                           // home_lun is a nested object. optString returns its JSON text, which
                           // is parsed again here.
                           JSONObject jsonObject1 = new JSONObject(sorthome.optString("home_lun"));
                           String visible = jsonObject1.optString("switch").trim();
                           if (visible.contains("ok")){
                               JSONArray array = jsonObject1.optJSONArray("list");
                               List<homebanner> homebanners = new ArrayList<homebanner>();
                               if (null!=array && array.length()>0){
                                   for (int i = 0;i<array.length();i++){
                                       JSONObject object = new JSONObject(array.optString(i));
                                       homebanners.add(new homebanner(object.optString("vod_pic"),object.optString("vod_id"),object.optString("vod_name")));
                                   }
                                   // The banner list is stored statically in homebanner, and the
                                   // adapter reads it back through getBanners.
                                   homebanner.setBanners(homebanners);

                               }
                               banners = new ArrayList<homebanner>();
                               banner = sortList.get(position).getView().findViewById(R.id.sort_home_banner);
                               banner.setAdapter(new BannerImageAdapter<homebanner>(homebanner.getBanners()) {
                                   @Override
                                   public void onBindView(BannerImageHolder holder,  homebanner data, int position, int size) {
                                       Glide.with(index.this).load(data.getImgurl()).
                                               transition(DrawableTransitionOptions.withCrossFade()).
                                               error(R.mipmap.icon).into(holder.imageView);
                                       holder.imageView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Tapping a banner opens player with the item's
                                               // name, id and picture as extras.
                                               Intent intent = new Intent(index.this,player.class);
                                               intent.putExtra("vod_name",data.getVodName()).putExtra("vod_id",data.getVodID()).putExtra("vod_pic",data.getImgurl());
                                               startActivity(intent);
                                           }
                                       });
                                   }
                               }).addBannerLifecycleObserver(index.this).setIndicator(new CircleIndicator(index.this));
                               banner.setIndicatorSelectedColor(Color.parseColor(main.Appcolor));
                               banner.addBannerLifecycleObserver(index.this);
                               banner.setBannerGalleryEffect(3,1);
                               banner.start();
                           }
                           // The home page has three sections, tja, tjb and tjc, built the same
                           // way from nested objects. Each one has a switch, title, icon, layout,
                           // gridnum and list.
                           JSONObject tja = new JSONObject(sorthome.optString("home_tja"));
                           JSONObject tjb = new JSONObject(sorthome.optString("home_tjb"));
                           JSONObject tjc = new JSONObject(sorthome.optString("home_tjc"));
                           RecyclerView tjarec = sortList.get(position).getView().findViewById(R.id.sort_home_rectja);
                           ImageView tjaicon = sortList.get(position).getView().findViewById(R.id.sort_home_icontja);
                           TextView tjatext = sortList.get(position).getView().findViewById(R.id.sort_home_texttja);
                           RecyclerView tjbrec =sortList.get(position).getView().findViewById(R.id.sort_home_rectjb);
                           ImageView tjbicon = sortList.get(position).getView().findViewById(R.id.sort_home_icontjb);
                           TextView tjbtext = sortList.get(position).getView().findViewById(R.id.sort_home_texttjb);
                           RecyclerView tjcrec = sortList.get(position).getView().findViewById(R.id.sort_home_rectjc);
                           ImageView tjcicon =sortList.get(position).getView().findViewById(R.id.sort_home_icontjc);
                           TextView tjctext = sortList.get(position).getView().findViewById(R.id.sort_home_texttjc);
                           // A switch without "ok" hides the whole section. Otherwise the title
                           // and icon are set and the list is built.
                           String tjaswitch = tja.optString("switch").trim();
                           if (!tjaswitch.contains("ok")){
                               sortList.get(position).getView().findViewById(R.id.sort_tja_layout).setVisibility(View.GONE);
                           }else {
                               sortList.get(position).getView().findViewById(R.id.sort_tja_layout).setVisibility(View.VISIBLE);
                               tjatext.setText(tja.optString("title"));
                               Glide.with(index.this).load(tja.optString("icon")).centerCrop().apply(new RequestOptions())
                                       .transition(DrawableTransitionOptions.withCrossFade()).into(tjaicon);
                               JSONArray tja_array = tja.optJSONArray("list");
                               if (null != tja_array && tja_array.length()>0){
                                   List<list_vod> tja_vods = new ArrayList<list_vod>();
                                   // Layout 0 gives a horizontal row using the 150 and 130 adapter
                                   // arguments. Any other value gives a grid with gridnum columns,
                                   // and gridnum must be at least 1 because GridLayoutManager
                                   // rejects smaller span counts.
                                   if (tja.optInt("layout")==0){
                                       for (int i1 = 0; i1 < tja_array.length(); i1++) {
                                           JSONObject jsonObject = new JSONObject(tja_array.optString(i1));
                                           tja_vods.add(new list_vod(jsonObject.optString("vod_name"),jsonObject.optString("vod_pic"),jsonObject.optString("vod_remarks"),jsonObject.optString("vod_id")));
                                       }
                                       vodadapter tjavadapter = new vodadapter(index.this,tja_vods,150,130);
                                       tjarec.setAdapter(tjavadapter);
                                       tjarec.setLayoutManager(new LinearLayoutManager(index.this,LinearLayoutManager.HORIZONTAL,false));
                                   }else {
                                       for (int i1 = 0; i1 < tja_array.length(); i1++) {
                                           JSONObject jsonObject = new JSONObject(tja_array.optString(i1));
                                           tja_vods.add(new list_vod(jsonObject.optString("vod_name"),jsonObject.optString("vod_pic"),jsonObject.optString("vod_remarks"),jsonObject.optString("vod_id")));
                                       }
                                       vodadapter tjavadapter = new vodadapter(index.this,tja_vods,-1,-2);
                                       tjarec.setAdapter(tjavadapter);
                                       tjarec.setLayoutManager(new GridLayoutManager(index.this,tja.optInt("gridnum")));
                                   }


                               }

                           }


                           // Same rules as tja, applied to tjb.
                           String tjbswitch = tjb.optString("switch").trim();
                           if (!tjbswitch.contains("ok")){
                               sortList.get(position).getView().findViewById(R.id.sort_tjb_layout).setVisibility(View.GONE);
                           }else {
                               sortList.get(position).getView().findViewById(R.id.sort_tjb_layout).setVisibility(View.VISIBLE);
                               tjbtext.setText(tjb.optString("title"));
                               Glide.with(index.this).load(tjb.optString("icon")).centerCrop().apply(new RequestOptions())
                                       .transition(DrawableTransitionOptions.withCrossFade()).into(tjbicon);
                               JSONArray tjb_array = tjb.optJSONArray("list");
                               if (null != tjb_array && tjb_array.length()>0){
                                   List<list_vod> tjb_vods = new ArrayList<list_vod>();
                                   if (tjb.optInt("layout")==0){
                                       for (int i = 0;i<tjb_array.length();i++){
                                           JSONObject jsonObject = new JSONObject(tjb_array.optString(i));
                                           tjb_vods.add(new list_vod(jsonObject.optString("vod_name"),jsonObject.optString("vod_pic"),jsonObject.optString("vod_remarks"),jsonObject.optString("vod_id")));
                                       }
                                       vodadapter tjbvadapter = new vodadapter(index.this,tjb_vods,150,130);
                                       tjbrec.setAdapter(tjbvadapter);
                                       tjbrec.setLayoutManager(new LinearLayoutManager(index.this,LinearLayoutManager.HORIZONTAL,false));
                                   }else {
                                       for (int i = 0;i<tjb_array.length();i++){
                                           JSONObject jsonObject = new JSONObject(tjb_array.optString(i));
                                           tjb_vods.add(new list_vod(jsonObject.optString("vod_name"),jsonObject.optString("vod_pic"),jsonObject.optString("vod_remarks"),jsonObject.optString("vod_id")));
                                       }
                                       vodadapter tjbvadapter = new vodadapter(index.this,tjb_vods,-1,-2);
                                       tjbrec.setAdapter(tjbvadapter);
                                       tjbrec.setLayoutManager(new GridLayoutManager(index.this,tjb.optInt("gridnum")));
                                   }
                               }
                           }
                           // Same rules as tja, applied to tjc.
                           String tjcswitch = tjc.optString("switch").trim();
                           if (!tjcswitch.contains("ok")){
                               sortList.get(position).getView().findViewById(R.id.sort_tjc_layout).setVisibility(View.GONE);
                           }else {
                               sortList.get(position).getView().findViewById(R.id.sort_tjc_layout).setVisibility(View.VISIBLE);
                               //设置小标题
                               tjctext.setText(tjc.optString("title"));
                               //设置小标题导航图标
                               Glide.with(index.this).load(tjc.optString("icon")).centerCrop().apply(new RequestOptions())
                                       .transition(DrawableTransitionOptions.withCrossFade()).into(tjcicon);
                               //初始化电影
                               JSONArray tjc_array = tjc.optJSONArray("list");
                               if (null!= tjc_array && tjc_array.length()>0){
                                   List<list_vod> tjc_vods = new ArrayList<list_vod>();
                                   if (tjc.optInt("layout")==0){
                                       for (int i = 0;i<tjc_array.length();i++){
                                           JSONObject jsonObject = new JSONObject(tjc_array.optString(i));
                                           tjc_vods.add(new list_vod(jsonObject.optString("vod_name"),jsonObject.optString("vod_pic"),jsonObject.optString("vod_remarks"),jsonObject.optString("vod_id")));
                                       }
                                       vodadapter tjcvadapter = new vodadapter(index.this,tjc_vods,150,130);
                                       tjcrec.setAdapter(tjcvadapter);
                                       tjcrec.setLayoutManager(new LinearLayoutManager(index.this,LinearLayoutManager.HORIZONTAL,false));
                                   }else {
                                       for (int i = 0;i<tjc_array.length();i++){
                                           JSONObject jsonObject = new JSONObject(tjc_array.optString(i));
                                           tjc_vods.add(new list_vod(jsonObject.optString("vod_name"),jsonObject.optString("vod_pic"),jsonObject.optString("vod_remarks"),jsonObject.optString("vod_id")));
                                       }
                                       vodadapter tjcvadapter = new vodadapter(index.this,tjc_vods,-1,-2);
                                       tjcrec.setAdapter(tjcvadapter);
                                       tjcrec.setLayoutManager(new GridLayoutManager(index.this,tjc.optInt("gridnum")));

                                   }

                               }
                           }
                           // The blur overlay stays until the home page is fully built. A parse
                           // error throws before this line, so the overlay would remain.
                           AnimationUtils.fadeOut(realtimeblurview, 300, true);
                       } catch (JSONException e) {
                           // A malformed home section throws a RuntimeException, and loadview[0]
                           // is never set.
                           throw new RuntimeException(e);
                       }
               }else {
               // A category page starts with both filters on the all label. The getvod URL sends
               // these same strings.
               checkTagText[position] = "全部";
               checkYearText[position] = "全部";
               homeLayout.setVisibility(View.GONE);
               RecyclerView tagrec = sortList.get(position).getView().findViewById(R.id.sort_list_tag);
               RecyclerView yearrec = sortList.get(position).getView().findViewById(R.id.sort_list_year);
               RecyclerView vodrec = sortList.get(position).getView().findViewById(R.id.sort_shaixuan_vodlist);
               Banner banner = sortList.get(position).getView().findViewById(R.id.sort_banner);
               RecyclerView tjvodrec = sortList.get(position).getView().findViewById(R.id.sort_tjvod);
               ImageView tjicon = sortList.get(position).getView().findViewById(R.id.sort_tj_icon);
               TextView txt = sortList.get(position).getView().findViewById(R.id.sort_tj_title);
               LinearLayout tjlayout = sortList.get(position).getView().findViewById(R.id.tjvodlayout);
               // Category pages use the refresh layout for both pulling down and loading more, and
               // the home layout is hidden.
               smartRefreshLayout.setVisibility(View.VISIBLE);
               smartRefreshLayout.autoRefresh();
               // Loading more asks for the next page and appends it. Refreshing reloads page 1
               // with the current filters.
               smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                   @Override
                   public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        sortLoadBottomVod(position,smartRefreshLayout);
                   }
               });
               smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                   @Override
                   public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    sortRefVod(position,smartRefreshLayout);
                   }
               });
               try {
                   //是否添加轮播
                   JSONObject jsonObject = type_info[position];
                   // lun holds either a value containing "no", meaning no banner, or an array of
                   // banner items. optString returns the array's JSON text, which is then checked
                   // for "no".
                   if (!jsonObject.optString("lun").contains("no")){
                          banner.setVisibility(View.VISIBLE);

                      JSONArray array = jsonObject.optJSONArray("lun");
                      if (null!=array && array.length() >0){
                         List<homebanner> homebanners = new ArrayList<homebanner>();
                        for (int i = 0;i<array.length();i++){
                             JSONObject jsonObject3 = new JSONObject(array.optString(i));
                            homebanners.add(new homebanner(jsonObject3.optString("vod_pic"),jsonObject3.optString("vod_id"),jsonObject3.optString("vod_name")));
                        }
                        // The static homebanner list is replaced with this category's items before
                        // the adapter reads it.
                        homebanner.setBanners(homebanners);
                       banner.setAdapter(new BannerImageAdapter<homebanner>(homebanner.getBanners()) {
                            @Override
                            public void onBindView(BannerImageHolder holder,  homebanner data, int position, int size) {
                                // Glide.with(holder.itemView) ties the image load to the banner
                                // item view rather than the activity.
                                Glide.with(holder.itemView).load(data.getImgurl())
                                        .apply(new RequestOptions())
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .error(R.mipmap.icon).into(holder.imageView);

                                holder.imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(index.this,player.class);
                                        intent.putExtra("vod_name",data.getVodName()).putExtra("vod_id",data.getVodID()).putExtra("vod_pic",data.getImgurl());
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                       banner.setIndicatorSelectedColor(Color.parseColor(main.Appcolor));
                      // 添加生命周期观察者
                      banner.addBannerLifecycleObserver(index.this);
                       banner.setBannerGalleryEffect(3,1);
                       banner.start();
                      }
                   }else {
                       banner.setVisibility(View.GONE);
                   }
                   // tj_list follows the same rule as lun: a value containing "no" hides the
                   // recommended row, and otherwise it is read as an array of items shown in a
                   // horizontal row.
                   if (!jsonObject.optString("tj_list").contains("no")){
                       tjlayout.setVisibility(View.VISIBLE);
                       tjvodrec.setVisibility(View.VISIBLE);
                       txt.setText(jsonObject.optString("tj_title"));
                       Glide.with(index.this).load(jsonObject.optString("tj_icon").trim())
                                              .transition(DrawableTransitionOptions.withCrossFade()).centerCrop().apply(new RequestOptions())
                                              .into(tjicon);
                       //获取推荐位列表
                       JSONArray tj_array = jsonObject.optJSONArray("tj_list");
                       if (null!=tj_array && tj_array.length()>0){
                          List<list_vod> vods = new ArrayList<list_vod>();
                           for (int i = 0;i<tj_array.length();i++){
                               JSONObject obj = new JSONObject(tj_array.optString(i));
                               vods.add(new list_vod(obj.optString("vod_name"),obj.optString("vod_pic"),obj.optString("vod_remarks"),obj.optString("vod_id")));
                           }
                           vodadapter tjvad = new vodadapter(index.this,vods,150,130);
                           tjvodrec.setAdapter(tjvad);
                           tjvodrec.setLayoutManager(new LinearLayoutManager(index.this,LinearLayoutManager.HORIZONTAL,false));

                       }
                   }else {
                      tjlayout.setVisibility(View.GONE);
                      tjvodrec.setVisibility(View.GONE);
                   }
                   //初始化筛选
                   JSONObject extend = new JSONObject(jsonObject.optString("type_extend"));
                   //获取类别
                   String [] class_shaixuan = extend.optString("class").split(",");
                   // Tag entries are numbered from 0. The all label is 0, then each
                   // comma-separated class value follows; for example, class "A,B" gives 全部 at 0,
                   // A at 1 and B at 2. split never returns an empty array, so an empty class
                   // string still adds one blank tag at 1.
                   List<list_tag> tags = new ArrayList<list_tag>();
                   tags.add(new list_tag("全部",0,position));
                   if (class_shaixuan.length>0){
                       int inindex = 1;
                       for (int i = 0;i<class_shaixuan.length;i++){
                           list_tag tag = new list_tag(class_shaixuan[i],inindex,position);
                           tags.add(tag);
                           inindex+=1;
                       }
                   }
                   tagadapter tadapter = new tagadapter(index.this,tags);
                   tagrec.setAdapter(tadapter);
                   tagrec.setLayoutManager(new LinearLayoutManager(index.this,LinearLayoutManager.HORIZONTAL,false));
                   //获取年代
                   String [] year_shaixuan = extend.optString("year").split(",");
                   // Year entries are numbered the same way as tags, from the comma-separated year
                   // value of type_extend.
                   List<list_year> years = new ArrayList<list_year>();
                   years.add(new list_year("全部",0,position));
                   if (year_shaixuan.length>0){
                       int inindex = 1;
                       for (int i = 0;i<year_shaixuan.length;i++){
                           list_year year = new list_year(year_shaixuan[i],inindex,position);
                           years.add(year);
                           inindex+=1;
                       }
                   }
                   yearadapter yadapter = new yearadapter(index.this,years);
                   yearrec.setAdapter(yadapter);
                   yearrec.setLayoutManager(new LinearLayoutManager(index.this,LinearLayoutManager.HORIZONTAL,false));
               } catch (JSONException e) {
                   throw new RuntimeException(e);
               }
               // The first list for a category always requests page 1 with the current filters,
               // matching the page value init left in place.
               handler.post(new Runnable() {
                   @Override
                   public void run() {
                       Request request = new Request.Builder()
                               .get()
                               .url(main.API + "api.php?type=getvod&type_id=" + type_ids[position] + "&tag=" + checkTagText[position] + "&year=" +checkYearText[position] + "&page=" + 1)
                               .build();
                       client.newCall(request).enqueue(new Callback() {
                           @Override
                           public void onFailure(Call call, IOException e) {
                               index.this.runOnUiThread(() -> {
                                   smartRefreshLayout.finishRefresh();
                                   Toasty.error(index.this,"当前分类视频加载失败！",Toast.LENGTH_SHORT,true).show();
                               });
                           }
                           @Override
                           public void onResponse(Call call, Response response) throws IOException {
                                   try {
                                       JSONObject object = new JSONObject(response.body().string());
                                       JSONArray array = object.optJSONArray("list");
                                       // An empty list still replaces the adapter with an empty
                                       // grid. A missing list leaves the spinner running.
                                       if (null!=array){
                                           List<list_vod> vods = new ArrayList<list_vod>();
                                           for (int i = 0;i<array.length();i++){
                                               JSONObject obj = new JSONObject(array.optString(i));
                                               vods.add(new list_vod(obj.optString("vod_name"),obj.optString("vod_pic"),obj.optString("vod_remarks"),obj.optString("vod_id")));
                                           }
                                           index.this.runOnUiThread(() -> {
                                               smartRefreshLayout.finishRefresh();
                                               vodadapter vadapter = new vodadapter(index.this,vods,-1,-2);
                                               vodrec.setAdapter(vadapter);
                                               // 使用3列的网格布局
                                               vodrec.setLayoutManager(new GridLayoutManager(index.this, 3));
                                               vodrec.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                   @Override
                                                   public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                                       super.onScrollStateChanged(recyclerView, newState);
                                                   }
                                               });
                                           });
                                       }
                                   } catch (JSONException e) {
                                       onFailure(call, new IOException(e));
                                   }
                           }
                       });

                   }
               });
            }
                // The page is marked as built once the request is queued, so a failed first load
                // is not retried on reselection. Pulling to refresh is the way to reload it.
                loadview[position] = "ok";
           }

            }
        });
    }
    //刷新推荐视频
    private void sortRefVod(int pagerposition,SmartRefreshLayout smartlayout){
        // Resets the page counter, so a later load-more continues from page 2.
        page[pagerposition] = 1;
        RecyclerView vodrec = sortList.get(pagerposition).getView().findViewById(R.id.sort_shaixuan_vodlist);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .get()
                        .url(main.API + "api.php?type=getvod&type_id=" + type_ids[pagerposition] + "&tag=" + checkTagText[pagerposition] + "&year=" + checkYearText[pagerposition] + "&page=" + 1)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        index.this.runOnUiThread(() -> {
                            smartlayout.finishRefresh();
                            Toasty.error(index.this,"当前分类视频加载失败！",Toast.LENGTH_SHORT,true).show();
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            JSONArray array = object.optJSONArray("list");
                            if (null!=array){
                                List<list_vod> vods = new ArrayList<list_vod>();
                                for (int i = 0;i<array.length();i++){
                                    JSONObject obj = new JSONObject(array.optString(i));
                                    vods.add(new list_vod(obj.optString("vod_name"),obj.optString("vod_pic"),obj.optString("vod_remarks"),obj.optString("vod_id")));
                                }
                                index.this.runOnUiThread(() -> {
                                    // The grid's adapter is replaced, not appended to. The refresh
                                    // shows only page 1.
                                    vodadapter vadapter = new vodadapter(index.this,vods,-1,-2);
                                    vodrec.setAdapter(vadapter);
                                    // 使用3列的网格布局
                                    vodrec.setLayoutManager(new GridLayoutManager(index.this, 3));
                                    smartlayout.finishRefresh();
                                });
                            }
                        } catch (JSONException e) {
                            onFailure(call, new IOException(e));
                        }
                    }
                });

            }
        });
    }
    //加载底部推荐的视频
    private void sortLoadBottomVod(int pagerposition,SmartRefreshLayout smartlayout){
        // The counter moves forward before the request. For example, after page 1 the call asks
        // for page 2, and on failure the counter drops back to 1 so the next attempt asks for page
        // 2 again.
        page[pagerposition] +=1;
        RecyclerView vodrec = sortList.get(pagerposition).getView().findViewById(R.id.sort_shaixuan_vodlist);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .get()
                        .url(main.API + "api.php?type=getvod&type_id=" + type_ids[pagerposition] + "&tag=" + checkTagText[pagerposition] + "&year=" + checkYearText[pagerposition] + "&page=" + page[pagerposition])
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        index.this.runOnUiThread(()->{
                            // The rollback runs on the UI thread, and it also runs for unparsable
                            // bodies, because the parse error is routed to onFailure.
                            page[pagerposition] -=1;
                            smartlayout.finishLoadMore();
                            Toasty.error(index.this,"当前分类视频加载失败！",Toast.LENGTH_SHORT,true).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            JSONArray array = object.optJSONArray("list");
                            if (null!=array){
                                List<list_vod> vods = new ArrayList<list_vod>();
                                for (int i = 0;i<array.length();i++){
                                    JSONObject obj = new JSONObject(array.optString(i));
                                    vods.add(new list_vod(obj.optString("vod_name"),obj.optString("vod_pic"),obj.optString("vod_remarks"),obj.optString("vod_id")));
                                }
                                index.this.runOnUiThread(()->{
                                    // Appends to the list inside the current adapter. A first load
                                    // or refresh must already have set a vodadapter on this grid.
                                    vodadapter adapter = (vodadapter) vodrec.getAdapter();
                                    adapter.getListVods().addAll(vods);
                                    adapter.notifyDataSetChanged();
                                    smartlayout.finishLoadMore();
                                });
                            }
                        } catch (JSONException e) {
                            onFailure(call, new IOException(e));
                        }
                    }
                });
            }
        });
    }


    /**
     * Reports whether the list is scrolled to its last item. For example, with 30 items it returns
     * true only when vertical scrolling down is no longer possible and item 29 is completely
     * visible.
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || recyclerView.getAdapter() == null) return false;

        // 检查是否可以继续向下滚动
        boolean canScrollDown = recyclerView.canScrollVertically(1); // 1表示向下

        if (!canScrollDown) {
            // 不能向下滚动，检查是否显示了最后一个完整的列表项
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastCompletelyVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();

            return lastCompletelyVisibleItem >= totalItemCount - 1;
        }

        return false; // 还能向下滚动，不是底部
    }
    /**
     * Applies a tag filter to one category page. It resets that page's counter and stores the tag,
     * redraws the tag row, starts the spinner and reloads page 1 with the new tag and the current
     * year.
     */
    public static void refTagAdapter(int pageposition,String tagname,Context context){
        page[pageposition] = 1;
        // The tag is stored before autoRefresh, so any request built from the shared arrays after
        // this point, here or from the page's refresh listener, carries the new tag.
        checkTagText[pageposition] = tagname;
        RecyclerView tagrec = sortList.get(pageposition).getView().findViewById(R.id.sort_list_tag);
        SmartRefreshLayout smartlayout = sortList.get(pageposition).getView().findViewById(R.id.smartlayout);
        smartlayout.autoRefresh();
        tagrec.getAdapter().notifyDataSetChanged();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .get()
                        .url(main.API + "api.php?type=getvod&type_id=" + type_ids[pageposition] + "&tag=" + checkTagText[pageposition] + "&year=" + checkYearText[pageposition] + "&page=" + 1)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request only shows a toast. The spinner started above is not
                        // finished on this path.
                        handler.post(()->{
                            Toasty.error(context,"视频获取失败！请重试！",Toast.LENGTH_SHORT,true).show();
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        JSONObject object;
                        try {
                            object = new JSONObject(response.body().string());
                            JSONArray array = object.optJSONArray("list");
                            if (null!=array){
                                List<list_vod> vods = new ArrayList<list_vod>();
                                RecyclerView vodrec = sortList.get(pageposition).getView().findViewById(R.id.sort_shaixuan_vodlist);
                                for (int i = 0;i<array.length();i++){
                                    JSONObject jsonObject = new JSONObject(array.optString(i));
                                    vods.add(new list_vod(jsonObject.optString("vod_name"),jsonObject.optString("vod_pic"),jsonObject.optString("vod_remarks"),jsonObject.optString("vod_id")));
                                }
                                // The adapter is built on the OkHttp thread, but attached through
                                // vodrec.post so the view change happens on the UI thread.
                                vodadapter vad = new vodadapter(context,vods,-1,-2);
                                vodrec.post(()->{
                                    vodrec.setAdapter(vad);
                                    vodrec.setLayoutManager(new GridLayoutManager(context,3));
                                    smartlayout.finishRefresh();
                                });



                            }
                        } catch (JSONException e) {
                            onFailure(call, new IOException(e));
                        }

                    }
                });
            }
        });
    }
    /**
     * Same flow as refTagAdapter, but it stores the year filter and redraws the year row. The
     * current tag is kept.
     */
    public static void refYearAdapter(int pageposition,String yearname,Context context){
        page[pageposition] = 1;
        checkYearText[pageposition] = yearname;
        RecyclerView yearrec = sortList.get(pageposition).getView().findViewById(R.id.sort_list_year);
        yearrec.getAdapter().notifyDataSetChanged();
        SmartRefreshLayout smartlayout = sortList.get(pageposition).getView().findViewById(R.id.smartlayout);
        smartlayout.autoRefresh();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .get()
                        .url(main.API + "api.php?type=getvod&type_id=" + type_ids[pageposition] + "&tag=" + checkTagText[pageposition] + "&year=" + checkYearText[pageposition] + "&page=" + 1)
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.post(()->{
                            Toasty.error(context, "视频获取失败！请重试！", Toast.LENGTH_SHORT, true).show();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        JSONObject object;
                        try {
                            object = new JSONObject(response.body().string());
                            JSONArray array = object.optJSONArray("list");
                            if (null!=array){
                                List<list_vod> vods = new ArrayList<list_vod>();
                                RecyclerView vodrec = sortList.get(pageposition).getView().findViewById(R.id.sort_shaixuan_vodlist);
                                for (int i = 0;i<array.length();i++){
                                    JSONObject jsonObject = new JSONObject(array.optString(i));
                                    vods.add(new list_vod(jsonObject.optString("vod_name"),jsonObject.optString("vod_pic"),jsonObject.optString("vod_remarks"),jsonObject.optString("vod_id")));
                                }
                                vodadapter vad = new vodadapter(context,vods,-1,-2);
                                vodrec.post(()->{
                                    vodrec.setAdapter(vad);
                                    vodrec.setLayoutManager(new GridLayoutManager(context,3));
                                    smartlayout.finishRefresh();
                                });



                            }
                        } catch (JSONException e) {
                            onFailure(call, new IOException(e));
                        }

                    }
                });
            }
        });
    }
    /**
     * Every log line from this class uses the indexLog tag.
     */
    public static void log(String data){
        Log.d("indexLog",data);
    }
    /**
     * Restyles one sort tab's custom TextView. The color changes at once, and the size animates
     * from its current value to the target. Tabs without a TextView custom view are skipped.
     */
    private void animateTabTextSize(int position, boolean isSelected) {
        // 使用 TabLayout.Tab 而非 View 获取自定义视图
        TabLayout.Tab tab = sorttab.getTabAt(position);
        if (tab == null || !(tab.getCustomView() instanceof TextView)) {
            return;
        }

        final TextView textView = (TextView) tab.getCustomView();
        Object tag = textView.getTag();
        // The running animator is kept in the view's tag and cancelled here, so two animations
        // never fight over the same tab when the user switches quickly.
        if (tag instanceof ValueAnimator) {
            ((ValueAnimator) tag).cancel();
        }

        // 立即设置目标颜色
        if (isSelected) {
            textView.setTextColor(selectedColor);
        } else {
            textView.setTextColor(unselectedColor);
        }

        Log.d("indexLog", "Position: " + position + ", Selected: " + isSelected);

        // The current size is converted from pixels back to sp. For example, 48 px at a
        // scaledDensity of 3 is 16sp, which then animates to 19sp when the tab is selected.
        float currentSp = textView.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        float targetSp = isSelected ? SELECTED_TEXT_SIZE : UNSELECTED_TEXT_SIZE;

        ValueAnimator animator = ValueAnimator.ofFloat(currentSp, targetSp);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // setTextSize(float) uses sp units, the same unit as the animated values.
                textView.setTextSize(value);
            }
        });

        // The animator is stored before it starts, so the next call can find and cancel it.
        textView.setTag(animator);
        animator.start();
    }
    private void setUI(Context context){
        // The search card is made partly transparent so the gradient shows through.
        MaterialCardView card = findViewById(R.id.searchinputcard);
        card.setAlpha(0.78f);
        jianbianlayout = findViewById(R.id.jianbianlayout);
        // main.jbcolor is a comma-separated list of colors. Each entry is parsed in order, and any
        // invalid entry throws before the gradient is applied.
        String [] color = main.jbcolor.split(",");
        int[] jb = new int[color.length]; // color 是 String[] 数组
        for (int i = 0; i < jb.length; i++) {
            jb[i] = Color.parseColor(color[i]);
        }
// 设置渐变背景
        GradientUtils.setGradientBackground(
                jianbianlayout,
                jb,
                0

        );

    }
    /**
     * Tints the three header icons with main.Appcolor.
     */
    private void setUiColor(){
        ImageView downimg = findViewById(R.id.index_downlog);
        downimg.setColorFilter(Color.parseColor(main.Appcolor));
        ImageView index_search = findViewById(R.id.index_search);
        index_search.setColorFilter(Color.parseColor(main.Appcolor));
        ImageView index_playerlog = findViewById(R.id.index_playerlog);
        index_playerlog.setColorFilter(Color.parseColor(main.Appcolor));
    }
    /**
     * Builds a success-style toast and positions it. Type 1 makes it long and type 2 short.
     * Position 1 places it at the top, 2 at the bottom and 3 in the center; any other position
     * keeps the toast's default gravity.
     */
    public static void showToast(Context context, int position, int type, String msg) {
        // 根据 type 设置 Toast 显示时长 (1: 长, 2: 短)
        switch (type) {
            // Any type other than 1 or 2 leaves the static toast as it was, so the previous toast
            // is repositioned and shown again.
            case 1:
                toast = Toasty.success(context, msg, Toast.LENGTH_LONG, true);
                break;
            case 2:
                toast = Toasty.success(context, msg, Toast.LENGTH_SHORT, true);
                break;
        }

        // 根据 position 设置 Toast 位置 (1: 顶部, 2: 底部, 3: 中间)
        switch (position) {
            case 1:
                // 顶部
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case 2:
                // 底部
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case 3:
                // 中间
                toast.setGravity(Gravity.CENTER, 0, 0);
                break;
        }

        // 显示 Toast
        toast.show();
    }
}
