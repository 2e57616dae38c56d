/*
 * Runs a WeChat-style chat screen as an activity. On creation it closes itself if the conversation
 * is invalid, binds itself to the conversation, and lets the subclass fill the settings object
 * through templateSettings. It then inflates the layout, builds the input bar presenter and wires
 * the keyboard and the expression and tools panels to it. The presenter must exist before
 * initPanel runs, because initPanel reads its edit text and buttons. While the bottom panel is
 * showing, the Back key folds the panel and keyboard away instead of leaving the screen.
 */
package syvelio.im.chatkit.styleWX;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import syvelio.framework.statusbar.StatusBarHelper;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.kpswitch.util.KPSwitchConflictUtil;
import syvelio.im.chatkit.kpswitch.util.KeyboardUtil;
import syvelio.im.chatkit.styleWX.helper.CIM_WXVoiceBoardHelper;
import syvelio.im.chatkit.styleWX.presenters.CIM_WXInputPanelPresenter;
import syvelio.im.chatkit.styleWX.settins.CIM_WXMessageListSetting;
import syvelio.im.chatkit.styleWX.settins.CIM_WXSettings;
import syvelio.im.chatkit.template.activities.CIM_ChatTemplate;
import syvelio.im.chatkit.widgets.CIM_RefreshHeader;

/**
 * 微信风格的聊天界面模板
 */
public abstract class CIM_WXTemplate extends CIM_ChatTemplate<CIM_ChatFields> {

    public static final String TAG = "CIM_ChatKit";

    /**
     * Created lazily by getTemplateSettings. onCreate and getRefreshHeader read this field
     * directly, so they depend on that call having happened first; in onCreate, Step 3 makes it.
     */
    private CIM_WXSettings settings;

    // 个性化下拉刷新加载条
    private CIM_RefreshHeader header;

    // 输入框
    private CIM_WXInputPanelPresenter inputBarPresenter;

    // 语音面板帮助类
    private CIM_WXVoiceBoardHelper voiceBoardHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Step 1. 判断Conversation是否有效
        if (!checkConversationValid()) {
            // Returns before binding or inflating anything, so an invalid conversation only closes
            // the screen.
            finish();
            return;
        }

        // Step 2. 实现绑定关系
        getConversation().bindChatTemplate(this);

        //Step 3.绑定模板配置
        templateSettings(getTemplateSettings());

        //Step 4. 绑定页面布局文件
        if (settings.getStatusBarColor() != -1) {
            //设置了状态栏颜色时，适配主题
            adaptTheme(true);
            //绑定内容布局
            setContentView(R.layout.cim_chat_template_wx);
            // Runs after setContentView so the inflated views exist; the else branch, taken when
            // the color equals -1, only inflates the layout and leaves the status bar untouched.
            adaptFitsSystemWindows(true);
            StatusBarHelper.setColor(this, settings.getStatusBarColor(), settings.getStatusBarAlpha());
        } else {
            //绑定内容布局
            setContentView(R.layout.cim_chat_template_wx);
        }

        //Step 6. 初始化界面框架
        initUIFramework();

        //Step 7. 初始化输入框模块
        inputBarPresenter = new CIM_WXInputPanelPresenter(this);

        //Step 8. 初始化输入面板模板
        initPanel();

        //Step 9. 初始化语音面板
        voiceBoardHelper = new CIM_WXVoiceBoardHelper(this, getMessageUiContainer());

        //Step 10. 工具面板有角标数时，在加号按钮上展示小红点
        if (settings.getToolsPanelSettings().getBadgeCount() > 0) {
            // The badge count is read once at creation; onAllToolsItemBadgeHide clears the dot
            // later.
            inputBarPresenter.showBadgeOnBtnPlus();
        }

        // Step 11. 消息列表初始完成后，就自动滚动到底
        scrollToBottom();

