/*
 * Runs a one-to-one chat screen on top of a chat-kit template: it configures the input bar, panels
 * and message list, maps each message's type code to one of eight holder view types, and turns
 * text, audio, image and web input into conversation entries. Startup is ordered:
 * onChatKitInitialized fills quid and platform, requests the peer's user info and registers the
 * broadcast receiver, and only onUserInfoLoaded then loads the first history page and opens the
 * socket session. Outgoing messages go to needSendMessage, which sends text over the NIO socket
 * service and media through ChatMessageRequest. Send results come back either as broadcasts or as
 * MessageView callbacks; both change the cached message status through updateStatusById and set
 * needsRefresh. onDestroy uses needsRefresh, notifies the conversation list, closes the session,
 * unregisters the receiver and releases the static SessionConfig.sessionKey.
 */
package com.cyvaza.jy_chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;
import syvelio.framework.widget.tip.TipBar;
import syvelio.framework.widget.tip.TipConfig;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.beans.messages.CIM_AudioMessage;
import syvelio.im.chatkit.beans.messages.CIM_ImageMessage;
import syvelio.im.chatkit.beans.messages.CIM_TextMessage;
import syvelio.im.chatkit.beans.messages.CIM_WebMessage;
import syvelio.im.chatkit.cache.CIM_ChatFieldsCache;
import syvelio.im.chatkit.db.dao.CIM_ChatFieldsDao;
import syvelio.im.chatkit.helper.CIM_AudioPlayHelper;
import syvelio.im.chatkit.panel.tools.item.CIM_ToolsPanelItem;
import syvelio.im.chatkit.styleQQ.CIM_QQTemplate;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQExpressionPanelSettings;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQInputBarSetting;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQMessageListSetting;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQSettings;
import syvelio.im.chatkit.trigger.CIM_AudioPanelTrigger;
import syvelio.im.chatkit.trigger.CIM_ExpressionPanelTrigger;
import syvelio.im.chatkit.trigger.CIM_Trigger;
import syvelio.mage.audio.model.AudioFile;
import syvelio.mage.download.DownloadListener;
import syvelio.mage.download.DownloadRequest;
import syvelio.mage.download.model.DownloadTask;
import syvelio.mage.jump.JumpExtras;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.log.MageLog;
import syvelio.mage.nio.NioServiceLauncher;
import syvelio.mage.utils.AppUtils;
import com.cyvaza.framework.util.JsonHelper;
import syvelio.mage.utils.PathUtils;

import com.syvelio.ui.image.callback.PickCallback;
import com.syvelio.ui.image.config.PickerConfig;
import com.syvelio.ui.image.manager.SelectedItems;
import com.syvelio.ui.image.model.ImageItem;
import com.cyvaza.framework.bean.PhotoBean;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.callback.UserInfoCallback;
import com.cyvaza.framework.im.nio.config.SocketMessage;
import com.cyvaza.framework.im.nio.task.SocketMessageTask;
import com.cyvaza.framework.presenters.user.UserInfoPresenter;
import com.cyvaza.framework.protocol.ProtocolIdLists;
import com.cyvaza.framework.session.SessionConfig;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.DeviceUtil;
import com.cyvaza.framework.util.ToastHelper;
import com.cyvaza.jy_chat.holder.CustomReceiveImageHolder;
import com.cyvaza.jy_chat.holder.CustomReceivedAudioHolder;
import com.cyvaza.jy_chat.holder.CustomReceivedTextHolder;
import com.cyvaza.jy_chat.holder.CustomReceivedWebHolder;
import com.cyvaza.jy_chat.holder.CustomSentAudioHolder;
import com.cyvaza.jy_chat.holder.CustomSentImageHolder;
import com.cyvaza.jy_chat.holder.CustomSentTextHolder;
import com.cyvaza.jy_chat.holder.CustomSentWebHolder;
import com.cyvaza.jy_chat.message.MessageFactory;
import com.cyvaza.jy_chat.request.ChatMessageRequest;
import com.cyvaza.jy_chat.view.MessageView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own UserInfoCallback and MessageView, so results from UserInfoPresenter and
 * ChatMessageRequest come back into the callback methods below on this same instance.
 */
public class ChatActivity extends CIM_QQTemplate implements UserInfoCallback, MessageView {

    /**
     * Inflated on the first showNewMessageTip call and reused for every later tip, so only the
     * text is reset each time.
     */
    private View tipView;

    // 消息加载器只负责消息的操作，和界面没有直接交集！
    private ChatMessageRequest messageLoader;

    /**
     * Created lazily by showLoading and kept for the activity's lifetime; dismissLoading only
     * cancels it, so the next showLoading reuses the same dialog.
     */
    private Dialog loadingDialog;

    /**
     * 音频文件夹
     */
    public String audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/colorIM/audio";

    // 录音触发按钮
    private int audioTriggerType = 0;

    // 相册触发按钮
    private int galleryTriggerType = 0;

    // 相机触发按钮
    private int cameraTriggerType = 1;

    // 表情触发按钮
    private int expressionTriggerType = 2;

    /**
     * 销毁时是否需要通知会话列表
     */
    private boolean needsRefresh = false;

