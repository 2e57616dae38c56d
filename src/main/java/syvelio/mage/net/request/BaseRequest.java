package syvelio.mage.net.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import syvelio.mage.Mage;
import syvelio.mage.log.MageLog;
import syvelio.mage.net.MageCallback;

/**
 * HTTP请求的构建与发送
 * <p>
 * 请求在工作线程中通过HttpURLConnection发出，结果回调到主线程。
 * 类型：GET(参数拼在url后)、POST(表单)、UPLOAD(multipart，带文件的请求也按此发送)、DOWNLOAD(保存到文件)
 */
@SuppressWarnings("unchecked")
public class BaseRequest<R extends BaseRequest<R>> {

    public static final String TYPE_GET = "GET";
    public static final String TYPE_POST = "POST";
    public static final String TYPE_UPLOAD = "UPLOAD";
    public static final String TYPE_DOWNLOAD = "DOWNLOAD";

    private static final String TAG = "MageRequest";
    private static final String CHARSET = "UTF-8";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    private String requestType = TYPE_POST;
    private String url;
    private String requestDesc;
    private String requestTag;
    private boolean secure;

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    private Context context;
    private Activity activity;
    private Fragment fragment;

    private String saveDir;
    private String cacheDir;
    private String fileName;

    private MageCallback handler;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    private R self() {
        return (R) this;
    }

    // ------------------------------------------------------------------------------------------
    // 基本信息
    // ------------------------------------------------------------------------------------------

    /**
     * 请求类型：GET、POST、UPLOAD或DOWNLOAD
     */
    public R setRequestType(String requestType) {
        this.requestType = requestType;
        return self();
    }

    public R setUrl(String url) {
        this.url = url;
        return self();
    }

    public R url(String url) {
        return setUrl(url);
    }

    public R withUrl(String url) {
        return setUrl(url);
    }

    public R createRequest(String url) {
        return setUrl(url);
    }

    /**
     * 请求描述，只用于日志
     */
    public R setRequestDesc(String requestDesc) {
        this.requestDesc = requestDesc;
        return self();
    }

    public R setDescription(String description) {
        return setRequestDesc(description);
    }

    public R withDescription(String description) {
        return setRequestDesc(description);
    }

    public R withMessage(String message) {
        return setRequestDesc(message);
    }

    public R setTitle(String title) {
        return setRequestDesc(title);
    }

    public R setHandleName(String handleName) {
        return setRequestDesc(handleName);
    }

    public R setRequestTag(String requestTag) {
        this.requestTag = requestTag;
        return self();
    }

    public R setTag(String tag) {
        return setRequestTag(tag);
    }

    public R tag(String tag) {
        return setRequestTag(tag);
    }

    public R withTag(String tag) {
        return setRequestTag(tag);
    }

    /**
     * 安全请求：日志中不打印参数
     */
    public R setSecure(boolean secure) {
        this.secure = secure;
        return self();
    }

    /**
     * 是否需要显示加载状态：由回调自己在onStart/onFinish中处理，请求不保存它
     */
    public R withLoading(boolean loading) {
        return self();
    }

    // ------------------------------------------------------------------------------------------
    // 参数
    // ------------------------------------------------------------------------------------------

