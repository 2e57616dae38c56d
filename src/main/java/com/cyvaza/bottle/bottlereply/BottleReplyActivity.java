/*
 * Picks a bottle as soon as the page opens and lets the user open it and answer it. When a pick
 * succeeds, a bottle icon appears; a tap on it reveals the sender's profile, the message and a
 * reply box. Any other outcome shows a starfish icon instead. The int field state records which
 * outcome arrived, so onClick knows what a tap should do. One outcome, showMessage, also posts a
 * delayed message to a static Handler that opens BottleSendActivity after three seconds.
 * onBackPressed and onDestroy cancel that message.
 */
package com.cyvaza.bottle.bottlereply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.framework.view.image.RoundedImageView;
import syvelio.mage.jump.builder.JumpFactory;

import com.bumptech.glide.Glide;
import com.cyvaza.bottle.R;
import com.cyvaza.bottle.bean.BottleInfo;
import com.cyvaza.bottle.bottlesend.BottleSendActivity;
import com.cyvaza.bottle.callback.BottlePickCallback;
import com.cyvaza.bottle.callback.BottleReplyCallback;
import com.cyvaza.bottle.callback.BottleRequestCallback;
import com.cyvaza.bottle.presenter.BottlePickPresenter;
import com.cyvaza.bottle.presenter.BottleReplyPresenter;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.util.ToastHelper;

import java.lang.ref.WeakReference;

/**
 * Acts as its own click listener and as the callback target for both presenters, whose results
 * arrive through the callback methods below.
 */
public class BottleReplyActivity extends BaseActivity implements View.OnClickListener, BottlePickCallback, BottleReplyCallback, BottleRequestCallback {

    /**
     * 魔瓶光效图标
     */
    private ImageView bottleLightIcon;

    /**
     * 打开魔瓶文字
     */
    private TextView openBottleText;

    /**
     * 打开魔瓶图标
     */
    private ImageView bottleIcon;

    /**
     * 海星图标
     */
    private ImageView starfishIcon;

    /**
     * 头像
     */
    private RoundedImageView avatarView;

    /**
     * 昵称
     */
    private TextView nicknameText;

    /**
     * 年龄
     */
    private TextView ageText;

    /**
     * 身高
     */
    private TextView heightText;

    /**
     * 接收的消息内容
     */
    private TextView recMessageText;

    /**
     * 消息发送者
     */
    private TextView msgSenderText;

    /**
     * 编辑框
     */
    private EditText messageInput;

    /**
     * 拒绝按钮
     */
    private TextView refuseText;

    /**
     * 回复按钮
     */
    private TextView replyText;

    /**
     * 接受到的消息内容布局
     */
    private RelativeLayout recMessageLayout;

    /**
     * 拾取魔瓶展现器
     */
    private BottlePickPresenter loadPresenter;

    /**
     * 回复魔瓶展现器
     */
    private BottleReplyPresenter replyPresenter;

    /**
     * 拾取到的魔瓶信息
     */
    private BottleInfo bottleInfo;

    /**
     * Cursor positions read in afterTextChanged after every edit; the over-length branch uses them
     * to cut the character just before the cursor.
     */
    private int selectionStart; // 编辑框起始位置
    private int selectionEnd; // 编辑框结束位置

    /**
     * Set in onTextChanged, which TextWatcher calls before afterTextChanged, so the length checks
     * there see the current text.
     */
    private CharSequence inputText; // 用户输入内容

    /**
     * Set to null in onDestroy after its pending messages are removed, which is why the later uses
     * check it for null first.
     */
    private BottleSendJumpHandler jumpHandler; // 跳转魔瓶信刊

