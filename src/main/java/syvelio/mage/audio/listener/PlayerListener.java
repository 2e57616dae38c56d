package syvelio.mage.audio.listener;

/**
 * AudioPlayer 播放回调
 */
public interface PlayerListener {

    void onPrepared();

    void onStartPlay();

    // 播放进度，单位毫秒
    void onProgress(int position);

    void onPlayCompleted();

    void onStopPlay();

    void onException(Exception e);
}
