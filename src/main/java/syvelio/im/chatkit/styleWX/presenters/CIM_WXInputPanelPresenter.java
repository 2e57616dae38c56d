/*
 * Wires up the chat screen's bottom input bar. It finds the text-mode toolbar, the voice-mode
 * toolbar, the entry mask and the bar's buttons through the template and styles them from the
 * input-panel settings. It then routes clicks, typing, expression picks and voice recording back
 * to the template. The constructor runs initViews before switchToTextMode, so every view field is
 * filled before a mode switch touches it. Typing swaps the plus and send buttons through an
 * edit-text helper, the send button hands the text to the template, and the recording callbacks
 * show or hide the template's voice board and pass a finished audio file on. An optional mask
 * covers the bar for a configured number of seconds while its label counts down.
 */
package syvelio.im.chatkit.styleWX.presenters;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_EditTextBehavior;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.helper.CIM_EditTextInputHelper;
import syvelio.im.chatkit.listeners.ChatKitRecordListener;
import syvelio.im.chatkit.styleWX.CIM_WXTemplate;
import syvelio.im.chatkit.styleWX.helper.CIM_WXAudioRecordViewHelper;
import syvelio.im.chatkit.styleWX.settins.CIM_WXInputBarSettings;
import syvelio.im.chatkit.tint.CIM_TintDrawableUtil;
import syvelio.im.chatkit.views.badge.CIM_BadgeView;
import syvelio.mage.audio.model.AudioFile;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the two mode-switch buttons and the send button only. The plus
 * and expression buttons get no listener in this class and are exposed through getters instead.
 */
public class CIM_WXInputPanelPresenter implements View.OnClickListener {

    // 记录上下文
    private CIM_WXTemplate chatKit;

    // 输入面板设置项
    private CIM_WXInputBarSettings inputSettings;

    /* -- 输入控件** ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------*/

    // 文字输入工具栏
    private LinearLayout layoutModeText;

    // 语音输入工具栏
    private LinearLayout layoutModeVoice;

    // 输入遮罩及倒计时
    private FrameLayout entryMask;
    private TextView entryMaskRemain;
    /**
     * Seconds left on the entry mask. It starts at the configured time and drops by one on each
     * countdown tick, so it reaches zero on the last tick, just before the mask is hidden.
     */
    private int entryMaskCountDown;

    // 决定输入方式的按钮
    private ImageView btnSwitchToVoiceMode;
    private ImageView btnSwitchToTextMode;

    // 决定输入动作的按钮
    private ImageView btnExpression;
    private ImageView btnPlus;
    /**
     * Hidden at start and shown only while the edit-text helper reports content, trading places
     * with the plus button.
     */
    private ImageView btnSend;

    // 文字输入框
    private EditText etInput;

    // 录音按钮
    private TextView btnRecordVoice;

    // 文字输入方式输入辅助类
    private CIM_EditTextInputHelper inputEditTextHelper;

    // 语音录制的可视化面板辅助类
    private CIM_WXAudioRecordViewHelper audioRecordViewHelper;

    // 角标
    private CIM_BadgeView btnPlusBadge;
    /**
     * Both badges stay null until the matching show method first runs, which is why the hide
     * methods check for null.
     */
    private CIM_BadgeView btnExpressionBadge;


