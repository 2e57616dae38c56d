/*
 * Abstract chat Activity template that builds the page from a ChatKitStyle and wires a bottom
 * input bar with three switchable panels (tools, expressions, audio recording) plus camera and
 * gallery buttons, leaving message sending and page customisation to subclass hooks. onCreate lets
 * the subclass adjust the settings first, then inflates the layout, creates the InputPresenter and
 * InputBar, binds the panels and runs the hooks in a fixed order. Panels whose trigger is absent
 * from the input bar are removed from the layout; the rest are paired with their triggers and
 * handed to KPSwitchConflictUtil, which switches between the keyboard and the panels.
 * closeInputPanel is the common way to hide keyboard and panels, clear trigger selection and reset
 * recording.
 */
package com.syvelio.ui.chatkit.style002;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.framework.resource.manager.ResourceManager;
import syvelio.framework.statusbar.StatusBarHelper;
import syvelio.mage.log.MageLog;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.config.ExpressionConfigLoader;
import com.syvelio.ui.chatkit.host.ExpressionHost;
import com.syvelio.ui.chatkit.host.ChatPanelHost;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import syvelio.im.chatkit.kpswitch.util.KPSwitchConflictUtil;
import syvelio.im.chatkit.kpswitch.util.KeyboardUtil;
import syvelio.im.chatkit.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.syvelio.ui.chatkit.panel.ChatAudioRecordPanel;
import com.syvelio.ui.chatkit.panel.ChatExpressionPanel;
import com.syvelio.ui.chatkit.panel.ChatToolsPanel;
import com.syvelio.ui.chatkit.style002.controller.InputPresenter;
import com.syvelio.ui.chatkit.style002.settings.HeaderConfig;
import com.syvelio.ui.chatkit.style002.settings.ChatKitStyle;
import com.syvelio.ui.chatkit.widgets.ChatKitRefreshHeader;
import com.syvelio.ui.chatkit.widgets.TriggerView;
import com.syvelio.ui.image.config.PickerConfig;
import com.syvelio.ui.refresh.PullRefreshView;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 聊天页面模板
 * 允许在此基础上进行再次延展
 */

public abstract class ChatKitTemplate002<T> extends ChatUiKit<T> implements ExpressionHost, ChatPanelHost
{

    // 底栏相关对象的引用
    private com.syvelio.ui.chatkit.style002.controller.InputBar panelManager;

    // 页面样式配置项
    private ChatKitStyle settings;

    // 输入栏的事件绑定
    private InputPresenter inputBinder;

    //==============================================
    //
    // 底栏里面的对象
    //
    //==============================================

    // 底栏的三个板块
    private ViewGroup panelRoot;
    /**
     * Panel views are looked up in onCreate and may be null if the layout lacks them; every use
     * checks for null first.
     */
    private ChatExpressionPanel expressionPanel;
    private ChatAudioRecordPanel audioRecordPanel;
    private ChatToolsPanel toolsPanel;

    // 导航栏区域
    private FrameLayout navigationBanner;

    //==============================================
    //
    // 下拉刷新相关
    //
    //==============================================

    // 下拉刷新头部
    private ChatKitRefreshHeader refreshHeader;

