/*
 * Hosts a QQ-style chat screen. onCreate checks the conversation and lets the subclass fill in
 * CIM_QQSettings. It then inflates the layout, builds the input-bar presenter, and wires that
 * presenter's trigger buttons to the bottom panels. One settings object is created lazily by
 * getTemplateSettings and shared by the presenter and the refresh header, so it must exist before
 * either is built. Keyboard and panel switching go through KPSwitchConflictUtil, whose callbacks,
 * like hidePanelAndKeyboard, clear trigger selection and reset the audio panel. Subclasses supply
 * templateSettings and handle clicks on custom triggers.
 */
package syvelio.im.chatkit.styleQQ;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import syvelio.framework.statusbar.StatusBarHelper;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.kpswitch.util.KPSwitchConflictUtil;
import syvelio.im.chatkit.kpswitch.util.KeyboardUtil;
import syvelio.im.chatkit.panel.tools.item.CIM_ToolsPanelItem;
import syvelio.im.chatkit.styleQQ.presenters.CIM_QQInputPanelPresenter;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQMessageListSetting;
import syvelio.im.chatkit.styleQQ.settings.CIM_QQSettings;
import syvelio.im.chatkit.template.activities.CIM_ChatTemplate;
import syvelio.im.chatkit.trigger.CIM_Trigger;
import syvelio.im.chatkit.widgets.CIM_RefreshHeader;
import syvelio.im.chatkit.widgets.CIM_TriggerView;

import java.util.ArrayList;

public abstract class CIM_QQTemplate extends CIM_ChatTemplate<CIM_ChatFields>
{
    public static final String TAG = "CIM_ChatKit";

    //------------------------------------
    // 刷新控件
    //------------------------------------
    private CIM_RefreshHeader header;

    //------------------------------------
    // 库设置项
    //------------------------------------
    private CIM_QQSettings settings;

    // 输入栏的逻辑处理器
    private CIM_QQInputPanelPresenter inputBarPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 检查会话是否存在
        if (!checkConversationValid())
        {
            // An invalid conversation ends the activity before any binding or layout; the return
            // keeps the rest of onCreate from using it.
            finish();
            return;
        }

        // 绑定 QQ Template
        getConversation().bindChatTemplate(this);

        // 初始化设置项
        templateSettings(getTemplateSettings());

        //------------------状态栏适配---------------
        if (settings.getStatusBarColor() != -1)
        {
            // A status bar colour of -1 means none is configured. Otherwise theme adaptation and
            // fits-system-windows adaptation surround the layout inflation, and the helper tints
            // the bar with the configured alpha. This branch reads settings, so templateSettings
            // must have filled them in above.
            adaptTheme(true);
            setContentView(R.layout.cim_chat_template_qq);
            adaptFitsSystemWindows(true);
            StatusBarHelper.setColor(this, settings.getStatusBarColor(), settings.getStatusBarAlpha());
        }
        else
            setContentView(R.layout.cim_chat_template_qq);

        //------------------状态栏适配--------------

        // 初始化聊天界面的UI控件
        initUIFramework();

        // 初始化输入栏逻辑处理器
        inputBarPresenter = new CIM_QQInputPanelPresenter(this);

        // 绑定底部面板的动作
        bindPanelTriggers();

        // Presenter and panel bindings exist by now, so the list can start at its newest message
        // before permissions are requested.
        scrollToBottom();

