package com.obridor.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obridor.pro.activity.index;
import com.obridor.pro.activity.main;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Starts the app as its launcher does, against a local server that answers each api.php call with the test's own text. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String VOD = "{\"vod_id\":\"%s\",\"vod_name\":\"%s\",\"vod_pic\":\"\",\"vod_remarks\":\"更新\"}";
    /** An answer that closes the connection, so that the app's call fails. */
    protected static final String DROP = "DROP";
    protected static final String LOGIN = "{\"id\":\"7\",\"name\":\"小明\",\"user_qq\":\"123\",\"user_email\":\"a@b.c\",\"user_portrait\":\"\"}";
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** What threads other than the test's own threw: on a device, each of these would end the app. */
    protected final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
    protected HttpServer server;

    protected static String vod(String id, String name) {
        return String.format(VOD, id, name);
    }

    @Before
    public void startServer() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // each case starts as a new process: no user from an earlier case
        index.USER_ID = null;
        index.USER_PASS = null;
        answer("type=getHome", "{\"home_title\":\"精选\",\"home_lun\":{\"switch\":\"no\"},\"home_tja\":{\"switch\":\"no\"},"
                + "\"home_tjb\":{\"switch\":\"no\"},\"home_tjc\":{\"switch\":\"no\"}}");
        answer("type=getsort", "{\"list\":[{\"type_id\":\"1\",\"type_name\":\"电影\",\"lun\":\"no\",\"tj_list\":\"no\","
                + "\"type_extend\":{\"class\":\"动作,喜剧\",\"year\":\"2024,2023\"}}]}");
        answer("type=getvod", "{\"list\":[" + vod("11", "第一页") + "]}");
        answer("type=getWeekVod", "{\"visible\":\"no\",\"list\":[]}");
        answer("type=getPhb", "{\"visible\":\"no\"}");
        answer("type=getFx", "{\"visible\":\"no\"}");
        answer("type=getFxText", "快来看");
        answer("type=getAnt", "{\"home_switch\":\"no\",\"player_switch\":\"no\"}");
        answer("type=reguser", "注册成功");
        answer("type=login", LOGIN);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8");
            requests.add(query);
            String key = "";
            for (String k : answers.keySet()) {
                if (query.contains(k) && k.length() > key.length()) key = k;
            }
            if (DROP.equals(answers.get(key))) {
                exchange.close();
                return;
            }
            byte[] body = answers.getOrDefault(key, "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(key.isEmpty() ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        main.API = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
        assertTrue("crashed: " + crashes, crashes.isEmpty());
    }

    /** The longest key that the request's decoded path and query contain picks the answer. */
    protected void answer(String queryContains, String body) {
        answers.put(queryContains, body);
    }

    /** main starts index, as the launcher does. */
    public static index launch() {
        main launcher = Robolectric.buildActivity(main.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(index.class, next).setup().get();
    }

    /** Launches and opens the first category tab. */
    protected static index launchOnCategory() {
        index activity = launch();
        TabLayout tabs = activity.findViewById(R.id.sorttab);
        waitFor(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        return activity;
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException notYet) {
                // views or data not there yet
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            pause(50);
        }
    }

    /** Lets the network answer and the main looper run for about that long. */
    public static void pause(int millis) {
        for (int i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected boolean requested(String queryContains) {
        synchronized (requests) {
            return requests.stream().anyMatch(q -> q.contains(queryContains));
        }
    }

    protected static View page(int position) {
        return index.sortList.get(position).getView();
    }

    /** The texts of the TextViews under root that are shown. */
    public static List<String> texts(View root) {
        return texts(root, false);
    }

    /** The same, with onScreen only those that the screen shows too (not scrolled or paged away). */
    public static List<String> texts(View root, boolean onScreen) {
        List<String> out = new ArrayList<>();
        if (!root.isShown() || onScreen && !root.getGlobalVisibleRect(new Rect())) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), onScreen));
        }
        return out;
    }
}