    /**
     * Order matters here: settings must exist before the layout and status bar are set, and the
     * views must be bound before the panels and triggers are wired.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The base class setup runs before any settings or layout work.
        super.onCreate(savedInstanceState);

        // 载入样式
        applySettings(getSettings());

        // 根据是否有状态栏颜色，判断设置状态栏的话，决定是启动透明模式还是非透明模式
        if (this.settings.getStatusBarColor() != -1)
        {
            // 如果是沉浸式状态
            // 打开沉浸式状态栏
            enableTranslucentStatus(true);

            // Both branches inflate the same layout; they differ only in the translucent status
            // bar, the fit-system-windows root and the tint, which apply when the status bar
            // colour is anything other than -1.
            setContentView(R.layout.cjt_chat_kit_page_template002);

            // 设置系统自动调整根布局
            setRootFitsSystemWindows(true);

            // 设置状态栏底色
            StatusBarHelper.setColor(this, this.settings.getStatusBarColor(), this.settings.getStatusBarAlpha());
        }
        else
        {
            // 如果是默认的状态
            // 正常加载模板布局
            setContentView(R.layout.cjt_chat_kit_page_template002);
        }

        //=============================================================
        //
        // 初始化布局
        //
        //=============================================================

        // 获取导航栏容器
        navigationBanner = (FrameLayout) findViewById(R.id.custom_navigation_banner);
        // Hands the banner container to the subclass hook right after lookup, before the input bar
        // exists.
        setNavigationBanner(navigationBanner);

        // 初始化输入栏的事件控制器
        inputBinder = new InputPresenter(this, createRefreshCallback());
        // The InputBar is created after setContentView, and its trigger views are then passed to
        // the subclass and used for panel pairing.
        panelManager = new com.syvelio.ui.chatkit.style002.controller.InputBar(this);

        // 绑定视图
        panelRoot = (ViewGroup) findViewById(R.id.panel_root);
        toolsPanel = (ChatToolsPanel) findViewById(R.id.tools_bar);
        expressionPanel = (ChatExpressionPanel) findViewById(R.id.expression_bar);
        audioRecordPanel = (ChatAudioRecordPanel) findViewById(R.id.audio_record_bar);
        setTriggerViews(panelManager.getTriggerViews());

        // 初始化三个面板
        initKeyboardPanels();

        // 绑定工具和图片的触发标签点击事件
        bindTriggerClicks();

        // 为 EditText 绑定事件
        panelManager.bindTriggerClicks();

        // 初始化页面数据
        initViews();

        // 加载最新会话
        inputBinder.loadLatestMessages();
    }

    /**
     * Adds the translucent status flag only when asked and only on KitKat or later; on older
     * devices the call does nothing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableTranslucentStatus(boolean on)
    {
        if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Must run after setContentView, because it looks up root_view in the inflated layout.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setRootFitsSystemWindows(boolean fitSystemWindows)
    {
        if (fitSystemWindows && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            View tmpContent = findViewById(R.id.root_view);
            tmpContent.setFitsSystemWindows(true);
        }
    }

    /**
     * Builds the pull-to-refresh adapter handed to InputPresenter; pulling for more history calls
     * initData, and onRefresh does nothing.
     */
    private PullRefreshView createRefreshCallback()
    {
        return new PullRefreshView()
        {
            @Override
            public Context getContext()
            {
                return ChatKitTemplate002.this;
            }

            @Override
            public MageRefreshHeader createRefreshHeader()
            {
                // The header is built once and cached, so later calls return the same instance
                // with its first styling; this relies on settings already being set, which
                // onCreate guarantees through getSettings.
                if (refreshHeader == null)
                {
                    refreshHeader = new ChatKitRefreshHeader(ChatKitTemplate002.this);
                    HeaderConfig tHeaderConfig = settings.getHeaderConfig();

                    refreshHeader.setPullLoadMoreBackgroundColor(tHeaderConfig.getBackgroundColor());
                    refreshHeader.setPullLoadMoreTextColor(tHeaderConfig.getTextColor());
                    refreshHeader.setTextForLoading(tHeaderConfig.getLoadingText());
                    refreshHeader.setTextForPreLoad(tHeaderConfig.getPreLoadText());
                    refreshHeader.setTextForPulling(tHeaderConfig.getPullingText());
                    refreshHeader.setTextForNoMore(tHeaderConfig.getNoMoreText());
                    // Starts the header in the state where more history is available.
                    refreshHeader.setHasMore(true);
                }

                return refreshHeader;
            }

            @Override
            public void onLoadMore()
            {
                initData();
            }

            @Override
            public void onRefresh()
            {

            }
        };
    }

    /**
     * Creates the settings lazily on first call; onCreate's call through applySettings is normally
     * the first, so the subclass hook receives the same instance the rest of the page reads.
     */
    public ChatKitStyle getSettings()
    {
        if (settings == null)
        {
            settings = new ChatKitStyle(this);
        }
        return settings;
    }

    //=============================================
    //
    // 底栏显示相关操作
    //
    //=============================================

