/*
 * Builds and drives the chat input row inside the template's layout. It finds the text and voice
 * rows, colours them and their icons from the style settings, and toggles between the two rows. It
 * also runs an optional countdown mask over the input, and swaps the plus button for the send
 * button when the expression watcher reports a selection. A record touch handler gets a listener
 * that shows, feeds and hides the template's voice board. All views are looked up through the
 * template, so the template's layout must be set before construction.
 */
package com.syvelio.ui.chatkit.style001.input;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.mage.audio.model.AudioFile;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.helper.ExpressionInputWatcher;
import com.syvelio.ui.chatkit.listener.AudioRecordListener;
import com.syvelio.ui.chatkit.listener.PanelListener;
import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;
import com.syvelio.ui.chatkit.style001.settings.StyleSettings;
import com.syvelio.ui.chatkit.style001.voice.RecordTouchHandler;
import com.syvelio.ui.tint.DrawableTinter;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.QBadgeView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 默认的聊天输入栏
 */
public class InputBar implements View.OnClickListener {

    /**
     * Source of every view lookup, of the style settings and of the voice board.
     */
    private ChatKitTemplate001 template;

    // 样式设置器
    private StyleSettings inputStyle;

    // 文本聊天输入栏
    private LinearLayout textInputLayout;
    // 语音聊天输入栏
    private LinearLayout voiceInputLayout;

    // 输入栏下的切换按钮
    private ImageView voiceButton;
    private ImageView keyboardButton;
    private ImageView expressionButton;
    private ImageView plusButton;
    private ImageView sendButton;

    // 输入框
    private EditText editText;
    // 输入框的表情助手
    private ExpressionInputWatcher editTextHelper;

    // 发送语音的按键输入
    private TextView sendVoiceButton;
    private RecordTouchHandler recordHandler;

    // 语音输入遮罩
    private FrameLayout entryMask;

    //  语音输入剩余时间
    private TextView remainingTimeText;
    /**
     * Seconds left on the mask countdown; it starts at the style's countdown value and drops by
     * one per tick.
     */
    private int remainingSeconds;

    // 工具按钮角标
    private QBadgeView badgeView;

    /**
     * bindViews must run first, because showTextInput toggles layouts that bindViews looks up.
     * Showing the text row also closes the keyboard panel.
     */
    public InputBar(ChatKitTemplate001 template) {
        this.template = template;

        // 绑定输入框和功能图标
        bindViews();

        // 显示文本输入框
        showTextInput();
    }

