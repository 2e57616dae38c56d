/*
 * Builds outgoing text, link, image and voice messages for a conversation before they are sent.
 * Each method fills the same base fields. These are an id made of "tm_" plus the send time and the
 * conversation id. They also include the time formatted with the kit's default pattern, not
 * received, read by self, not delivered, status 1 and sender role 0. Receiver id, avatar and
 * nickname come from the conversation. Type-specific fields follow, and the last step saves
 * buildMessage()'s output as the original message once every other field is set. Only the link
 * message is marked to be stored.
 */
package com.cyvaza.jy_chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.beans.messages.CIM_AudioMessage;
import syvelio.im.chatkit.beans.messages.CIM_ImageMessage;
import syvelio.im.chatkit.beans.messages.CIM_TextMessage;
import syvelio.im.chatkit.beans.messages.CIM_WebMessage;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.audio.model.AudioFile;
import syvelio.mage.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 构建本地待发送的消息
 */
public class MessageFactory {

    /**
     * 创建文字消息
     */
    public static CIM_TextMessage createTextMessage(
            @NonNull Context context ,
            @NonNull String text ,
            @NonNull long ss ,
            @NonNull CIM_Conversation conv){

        // 构建Bean
        CIM_TextMessage textMessage = new CIM_TextMessage(new CIM_ChatFields());

        // 往会话里写入的消息，没有入库，所以就没有msgID了
        textMessage.setMessageId("tm_"+ss);

        // 设置会话ID
        textMessage.setConversationId(conv.getConversationId());

        // 发送时间
        textMessage.setTime(ss);

        // 格式化后的发送时间
        textMessage.setFormatTime(new SimpleDateFormat(CIM_ChatKit.getInstance().getDefaultMessageTimeFormat()).format(new Date(ss)));

        // 新发送的消息，就不是收到的
        textMessage.setReceived(false);

        // 设置不需要缓存
        textMessage.setNeedStore(false);

        // 自己发的消息默认设置为已读
        textMessage.setHasRead(true);

        // 消息是否已成功发送
        textMessage.setHasDelivered(false);

        // 消息是否已被接收方接收
        textMessage.setHasReceiverRead(false);

        // 消息发送状态为“发送中”
        textMessage.setMessageStatus(1);

        // 消息类型为文本
        textMessage.setMessageType(2);

        // 来源信息设置为null
        textMessage.setSourceLogoUrl(null);
        // Source logo and description are cleared because a locally written message has no outside
        // source.
        textMessage.setSourceDescription(null);

        // 发送目标的PushID
        textMessage.setReceiverPushId(conv.getOtherSidePushId());

        // 未发送之前，原始字符串应该是null
        textMessage.setOriginalMessage(null);

        // 默认普通用户
        textMessage.setSenderRole(0);

        // 设置接收者的头像和昵称
        textMessage.setReceiverAvatar(conv.getAvatar());
        // Receiver avatar and nickname are copied from the conversation at build time.
        textMessage.setReceiverNickname(conv.getNickName());

        // 消息文本
        textMessage.setTextContent(text);
        // The disguise text equals the real text here, while the link, image and voice messages
        // use a bracketed placeholder.
        textMessage.setTextDisguiseContent(text);

        // 消息写好
        textMessage.setOriginalMessage(textMessage.buildMessage());

        // The id is "tm_" plus ss, which new Date treats as epoch milliseconds. For example, ss =
        // 1500 gives "tm_1500", and two messages built in the same millisecond share that id.
        return textMessage;
    }