    private void initKeyboardPanels()
    {
        //========================================================
        //
        // 初始化底栏的整体板块设定
        //
        //========================================================

        KeyboardUtil.attach(this, ((KPSwitchPanelLinearLayout)panelRoot), new KeyboardUtil.OnKeyboardShowingListener()
        {
            // Runs on keyboard visibility changes; when the keyboard appears it reloads the latest
            // messages, clears any selected trigger and resets recording so no panel looks active
            // under the keyboard.
            @Override
            public void onKeyboardShowing(boolean isVisible)
            {
                Log.d("ChatKitTemplate002", String.format("Keyboard is %s", isVisible ? "showing" : "hiding"));
                if (isVisible)
                {
                    // 如果键盘出现，加载最近会话
                    inputBinder.loadLatestMessages();

                    if (panelRoot != null)
                    {
                        // 底栏不要选中任何东西
                        panelManager.clearTriggerSelection();
                        if (audioRecordPanel != null)
                        {
                            audioRecordPanel.reset();
                        }
                    }
                }
            }
        });

        //===================================================================
        //
        // 注册各个底栏的事件
        //
        //===================================================================

        final ArrayList<KPSwitchConflictUtil.SubPanelAndTrigger> listeners = new ArrayList<>();

        // 获取各个底栏的标签
        TriggerView recordTrigger = panelManager.getTriggerByAction(2);
        // Triggers are looked up by action number as used here: 1 for expressions, 2 for
        // recording, 3 for tools; a null result means the input bar has no such trigger.
        TriggerView expressionTrigger = panelManager.getTriggerByAction(1);
        TriggerView toolsTrigger = panelManager.getTriggerByAction(3);

        // 板块1 插件板块初始化
        if(toolsTrigger == null)
        {
            // Without a trigger the tools panel could never be opened, so it is taken out of
            // panelRoot instead of being registered.
            if (toolsPanel != null)
            {
                panelRoot.removeView(toolsPanel);
            }
        }
        else
        {
            if (toolsPanel != null)
            {
                // Only panels that stay in the layout are configured and paired with their
                // trigger.
                toolsPanel.setPanelSettings(this);
                listeners.add(new KPSwitchConflictUtil.SubPanelAndTrigger(toolsPanel, toolsTrigger));
            }
        }

        // 板块2 表情
        if(expressionTrigger == null)
        {
            if (expressionPanel != null)
            {
                panelRoot.removeView(expressionPanel);
            }
        }
        else
        {
            if (expressionPanel != null)
            {
                // 注入表情界面的数据源
                setCategory(ExpressionConfigLoader.getInstance()); // 设置表情面板的数据

                // 让表情布局参考自己的设定来布局
                expressionPanel.setPanelSettings(this);
                expressionPanel.initPanel();

                listeners.add(new KPSwitchConflictUtil.SubPanelAndTrigger(expressionPanel, expressionTrigger));
            }
        }

        // 板块3 语音录制
        if(recordTrigger == null)
        {
            if (audioRecordPanel != null)
            {
                panelRoot.removeView(audioRecordPanel);
            }
        }
        else
        {
            // The recording panel gets a reference to this page so it can act on it during
            // recording.
            if (audioRecordPanel != null)
            {
                // 把页面交给录音面板
                audioRecordPanel.setChatUiKit(this);
                listeners.add(new KPSwitchConflictUtil.SubPanelAndTrigger(audioRecordPanel, recordTrigger));
            }
        }

        // 把监听器转换为数组类型
        KPSwitchConflictUtil.SubPanelAndTrigger[] panels = new KPSwitchConflictUtil.SubPanelAndTrigger[listeners.size()];
        // KPSwitchConflictUtil.attach takes an array. The order is tools, then expression, then
        // record, skipping any that were not added.
        for (int i = 0; i < panels.length; i++)
        {
            // The array keeps its own references, so clearing the list afterwards does not affect
            // the panels passed to attach.
            panels[i] = listeners.get(i);
        }

        // 初始化面板切换逻辑
        listeners.clear();
        KPSwitchConflictUtil.attach(panelRoot, panelManager.getInputEdit(), new KPSwitchConflictUtil.SwitchClickListener()
        {

            // Holds the last status passed to onClickSwitch; it starts false, so a trigger click
            // before any switch closes the whole panel.
            private boolean keyboardShown = false;

            @Override
            public void onTriggerClicked(View clickView)
            {
                // In the true state the click only moves focus and selection; in the false state
                // the click closes keyboard and panels.
                if (keyboardShown)
                {
                    // 如果键盘是按下状态
                    if(panelManager.getTriggerByAction(1) == null || clickView.getId() != panelManager.getTriggerByAction(1).getId())
                    {
                        // Clicking any trigger other than the expression one (or any trigger when
                        // no expression trigger exists) drops the edit box focus so the other
                        // panel can take over.
                        panelManager.getInputEdit().clearFocus(); // 取消编辑框的焦点，打开其它窗口
                    }
                    else
                    {
                        panelManager.getInputEdit().requestFocus(); // 加编辑框的焦点（参与了那个表情切换按钮的逻辑）
                    }

                    // 标签选中
                    panelManager.selectTrigger(clickView);
                }
                else
                {
                    // 如果键盘已经关闭了，那么就关闭整个底栏面板
                    closeInputPanel();
                }
            }

            @Override
            public void onClickSwitch(boolean status)
            {
                // Each switch updates the flag read by onTriggerClicked; a true status reloads the
                // latest messages, a false one refocuses the edit box and resets recording.
                keyboardShown = status;
                if (status)
                {
                    // 键盘打开的时候，加载最新会话
                    inputBinder.loadLatestMessages();
                }
                else
                {
                    // 隐藏键盘的时候，edittext取得焦点
                    panelManager.getInputEdit().requestFocus();

                    if (audioRecordPanel != null)
                    {
                        audioRecordPanel.reset();
                    }
                }
            }

        }, panels);

    }

    //=========================================================
    //
    // 底栏触发按钮回调
    //
    //=========================================================