    /**
     * 构造函数
     */
    public CIM_WXInputPanelPresenter(CIM_WXTemplate chatKit) {

        // initViews looks up every control through this template, so its layout must already
        // contain all the ids used there.
        this.chatKit = chatKit;

        // 初始化控件
        initViews();

        // 默认切换到文本输入模式
        switchToTextMode();

    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // 获取输入面板设置项
        inputSettings = chatKit.getTemplateSettings().getInputPanelSetting();

        // 获取布局控件
        layoutModeText = (LinearLayout) chatKit.findViewById(R.id.input_type_text);
        layoutModeVoice = (LinearLayout) chatKit.findViewById(R.id.input_type_voice);

        // 初始化输入遮罩
        entryMask = (FrameLayout) chatKit.findViewById(R.id.entry_mask);
        entryMaskRemain = (TextView) chatKit.findViewById(R.id.entry_mask_remaining_time);

        // 根据控件ID获取控件
        btnSwitchToVoiceMode = (ImageView) chatKit.findViewById(R.id.input_bar_btn_voice);
        btnSwitchToTextMode = (ImageView) chatKit.findViewById(R.id.input_bar_btn_keyboard);
        btnExpression = (ImageView) chatKit.findViewById(R.id.input_bar_btn_expression);
        btnPlus = (ImageView) chatKit.findViewById(R.id.input_bar_btn_plus);
        btnSend = (ImageView) chatKit.findViewById(R.id.input_bar_btn_send);
        etInput = (EditText) chatKit.findViewById(R.id.input_edit);
        btnRecordVoice = (TextView) chatKit.findViewById(R.id.send_voice_btn);

        // 设置输入框的字体颜色
        etInput.setTextColor(inputSettings.getEditTextColor());

        // 设置输入框的提示文字
        etInput.setHintTextColor(inputSettings.getHintTextColor());
        // A hint is set only when PathUtils.isEmpty reports the configured text as non-empty;
        // otherwise the layout's own hint stays.
        if (!PathUtils.isEmpty(inputSettings.getHintText()))
            etInput.setHint(inputSettings.getHintText());

        // 设置输入框的背景
        if (inputSettings.getEditTextBackgroundDrawable() != -1) {
            // A configured value of -1 skips this step and leaves the layout's background in
            // place; the cursor setting below follows the same rule.
            etInput.setBackgroundResource(inputSettings.getEditTextBackgroundDrawable());
        }

        // 通过反射配置光标
        if (inputSettings.getCursorDrawableId() != -1) {
            try {
                // Writes the configured drawable id into TextView's private mCursorDrawableRes
                // field by reflection. If the field is missing or cannot be accessed, the
                // exception is printed and the cursor is left as it was.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(etInput, inputSettings.getCursorDrawableId());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // 设置输入工具栏配色
        layoutModeText.setBackgroundColor(inputSettings.getInputBarBackgroundColor());
        layoutModeVoice.setBackgroundColor(inputSettings.getInputBarBackgroundColor());
        // All five icons are tinted with the same configured icon color, so the buttons match each
        // other on either toolbar.
        btnSwitchToVoiceMode.setImageDrawable(CIM_TintDrawableUtil.tintWithColor(chatKit, R.drawable.cim_ic_keyboard_voice_black_48dp, inputSettings.getInputBarIconColor()));
        btnSwitchToTextMode.setImageDrawable(CIM_TintDrawableUtil.tintWithColor(chatKit, R.drawable.cim_ic_keyboard_white_48dp, inputSettings.getInputBarIconColor()));
        btnExpression.setImageDrawable(CIM_TintDrawableUtil.tintWithColor(chatKit, R.drawable.cim_ic_keyboard_alt_black_48dp, inputSettings.getInputBarIconColor()));
        btnPlus.setImageDrawable(CIM_TintDrawableUtil.tintWithColor(chatKit, R.drawable.cim_ic_add_black_48dp, inputSettings.getInputBarIconColor()));
        btnSend.setImageDrawable(CIM_TintDrawableUtil.tintWithColor(chatKit, R.drawable.cim_ic_send_black_48dp, inputSettings.getInputBarIconColor()));

        // 将发送按钮默认设置为隐藏
        btnSend.setVisibility(View.GONE);

        // 给转换按钮设置监听器
        btnSwitchToTextMode.setOnClickListener(this);
        btnSwitchToVoiceMode.setOnClickListener(this);

        // 给发送按钮设置监听器
        btnSend.setOnClickListener(this);

        // 设置输入遮罩
        if (inputSettings.isEntryMaskEnable()) {

            // Making the mask clickable lets it consume taps that land on it while it is visible.
            entryMask.setClickable(true);

            // 显示遮罩
            entryMask.setVisibility(View.VISIBLE);

            // 配置遮罩
            ColorDrawable mask = new ColorDrawable(inputSettings.getEntryMaskColor());
            mask.setAlpha(inputSettings.getEntryMaskColorAlpha());
            entryMask.setBackgroundDrawable(mask);
            entryMaskRemain.setTextColor(inputSettings.getEntryMaskTextColor());

            // 配置倒计时
            entryMaskCountDown = inputSettings.getEntryMaskTimeSecond();

            // A non-empty format string receives the remaining seconds as its one argument, for
            // example a format of "%d s" with 5 gives "5 s". With no format, the bare number is
            // shown.
            final String formatText = inputSettings.getEntryMaskTextFormat();

            // The label shows the full count straight away, before the first tick arrives a second
            // later.
            if (PathUtils.isEmpty(formatText))
                entryMaskRemain.setText(String.valueOf(entryMaskCountDown));
            else
                entryMaskRemain.setText(String.format(formatText, entryMaskCountDown));

            // 开启倒计时，每隔1秒，让倒计时-1，直到超时
            Observable
                    .just("countDown")
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .repeat(inputSettings.getEntryMaskTimeSecond())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        // Runs on the main thread after the last repeated emission, hiding the
                        // mask once the countdown has finished.
                        @Override
                        public void call() {

                            // 隐藏掉遮罩
                            entryMask.setVisibility(View.GONE);

                        }
                    })
                    .subscribe(new Action1<String>() {
                        // The single "countDown" item is delayed by one second and the source is
                        // repeated the configured number of times, so this runs once per second on
                        // the main thread.
                        @Override
                        public void call(String info) {
                            // With a configured time of 3, the label goes from 3 to 2, 1 and 0,
                            // one step per tick, and then completion hides the mask.
                            entryMaskCountDown--;
                            if (PathUtils.isEmpty(formatText))
                                entryMaskRemain.setText(String.valueOf(entryMaskCountDown));
                            else
                                entryMaskRemain.setText(String.format(formatText, entryMaskCountDown));
                        }
                    });

        } else {

            // 不进行设置，则直接隐藏
            entryMask.setVisibility(View.GONE);

        }

        // 配置文字输入辅助类
        inputEditTextHelper = new CIM_EditTextInputHelper(
                chatKit,
                etInput,
                new CIM_EditTextBehavior() {
                    // Called when the box becomes empty: the plus button comes back and send is
                    // hidden, so only one of the two shows at a time.
                    @Override
                    public void onNothingInput() {

                        // 没有输入内容时显示加号按钮
                        btnSend.setVisibility(View.GONE);
                        btnPlus.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onSomethingInput(String content) {

                        // Any content reverses the swap so that send replaces the plus button.
                        btnSend.setVisibility(View.VISIBLE);
                        btnPlus.setVisibility(View.GONE);

                    }
                }
        );

        // 配置语音录制的辅助类
        audioRecordViewHelper = new CIM_WXAudioRecordViewHelper(
                chatKit,
                btnRecordVoice,
                // 在这里设置录音动作的监听器
                new ChatKitRecordListener() {

                    // The playback and touch-position callbacks only log and leave the voice board
                    // unchanged.
                    @Override
                    public void onOtherAudioFileIsPlaying() {
                        MageLog.infoWithTag("RecordListenerImpl", "onOtherAudioFileIsPlaying()");
                    }

                    @Override
                    public void onTouchInSideRecordBtn() {
                        MageLog.infoWithTag("RecordListenerImpl", "onTouchInSideRecordBtn()");
                    }

                    @Override
                    public void onTouchOutSideRecordBtn() {
                        MageLog.infoWithTag("RecordListenerImpl", "onTouchOutSideRecordBtn()");
                    }

                    @Override
                    public void onStartRecord() {

                        // Each override calls the base listener first and then updates the
                        // template's voice board.
                        super.onStartRecord();

                        //显示声波面板
                        chatKit.getVoiceBoardHelper().showVoiceBoard();
                    }

                    @Override
                    public void onStopRecord() {

                        super.onStopRecord();

                        //隐藏声波面板
                        chatKit.getVoiceBoardHelper().hideVoiceBoard();

                    }

                    @Override
                    public void onException(Exception e) {

                        // The exception, denied-permission and audio-focus failure paths all hide
                        // the voice board, so it does not stay up after a recording ends without a
                        // file.
                        super.onException(e);
                        e.printStackTrace();

                        // 在有未知异常的情况下，隐藏声波面板
                        chatKit.getVoiceBoardHelper().hideVoiceBoard();

                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        super.onPermissionDenied(deniedPermissions);

                        // 在没有获取到录音权限的情况下，隐藏声波面板
                        chatKit.getVoiceBoardHelper().hideVoiceBoard();

                    }

                    @Override
                    public void onRecordCompleted(AudioFile file) {

                        // On success the board is hidden before the file is handed to the
                        // template, with the current time as the message timestamp.
                        super.onRecordCompleted(file);

                        // 录制完成后，隐藏声波面板
                        chatKit.getVoiceBoardHelper().hideVoiceBoard();

                        // 然后通知ChatKit，语音录制完成
                        chatKit.onAudioMessageCreated(file, System.currentTimeMillis());

                    }

                    @Override
                    public void onRequestAudioFocusFail() {

                        super.onRequestAudioFocusFail();

                        // 在向系统申请音频焦点失败的情况下，隐藏声波面板
                        chatKit.getVoiceBoardHelper().hideVoiceBoard();

                    }

                    @Override
                    public void onDecibelChange(int originalDecibel, int formattedDecibel) {

                        super.onDecibelChange(originalDecibel, formattedDecibel);

                        // The formatted level is scaled to two thirds with integer division before
                        // it reaches the voice board; for example, 10 gives 20 / 3 = 6.
                        chatKit.getVoiceBoardHelper().setNextLevel(formattedDecibel * 2 / 3);

                    }
                }
        );

    }

    /**
     * 在加号按钮上打小红点
     */
    public void showBadgeOnBtnPlus() {
        // Created and bound to the plus button at its top-end corner only once; later calls reuse
        // the same badge and just set its number again.
        if (btnPlusBadge == null) {
            btnPlusBadge = new CIM_BadgeView(chatKit);
            btnPlusBadge.bindTarget(btnPlus);
            btnPlusBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        }
        btnPlusBadge.setBadgeNumber(-1);
    }

    /**
     * 在表情按钮上打小红点
     */
    public void showBadgeOnBtnExpression() {
        // Same lazy, one-time creation as the plus badge, bound to the expression button instead.
        if (btnExpressionBadge == null) {
            btnExpressionBadge = new CIM_BadgeView(chatKit);
            btnExpressionBadge.bindTarget(btnExpression);
            btnExpressionBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        }
        btnExpressionBadge.setBadgeNumber(-1);
    }

    /**
     * 隐藏加号按钮上打小红点
     */
    public void hideBadgeOnBtnPlus() {
        // Does nothing if the badge was never shown. Once created, the badge object is kept and
        // can be shown again later.
        if (btnPlusBadge != null)
            btnPlusBadge.hide(false);
    }

    /**
     * 隐藏表情按钮上打小红点
     */
    public void hideBadgeOnBtnExpression() {
        if (btnExpressionBadge != null)
            btnExpressionBadge.hide(false);
    }

    /**
     * 切换到文本输入模式
     */
    public void switchToTextMode() {

        //切换布局
        chatKit.hidePanelAndKeyboard();
        // Both mode switches first ask the template to hide its panel and keyboard, then make
        // exactly one of the two toolbars visible.
        layoutModeText.setVisibility(View.VISIBLE);
        layoutModeVoice.setVisibility(View.GONE);

    }

    /**
     * 切换到语音模式
     */
    public void switchToVoiceMode() {

        chatKit.hidePanelAndKeyboard();
        layoutModeVoice.setVisibility(View.VISIBLE);
        layoutModeText.setVisibility(View.GONE);

    }

    /**
     * 获得输入框
     */
    public EditText getEditText() {
        return etInput;
    }

    /**
     * 获得表情按钮
     */
    public ImageView getBtnExpression() {
        return btnExpression;
    }

    /**
     * 获得加号按钮
     */
    public ImageView getBtnPlus() {
        return btnPlus;
    }

    /**
     * 处理输入栏按钮的点击
     */
    @Override
    public void onClick(View v) {

        // Buttons are told apart by view id; a click from any other view does nothing here.
        if (v.getId() == R.id.input_bar_btn_voice)
            switchToVoiceMode();
        else if (v.getId() == R.id.input_bar_btn_keyboard)
            switchToTextMode();
        else if (v.getId() == R.id.input_bar_btn_send) {

            // The current text is handed to the template with the current time as its timestamp,
            // and then the box is cleared for the next message.
            chatKit.onTextMessageCreated(etInput.getText().toString(), System.currentTimeMillis());
            etInput.setText("");

        }

    }

    /**
     * 用户点击了表情板上边的表情
     */
    public void onInputExpressionClicked(CIM_InputExpression e) {

        // The delete entry sends one DEL key-down event to the input box, so it acts like pressing
        // backspace once.
        if (e.isDeleteExpression()) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            etInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        } else {
            // Other expressions append their mapping text to the end of the whole current text,
            // not at the cursor. For example, "hi" plus a mapping text m gives "him", and the
            // combined string is passed to the helper's setInputSpan.
            String mapppingText = etInput.getText() + e.getMappingText();
            inputEditTextHelper.setInputSpan(mapppingText);
        }

    }
}