    private void bindViews() {
        // 获取样式设置器
        inputStyle = template.getStyle().getStyleSettings();

        // 输入布局
        textInputLayout = (LinearLayout) template.findViewById(R.id.input_type_text);
        voiceInputLayout = (LinearLayout) template.findViewById(R.id.input_type_voice);

        // 遮罩层
        entryMask = (FrameLayout) template.findViewById(R.id.entry_mask);

        // 语音输入剩余时间
        remainingTimeText = (TextView) template.findViewById(R.id.entry_mask_remaining_time);

        // 输入框下的功能图标
        voiceButton = (ImageView) template.findViewById(R.id.input_bar_btn_voice);
        keyboardButton = (ImageView) template.findViewById(R.id.input_bar_btn_keyboard);
        expressionButton = (ImageView) template.findViewById(R.id.input_bar_btn_expression);
        plusButton = (ImageView) template.findViewById(R.id.input_bar_btn_plus);
        sendButton = (ImageView) template.findViewById(R.id.input_bar_btn_send);

        // 输入框
        editText = (EditText) template.findViewById(R.id.input_edit);
        // 发送语音按键
        sendVoiceButton = (TextView) template.findViewById(R.id.send_voice_btn);

        // 输入框文字颜色
        editText.setTextColor(inputStyle.getInputTextColor());
        editText.setHintTextColor(inputStyle.getHintTextColor());

        // 输入框光标
        if (inputStyle.getCursorRes() != -1) {
            // A cursor resource of -1 keeps the default cursor. Otherwise the resource id is
            // written by reflection into TextView's private mCursorDrawableRes field; if that
            // field is missing or not writable, the error is printed and the default cursor stays.
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(editText, inputStyle.getCursorRes());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // 输入面板区域染色
        textInputLayout.setBackgroundColor(inputStyle.getInputBackgroundColor());
        voiceInputLayout.setBackgroundColor(inputStyle.getInputBackgroundColor());

        // 输入面板区域图标进行染色
        // 切换语音按钮
        voiceButton.setImageDrawable(DrawableTinter.tintWithColor(
                template,
                R.drawable.ic_keyboard_voice_black_48dp,
                inputStyle.getIconColor()));
        // 切换文字按钮
        keyboardButton.setImageDrawable(DrawableTinter.tintWithColor(
                template,
                R.drawable.ic_keyboard_white_48dp,
                inputStyle.getIconColor()));
        // 切换表情按钮
        expressionButton.setImageDrawable(DrawableTinter.tintWithColor(
                template,
                R.drawable.ic_keyboard_alt_black_48dp,
                inputStyle.getIconColor()));
        // 切换工具按钮
        plusButton.setImageDrawable(DrawableTinter.tintWithColor(
                template,
                R.drawable.ic_add_black_48dp,
                inputStyle.getIconColor()));
        // 发送文字按钮
        sendButton.setImageDrawable(DrawableTinter.tintWithColor(
                template,
                R.drawable.ic_send_black_48dp,
                inputStyle.getIconColor()));
        // 图标按钮染色完毕

        // 默认不显示发送按钮
        sendButton.setVisibility(View.GONE);

        // 各个按钮绑定事件
        keyboardButton.setOnClickListener(this);
        // Only these three buttons route to onClick. The expression and plus buttons are handled
        // by the template's keyboard panel switching instead.
        voiceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // 设置遮罩层
        if (inputStyle.isEnabled()) {
            // A clickable mask consumes touches, so the input underneath cannot be used while it
            // is shown. Its background is the mask colour at the style's alpha.
            entryMask.setClickable(true);
            entryMask.setVisibility(View.VISIBLE);
            ColorDrawable cd = new ColorDrawable(inputStyle.getMaskColor());
            cd.setAlpha(inputStyle.getAlpha());
            entryMask.setBackgroundDrawable(cd);

            remainingTimeText.setTextColor(inputStyle.getCountdownTextColor());
            remainingSeconds = inputStyle.getCountdownSeconds();
            final String hint = inputStyle.getHint();

            // With an empty hint the bare number is shown. Otherwise the hint is used as a format
            // string with the seconds as its single integer argument, so a hint containing %d with
            // 5 seconds shows 5 in place of %d.
            if (PathUtils.isEmpty(hint)) {
                remainingTimeText.setText(
                        String.valueOf(remainingSeconds));
            } else {
                remainingTimeText.setText(
                        String.format(
                                hint,
                                remainingSeconds));
            }

            // 每秒倒计时一次，结束后隐藏遮罩
            Observable.just("countDown")
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .repeat(inputStyle.getCountdownSeconds())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        // Runs on the main thread after the last repeated tick, so the mask
                        // disappears only once the countdown has reached zero.
                        @Override
                        public void call() {
                            entryMask.setVisibility(View.GONE);
                        }
                    })
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            tick((String) o);
                        }