    private void bindTriggerClicks()
    {
        // Action 5 is the gallery button and action 4 the camera button; each click listener is
        // set only when the input bar has that trigger.
        TriggerView galleryBtn = panelManager.getTriggerByAction(5);
        if(galleryBtn != null)
        {
            galleryBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    openImageGallery();
                }
            });
        }

        TriggerView cameraBtn = panelManager.getTriggerByAction(4);
        if(cameraBtn != null)
        {
            cameraBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    openImagePicker();
                }
            });
        }
    }

    //=========================================================
    //
    // 底栏的绑定回调和逻辑封装
    //
    //=========================================================

    private void openImagePicker()
    {
        // Capture gets the toggle config's enabled flag; the panel is closed right after the
        // picker starts, so the result arrives through imagePickListener.
        PickerConfig.create()
                .capture(this, imagePickListener, settings.getToggleConfig().getEnabled());

        closeInputPanel();
    }

    private void openImageGallery()
    {
        // Gallery picking allows one image, takes jpeg, jpg and png and skips gif, with toolbar
        // and status bar colours from the list config.
        PickerConfig.create()
                .setMaxCount(1)
                .setToolbarColor(settings.getListConfig().getToolbarColor())
                .setToolbarColor(settings.getListConfig().getToolbarBackground())
                .setToolbarTextColor(settings.getListConfig().getToolbarTextColor())
                .setStatusbarColor(settings.getListConfig().getStatusbarColor())
                .setExpectFileTypes(new String[]{"jpeg", "jpg", "png"})
                .setIgnoreTypes(new String[]{"gif"})
                .pick(this, imagePickListener);

        closeInputPanel();
    }

    /**
     * Shared result handler for camera and gallery; each callback first runs the PickCallback
     * default behaviour.
     */
    private com.syvelio.ui.image.callback.PickCallback imagePickListener = new com.syvelio.ui.image.callback.PickCallback()
    {
        @Override
        public void onCancel()
        {
            super.onCancel();
        }

        @Override
        public void onPermissionDenied(String[] permissions)
        {
            super.onPermissionDenied(permissions);
            // Tells the user that permission was refused.
            showToast(R.string.cjt_on_permission_denied, 0);
        }

        @Override
        public void onSelected(ArrayList<com.syvelio.ui.image.model.ImageItem> items)
        {
            super.onSelected(items);

            // Only the first selected item is sent, stamped with the current time in milliseconds;
            // a null or empty selection shows the failure toast instead.
            if (items != null && items.size() > 0)
            {
                String imgUrl = items.get(0).getPath();
                sendImageMessage(imgUrl, System.currentTimeMillis());
            }
            else
            {
                showToast(R.string.cjt_image_get_pic_fail, 0);
            }
        }
    };

    //============================================================
    //
    // 钩子设计
    //
    //============================================================

    // 允许对 Activity 的布局做二次开发
    public abstract void setPageTheme(int layoutResId);

    /**
     * Called once in onCreate with the banner container so the subclass can fill the navigation
     * area.
     */
    public abstract void setNavigationBanner(FrameLayout navigationBanner);

    // 允许在这里修改页面样式配置
    public abstract void applySettings(ChatKitStyle settings);

    /**
     * Called once in onCreate with the input bar triggers, before the panels are wired, so the
     * subclass can adjust them.
     */
    public abstract void setTriggerViews(ArrayList<TriggerView> triggerViews);

    // 发送输入栏中的文字
    public abstract void sendText(String text, long time);

    // 发送选中的图片
    public abstract void sendImageMessage(String path, long time);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {

        // Only the release of the back key is handled; all other keys and actions go to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) // 松开事件
        {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_BACK: // 回退按钮
                    // 如果底栏是打开状态，那么停止事件的向下传递
                    if(panelRoot.getVisibility() == View.VISIBLE)
                    {
                        closeInputPanel();
                        MageLog.infoWithTag("ChatKitTemplate002", "dispatchKeyEvent ACTION = " + event.getKeyCode());
                        return true;
                    }
                    break;
            }
        }

        // Default handling, reached when back is released with the panel hidden or for any other
        // key.
        return super.dispatchKeyEvent(event);
    }

    public void setCategory(com.syvelio.ui.chat.expression.config.ExpressionConfigLoader loader)
    {
        try
        {
            // Loads the expression definitions using this page as context; IO, parser and SAX
            // errors are printed and swallowed, so callers never see a failure.
            loader.loadExpressions(this);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void closeInputPanel()
    {
        // Does nothing until panelRoot has been bound in onCreate.
        if (panelRoot != null)
        {
            // Hides both the soft keyboard and any open panel, then clears the selected trigger so
            // the input bar matches the closed state.
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            panelManager.clearTriggerSelection();

            if (audioRecordPanel != null)
            {
                // Resets the recording panel so closing the bar leaves no recording state behind.
                audioRecordPanel.reset();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // After the base teardown, all ResourceManager resources are released.
        super.onDestroy();

        ResourceManager.releaseAll();
    }
    
}