    /**
     * 对编辑框和消息列表的一些个性化设置，
     * 也可以设置Toolbar上的样式
     */
    @Override
    public void templateSettings(CIM_QQSettings settings) {

        // Resolved once up front so the long settings chain below can reuse the same colors in
        // several sub-settings.
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        int darkColor = getResources().getColor(R.color.colorPrimaryDark);
        int grayColor = getResources().getColor(android.R.color.darker_gray);
        int triggerPressedColor = getResources().getColor(R.color.colorAccent);

        // Each getXxxSetting() opens a nested setting and its end() returns to the outer builder
        // so the chain can continue. Record limits are in milliseconds: at most 60 * 1000 = 60000
        // ms (60 s), at least 1000 ms, and 500 ms between operations. The gallery and camera
        // triggers are built from galleryTriggerType (0) and cameraTriggerType (1), which are the
        // action values onTriggerButtonClicked switches on, so changing either field means
        // changing that switch too.
        settings.setStatusBarColor(darkColor)


                .getAudioRecordSetting()
                .setMaxRecordDuring(60 * 1000)
                .setMinRecordDuring(1000)
                .setMinOperationInterval(500)
                .end()

                .getAudioPanelSetting()
                .setPrimaryEnableColor(primaryColor)
                .setPrimaryDisableColor(grayColor)
                .setPrimaryAccentColor(triggerPressedColor)
                .setCancelBtnSrc(R.drawable.cim_ic_delete_white_48dp)
                .setPlayBtnSrc(R.drawable.cim_ic_play_arrow_white_48dp)
                .setRecordBtnSrc(R.drawable.cim_ic_mic_none_white_48dp)
                .setStopPlayBtnSrc(R.drawable.cim_ic_stop_white_48dp)
                .end()

                // -------------------------------------------------------------------------------
                // 输入栏
                // -------------------------------------------------------------------------------

                .getInputPanelSetting()
                .setCursorDrawableId(R.drawable.edt_cursor)
                .setHintText("请输入消息内容...")
                .setHintTextColor(grayColor)
                .setInputBarBackgroundColor(Color.WHITE)
                .setEditTextColor(primaryColor)
                .setSendBtnSelectorId(R.drawable.jy_selector_btn_gradient_bkg)
                .setSendBtnText("发送")
                .setSendBtnTextColor(Color.WHITE)
                .setExpressionSize(25)

                /**
                 * 添加触发按钮形状、大小、间距设置
                 */
                .setTriggerSizeDP(32)
                .setTriggerBtnPaddingDP(4)

                /**
                 * 向触发面板区域域添加按钮
                 */
                .addTriggerBtn(new CIM_AudioPanelTrigger()
                        .setDrawableId(R.drawable.chat_btn_voice))
                .addTriggerBtn(new CIM_Trigger<>(galleryTriggerType)
                        .setDrawableId(R.drawable.chat_btn_gallery))
                .addTriggerBtn(new CIM_Trigger<>(cameraTriggerType)
                        .setDrawableId(R.drawable.chat_btn_camera)
                        .setHideBadgeWhenClick(false))
                .addTriggerBtn(new CIM_ExpressionPanelTrigger()
                        .setDrawableId(R.drawable.chat_btn_expressions))
                .end()

                // -------------------------------------------------------------------------------
                // 消息列表设置区域
                // -------------------------------------------------------------------------------

                .getMessageListSetting()
                .setBackgroundColor(Color.parseColor("#ebebeb"))

                /**
                 * 下拉刷新设置
                 */
                .setPullLoadMoreBackgroundColor(Color.parseColor("#f8f8f8"))
                .setPullLoadMoreTextColor(getResources().getColor(R.color.secondary_text))
                .setTextForLoading(">>加载中...")
                .setTextForPreLoad(">>松开加载")
                .setTextForPulling(">>下拉加载更多")
                .setTextForNoMore("没有更多数据了")


                /**
                 * 显示不同类型消息用的ViewHolder设置
                 */
                .setViewTypeHolder(new HeaderFooterProvider() {
                    // Turns the message type code into the view type key used by addHolderMapping
                    // below. For example, a message with type 23 yields 3, which is mapped to
                    // CustomReceivedAudioHolder. The keys 0 to 7 here and the mappings below must
                    // stay in step.
                    @Override
                    public int getViewType(int index) {

                        // The index is passed straight to getConversation().getMessage, so the
                        // adapter position and the conversation's message index are treated as the
                        // same.
                        int type = getConversation().getMessage(index).getMessageType();

                        if (type == 21) {

                            // 接收到的文本消息
                            return 0;

                        } else if (type == 2) {

                            // 发送出去的文本消息
                            return 1;

                        } else if (type == 4) {

                            // 发送出去的语音消息
                            return 2;

                        } else if (type == 23) {

                            // 接收到的语音消息
                            return 3;

                        } else if (type == 3) {

                            // 发送出去的本地图片消息
                            return 4;

                        } else if (type == 22) {

                            // 接收到的网络图片消息
                            return 5;

                        } else if (type == 24) {

                            // 接收到的网页消息
                            return 6;

                        } else if (type == 5) {

                            // 发送出去的网页消息
                            return 7;

                        }

                        // Any type code not listed falls back to view type 0, so it is drawn with
                        // the received-text holder.
                        return 0;
                    }
                })

                /**
                 * 为不同消息类型关联holder
                 */

                // 接收到的文本消息
                .addHolderMapping(0, CustomReceivedTextHolder.class)

                // 发送出去的文本消息
                .addHolderMapping(1, CustomSentTextHolder.class)

                // 发送出去的语音消息
                .addHolderMapping(2, CustomSentAudioHolder.class)

                // 接收到的语音消息
                .addHolderMapping(3, CustomReceivedAudioHolder.class)

                // 发送出去的本地图片消息
                .addHolderMapping(4, CustomSentImageHolder.class)

                // 接收到的网络图片消息
                .addHolderMapping(5, CustomReceiveImageHolder.class)

                // 接收到的网页消息
                .addHolderMapping(6, CustomReceivedWebHolder.class)

                // 发送出去的网页消息
                .addHolderMapping(7, CustomSentWebHolder.class)

                .end()


                // -------------------------------------------------------------------------------
                // 相机
                // -------------------------------------------------------------------------------

                .getCameraSetting()
                .setOpenFront(true)
                .end()

                // -------------------------------------------------------------------------------
                // 相册
                // -------------------------------------------------------------------------------

                .getGallerySetting()
                .setStatusBarColor(primaryColor)
                .setToolbarColor(primaryColor)
                .setToolbarElementsColor(Color.WHITE)
                .setHintIgnore(true)
                .end()

                .getExpressionPanelSettings()
                .setIndicatorSelectedBackgroundResId(R.drawable.cim_black_radius)
                .setIndicatorUnselectedBackgroundResId(R.drawable.cim_white_radius)
                .setHideExpressionClassifyView(true)
                .end();
    }

