package syvelio.im.chatkit.bahavior;

import syvelio.mage.audio.model.AudioFile;

/**
 * IM消息操作接口
 */
public interface CIM_MessageBehavior extends CIM_BaseBehavior {

    /**
     * 创建了文本消息事件
     */
    void onTextMessageCreated(String text, long createTime);

    /**
     * 创建了图片消息事件
     */
    void onImageMessageCreated(String imagePath, long createTime);

    /**
     * 创建了音频消息事件
     */
    void onAudioMessageCreated(AudioFile audioFile, long createTime);

}
