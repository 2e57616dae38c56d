package syvelio.mage.audio.impl;

import syvelio.mage.audio.listener.PlayerListener;

/**
 * PlayerListener 的空实现，只需重写关心的回调
 */
public abstract class PlayerListenerImpl implements PlayerListener {

    @Override
    public void onPrepared() {
    }

    @Override
    public void onStartPlay() {
    }

    @Override
    public void onProgress(int position) {
    }

    @Override
    public void onPlayCompleted() {
    }

    @Override
    public void onStopPlay() {
    }

    @Override
    public void onException(Exception e) {
    }
}
