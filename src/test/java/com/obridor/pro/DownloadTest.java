/*
 * Drives the download manager from the test side. A listener records each completion and error as
 * text in a shared list. Each test starts downloads, waits on that list, and then checks the
 * stored file, the progress, the error text or the order in which downloads finish. The first test
 * also opens the downloads screen from the home screen to check the finished row.
 */
package com.obridor.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obridor.pro.activity.downs;
import com.obridor.pro.activity.index;
import com.obridor.pro.activity.main;
import com.obridor.pro.tool.VideoDownloadManager;
import com.obridor.pro.tool.VideoDownloadManager.DownloadTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class DownloadTest extends AppTest {
    /**
     * Written by the download listener and polled by waitFor on the test thread; a copy-on-write
     * list lets both happen at once without locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Registers a new listener on the static manager after launch; entries read like "done <name>"
     * or "error <name> <message>".
     */
    private index launchWithListener() {
        index activity = launch();
        index.downloadManager.addDownloadListener(new VideoDownloadManager.DownloadListener() {
            public void onProgress(DownloadTask task) {
            }

            public void onCompleted(DownloadTask task) {
                events.add("done " + task.getName());
            }

            public void onError(DownloadTask task, String error) {
                events.add("error " + task.getName() + " " + error);
            }

            public void onPaused(DownloadTask task) {
            }
        });
        return activity;
    }

    @Test
    public void downVodWritesTheFileAndDownsListsIt() throws Exception {
        // Fifty thousand copies of a three-byte UTF-8 character, so the served body is 150,000
        // bytes and the byte-for-byte read-back below checks all of it.
        String video = "帧".repeat(50000);
        answer("/movie.mp4", video);
        index activity = launchWithListener();
        index.DownVod("", "电影下载", main.API + "movie.mp4");
        waitFor(() -> events.contains("done 电影下载"));
        List<DownloadTask> tasks = index.downloadManager.getTasks();
        // The newest task is taken from the end of the list, which relies on the manager appending
        // new tasks.
        DownloadTask task = tasks.get(tasks.size() - 1);
        assertEquals(100, task.getProgress());
        assertEquals(video, new String(Files.readAllBytes(task.getFile().toPath()), "UTF-8"));
        waitFor(() -> ShadowLog.getLogsForTag("indexLog").stream().anyMatch(log -> log.msg.equals("下载完成")));

        activity.findViewById(R.id.lxxz).performClick();
        downs screen = Robolectric.buildActivity(downs.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The row text joins the name and the percentage with two spaces.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("电影下载  100%"));
    }

    @Test
    public void httpErrorEndsInOnError() {
        launchWithListener();
        index.DownVod("", "丢失", main.API + "missing.mp4");
        // Nothing is answered for missing.mp4, so the server's 404 reaches onError with the
        // message "HTTP 404".
        waitFor(() -> events.contains("error 丢失 HTTP 404"));
    }

    @Test
    public void aSecondDownloadWaitsWhileTheMaximumRuns() throws Exception {
        // Holds the slow handler open until released, so the first download stays running.
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/slow.mp4", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write('x');
            exchange.close();
        });
        answer("/next.mp4", "y");
        launchWithListener();
        VideoDownloadManager manager = index.downloadManager;
        manager.setMaxConcurrentDownloads(1);
        manager.startDownload(manager.addDownload(main.API + "slow.mp4", "慢", "").getId());
        manager.startDownload(manager.addDownload(main.API + "next.mp4", "后", "").getId());
        // With the limit at one, the queued second download must not have contacted the server
        // after half a second.
        pause(500);
        assertFalse(requested("/next.mp4"));
        release.countDown();
        waitFor(() -> events.contains("done 后"));
        // The full event list shows that the queued download began only after the first one
        // finished.
        assertEquals("[done 慢, done 后]", events.toString());
    }
}