    /**
     * 面板触发按钮点击事件
     *
     * @param trigger
     */
    @Override
    public void onTriggerButtonClicked(CIM_Trigger trigger) {

        // Logs every trigger click, including those this method does not act on.
        MageLog.infoWithTag("CIM_ChatKit", "触发按钮被点击: action = " + trigger.getTriggerAction());
        // Only actions 0 (gallery) and 1 (camera) are handled here; any other action falls through
        // the switch and does nothing in this method.
        switch (trigger.getTriggerAction()) {

            case 0:

                // 选择相册图片
                SelectedItems.clear();
                // The shared selection is cleared before every pick so items from an earlier pick
                // are not included in this one.
                pickGalleryImage();

                break;
            case 1:

                // 选择照相机图片
                SelectedItems.clear();
                pickCameraImage();

                break;
        }
    }

    /**
     * 当文本消息被创建后回调
     *
     * @param textContent
     */
    @Override
    public void onTextMessageCreated(String textContent, long messageTime) {

        // 构建一条文本内容
        CIM_TextMessage messageFactory = MessageFactory.createTextMessage(this, textContent, messageTime, getConversation());

        // 把消息添加到列表
        getConversation().addNewMessage(messageFactory.getChatFields());
    }

    /**
     * Same path as text: the factory builds the message from the recorded file and the time, and
     * its chat fields are appended to the conversation.
     */
    @Override
    public void onAudioMessageCreated(AudioFile audioFile, long messageTime) {

        // 构建一条语音内容
        CIM_AudioMessage messageFactory = MessageFactory.createAudioMessage(this, audioFile, messageTime, getConversation());

        // 把消息添加到列表
        getConversation().addNewMessage(messageFactory.getChatFields());
    }

    /**
     * When called from the picker callbacks, imagePath is the compressed copy made by
     * compressImage, not the original file.
     */
    @Override
    public void onImageMessageCreated(String imagePath, long messageTime) {

        // 构建一条图片内容
        CIM_ImageMessage messageFactory = MessageFactory.createImageMessage(this, imagePath, messageTime, getConversation());

        // 把消息添加到列表
        getConversation().addNewMessage(messageFactory.getChatFields());
    }

    /**
     * 一切初始化就绪后回调
     */
    @Override
    public void onChatKitInitialized() {

        // The title stays blank until onUserInfoLoaded sets the nickname or the fallback title.
        getSupportActionBar().setTitle("");

        // Intent extras are read only when the conversation has no quid yet. A conversation that
        // already has one keeps it; the platform check below follows the same rule.
        if (PathUtils.isEmpty(getConversation().getQuid())) {

            String quid = JumpExtras.getString("quid", getIntent());
            getConversation().setQuid(quid);

        }

        if (PathUtils.isEmpty(getConversation().getPlatform())) {

            String platform = JumpExtras.getString("platform", getIntent());
            getConversation().setPlatform(platform);

        }

        // 网络请求聊天对象更多信息
        UserInfoPresenter presenter = new UserInfoPresenter(this);
        // The result arrives through this class's UserInfoCallback methods: onUserInfoLoaded on
        // success, onRequestError on failure.
        presenter.loadUserInfo(this, getConversation().getQuid(), getConversation().getPlatform(), ProtocolIdLists.getShortIdList());


        /**
         * 注册消息反馈
         */
        IntentFilter filter = new IntentFilter();
        // Three actions are listened for: send success, send failure and server feedback for a
        // sent message. messageReceiver handles each one separately.
        filter.addAction("com.bhjy.chat.send.success");
        filter.addAction("com.bhjy.chat.send.fail");
        filter.addAction("com.colorim.feedback.message");

        // Paired with unregisterReceiver in onDestroy; every registration here must be matched
        // there.
        registerReceiver(messageReceiver, filter);


        // A static marker for the conversation that is open now. onDestroy clears it only if it
        // still holds this conversation's id.
        SessionConfig.sessionKey = getConversation().getConversationId();

    }

    /**
     * Second stage of startup: it runs only after the user-info request succeeds, so history and
     * the session request both wait on it.
     */
    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {

        // The avatar is always overwritten, but the nickname only when the response has a
        // non-empty one, so an existing nickname is never blanked.
        getConversation().setAvatar(userInfo.avatar);
        if (!PathUtils.isEmpty(userInfo.nick)) {
            getConversation().setNickName(userInfo.nick);
        }

        // Falls back to a generic title when neither the response nor the conversation has a
        // nickname.
        if (PathUtils.isEmpty(getConversation().getNickName())) {
            getSupportActionBar().setTitle("聊天");
        } else {
            getSupportActionBar().setTitle(getConversation().getNickName());
        }

        // 加载消息
        loadInitialMessages();

        // The session-open command is sent after the history request has started.
        sendSessionRequest();

    }

