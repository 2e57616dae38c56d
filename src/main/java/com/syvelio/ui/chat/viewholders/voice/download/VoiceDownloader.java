/*
 * Contract for fetching a voice message from a URL to a save path, reporting the local file path
 * through DownloadCallback.
 */
package com.syvelio.ui.chat.viewholders.voice.download;

/**
 * 语音消息文件的下载接口
 */
public interface VoiceDownloader {


    void download(String voiceUrl, String savePath, DownloadCallback callback);


    public interface DownloadCallback{

        public void onDownloaded(String voicePath);

    }

}
