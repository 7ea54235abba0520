/*
 * One shared manager keeps every added task in order, plus a queue of tasks asked to start.
 * schedule starts queued tasks on new threads while the running count is under the limit, and each
 * finished download lowers that count and schedules again. Lists and counts are guarded by the
 * manager's lock, while the transfer runs outside it and tells listeners from its own thread. A
 * task must be added before startDownload can queue it by its one-based id.
 */
package com.obridor.pro.tool;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//视频下载：任务排队，同时下载数不超过上限，进度、完成与失败通知给监听者
public class VideoDownloadManager {
    public interface DownloadListener {
        void onProgress(DownloadTask task);

        void onCompleted(DownloadTask task);

        void onError(DownloadTask task, String error);

        void onPaused(DownloadTask task);
    }

    public static class DownloadTask {
        private final int id;
        private final String url, name;
        private final File file;
        /**
         * volatile because the download thread writes it while other threads, such as a screen
         * listing tasks, read it.
         */
        private volatile int progress;

        DownloadTask(int id, String url, String name, File file) {
            this.id = id;
            this.url = url;
            this.name = name;
            this.file = file;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getProgress() {
            return progress;
        }

        public File getFile() {
            return file;
        }
    }

    private static VideoDownloadManager instance;
    private final File dir;
    private final OkHttpClient client = new OkHttpClient();
    private final List<DownloadListener> listeners = new ArrayList<>();
    private final List<DownloadTask> tasks = new ArrayList<>();
    private final List<DownloadTask> waiting = new ArrayList<>();
    /**
     * Starts at one, so queued downloads run one after another until setMaxConcurrentDownloads
     * raises the limit.
     */
    private int maxConcurrentDownloads = 1;
    private int running;

    private VideoDownloadManager(Context context) {
        dir = new File(context.getFilesDir(), "download");
    }

    public static synchronized VideoDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void addDownloadListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public synchronized List<DownloadTask> getTasks() {
        return new ArrayList<>(tasks);
    }

    public synchronized DownloadTask addDownload(String url, String name, String pic) {
        int id = tasks.size() + 1;
        // Ids are one-based positions in tasks, and tasks are never removed, so the third task
        // gets id 3, startDownload finds it at index 2, and a URL ending in /b.mp4 saves as
        // 3_b.mp4.
        DownloadTask task = new DownloadTask(id, url, name, new File(dir, id + "_" + url.substring(url.lastIndexOf('/') + 1)));
        tasks.add(task);
        return task;
    }

    public synchronized void setMaxConcurrentDownloads(int max) {
        maxConcurrentDownloads = max;
        schedule();
    }

    public synchronized void startDownload(int id) {
        // An id with no task makes tasks.get throw, and starting the same id twice queues it
        // twice.
        waiting.add(tasks.get(id - 1));
        schedule();
    }

    private synchronized void schedule() {
        // Each pass takes the oldest waiting task, so downloads start in queue order; lowering the
        // limit does not stop downloads already running.
        while (running < maxConcurrentDownloads && !waiting.isEmpty()) {
            DownloadTask task = waiting.remove(0);
            running++;
            new Thread(() -> download(task)).start();
        }
    }

    private void download(DownloadTask task) {
        String error = null;
        try (Response response = client.newCall(new Request.Builder().url(task.url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when no length is sent; progress then stays put until it is set
            // to 100 on success.
            long length = response.body().contentLength();
            dir.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(task.file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Listeners hear only whole-percent changes: for a 200000-byte body, the first
                    // 8192 bytes give 819200 / 200000 = 4, so progress becomes 4.
                    if (length > 0 && done * 100 / length != task.progress) {
                        task.progress = (int) (done * 100 / length);
                        for (DownloadListener listener : listeners()) {
                            listener.onProgress(task);
                        }
                    }
                }
            }
            task.progress = 100;
        } catch (IOException e) {
            error = e.getMessage();
        }
        // Listeners are called on this download thread, not the main thread, after a success or an
        // IOException.
        for (DownloadListener listener : listeners()) {
            if (error == null) {
                listener.onCompleted(task);
            } else {
                listener.onError(task, error);
            }
        }
        // The slot is freed only after the listeners are told, and then the next waiting task
        // starts.
        synchronized (this) {
            running--;
            schedule();
        }
    }

    /**
     * Returns a copy taken under the lock, so listeners can be added or removed while a notify
     * loop runs.
     */
    private synchronized List<DownloadListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