    @Override
    public void onRequestError(String errorMessage) {
        // Any user-info failure shows the error and closes the screen, so no history is loaded.
        ToastHelper.showToast(errorMessage);
        finish();
    }

    /**
     * Creates a new ChatMessageRequest on each call, replacing any loader made earlier by a media
     * send.
     */
    private void loadInitialMessages() {

        messageLoader = new ChatMessageRequest(this);

        // The current time, formatted as year-month-day hour:minute:second in the device's default
        // time zone, is the starting point for the first history page.
        Date nowDate = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // loadNextPage uses the first cached message's original time in this same position
        // instead.
        String nowDateString = formatter.format(nowDate);

        // 发起网络请求，获取聊天记录
        messageLoader.fetchMessages(
                this,
                getConversation().getStringExt(),
                getConversation().getOtherSidePushId(),
                nowDateString,
                getConversation().getIntExt(),
                false);

    }

    /**
     * Handles the three registered actions. Success and failure update a cached message's status;
     * feedback rewrites the session id and the cached message's ids.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Guards against a null intent before the action is read.
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action.equals("com.bhjy.chat.send.success")) {

                String messageId = intent.getStringExtra("msgId");
                // A success broadcast sets status 4 on the message named by msgId.
                updateStatusById(messageId, 4);

                // 标记一下，当这个Activity死掉的时候，对会话列表做一下通知贴
                needsRefresh = true;

            } else if (action.equals("com.bhjy.chat.send.fail")) {

                String messageId = intent.getStringExtra("msgId");
                String content = intent.getStringExtra("msg");

                // The failure text from the broadcast is shown only when it is present.
                if (!PathUtils.isEmpty(content)) {
                    ToastHelper.showToast(content);
                }

                // A failure broadcast sets status 2 on the message named by msgId.
                updateStatusById(messageId, 2);

                // 标记一下，当这个Activity死掉的时候，对会话列表做一下通知贴
                needsRefresh = true;

            } else if (action.equals("com.colorim.feedback.message")) {

                // The feedback carries a serialized CIM_ChatFields whose stringExt holds a JSON
                // object. An entry without that string is ignored.
                CIM_ChatFields chatFields = (CIM_ChatFields) intent.getSerializableExtra("message");
                if (chatFields != null && !PathUtils.isEmpty(chatFields.getStringExt())) {

                    try {
                        // A JSONException here is only logged, so neither the session id nor the
                        // cached entry is changed.
                        JSONObject object = new JSONObject(chatFields.getStringExt());

                        // 消息对应的SessionId
                        String sessionID = JsonHelper.getString("sessionID", object);
                        String clientMsgId = JsonHelper.getString("clientMsgId", object);

                        // 实时更新聊天界面的sessionID
                        getConversation().setStringExt(sessionID);

                        // 更新字段消息缓存
                        CIM_ChatFields cacheFields = getConversation().getChatFieldsCache().findChatFieldsByMessageID(clientMsgId);
                        // 为缓存对象设置正确的消息ID
                        if (cacheFields != null) {
                            // 设置服务器返还的消息ID
                            cacheFields.setMessageId(chatFields.getMessageId());
                            // 设置服务器返还的StringExt信息
                            cacheFields.setStringExt(chatFields.getStringExt());
                        }

                    } catch (JSONException e) {
                        // The parse failure is only printed; the receiver returns normally.
                        e.printStackTrace();
                    }

                }

            }

        }
    };

    /**
     * 开启聊天
     */
    private void sendSessionRequest() {

        // Session-open command (cmd 5). sendSessionClose builds the same fields with cmd 6. On a
        // JSONException the partly filled object is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 5);
            json.put("from", UserSession.getUserId());
            json.put("to", getConversation().getOtherSidePushId());
            json.put("sessionID", getConversation().getStringExt());
            json.put("ver", AppUtils.getVersion(this));
            json.put("clientid", DeviceUtil.getPlatformId());
            json.put("channelid", DeviceUtil.getCity());
            json.put("lang", DeviceUtil.getLocale());
            json.put("isJailbreak", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Handed to the NIO socket service without waiting for a reply; nothing in this class
        // reads a response to this command.
        SocketMessage message = new SocketMessage(getActivity(), json.toString());
        SocketMessageTask task = new SocketMessageTask(message);
        NioServiceLauncher.send("NioSocketService", getActivity(), task);

    }

    /**
     * 关闭聊天
     */
    private void sendSessionClose() {
        // Same payload as sendSessionRequest except for the command value, and sent the same way.
        JSONObject json = new JSONObject();

        try {
            // Command 6 is the close counterpart of the command 5 sent by sendSessionRequest.
            json.put("cmd", 6);
            json.put("from", UserSession.getUserId());
            json.put("to", getConversation().getOtherSidePushId());
            json.put("sessionID", getConversation().getStringExt());
            json.put("ver", AppUtils.getVersion(this));
            json.put("clientid", DeviceUtil.getPlatformId());
            json.put("channelid", DeviceUtil.getCity());
            json.put("lang", DeviceUtil.getLocale());
            json.put("isJailbreak", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SocketMessage message = new SocketMessage(getActivity(), json.toString());
        SocketMessageTask task = new SocketMessageTask(message);
        NioServiceLauncher.send("NioSocketService", getActivity(), task);

    }

    /**
     * 初始化顶部标题栏
     *
     * @param topNaviContainer
     */
    @Override
    public void initTopNavigation(FrameLayout topNaviContainer) {

        /**
         * 第一步，将Layout填充进容器中
         */
        View naviView = LayoutInflater.from(this).inflate(R.layout.chat_navigation2, topNaviContainer, false);
        // The layout is inflated with the container for layout params but not attached (false),
        // and is then added here by hand.
        topNaviContainer.addView(naviView);

        /**
         * 第二步，从View中取出Toolbar，把它设置为ActionBar
         */
        Toolbar toolbar = (Toolbar) naviView;
        // The cast requires the root of the navigation layout to be a Toolbar; any other root type
        // throws ClassCastException.
        setSupportActionBar(toolbar);

        /**
         * 第三步，显示HomeAsUp按钮
         */
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /**
         * 第四步，显示标题栏
         */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * 点击某项menu有对应的动作
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the screen. Every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 展示新消息提示泡
     */
    @Override
    public void showNewMessageTip(CIM_ChatFields chatFields) {

        // Inflated without a parent because TipBar later places it in the message container.
        if (tipView == null) {
            tipView = LayoutInflater.from(this).inflate(R.layout.chat_tip, null);
        }

        // 设置tip的显示文案
        TextView tipBody = (TextView) tipView.findViewById(R.id.tip_body);
        // The tip text is fixed; the chatFields argument is not used to build it.
        tipBody.setText("来新消息了");

        // Each tip stays for 1000 ms.
        TipConfig toucher = new TipConfig.Builder()
                .setDuration(1000)
                .build();

        // Any tip already showing is cleared first so tips do not stack up when messages arrive
        // quickly.
        TipBar.clear(this);
        TipBar.make(this, tipView, getMessageUiContainer())
                .setConfig(toucher)
                .show();
    }

    @Override
    public void loadNextPage() {

        // Triggered by pull-to-load on the message list.
        MageLog.infoWithTag("CIM_ChatKit", "加载下一页数据");
        // With an empty cache there is no time to page back from, so nothing is requested.
        List<CIM_ChatFields> chatFieldsList = getConversation().getChatFieldsCache().getDataList();
        if (chatFieldsList == null || chatFieldsList.size() <= 0) {
            return;
        }

        // Uses the original time of the first cached entry as the cursor, with true as the last
        // flag, where the first load passed false. Results come back through onMessagesLoaded.
        messageLoader.fetchMessages(this,
                getConversation().getStringExt(),
                getConversation().getOtherSidePushId(),
                chatFieldsList.get(0).getOriginalTime(),
                getConversation().getIntExt(),
                true);
    }

    @Override
    public void onToolsBarItemClicked(CIM_ToolsPanelItem menu) {

        // Only the tool with id 1 acts; it builds a web message from fixed literal values.
        if (menu.getId() == 1) {

            CIM_WebMessage webMessage = MessageFactory.createWebMessage(
                    this,
                    "测试消息",
                    "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516613392178&di=3b0800a764605387d292a67df0d8a8f3&imgtype=0&src=http%3A%2F%2Fpic45.nipic.com%2F20140806%2F10746472_095125113946_2.jpg",
                    "http://www.baidu.com",
                    "网页分享",
                    "测试一下网页消息！！",
                    System.currentTimeMillis(),
                    getConversation());

            webMessage.setSourceLogoUrl("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3547533609,435085540&fm=27&gp=0.jpg");
            webMessage.setSourceDescription("来自：部落联盟");
            // The original message is built only after the logo and description are set, so the
            // built form includes them.
            webMessage.setOriginalMessage(webMessage.buildMessage());

            // The message is saved before it is added to the conversation list.
            webMessage.save();

            getConversation().addNewMessage(webMessage.getChatFields());

        }

    }

    @Override
    public void onExpressionAddBtnClicked(ImageView addBtn) {
        // Only shows a short toast.
        Toast.makeText(this, "djflsajdfsaf", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageClicked(CIM_ChatFields chatFields) {

        // Audio types (received 23, sent 4) go to the shared audio player helper.
        if (chatFields.getMessageType() == 23
                || chatFields.getMessageType() == 4) {

            CIM_AudioPlayHelper.getInstance().onAudioMessageClicked(chatFields, this);

        } else if (chatFields.getMessageType() == 22
                || chatFields.getMessageType() == 3) {

            // An image click opens a one-item photo list at index 0.
            List<PhotoBean> senderImageList = new ArrayList<>();

            PhotoBean model = new PhotoBean();
            model.index = 0;
            // The local image path is used when present; otherwise the remote URL is used.
            if (!PathUtils.isEmpty(chatFields.getImagePath())) {
                model.url = chatFields.getImagePath();
            } else {
                model.url = chatFields.getImageUrl();
            }

            senderImageList.add(model);

            // Opens the screen registered under this jump id with the one-photo list, starting at
            // index 0 and with its toolbar hidden.
            JumpFactory.of("140100")
                    .put("selectIndex", 0)
                    .put("lifePhotoList", (Serializable) senderImageList)
                    .put("isShowToolbar", false)
                    .go(this);

        }

    }

    /**
     * Long clicks are ignored.
     */
    @Override
    public void onMessageLongClicked(CIM_ChatFields chatFields) {
    }

    @Override
    public void needDownloadAttachment(CIM_ChatFields chatFields) {
        // Delegates to downloadAttachment.
        downloadAttachment(chatFields);
    }

    @Override
    public void needSendMessage(CIM_ChatFields chatFields) {

        // Types 2 and 5 both go through sendText, so a web message is sent with the text payload
        // built from its text content. Type 4 goes to sendAudio and type 3 to sendImage; any other
        // type is not sent.
        if (chatFields.getMessageType() == 2) {

            sendText(chatFields);

        } else if (chatFields.getMessageType() == 4) {

            sendAudio(chatFields);

        } else if (chatFields.getMessageType() == 3) {

            sendImage(chatFields);

        } else if (chatFields.getMessageType() == 5) {

            sendText(chatFields);

        }

    }

    /**
     * Marks the message with status 3, then sends it as media code 4.
     */
    private void sendImage(final CIM_ChatFields chatFields) {

        chatFields.setMessageStatus(3);

        // The loader is created here if needed, since a send can happen before loadInitialMessages
        // has run.
        if (messageLoader == null) {
            messageLoader = new ChatMessageRequest(this);
        }

        messageLoader.sendMediaMessage(
                this,
                4,
                getConversation().getStringExt(),
                getConversation().getOtherSidePushId(),
                chatFields,
                getConversation().isbottle());
    }

    /**
     * Same as sendImage except that the media code passed is 2.
     */
    private void sendAudio(final CIM_ChatFields chatFields) {

        chatFields.setMessageStatus(3);

        if (messageLoader == null) {
            messageLoader = new ChatMessageRequest(this);
        }

        messageLoader.sendMediaMessage(
                this,
                2,
                getConversation().getStringExt(),
                getConversation().getOtherSidePushId(),
                chatFields,
                getConversation().isbottle());
    }

    /**
     * Text goes straight to the socket service instead of through messageLoader.
     */
    private void sendText(final CIM_ChatFields chatFields) {

        // Status 3 is set before sending; the result broadcasts or callbacks later change it to 4
        // or 2.
        chatFields.setMessageStatus(3);

        JSONObject object = new JSONObject();
        try {

            // The boolean isbottle flag is sent as 1 or 0.
            object.put("isbottle", getConversation().isbottle() ? 1 : 0);
            object.put("cmd", 2);
            object.put("from", UserSession.getUserId());
            object.put("to", getConversation().getOtherSidePushId());
            object.put("msgtype", "1");
            object.put("content", chatFields.getTextContent());
            object.put("clientid", DeviceUtil.getPlatformId());
            object.put("ver", AppUtils.getVersion(this));
            // The local message id goes into the payload as client_msg_id.
            object.put("client_msg_id", chatFields.getMessageId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SocketMessage message = new SocketMessage(getActivity(), object.toString());

        SocketMessageTask task = new SocketMessageTask(message) {
        };
        // The task is tagged with the local message id and the tag "chat" before it is handed to
        // the service.
        task.setMessageId(chatFields.getMessageId());
        task.setTag("chat");
        NioServiceLauncher.send("NioSocketService", getActivity(), task);

    }

    /**
     * 下载语音消息的附件
     *
     * @param chatFields
     */
    public void downloadAttachment(final CIM_ChatFields chatFields) {

        // With no attachment URL there is nothing to download, so status 2 is set and the row is
        // redrawn at once.
        if (PathUtils.isEmpty(chatFields.getAttachmentUrl())) {
            chatFields.setAttachmentStatus(2);
            refreshMessageView(chatFields, false);
            return;
        }

        // Each download gets a new name in audioDir from the current time in milliseconds, for
        // example IM_Audio_1234567890123.amr, so earlier files are not overwritten.
        DownloadRequest.create(getActivity().getClass().getSimpleName(), audioDir, "IM_Audio_" + System.currentTimeMillis() + ".amr")
                .url(chatFields.getAttachmentUrl())
                .with(getActivity())
                .start(new DownloadListener() {

                    @Override
                    public void onStart(DownloadTask task) {
                        super.onStart(task);
                    }

                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        // On success the local path is stored and status 4 is set. On error
                        // (below) status 2 is set. Both redraw the row without writing to the
                        // database.
                        chatFields.setAttachmentPath(file.getAbsolutePath());
                        chatFields.setAttachmentStatus(4);
                        refreshMessageView(chatFields, false);
                    }

                    @Override
                    public void onError(int status, String errMsg) {
                        super.onError(status, errMsg);
                        chatFields.setAttachmentStatus(2);
                        refreshMessageView(chatFields, false);
                    }

                });

    }

    /**
     * Writes the entry to the database only when updateData is true, then redraws its row if it is
     * still in the cache.
     */
    private void refreshMessageView(CIM_ChatFields chatFields, boolean updateData) {

        if (updateData) {
            CIM_ChatFieldsDao.getInstance(getActivity()).createOrUpdate(chatFields);
        }

        // An entry that is no longer cached (NO_POSITION) is not redrawn.
        final int position = getConversation().getChatFieldsCache().findObjectPosition(chatFields.getMessageId());
        if (position != CIM_ChatFieldsCache.NO_POSITION) {
            // new Handler() binds to the looper of the thread that calls this method, so the
            // notify is posted to that thread's queue.
            Handler mainHandler = new Handler();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getMessageListAdapter().notifyItemChanged(position);
                }
            });
        }

    }

    /**
     * 根据消息ID更新消息的状态
     */
    private void updateStatusById(String messageId, int status) {

        // Looks up the cached entry, sets its status, and redraws the row right away, unlike the
        // posted redraw in refreshMessageView.
        int position = getConversation().getChatFieldsCache().findObjectPosition(messageId);
        CIM_ChatFields f = getConversation().getChatFieldsCache().get(position);
        if (f != null) {
            f.setMessageStatus(status);
        }

        // 更新显示消息
        if (position != CIM_ChatFieldsCache.NO_POSITION) {
            // Redraws only when the id was found in the cache.
            getMessageListAdapter().notifyItemChanged(position);
        }

    }

    @Override
    public void onMessagesLoaded(List<CIM_ChatFields> chatFieldsList, boolean toHead) {
        // Passes toHead on unchanged, so the conversation decides where the page goes.
        getConversation().loadHistory(chatFieldsList, toHead);
    }

    @Override
    public void onReadStatusChanged(String sessionId, boolean state) {
        // Only the state is passed on; the session id is not used.
        onLoadCompleted(state);
    }

    @Override
    public void onMessageUpdated(String messageId, String errorString) {
        // Mirrors the success broadcast: status 4 and needsRefresh. The errorString is ignored.
        updateStatusById(messageId, 4);
        // 标记一下，当这个Activity死掉的时候，对会话列表做一下通知贴
        needsRefresh = true;
    }

    @Override
    public void onConversationUpdated(String messageId, String errorString) {

        // Mirrors the failure broadcast: status 2 and needsRefresh, plus a toast when an error
        // text is given.
        updateStatusById(messageId, 2);

        // 标记一下，当这个Activity死掉的时候，对会话列表做一下通知贴
        needsRefresh = true;

        if (!PathUtils.isEmpty(errorString)) {
            ToastHelper.showToast(errorString);
        }

    }

    /**
     * 通过相机拍摄图片
     */
    private void pickCameraImage() {

        /**
         * 通过相机拍摄图片
         */
        PickerConfig.create()
                .setMaxCount(1) // 最多选择照片数量
                .setHintIgnore(false)
                .setToolbarColor(getResources().getColor(R.color.primary)) // 设置标题栏颜色
                .setToolbarTextColor(Color.WHITE)
                .setStatusbarColor(getResources().getColor(R.color.colorPrimaryDark)) // 状态栏颜色
                .setStatusbarTextColor(getResources().getColor(R.color.colorAccent))
                .setExpectFileTypes(new String[]{"jpeg", "jpg", "png"}) // 指定文件类型
                .setIgnoreTypes(new String[]{"gif"}) // 忽略的文件类型
                .capture(this, new PickCallback() {

                    // Cancel and permission denial are only logged, so no message is created.
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        MageLog.infoWithTag("MIP", "CJ_ImagePicker: onCancel()");
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        super.onPermissionDenied(permissions);
                        MageLog.infoWithTag("MIP", "CJ_ImagePicker: onPermissionDenied()");
                    }

                    @Override
                    public void onSelected(ArrayList<ImageItem> fileList) {

                        super.onSelected(fileList);

                        // Only the first item is used, which matches the max count of 1. It is
                        // compressed, then sent as an image message with the current time.
                        if (fileList != null && fileList.size() > 0) {
                            MageLog.infoWithTag("MIP", "CJ_ImagePicker: onResult()-->size = " + fileList.size());
                            String compressPath = compressImage(fileList.get(0).getPath());
                            onImageMessageCreated(compressPath, System.currentTimeMillis());
                        }
                    }
                }, false);
    }

    /**
     * 从相册里面选择图片
     */
    private void pickGalleryImage() {
        // Same picker settings as pickCameraImage, but it opens the gallery through pick instead
        // of capture.
        PickerConfig.create()
                .setMaxCount(1) // 最多选择照片数量
                .setHintIgnore(false)
                .setToolbarColor(getResources().getColor(R.color.primary)) // 设置标题栏颜色
                .setToolbarTextColor(Color.WHITE)
                .setStatusbarColor(getResources().getColor(R.color.colorPrimaryDark)) // 状态栏颜色
                .setStatusbarTextColor(getResources().getColor(R.color.colorAccent))
                .setExpectFileTypes(new String[]{"jpeg", "jpg", "png"}) // 指定文件类型
                .setIgnoreTypes(new String[]{"gif"}) // 忽略的文件类型
                .pick(this, new PickCallback() {

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        MageLog.infoWithTag("MIP", "CJ_ImagePicker: onCancel()");
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        super.onPermissionDenied(permissions);
                        MageLog.infoWithTag("MIP", "CJ_ImagePicker: onPermissionDenied()");

                    }

                    @Override
                    public void onSelected(ArrayList<ImageItem> fileList) {
                        super.onSelected(fileList);
                        MageLog.infoWithTag("MIP", "CJ_ImagePicker: onResult()-->size = " + fileList.size());
                        // As in the camera path, only the first selected image is compressed and
                        // turned into a message.
                        if (fileList != null && fileList.size() > 0) {
                            MageLog.infoWithTag("MIP", "CJ_ImagePicker: onResult()-->size = " + fileList.size());
                            String compressPath = compressImage(fileList.get(0).getPath());
                            onImageMessageCreated(compressPath, System.currentTimeMillis());
                        }
                    }
                });
    }

    /**
     * 压缩图片
     *
     * @param filePath
     * @return
     */
    private String compressImage(String filePath) {

        // Writes a re-encoded copy at quality 100 and returns the new file's path; the picked file
        // itself is left as it is.
        File targetFile = new id.zelory.compressor.Compressor.Builder(this)
                .setQuality(100)
                .build()
                .compressToFile(new File(filePath));

        return targetFile.getPath();
    }

    /**
     * 销毁时通知会话列表、关闭聊天并注销广播
     */
    @Override
    protected void onDestroy() {

        // The list broadcasts run before sendSessionClose and before super.onDestroy, while the
        // conversation and its cache are still reachable.
        if (needsRefresh) {

            // 对会话列表做一下通知贴
            broadcastConversationUpdate();

        }

        // 标记未读数量消失
        broadcastUnreadCleared();

        // 关闭聊天
        sendSessionClose();

        // Matches the registerReceiver call in onChatKitInitialized.
        unregisterReceiver(messageReceiver);

        // 聊天关闭，新消息重新提醒
        if (getConversation() != null && getConversation().getConversationId().equals(SessionConfig.sessionKey)) {
            // Cleared only when it still names this conversation, so a key set by another chat
            // screen is left alone.
            SessionConfig.sessionKey = "";
        }

        super.onDestroy();
    }

    /**
     * 广播刷新会话列表
     */
    private void broadcastConversationUpdate() {

        // The last cached entry is the one used as the list preview.
        List<CIM_ChatFields> currentChatFields = getConversation().getChatFieldsCache().getDataList();
        if (currentChatFields.size() > 0) {

            Intent updateIntent = new Intent("com.colorim.receive.action_update_conversation_message");
            updateIntent.putExtra("conversationId", getConversation().getConversationId());

            CIM_ChatFields finalFields = currentChatFields.get(currentChatFields.size() - 1);

            // Text types send their disguised text, and image and audio types send placeholders.
            // Any other type, such as web, sends no content extra, but the time is still sent.
            if (finalFields.getMessageType() == 21 ||
                    finalFields.getMessageType() == 2) {

                updateIntent.putExtra("message_content", finalFields.getTextDisguiseContent());

            } else if (finalFields.getMessageType() == 22 ||
                    finalFields.getMessageType() == 3) {

                updateIntent.putExtra("message_content", "[图片]");

            } else if (finalFields.getMessageType() == 23 ||
                    finalFields.getMessageType() == 4) {

                updateIntent.putExtra("message_content", "[语音]");
            }

            updateIntent.putExtra("message_time", finalFields.getFormatTime());

            sendBroadcast(updateIntent);

        }

    }

    /**
     * 通知未读消息被清空
     */
    private void broadcastUnreadCleared() {
        // Sent only when there were unread messages to clear.
        if (getConversation().getUnReadCount() > 0) {

            Intent updateIntent = new Intent("com.colorim.receive.action_update_conversation_message.count");
            updateIntent.putExtra("conversationId", getConversation().getConversationId());
            updateIntent.putExtra("message_read", true);

            sendBroadcast(updateIntent);

        }

    }

    /**
     * 删除消息
     *
     * @param sessionID
     */
    public void fetchMessages(String sessionID,
                              String sendID,
                              String msgTime,
                              int isbottle) {

        // Forwards to messageLoader.deleteMessage, so messageLoader must already exist from
        // loadInitialMessages or a media send.
        messageLoader.deleteMessage(this, sessionID, sendID, msgTime, isbottle);
    }


    /**
     * 处理链接点击
     */
    public void openPage(String url) {
        // Delegates URL opening to PathUtils.
        PathUtils.openUrl(this, url);
    }

    @Override
    public void onItemMoved(int position) {

        // When the removed item is the last one, a new preview is broadcast from the entry before
        // it. For example, with 5 messages and position 4, the preview comes from index 3. At
        // position 0 the preview stays empty.
        if (position == getConversation().getChatFieldsCache().getDataSize() - 1) {

            String lastMessage = "";
            if (position > 0) {
                CIM_ChatFields lastFields = getConversation().getMessage(position - 1);

                // Type 1 is treated as audio here as well; any type not listed leaves the preview
                // empty.
                switch (lastFields.getMessageType()) {
                    case 21:
                    case 2:
                        lastMessage = lastFields.getTextContent();
                        break;
                    case 22:
                    case 3:
                        lastMessage = "[图片]";
                        break;
                    case 1:
                    case 4:
                    case 23:
                        lastMessage = "[语音]";
                        break;
                }

            }

            // Tells listeners this conversation's last message changed after a delete.
            Intent updateIntent = new Intent("com.cyvaza.chat.content_delete");
            updateIntent.putExtra("session_id", getConversation().getConversationId());
            updateIntent.putExtra("last_msg", lastMessage);

            sendBroadcast(updateIntent);

        }

        // Removal comes after the preview is built, so position - 1 still points at the intended
        // entry.
        getConversation().removeMessage(position);

    }

    /**
     * 显示短时间Toast
     *
     * @param resId
     */
    @Override
    public void showShortToast(int resId) {
        // Delegates to ToastHelper using a string resource.
        ToastHelper.showToastRes(resId);
    }

    /**
     * 显示短时间Toast
     *
     * @param content
     */
    @Override
    public void showShortToast(String content) {
        // Delegates to ToastHelper using literal text.
        ToastHelper.showToast(content);
    }

    /**
     * 显示加载进度条
     */
    @Override
    public void showLoading() {

        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, com.cyvaza.framework.R.style.jy_loading_dialog);
            loadingDialog.setContentView(com.cyvaza.framework.R.layout.jy_framework_loading_2);
        }
        // Each call shows the same dialog instance.
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {

        if (loadingDialog != null) {
            // Safe to call before showLoading, because a missing dialog is simply skipped.
            loadingDialog.cancel();
        }
    }

    /**
     * No action is taken when loading completes.
     */
    @Override
    public void onLoadComplete() {

    }

    /**
     * No action is taken when a load returns nothing.
     */
    @Override
    public void onEmpty() {

    }

    @Override
    public Context getContext() {
        // The activity itself is the context that request classes receive.
        return this;
    }
}