    /**
     * Pick callbacks set it: 1 in onBottlePicked, 2 in showToast and onEmpty, 3 in showNotice, -2
     * in showMessage. It stays 0 until one of them arrives, and a tap in state 0 does nothing.
     */
    private int state = 0; //0初始，1拾取到瓶子，2、3、-2显示海星
    /**
     * Shown again as a toast when the starfish is tapped in state -2.
     */
    private String errorMessage = "";
    /**
     * Shown again as a toast when the starfish is tapped in state 3, just before the page closes.
     */
    private String noticeMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottle_reply);

        loadPresenter = new BottlePickPresenter(this, this);
        replyPresenter = new BottleReplyPresenter(this, this);
        // Created before initViews, because initViews starts the pick request, and the showMessage
        // outcome posts to this handler.
        jumpHandler = new BottleSendJumpHandler(this);
        // Must follow setContentView so that findViewById can find the views in the inflated
        // layout.
        initViews();
    }

    private void initViews() {
        bottleLightIcon = findViewById(R.id.iv_bottle_light);
        openBottleText = findViewById(R.id.tv_bottle_open);
        bottleIcon = findViewById(R.id.iv_bottle_icon);
        starfishIcon = findViewById(R.id.iv_starfish_icon);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        ageText = findViewById(R.id.tv_age);
        heightText = findViewById(R.id.tv_hight);
        recMessageText = findViewById(R.id.tv_rec_message);
        msgSenderText = findViewById(R.id.tv_msg_sender);
        messageInput = findViewById(R.id.ed_message);
        refuseText = findViewById(R.id.tv_refuse);
        replyText = findViewById(R.id.tv_reply);
        recMessageLayout = findViewById(R.id.re_rec_message);

        //默认情况下，回复按钮不可点击
        replyText.setEnabled(false);

        //默认情况下，隐藏内容部分视图
        setContentVisible(false);
        bindListeners();
        // Starts the pick request; its outcome returns through the callback methods further down.
        loadBottle();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // All four clickable views share onClick, which tells them apart by view id.
        bottleIcon.setOnClickListener(this);
        refuseText.setOnClickListener(this);
        replyText.setOnClickListener(this);
        starfishIcon.setOnClickListener(this);

        // 监听编辑框输入的内容
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 监听编辑框输入前
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 监听编辑框输入时
                inputText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 监听编辑框输入后
                //光标起始位置
                selectionStart = messageInput.getSelectionStart();
                //光标结束位置
                selectionEnd = messageInput.getSelectionEnd();

                // 如果文本长度超过50，提示并删除光标前的字符
                if (inputText.length() > 50) {
                    // Example: the user types a 51st character with the cursor at the end, so
                    // start and end are both 51; delete(50, 51) removes that character and leaves
                    // 50.
                    ToastHelper.showToast("魔瓶信件最长不超过50个字符");
                    s.delete(selectionStart - 1, selectionEnd);
                    // The end position is copied first, because setText runs this watcher again
                    // and overwrites selectionStart and selectionEnd.
                    int tempSelection = selectionEnd;
                    messageInput.setText(s);
                    messageInput.setSelection(tempSelection);
                } else if (inputText.length() == 0) {
                    // Whitespace-only text still enables the button, but getInputText then returns
                    // null and no reply is sent.
                    replyText.setEnabled(false);
                } else if (inputText.length() > 0) {
                    replyText.setEnabled(true);
                }
            }
        });
    }

    /**
     * 控制内容视图显隐
     *
     * @param visible 是否显示
     */
    public void setContentVisible(boolean visible) {
        // The light effect is the opposite of the content: it shows while the content is hidden
        // and hides once the content is shown.
        bottleLightIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
        // These three views are hidden in both cases; the pick callbacks show the bottle or the
        // starfish again.
        openBottleText.setVisibility(View.GONE);
        bottleIcon.setVisibility(View.GONE);
        starfishIcon.setVisibility(View.GONE);
        avatarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        nicknameText.setVisibility(visible ? View.VISIBLE : View.GONE);
        ageText.setVisibility(visible ? View.VISIBLE : View.GONE);
        heightText.setVisibility(visible ? View.VISIBLE : View.GONE);
        recMessageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        messageInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        refuseText.setVisibility(visible ? View.VISIBLE : View.GONE);
        replyText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 展示魔瓶内容
     *
     * @param bottleInfo 魔瓶内容
     */
    public void showBottleInfo(BottleInfo bottleInfo) {
        // A tap on the bottle in state 1 passes whatever onBottlePicked stored, so a null bottle
        // leaves the views empty.
        if (bottleInfo == null) {
            return;
        }

        ageText.setText(bottleInfo.sender.ageYears + "岁"); //年龄
        heightText.setText(bottleInfo.sender.heightCm + "cm"); //身高
        recMessageText.setText(bottleInfo.message); //接收到的消息
        msgSenderText.setText("来自" + bottleInfo.sender.nick + "的瓶子");
        nicknameText.setText(bottleInfo.sender.nick); //昵称
        Glide.with(this)
                .load(bottleInfo.sender.avatar)
                .centerCrop()
                .dontAnimate()
                .into(avatarView);
        // If sexCode is "f", the label is jy_bottle_reply_women; any other value, including null,
        // gives jy_bottle_reply_man.
        replyText.setText("f".equals(bottleInfo.sender.sexCode) ? R.string.jy_bottle_reply_women : R.string.jy_bottle_reply_man);
    }

    /**
     * 加载魔瓶
     */
    private void loadBottle() {
        setContentVisible(false);
        // The activity passes itself as the argument; the result arrives through this class's
        // callback methods.
        loadPresenter.pickBottle(this);
    }

    /**
     * 回复魔瓶
     */
    @Override
    public void onReplySuccess(String toastMessage) {
        ToastHelper.showToast(toastMessage);
        // The page closes only on success; after an error it stays open, so the user can tap reply
        // again.
        finish();
    }

    @Override
    public void onReplyError() {
        ToastHelper.showToastRes(R.string.jy_botttle_message_reply_failed);
    }

    /**
     * This callback and onRequestEnded show and hide the loading indicator around the pick request.
     */
    @Override
    public void onRequestStarted() {
        showLoading();
    }

    @Override
    public void onRequestEnded() {
        dismissLoading();
    }

    @Override
    public void onBottlePicked(BottleInfo bottleInfo) {
        // Kept for two later uses: showBottleInfo draws it, and the reply request reads its
        // bottleId and senderId.
        this.bottleInfo = bottleInfo;
        state = 1;
        openBottleText.setVisibility(View.VISIBLE);
        bottleIcon.setVisibility(View.VISIBLE);
        starfishIcon.setVisibility(View.GONE);
    }

    @Override
    public void showToast(int resId) {
        ToastHelper.showToastRes(resId);
        // State 2, the same as onEmpty, so a tap on the starfish just closes the page.
        state = 2;
        openBottleText.setVisibility(View.GONE);
        bottleIcon.setVisibility(View.GONE);
        starfishIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        // In state -2 a tap on the starfish only repeats the error; the page is left through the
        // delayed jump or by going back.
        state = -2;
        openBottleText.setVisibility(View.GONE);
        bottleIcon.setVisibility(View.GONE);
        starfishIcon.setVisibility(View.VISIBLE);
        errorMessage = message;
        ToastHelper.showToast(message);
        // The delay is 3000 ms; what 1001 is the only code that BottleSendJumpHandler acts on.
        jumpHandler.sendEmptyMessageDelayed(1001, 3000);
    }

    @Override
    public void showNotice(String message) {
        // In state 3 a tap on the starfish repeats the notice and then closes the page.
        state = 3;
        openBottleText.setVisibility(View.GONE);
        bottleIcon.setVisibility(View.GONE);
        starfishIcon.setVisibility(View.VISIBLE);
        noticeMessage = message;
        ToastHelper.showToast(message);
    }

    @Override
    public void onEmpty() {
        state = 2;
        openBottleText.setVisibility(View.GONE);
        bottleIcon.setVisibility(View.GONE);
        starfishIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_bottle_icon) {
            // Only state 1 opens the bottle, so the profile and reply box appear only after
            // onBottlePicked.
            if (state == 1) {
                setContentVisible(true);
                showBottleInfo(bottleInfo);
            }
        } else if (v.getId() == R.id.iv_starfish_icon) {
            if (state == 2) {
                finish();
            } else if (state == 3) {
                if (!TextUtils.isEmpty(noticeMessage)) {
                    ToastHelper.showToast(noticeMessage);
                }
                finish();
            } else if (state == -2) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastHelper.showToast(errorMessage);
                }
            }

        } else if (v.getId() == R.id.tv_refuse) {
            finish();
        } else if (v.getId() == R.id.tv_reply) {
            String message = getInputText();
            if (message != null) {
                // The reply button becomes visible only through setContentVisible(true), and
                // onClick calls that only in state 1, once onBottlePicked has stored bottleInfo.
                replyPresenter.replyBottle(this, bottleInfo.bottleId, message, bottleInfo.senderId);
            }
        }
    }

    /**
     * 获得输入框的有效内容
     */
    public String getInputText() {
        // Surrounding whitespace is trimmed, so "  hi " is sent as "hi", and blank input returns
        // null.
        String trim = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            return null;
        }
        return trim;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (jumpHandler != null) {
            // Removes any jump still pending from showMessage, so the send page does not open
            // after the user has left.
            jumpHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jumpHandler != null) {
            jumpHandler.removeCallbacksAndMessages(null);
            // Cleared after removing its messages, so the handler no longer holds work for this
            // page.
            jumpHandler = null;
        }
    }

    /**
     * 打开魔瓶信刊的 Handler，静态类并以弱引用持有页面
     */
    public static class BottleSendJumpHandler extends Handler {

        /**
         * A weak reference, so a pending delayed message does not keep a closed page alive; get()
         * can return null once the page has been collected.
         */
        WeakReference<BottleReplyActivity> activityRef;

        public BottleSendJumpHandler(BottleReplyActivity replyActivity) {
            activityRef = new WeakReference<>(replyActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1001) {
                // 打开魔瓶信刊
                JumpFactory.of(BottleSendActivity.class).go(activityRef.get());
            }
        }
    }
}
