package syvelio.mage.download;

import syvelio.mage.download.model.DownloadTask;

import java.io.File;

/**
 * 下载回调：除handleTaskMessage在下载线程中调用外，其余都在主线程中回调
 */
public abstract class DownloadListener {

    /**
     * 任务开始
     */
    public void onStart(DownloadTask task) {
    }

    /**
     * 下载进度
     *
     * @param currentBytes 已下载字节数
     * @param countBytes   总字节数，未知时为-1
     * @param progress     进度百分比(0~100)，总字节数未知时为0
     * @param speed        速度，字节/秒
     */
    public void onProgress(long currentBytes, long countBytes, float progress, long speed) {
    }

    /**
     * 任务消息，在下载线程中先交给这里处理，返回true表示已处理，否则在主线程回调onTaskMessage
     */
    public boolean handleTaskMessage(DownloadTask task, String msg) {
        return false;
    }

    public void onTaskMessage(DownloadTask task, String msg) {
    }

    /**
     * 下载成功
     */
    public void onSuccess(File file) {
    }

    /**
     * 下载失败
     *
     * @param errorCode HTTP状态码，网络或读写异常时为-1
     */
    public void onError(int errorCode, String msg) {
    }

    /**
     * 任务结束，成功或失败之后都会回调
     */
    public void onFinish() {
    }
}
