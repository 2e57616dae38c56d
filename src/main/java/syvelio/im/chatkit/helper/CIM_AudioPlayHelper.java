package syvelio.im.chatkit.helper;

import android.text.TextUtils;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.template.activities.CIM_ChatTemplate;
import syvelio.mage.audio.AudioPlayer;
import syvelio.mage.audio.impl.PlayerListenerImpl;

import java.io.File;

/**
 * 播放语音消息：点一条语音开始播放，再点一次或点另一条时停止；播放状态写在消息的playing里。
 */
public class CIM_AudioPlayHelper {

    private static CIM_AudioPlayHelper self;

    // 正在播放的消息和它所在的聊天页面
    private CIM_ChatFields playingFields;

    private CIM_ChatTemplate template;

    private CIM_AudioPlayHelper() {
    }

    public static CIM_AudioPlayHelper getInstance() {
        if (self == null)
            self = new CIM_AudioPlayHelper();
        return self;
    }

    /**
     * 语音消息被点击：已在播放就停止，否则播放它（先本地文件，没有再用网络地址）
     */
    public void onAudioMessageClicked(final CIM_ChatFields fields, CIM_ChatTemplate template) {
        boolean sameMessage = fields == playingFields;
        stop();
        if (sameMessage)
            return;

        String path = fields.getAttachmentPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists())
            path = fields.getAttachmentUrl();
        if (TextUtils.isEmpty(path))
            return;

        this.playingFields = fields;
        this.template = template;
        fields.setPlaying(true);
        fields.setHasPlay(true);
        refresh(fields);

        AudioPlayer.getInstance(template)
                .setListener(new PlayerListenerImpl() {
                    @Override
                    public void onPlayCompleted() {
                        onPlayEnded(fields);
                    }

                    @Override
                    public void onStopPlay() {
                        onPlayEnded(fields);
                    }

                    @Override
                    public void onException(Exception e) {
                        onPlayEnded(fields);
                    }
                })
                .play(path);
    }

    /**
     * 聊天页面暂停时停止它正在播放的语音
     */
    public void onPause(CIM_ChatTemplate template) {
        if (this.template == template)
            stop();
    }

    private void stop() {
        if (playingFields == null)
            return;
        CIM_ChatFields fields = playingFields;
        AudioPlayer.getInstance(template).stop();
        onPlayEnded(fields);
    }

    private void onPlayEnded(CIM_ChatFields fields) {
        if (!fields.isPlaying())
            return;
        fields.setPlaying(false);
        refresh(fields);
        if (playingFields == fields) {
            playingFields = null;
            template = null;
        }
    }

    // 刷新消息列表中这条消息
    private void refresh(CIM_ChatFields fields) {
        if (template == null || template.getConversation() == null || fields.getMessageId() == null)
            return;
        int position = template.getConversation().getChatFieldsCache().findObjectPosition(fields.getMessageId());
        template.refreshMessageListPosition(position);
    }

}