                        // Each tick lowers remainingSeconds by one and redraws the label the same
                        // way as the first label. The source is repeated countdownSeconds times,
                        // one second apart, so with 3 seconds the label goes 3, 2, 1, 0 before the
                        // mask is hidden.
                        public void tick(String o) {
                            remainingSeconds--;

                            if (PathUtils.isEmpty(hint)) {
                                remainingTimeText.setText(
                                        String.valueOf(remainingSeconds));
                            } else {
                                remainingTimeText.setText(
                                        String.format(
                                                hint,
                                                remainingSeconds));
                            }
                        }
                    });
        } else {
            // With the mask disabled it stays hidden and no countdown runs.
            entryMask.setVisibility(View.GONE);
        }

        // The watcher's callbacks swap the plus and send buttons: opening the panel shows plus and
        // hides send, while a selection shows send and hides plus.
        editTextHelper = new ExpressionInputWatcher(template, editText, new PanelListener() {
            @Override
            public void onPanelOpened() {
                sendButton.setVisibility(View.GONE);
                plusButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPanelSelected(String text) {
                sendButton.setVisibility(View.VISIBLE);
                plusButton.setVisibility(View.GONE);
            }
        });
        // Every override calls super first. The three callbacks that only log leave the board
        // alone; a start shows the voice board, and a stop, exception, permission denial or audio
        // focus failure hides it.
        recordHandler = new RecordTouchHandler(template, sendVoiceButton, new AudioRecordListener() {
            @Override
            public void onRecordStart() {
                MageLog.info("RecordListenerImpl", "onOtherAudioFileIsPlaying()");
            }

            @Override
            public void onRecordStop() {
                MageLog.info("RecordListenerImpl", "onTouchInSideRecordBtn()");
            }

            @Override
            public void onRecordCancel() {
                MageLog.info("RecordListenerImpl", "onTouchOutSideRecordBtn()");
            }

            @Override
            public void onStartRecord() {
                super.onStartRecord();
                template.getVoiceBoard().show();
            }

            @Override
            public void onStopRecord() {
                super.onStopRecord();
                template.getVoiceBoard().hide();
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                e.printStackTrace();
                template.getVoiceBoard().hide();
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                super.onPermissionDenied(permissions);
                template.getVoiceBoard().hide();
            }

            @Override
            public void onRecordCompleted(AudioFile audioFile) {
                super.onRecordCompleted(audioFile);
                template.getVoiceBoard().hide();
                // The finished recording goes back to the template stamped with the current time,
                // after the board is hidden.
                template.onRecordFinished(audioFile, System.currentTimeMillis());
            }

            @Override
            public void onRequestAudioFocusFail() {
                super.onRequestAudioFocusFail();
                template.getVoiceBoard().hide();
            }

            @Override
            public void onDecibelChange(int decibel, int db) {
                super.onDecibelChange(decibel, db);
                // The db value is scaled by two thirds with integer division before it reaches the
                // board, so db 45 gives level 30 and db 10 gives 6.
                template.getVoiceBoard().setLevel(db * 2 / 3);
            }
        });
    }

    /**
     * 显示工具按钮上的角标
     */
    public void showBadge() {
        // The badge view is created and bound to the top end corner of the plus button on the
        // first call only; later calls reuse it.
        if (badgeView == null) {
            badgeView = new QBadgeView(template);
            badgeView.bindTarget(plusButton);
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        }
        badgeView.setBadgeNumber(-1);
    }

    /**
     * 显示文本输入框
     */
    public void showTextInput() {
        // Hiding the keyboard panel first keeps an open expression or tools panel from staying on
        // screen when the row changes.
        template.closeInputPanel();
        textInputLayout.setVisibility(View.VISIBLE);
        voiceInputLayout.setVisibility(View.GONE);
    }

    /**
     * 显示语音输入框
     */
    public void showVoiceInput() {
        template.closeInputPanel();
        voiceInputLayout.setVisibility(View.VISIBLE);
        textInputLayout.setVisibility(View.GONE);
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getExpressionButton() {
        return expressionButton;
    }

    public ImageView getPlusButton() {
        return plusButton;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_bar_btn_voice) {
            showVoiceInput();
        } else if (v.getId() == R.id.input_bar_btn_keyboard) {
            showTextInput();
        } else if (v.getId() == R.id.input_bar_btn_send) {
            // Sends the current text with the current time and then clears the field. The send
            // button becomes visible only after the watcher reports a selection.
            template.sendText(editText.getText().toString(), System.currentTimeMillis());
            editText.setText("");
        }
    }
}