        // 请求权限
        requestNecessaryRuntimePermissions();
    }

    @Override
    public CIM_RefreshHeader getRefreshHeader()
    {
        // Built once, on the first call. It reads colours and texts from the message-list
        // settings, so the settings field must already have been created by getTemplateSettings,
        // which onCreate does before inflating the layout.
        if (header == null)
        {
            header = new CIM_RefreshHeader(this);
            // This local shadows the settings field, which is why the field is reached through
            // this.settings.
            CIM_QQMessageListSetting settings = this.settings.getMessageListSetting();
            // 设置加载更多的底板颜色
            header.setPullLoadMoreBackgroundColor(settings.getPullLoadMoreBackgroundColor());
            // 设置加载更多的字体颜色
            header.setPullLoadMoreTextColor(settings.getPullLoadMoreTextColor());
            // 设置加载中
            header.setTextForLoading(settings.getTextForLoading());
            // 设置释放立即加载
            header.setTextForPreLoad(settings.getTextForPreLoad());
            // 设置继续下拉
            header.setTextForPulling(settings.getTextForPulling());
            // 设置所有消息加载完毕
            header.setTextForNoMore(settings.getTextForNoMore());
            // A fresh header assumes older messages remain to be loaded until told otherwise.
            header.setHasMore(true);
        }
        return header;
    }

    @Override
    public CIM_QQSettings getTemplateSettings()
    {
        // The same lazily created instance is handed to onCreate, the presenter and the refresh
        // header, so changes made in templateSettings are seen by all of them.
        if (settings == null)
            settings = new CIM_QQSettings(this);
        return settings;
    }

    //==========================================================================
    //
    // 底部面板的动作绑定
    //
    //==========================================================================

    private void bindPanelTriggers()
    {
        // 绑定键盘的监听
        KeyboardUtil.attach(this, getBottomPanelContainer(), new KeyboardUtil.OnKeyboardShowingListener()
        {
            @Override
            public void onKeyboardShowing(boolean isShowing)
            {
                Log.d(TAG, String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
                // Only the showing transition needs work here; hiding the keyboard is left to the
                // panel switch callbacks below.
                if (!isShowing)
                    return;

                // 只要键盘要出现，列表必须滑动到最底部
                scrollToBottom();

                // While the keyboard is up, no trigger should look selected and the audio panel is
                // reset.
                if (getBottomPanelContainer() != null)
                {
                    //如果此时有按钮被选中的话，就将选中状态消除掉
                    inputBarPresenter.setAllTriggerBtnDisSelected();
                    getAudioRecordPanel().resetPanelState();
                }
            }
        });

        // 将自定义的 trigger 点击动作与对应的面板进行绑定
        ArrayList<KPSwitchConflictUtil.SubPanelAndTrigger> panelAndTriggers = new ArrayList<>();

        // 获取需要绑定的 trigger 集合（2222 语音，1111 表情，3333 工具）
        CIM_TriggerView audio = inputBarPresenter.getTriggerByAction(2222);
        // Each lookup returns null when no trigger with that action is configured; the matching
        // panel is then removed instead of bound.
        CIM_TriggerView expression = inputBarPresenter.getTriggerByAction(1111);
        CIM_TriggerView tool = inputBarPresenter.getTriggerByAction(3333);

        // 绑定工具按钮
        if (tool == null)
            removeToolsPanel();
        else if (getToolsPanel() != null)
            panelAndTriggers.add(new KPSwitchConflictUtil.SubPanelAndTrigger(getToolsPanel(), tool));

        // 绑定表情按钮
        if (expression == null)
            removeExpressionPanel();
        else if (getExpressionPanel() != null)
        {
            // showExpression runs only when both the expression trigger and its panel exist.
            getExpressionPanel().showExpression();
            panelAndTriggers.add(new KPSwitchConflictUtil.SubPanelAndTrigger(getExpressionPanel(), expression));
        }

        // 绑定语音按钮
        if (audio == null)
            removeAudioRecordPanel();
        else if (getAudioRecordPanel() != null)
        {
            // The audio panel gets a reference to this template before it is bound to its trigger.
            getAudioRecordPanel().setChatUiKit(this);
            panelAndTriggers.add(new KPSwitchConflictUtil.SubPanelAndTrigger(getAudioRecordPanel(), audio));
        }

        // 创建 SubPanelAndTrigger[]
        KPSwitchConflictUtil.SubPanelAndTrigger[] subPanelAndTriggers = new KPSwitchConflictUtil.SubPanelAndTrigger[panelAndTriggers.size()];
        // attach takes an array, so the list is copied in its build order: tools, expression,
        // audio. The array is shorter when triggers or panels are missing, and empty when none
        // exist.
        for (int c = 0; c < subPanelAndTriggers.length; c++)
            subPanelAndTriggers[c] = panelAndTriggers.get(c);
        panelAndTriggers.clear();

        // 设置与键盘的冲突状态和点击动作
        KPSwitchConflictUtil.attach(getBottomPanelContainer(), inputBarPresenter.getEditText(), new KPSwitchConflictUtil.SwitchClickListener()
        {
            // 面板是否显示
            private boolean isPanelShow = false;

            // 点击了按钮
            @Override
            public void onTriggerClicked(View triggerView)
            {
                // isPanelShow reflects the last onClickSwitch call. When the switch left no panel
                // open, a trigger click hides everything and clears the selection instead of
                // selecting the trigger.
                if (isPanelShow)
                {
                    // 点击的按钮不是表情按钮，就清除输入框焦点
                    CIM_TriggerView expressionTrigger = inputBarPresenter.getTriggerByAction(1111);
                    // Only the expression trigger keeps the caret in the edit box, so picked
                    // expressions land there. Any other trigger drops focus, and so does every
                    // trigger when no expression trigger is configured.
                    if (expressionTrigger == null || triggerView.getId() != expressionTrigger.getId())
                        inputBarPresenter.getEditText().clearFocus();
                    else
                        inputBarPresenter.getEditText().requestFocus(); // 焦点赋予输入框

                    // 设置 trigger 为选中状态
                    inputBarPresenter.setTriggerBtnSelected((CIM_TriggerView) triggerView);
                }
                else
                    hidePanelAndKeyboard();
            }

            // 点击了面板的开关
            @Override
            public void onClickSwitch(boolean switchToPanel)
            {
                // Records the state that onTriggerClicked consults. Closing the panel hands focus
                // back to the edit box and resets the audio panel.
                isPanelShow = switchToPanel;
                if (switchToPanel)
                    scrollToBottom();
                else
                {
                    // 获取焦点
                    inputBarPresenter.getEditText().requestFocus();
                    // 重置语音面板状态
                    if (getAudioRecordPanel() != null)
                        getAudioRecordPanel().resetPanelState();
                }
            }
        }, subPanelAndTriggers);
    }

    // 清除工具按钮的泡泡
    @Override
    public void onAllToolsItemBadgeHide()
    {
        // 应该是一次性全部清空
        CIM_TriggerView view = inputBarPresenter.getTriggerByAction(3333);
        // The badge is hidden only when the tools trigger exists and its data still flags a badge.
        if (view != null && view.getTrigger().isShowBadge())
            view.hideBadge();
    }

    @Override
    public void onInputExpressionClicked(CIM_InputExpression expression)
    {
        inputBarPresenter.onInputExpressionClicked(expression);
    }

    // 隐藏面板和键盘
    @Override
    public void hidePanelAndKeyboard()
    {
        // With no bottom container nothing happens, and any trigger selection is left as it is.
        if (getBottomPanelContainer() != null)
        {
            // 隐藏面板和键盘
            KPSwitchConflictUtil.hidePanelAndKeyboard(getBottomPanelContainer());
            //如果此时有按钮被选中的话，就将选中状态消除掉
            inputBarPresenter.setAllTriggerBtnDisSelected();
            if (getAudioRecordPanel() != null)
                getAudioRecordPanel().resetPanelState();
        }
    }

    /**
     * A single item's badge change leaves the tools trigger's badge untouched.
     */
    @Override
    public void onToolsItemBadgeHide(CIM_ToolsPanelItem item)
    {
    }

    //==========================================================================
    //
    // 需要子类去处理的逻辑
    //
    //==========================================================================

    // 子类在此初始化模板设置，在 onCreate 中加载布局之前调用
    public abstract void templateSettings(CIM_QQSettings settings);

    // 自定义 trigger 按钮被点击后的回调
    public abstract void onTriggerButtonClicked(CIM_Trigger trigger);
}