    public R addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
        return self();
    }

    /**
     * 添加文件参数，请求将以multipart方式发送
     */
    public R addParam(String key, File file) {
        files.put(key, file);
        return self();
    }

    public R addFile(String key, File file) {
        return addParam(key, file);
    }

    public R removeParam(String key) {
        params.remove(key);
        files.remove(key);
        return self();
    }

    public Map<String, String> getParams() {
        return params;
    }

    // ------------------------------------------------------------------------------------------
    // 页面与上下文：页面销毁之后不再回调
    // ------------------------------------------------------------------------------------------

    public R bind(Context context) {
        this.context = context;
        if (context instanceof Activity)
            this.activity = (Activity) context;
        return self();
    }

    public R bind(Fragment fragment) {
        this.fragment = fragment;
        if (fragment.getContext() != null)
            this.context = fragment.getContext();
        return self();
    }

    public R bindContext(Context context) {
        return bind(context);
    }

    public R withContext(Context context) {
        return bind(context);
    }

    public R bindActivity(Activity activity) {
        return bind(activity);
    }

    public R bindFragment(Fragment fragment) {
        return bind(fragment);
    }

    /**
     * 挂载发起请求的页面
     */
    public R attachActivity(Activity activity) {
        return bind(activity);
    }

    public R attach(Activity activity) {
        return attachActivity(activity);
    }

    public R attachFragment(Fragment fragment) {
        return bind(fragment);
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        if (context != null)
            return context;
        return Mage.getInstance().getApplication();
    }

    // ------------------------------------------------------------------------------------------
    // 下载
    // ------------------------------------------------------------------------------------------

    /**
     * 下载文件保存的目录
     */
    public R setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return self();
    }

    /**
     * 下载文件缓存的目录：文件已经存在时不再下载
     */
    public R setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return self();
    }

    public R setFileName(String fileName) {
        this.fileName = fileName;
        return self();
    }

    // ------------------------------------------------------------------------------------------
    // 发送
    // ------------------------------------------------------------------------------------------

    public R build() {
        return self();
    }

    /**
     * 设置回调并发送
     */
    public R withHandler(MageCallback handler) {
        return send(handler);
    }

    public R send(MageCallback handler) {
        this.handler = handler;
        return send();
    }

    public R execute() {
        return send();
    }

    /**
     * 用上次的回调重新发送
     */
    public R resend() {
        return send();
    }

    /**
     * Token过期且未能刷新：以onError(ERROR_TOKEN_EXPIRED)结束请求
     */
    public void failTokenExpired(final String message) {
        final MageCallback callback = handler;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled && isAlive())
                    callback.dispatchTokenExpired(BaseRequest.this, message);
            }
        });
    }

    /**
     * 取消请求：之后不再回调
     */
    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null)
            conn.disconnect();
    }

    public R send() {
        cancelled = false;

        final String type = requestType;
        final String requestUrl = url;
        final Map<String, String> sendParams = new LinkedHashMap<>(params);
        final Map<String, File> sendFiles = new LinkedHashMap<>(files);
        final MageCallback callback = handler;

        MageLog.infoWithTag(TAG, "[" + requestDesc + "]" + (requestTag == null ? " " : "(" + requestTag + ") ") + type + " " + requestUrl + (secure ? "" : " " + sendParams));

        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && isAlive())
                    callback.dispatchStart(BaseRequest.this);
            }
        });

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                perform(type, requestUrl, sendParams, sendFiles, callback);
            }
        });
        return self();
    }

    private void perform(String type, String requestUrl, Map<String, String> sendParams,
                         Map<String, File> sendFiles, final MageCallback callback) {
        int status = 0;
        try {
            if (requestUrl == null)
                throw new IOException("url is null");

            if (TYPE_DOWNLOAD.equals(type)) {
                File target = downloadTarget(requestUrl);
                if (cacheDir != null && target.exists() && target.length() > 0) {
                    deliverFile(callback, 200, target);
                    return;
                }
                HttpURLConnection conn = open(appendQuery(requestUrl, sendParams), "GET");
                status = conn.getResponseCode();
                if (status / 100 != 2) {
                    deliverError(callback, status, readBody(conn, status));
                    return;
                }
                saveTo(conn.getInputStream(), target);
                deliverFile(callback, status, target);
                return;
            }

            HttpURLConnection conn;
            if (!sendFiles.isEmpty() || TYPE_UPLOAD.equals(type)) {
                conn = open(requestUrl, "POST");
                writeMultipart(conn, sendParams, sendFiles, callback);
            } else if (TYPE_GET.equals(type)) {
                conn = open(appendQuery(requestUrl, sendParams), "GET");
            } else {
                conn = open(requestUrl, "POST");
                byte[] body = encode(sendParams).getBytes(CHARSET);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }

            status = conn.getResponseCode();
            String content = readBody(conn, status);
            MageLog.infoWithTag(TAG, "[" + requestDesc + "] " + status + " " + content);

            if (status / 100 == 2)
                deliverResponse(callback, status, content);
            else
                deliverError(callback, status, content.length() > 0 ? content : "HTTP " + status);
        } catch (IOException e) {
            MageLog.errorWithTag(TAG, "[" + requestDesc + "] " + e);
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            deliverError(callback, status, message);
        } finally {
            HttpURLConnection conn = connection;
            connection = null;
            if (conn != null)
                conn.disconnect();
        }
    }

    private HttpURLConnection open(String address, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setUseCaches(false);
        connection = conn;
        return conn;
    }

    /**
     * 以assets地址（file:///android_asset/...）给出的文件（如内置的图片表情），先复制到缓存目录再上传
     */
    private File fromAssets(File file) throws IOException {
        String prefix = "file:/android_asset/";
        if (!file.getPath().startsWith(prefix)) return file;
        Context app = Mage.getInstance().getApplication();
        File copy = new File(app.getCacheDir(), file.getName());
        saveTo(app.getAssets().open(file.getPath().substring(prefix.length())), copy);
        return copy;
    }

    private void writeMultipart(HttpURLConnection conn, Map<String, String> sendParams,
                                Map<String, File> sendFiles, final MageCallback callback) throws IOException {
        String boundary = "----MageBoundary" + System.currentTimeMillis();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : sendParams.entrySet()) {
            fields.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                    + entry.getValue() + "\r\n").getBytes(CHARSET));
        }

        List<byte[]> fileHeads = new ArrayList<>();
        List<File> fileList = new ArrayList<>();
        long fileLength = 0;
        for (Map.Entry<String, File> entry : sendFiles.entrySet()) {
            File file = fromAssets(entry.getValue());
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            fileHeads.add(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + (mime == null ? "application/octet-stream" : mime) + "\r\n\r\n").getBytes(CHARSET));
            fileList.add(file);
            fileLength += file.length();
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(CHARSET);

        long total = fields.size() + end.length + fileLength;
        for (byte[] head : fileHeads)
            total += head.length + 2;
        conn.setFixedLengthStreamingMode(total);

        OutputStream out = conn.getOutputStream();
        out.write(fields.toByteArray());

        final long startTime = System.currentTimeMillis();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        for (int i = 0; i < fileList.size(); i++) {
            out.write(fileHeads.get(i));
            InputStream in = new FileInputStream(fileList.get(i));
            try {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    int percent = fileLength == 0 ? 100 : (int) (written * 100 / fileLength);
                    if (percent != lastPercent && callback != null) {
                        lastPercent = percent;
                        final long local = fileLength;
                        final long done = written;
                        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                        final long speed = done * 1000 / elapsed;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled && isAlive())
                                    callback.dispatchProgress(local, done, local == 0 ? 1f : (float) done / local, speed);
                            }
                        });
                    }
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(end);
        out.close();
    }

    private File downloadTarget(String requestUrl) {
        String dir = cacheDir != null ? cacheDir : saveDir;
        if (dir == null)
            dir = getContext().getCacheDir().getAbsolutePath();

        String name = fileName;
        if (name == null || name.length() == 0) {
            String path = new File(requestUrl.split("\\?")[0]).getName();
            name = path.length() > 0 ? path : "download_" + System.currentTimeMillis();
        }
        return new File(dir, name);
    }

    private void saveTo(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();

        File temp = new File(target.getAbsolutePath() + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } finally {
            out.close();
            in.close();
        }
        if (target.exists())
            target.delete();
        if (!temp.renameTo(target))
            throw new IOException("cannot save " + target);
    }

    private static String readBody(HttpURLConnection conn, int status) throws IOException {
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null)
            return "";

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } finally {
            in.close();
        }
        return out.toString(CHARSET);
    }

    private static String encode(Map<String, String> sendParams) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sendParams.entrySet()) {
            if (builder.length() > 0)
                builder.append('&');
            builder.append(URLEncoder.encode(entry.getKey(), CHARSET))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), CHARSET));
        }
        return builder.toString();
    }

    private static String appendQuery(String address, Map<String, String> sendParams) throws UnsupportedEncodingException {
        if (sendParams.isEmpty())
            return address;

        String query = encode(sendParams);
        if (!address.contains("?"))
            return address + "?" + query;
        if (address.endsWith("?") || address.endsWith("&"))
            return address + query;
        return address + "&" + query;
    }

    // ------------------------------------------------------------------------------------------
    // 回到主线程
    // ------------------------------------------------------------------------------------------

    /**
     * 绑定的页面已经销毁时不再回调
     */
    private boolean isAlive() {
        if (activity != null && activity.isDestroyed())
            return false;
        if (fragment != null && !fragment.isAdded())
            return false;
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void deliverResponse(final MageCallback callback, final int status, final String content) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled && isAlive())
                    callback.dispatchResponse(BaseRequest.this, status, content);
            }
        });
    }

    private void deliverFile(final MageCallback callback, final int status, final File file) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled && isAlive())
                    callback.dispatchDownloaded(BaseRequest.this, status, file);
            }
        });
    }

    private void deliverError(final MageCallback callback, final int status, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && !cancelled && isAlive())
                    callback.dispatchError(BaseRequest.this, status, message);
            }
        });
    }
}