    /**
     * 创建链接消息
     */
    public static CIM_WebMessage createWebMessage(
            @NonNull Context context ,
            @NonNull String summary,
            @NonNull String iconUrl,
            @NonNull String webUrl,
            @NonNull String webTitle,
            @NonNull String text ,
            @NonNull long ss ,
            @NonNull CIM_Conversation conv){

        // 构建Bean
        CIM_WebMessage webMessage = new CIM_WebMessage(new CIM_ChatFields());

        // 往会话里写入的消息，没有入库，所以就没有msgID了
        webMessage.setMessageId("tm_"+ss);

        // 设置会话ID
        webMessage.setConversationId(conv.getConversationId());

        // 发送时间
        webMessage.setTime(ss);

        // 格式化后的发送时间
        webMessage.setFormatTime(new SimpleDateFormat(CIM_ChatKit.getInstance().getDefaultMessageTimeFormat()).format(new Date(ss)));

        // 新发送的消息，就不是收到的
        webMessage.setReceived(false);

        // 设置需要缓存
        webMessage.setNeedStore(true);

        // 自己发的消息默认设置为已读
        webMessage.setHasRead(true);

        // 消息是否已成功发送
        webMessage.setHasDelivered(false);

        // 消息是否已被接收方接收
        webMessage.setHasReceiverRead(false);

        // 消息发送状态为“发送中”
        webMessage.setMessageStatus(1);

        // 设置消息类型
        webMessage.setMessageType(5);

        // 来源信息设置为null
        webMessage.setSourceLogoUrl(null);
        // Only this link builder sets needStore to true and clears the ext string.
        webMessage.setSourceDescription(null);

        // 发送目标的PushID
        webMessage.setReceiverPushId(conv.getOtherSidePushId());

        // 未发送之前，用来显示聊天列表里的内容
        webMessage.setTextDisguiseContent("[链接]");

        // 未发送之前，原始字符串应该是null
        webMessage.setOriginalMessage(null);

        // 扩展字符串
        webMessage.setStringExt(null);

        // 默认普通用户
        webMessage.setSenderRole(0);

        // 设置接收者的头像和昵称
        webMessage.setReceiverAvatar(conv.getAvatar());
        // As with the other kinds, receiver details come from the conversation.
        webMessage.setReceiverNickname(conv.getNickName());

        // 消息文本
        webMessage.setTextContent(text);

        // web描述
        webMessage.setWebTitle(webTitle);
        // Title, summary, icon and url describe the linked page and are set before buildMessage
        // runs.
        webMessage.setWebSummary(summary);
        webMessage.setWebIconUrl(iconUrl);
        webMessage.setWebUrl(webUrl);

        // 消息写好
        webMessage.setOriginalMessage(webMessage.buildMessage());

        // The link message reports type 5 and shows "[链接]" in the chat list.
        return webMessage;
    }