        //Step 12.动态检测运行时权限
        requestNecessaryRuntimePermissions();

    }

    @Override
    public CIM_RefreshHeader getRefreshHeader() {
        // Built on first request and reused afterwards; its colors and texts come from the message
        // list settings, so settings must already be set.
        if (header == null) {
            header = new CIM_RefreshHeader(this);
            CIM_WXMessageListSetting listSettings = settings.getMessageListSetting();
            header.setPullLoadMoreBackgroundColor(listSettings.getPullLoadMoreBackgroundColor());
            header.setPullLoadMoreTextColor(listSettings.getPullLoadMoreTextColor());
            header.setTextForLoading(listSettings.getTextForLoading());
            header.setTextForPreLoad(listSettings.getTextForPreLoad());
            header.setTextForPulling(listSettings.getTextForPulling());
            header.setTextForNoMore(listSettings.getTextForNoMore());
            // Starts by assuming older messages can still be pulled in.
            header.setHasMore(true);
        }
        return header;
    }

    @Override
    public CIM_WXSettings getTemplateSettings() {
        if (settings == null) {
            settings = new CIM_WXSettings(this);
        }
        return settings;
    }

    /**
     * 对输入面板进行初始化
     */
    private void initPanel() {

        //Step 1. 注册手机键盘弹起和隐藏回调
        KeyboardUtil.attach(this, getBottomPanelContainer(), new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                // Each time the keyboard opens, the list scrolls to the bottom so the newest
                // message stays visible above it.
                Log.d(TAG, String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
                if (isShowing) {
                    scrollToBottom();
                }
            }
        });

        //Step 2. 默认展开
        getExpressionPanel().showExpression();

        //Step 3. 注册面板相关黑科技
        KPSwitchConflictUtil.attach(getBottomPanelContainer(),
                inputBarPresenter.getEditText(),
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean switchToPanel) {
                        // switchToPanel true means the expression or tools panel is taking the
                        // keyboard's place, so the edit text gives up focus; false gives focus
                        // back for typing.
                        if (switchToPanel) {
                            inputBarPresenter.getEditText().clearFocus();
                            //当输入编辑框失去焦点，键盘隐藏时，消息列表需要滚动到底
                            scrollToBottom();
                        } else {
                            inputBarPresenter.getEditText().requestFocus();
                        }
                    }

                    @Override
                    public void onTriggerClicked(View triggerView) {
                    }
                },
                new KPSwitchConflictUtil.SubPanelAndTrigger(getExpressionPanel(), inputBarPresenter.getBtnExpression()),
                new KPSwitchConflictUtil.SubPanelAndTrigger(getToolsPanel(), inputBarPresenter.getBtnPlus()));

    }

    @Override
    public void onInputExpressionClicked(CIM_InputExpression inputExpression) {
        inputBarPresenter.onInputExpressionClicked(inputExpression);
    }

    /**
     * 判断按键是否被截获，如果正在展示输入面板，点击物理返回按键，就把输入面板隐藏，并不把本页面关闭。
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of Back is caught, and only while the bottom panel container is visible;
        // returning true consumes it so the activity stays open. Every other key event, and Back
        // with no panel showing, gets the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && getBottomPanelContainer().getVisibility() == View.VISIBLE) {
            hidePanelAndKeyboard();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void hidePanelAndKeyboard() {
        // Guards against a call before the layout has supplied the container.
        if (getBottomPanelContainer() != null) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(getBottomPanelContainer());
        }
    }

    /**
     * 返回语音输入帮助类，用于控制底部录音面板的呼出，隐藏，音量等级表变化
     */
    public CIM_WXVoiceBoardHelper getVoiceBoardHelper() {
        return voiceBoardHelper;
    }

    /**
     * 返回输入栏
     */
    public CIM_WXInputPanelPresenter getInputBarPresenter() {
        return inputBarPresenter;
    }

    @Override
    public void onAllToolsItemBadgeHide() {
        inputBarPresenter.hideBadgeOnBtnPlus();
    }

    /**
     * Subclasses fill in the settings object passed from getTemplateSettings. onCreate calls this
     * before inflating the layout, so the status bar color and badge count it reads later come
     * from what is set here.
     */
    public abstract void templateSettings(CIM_WXSettings settings);

}
