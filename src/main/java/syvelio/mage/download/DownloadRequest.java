package syvelio.mage.download;

import android.content.Context;
import android.support.annotation.NonNull;

import syvelio.mage.download.model.DownloadTask;

/**
 * 下载请求构建器：DownloadRequest.create(描述, 保存目录, 文件名).url(地址).with(context).start(listener)
 */
public class DownloadRequest {

    private String desc;

    private String saveDir;

    private String fileName;

    private String url;

    private String tag;

    private Context context;

    private DownloadRequest(String desc, String saveDir, String fileName) {
        this.desc = desc;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    public static DownloadRequest create(@NonNull String desc, @NonNull String saveDir, @NonNull String fileName) {
        return new DownloadRequest(desc, saveDir, fileName);
    }

    public DownloadRequest url(String url) {
        this.url = url;
        return this;
    }

    /**
     * 回调切回该上下文的主线程
     */
    public DownloadRequest with(@NonNull Context context) {
        this.context = context;
        return this;
    }

    public DownloadRequest tag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 在下载线程中开始下载
     */
    public void start(DownloadListener listener) {
        DownloadTask.execute(new DownloadTask(desc, url, saveDir, fileName, tag, context, listener));
    }
}
