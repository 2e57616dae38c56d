package syvelio.mage.download.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import syvelio.mage.download.DownloadListener;
import syvelio.mage.log.MageLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务：在下载线程中用HttpURLConnection把url保存到 saveDir/fileName
 */
public class DownloadTask implements Runnable {

    private static ExecutorService executor = Executors.newCachedThreadPool();

    private String desc;

    private String url;

    private File file;

    private Handler mainHandler;

    private DownloadListener listener;

    public DownloadTask(String desc, String url, String saveDir, String fileName, String tag, Context context, DownloadListener listener) {
        this.desc = desc;
        this.url = url;
        this.file = new File(saveDir, fileName);
        this.listener = listener;
        this.mainHandler = new Handler(context != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    public static void execute(DownloadTask task) {
        executor.execute(task);
    }

    @Override
    public void run() {

        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onStart(DownloadTask.this);
            }
        });

        HttpURLConnection connection = null;
        try {
            sendMessage("开始下载: " + url);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);

            final int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                finishWithError(code, desc + "失败: HTTP " + code);
                return;
            }

            File dir = file.getParentFile();
            if (dir != null && !dir.exists())
                dir.mkdirs();

            final long countBytes = connection.getContentLength();
            long currentBytes = 0;
            long startTime = System.currentTimeMillis();
            long lastPost = 0;

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    currentBytes += read;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 200) {
                        lastPost = now;
                        postProgress(currentBytes, countBytes, startTime);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            postProgress(currentBytes, countBytes, startTime);

            sendMessage(desc + "完成: " + file.getAbsolutePath());

            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSuccess(file);
                        listener.onFinish();
                    }
                }
            });

        } catch (IOException e) {
            MageLog.errorWithTag("DownloadTask", desc + "失败: " + e.getMessage());
            finishWithError(-1, e.getMessage());
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private void postProgress(final long currentBytes, final long countBytes, long startTime) {
        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
        final long speed = currentBytes * 1000 / elapsed;
        final float progress = countBytes > 0 ? currentBytes * 100f / countBytes : 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onProgress(currentBytes, countBytes, progress, speed);
            }
        });
    }

    private void finishWithError(final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(code, msg);
                    listener.onFinish();
                }
            }
        });
    }

    private void sendMessage(final String msg) {
        if (listener == null || listener.handleTaskMessage(this, msg))
            return;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskMessage(DownloadTask.this, msg);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