    /**
     * 创建图片消息
     */
    public static CIM_ImageMessage createImageMessage(
            @NonNull Context context ,
            @NonNull String imagePath ,
            @NonNull long ss ,
            @NonNull CIM_Conversation conv) {
        // Image messages use type 3 and need the picture's size, which is read below.
        CIM_ImageMessage imageMessage = new CIM_ImageMessage(new CIM_ChatFields());

        // 设置消息ID
        imageMessage.setMessageId("tm_"+ss);

        // 设置会话ID
        imageMessage.setConversationId(conv.getConversationId());

        // 保存消息发送时间
        imageMessage.setTime(ss);

        // 存入格式化后的时间
        imageMessage.setFormatTime(new SimpleDateFormat(CIM_ChatKit.getInstance().getDefaultMessageTimeFormat()).format(new Date(ss)));

        // 标记为不是收到的消息
        imageMessage.setReceived(false);

        // 设置不需要缓存
        imageMessage.setNeedStore(false);

        // 自己发的消息默认设置为已读
        imageMessage.setHasRead(true);

        // 消息是否已成功发送
        imageMessage.setHasDelivered(false);

        // 消息是否已被接收方接收
        imageMessage.setHasReceiverRead(false);

        // 消息发送状态为“发送中”
        imageMessage.setMessageStatus(1);

        // 设置消息类型
        imageMessage.setMessageType(3);

        // 来源信息设置为null
        imageMessage.setSourceLogoUrl(null);
        imageMessage.setSourceDescription(null);

        // 发送目标的PushID
        imageMessage.setReceiverPushId(conv.getOtherSidePushId());

        // 未发送之前，原始字符串应该是null
        imageMessage.setOriginalMessage(null);

        // 存入伪装内容，显示到聊天列表那里
        imageMessage.setTextDisguiseContent("[图片]");

        // 默认普通用户
        imageMessage.setSenderRole(0);

        // 设置接收者的头像和昵称
        imageMessage.setReceiverAvatar(conv.getAvatar());
        imageMessage.setReceiverNickname(conv.getNickName());

        // 取出图片原大小等相关配置
        BitmapFactory.Options options = new BitmapFactory.Options();
        // bitmap is only decoded fully for asset images. For files, a bounds-only decode leaves it
        // null.
        Bitmap bitmap = null;
        // Asset paths are opened through AssetManager after the prefix is stripped, because
        // decodeFile reads only from the file system.
        if (imagePath.startsWith("file:///android_asset/")) {
            options.inJustDecodeBounds = false;
            String filePath = imagePath.replace("file:///android_asset/", "");
            InputStream assetStream = null;
            try {
                assetStream = context.getAssets().open(filePath);
                bitmap = BitmapFactory.decodeStream(assetStream);
                // decodeStream is called without options, so the decoded bitmap's size is copied
                // into options to share the sizing code below.
                options.outWidth = bitmap.getWidth();
                options.outHeight = bitmap.getHeight();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The asset stream is closed whether decoding succeeded or threw.
                if (assetStream != null) {
                    try {
                        assetStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            options.inSampleSize = 1;
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // returns null, so no pixel memory is used.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        }

        // 检测图片是否有被旋转
        int degree = ImageUtils.getRotationDegree(imagePath);

        // 存入图片路径
        imageMessage.setImagePath(imagePath);
        imageMessage.setImageUrl(imagePath);

        // 存入图片尺寸
        imageMessage.setImageWidth(ImageUtils.getRotatedWidth(degree, options.outWidth, options.outHeight));
        // The raw decoded width and height and the degree from getRotationDegree feed both
        // helpers, so width and height follow the same rotation.
        imageMessage.setImageHeight(ImageUtils.getRotatedHeight(degree, options.outWidth, options.outHeight));

        // 回收Bitmap
        if (bitmap != null && bitmap.isRecycled() == false) {
            // Only the asset branch leaves a bitmap here. It is recycled at once because only its
            // size was needed.
            bitmap.recycle();
        }

        // 设置原文字符串
        imageMessage.setOriginalMessage(imageMessage.buildMessage());

        // The finished image message carries the local path as both image path and url.
        return imageMessage;
    }

    /**
     * 创建语音消息
     */
    public static CIM_AudioMessage createAudioMessage(
            @NonNull Context context ,
            @NonNull AudioFile audioFile ,
            @NonNull long ss ,
            @NonNull CIM_Conversation conv) {

        // Voice messages use type 4 and attachment status 4. Running time is whole seconds because
        // the division truncates, so 2500 ms becomes 2.
        CIM_AudioMessage audioMessage = new CIM_AudioMessage(new CIM_ChatFields());

        // 设置消息ID
        audioMessage.setMessageId("tm_"+ss);

        // 设置会话ID
        audioMessage.setConversationId(conv.getConversationId());

        // 保存消息发送时间
        audioMessage.setTime(ss);

        // 存入格式化后的时间
        audioMessage.setFormatTime(new SimpleDateFormat(CIM_ChatKit.getInstance().getDefaultMessageTimeFormat()).format(new Date(ss)));

        // 标记为不是收到的消息
        audioMessage.setReceived(false);

        // 设置不需要缓存
        audioMessage.setNeedStore(false);

        // 自己发的消息默认设置为已读
        audioMessage.setHasRead(true);

        // 消息是否已成功发送
        audioMessage.setHasDelivered(false);

        // 消息是否已被接收方接收
        audioMessage.setHasReceiverRead(false);

        // 消息发送状态为“发送中”
        audioMessage.setMessageStatus(1);

        // 设置消息类型
        audioMessage.setMessageType(4);

        // 来源信息设置为null
        audioMessage.setSourceLogoUrl(null);
        // Source fields are cleared as for every locally created message.
        audioMessage.setSourceDescription(null);

        // 发送目标的PushID
        audioMessage.setReceiverPushId(conv.getOtherSidePushId());

        // 未发送之前，原始字符串应该是null
        audioMessage.setOriginalMessage(null);

        // 存入伪装内容，显示到聊天列表那里
        audioMessage.setTextDisguiseContent("[语音]");

        // 扩展字符串
        audioMessage.setStringExt(null);

        // 设置是否正在播放中
        audioMessage.setPlaying(false);

        // 设置是否播放过
        audioMessage.setHasPlay(true);

        // 存入语音时长
        audioMessage.setRunningTime(audioFile.getDuringByMilliSecond() / 1000L);

        // 存入语音附件状态
        audioMessage.setAttachmentStatus(4);

        // 存入语音本地路径
        audioMessage.setAttachmentPath(audioFile.getPath());
        // The url stays empty while the local recording path is set, and download progress 100
        // matches a file already on the device.
        audioMessage.setAttachmentUrl("");

        // 存入下载百分比
        audioMessage.setDownloadProgress(100.0F);

        // 默认普通用户
        audioMessage.setSenderRole(0);

        // 设置接收者的头像和昵称
        audioMessage.setReceiverAvatar(conv.getAvatar());
        // Receiver details come from the conversation, as in the other builders.
        audioMessage.setReceiverNickname(conv.getNickName());

        // 设置原文字符串
        audioMessage.setOriginalMessage(audioMessage.buildMessage());

        // The voice message is marked played and not playing, so it does not show as unheard.
        return audioMessage;
    }

}
