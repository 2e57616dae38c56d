/*
 * Downloads a voice message file through a DownloadRequest and reflects each download stage on the
 * owning VoiceMessageHolder. The request gets a hash of the URL from Md5Hasher, is bound to the
 * holder's context, and is driven by an anonymous listener. On start it hides the play mark and
 * shows a progress bar. On success it hands the file path to the caller's callback and then calls
 * doWork on the holder. On error it shows the failed icon, and on finish it hides the progress bar
 * and clears the static CJ_AudioHolder.downloading flag.
 */
package com.syvelio.ui.chat.viewholders.voice.download.impl;

import syvelio.mage.download.DownloadListener;
import syvelio.mage.download.DownloadRequest;
import syvelio.mage.download.model.DownloadTask;
import syvelio.mage.log.MageLog;

import com.syvelio.ui.chat.viewholders.behavior.VoiceMessageHolder;
import com.syvelio.ui.chat.viewholders.voice.CJ_AudioHolder;
import com.syvelio.ui.chat.viewholders.voice.download.VoiceDownloader;
import com.syvelio.ui.tint.hash.Hasher;
import com.syvelio.ui.tint.hash.Md5Hasher;

import java.io.File;

public class DefaultVoiceDownloader implements VoiceDownloader {

    /**
     * Receives every UI state change the listener makes, and supplies the context the request is
     * bound to.
     */
    private VoiceMessageHolder holderView;

    private Hasher hasher;

    public DefaultVoiceDownloader(VoiceMessageHolder view){
        this.holderView = view;
        this.hasher = new Md5Hasher();
    }


    @Override
    public void download(final String voiceUrl, String savePath, final DownloadCallback callback) {
        // Only the third argument depends on the URL, as its hash; the first argument and the tag
        // are fixed text.
        DownloadRequest.create("下载语音消息", savePath, hasher.hash(voiceUrl))
                .url(voiceUrl)
                .with(holderView.getHolderContext())
                .tag("下载语音消息")
                .start(new DownloadListener(){

                    @Override
                    public void onStart(DownloadTask task) {
                        super.onStart(task);
                        holderView.setPlayMarkGone();
                        holderView.showProgressBar();
                    }

                    @Override
                    public void onProgress(long currentBytes, long countBytes, float progress, long speed) {
                        super.onProgress(currentBytes, countBytes, progress, speed);
                        MageLog.errorWithTag("sound", "下载进度：" + progress);
                    }

                    @Override
                    public boolean handleTaskMessage(DownloadTask task, String msg) {
                        return false;
                    }

                    @Override
                    public void onTaskMessage(DownloadTask task, String msg) {}

                    @Override
                    public void onSuccess(File dataFile) {
                        super.onSuccess(dataFile);
                        MageLog.errorWithTag("sound", "下载完成");
                        // When the file is null or absent, neither the callback nor doWork runs,
                        // and no failed icon is shown here.
                        if (dataFile != null && dataFile.exists()) {
                            callback.onDownloaded(dataFile.getPath());
                            holderView.doWork();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        holderView.showFailedIcon();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        holderView.hideProgressBar();
                        // This is a static field, so clearing it affects every CJ_AudioHolder, not
                        // only the one this download belongs to.
                        CJ_AudioHolder.downloading = false;
                    }

                });
    }

}
