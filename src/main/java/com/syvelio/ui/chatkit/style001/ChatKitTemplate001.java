/*
 * Abstract chat screen activity that builds its page from one layout. It wires up an input bar, a
 * message panel with pull to refresh, and an expression panel and a tools panel that share one
 * keyboard panel. onCreate keeps a fixed order: the subclass styles the lazily created
 * ThemeSettings in applyStyle, the layout is set, the subclass fills the navigation banner, and
 * then the panels and input bar are built from that style before keyboard switching is bound. The
 * style object is the shared state that InputBar, InputPanel, RecordTouchHandler and
 * VoiceBoardHelper read back through getStyle. Subclasses also supply sendText, which the input
 * bar calls with the typed text and a timestamp.
 */
package com.syvelio.ui.chatkit.style001;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import syvelio.framework.resource.manager.ResourceManager;
import syvelio.framework.refresh.MageRefreshHeader;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.config.ExpressionConfigLoader;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import com.syvelio.ui.chatkit.host.ChatPanelHost;
import com.syvelio.ui.chatkit.host.ExpressionHost;
import syvelio.im.chatkit.kpswitch.util.KPSwitchConflictUtil;
import syvelio.im.chatkit.kpswitch.util.KeyboardUtil;
import syvelio.im.chatkit.kpswitch.widget.KPSwitchPanelLinearLayout;
import com.syvelio.ui.chatkit.panel.ChatExpressionPanel;
import com.syvelio.ui.chatkit.panel.ChatToolsPanel;
import com.syvelio.ui.chatkit.style001.input.InputBar;
import com.syvelio.ui.chatkit.style001.input.InputPanel;
import com.syvelio.ui.chatkit.style001.settings.ExpressionSettings;
import com.syvelio.ui.chatkit.style001.settings.ThemeSettings;
import com.syvelio.ui.chatkit.style001.voice.VoiceBoardHelper;
import com.syvelio.ui.chatkit.widgets.ChatKitRefreshHeader;
import com.syvelio.ui.refresh.PullRefreshView;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Acts as both ExpressionHost and ChatPanelHost, which is why it can pass itself to the expression
 * and tools panels through setPanelSettings.
 */
public abstract class ChatKitTemplate001<T> extends ChatUiKit<T> implements ExpressionHost, ChatPanelHost {

    // 聊天输入区域
    private InputBar inputBar;
    private InputPanel inputPanel;
    private VoiceBoardHelper voiceBoard;

    // 样式风格
    private ThemeSettings style;

    // 键盘面板响应区域
    private KPSwitchPanelLinearLayout keyboardPanel;
    /**
     * Both sub panels sit inside keyboardPanel, and KPSwitchConflictUtil switches between them
     * using the expression and plus buttons of the input bar.
     */
    private ChatExpressionPanel expressionPanel;
    private ChatToolsPanel toolsPanel;

    // 导航栏
    private FrameLayout navigationBanner;

    // 下拉刷新Header
    private ChatKitRefreshHeader refreshHeader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass runs first; everything below depends on the style being configured by
        // applyStyle before any view reads it.
        super.onCreate(savedInstanceState);

        // 获取style
        applyStyle(getStyle());

        // 同步设置沉浸式状态栏
        if(style.getStatusBarColor() != -1){
            // A status bar colour of -1 means no custom status bar. Otherwise the translucent flag
            // goes on the window before the layout is set, and fitsSystemWindows is set afterwards
            // because root_view can only be found once the layout exists.
            setTranslucentStatus(true);
            setContentView(R.layout.cjt_chat_kit_page_template001);
            setRootFitsSystemWindows(true);
            syvelio.framework.statusbar.StatusBarHelper.setColor(this, style.getStatusBarColor(), style.getStatusBarAlpha());
        }else{
            setContentView(R.layout.cjt_chat_kit_page_template001);
        }

        // 应用导航栏
        navigationBanner = (FrameLayout) findViewById(R.id.custom_navigation_banner);
        // The subclass fills the banner before any panel is built, so it can rely on the layout
        // being present.
        applyNavigationBanner(navigationBanner);

        // 创建聊天面板
        inputPanel = new InputPanel(this, createRefreshCallback());

        // 创建输入栏
        inputBar = new InputBar(this);

        // 获取键盘面板的所有View
        keyboardPanel = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);

        // 获取表情面板
        expressionPanel = (ChatExpressionPanel) findViewById(R.id.expression_bar);


        // 获取工具面板
        toolsPanel = (ChatToolsPanel) findViewById(R.id.tools_bar);
        // Each panel gets this activity as its host. The expression config is loaded between the
        // two setPanelSettings calls, so the expression panel is initialised only after loading
        // has run.
        toolsPanel.setPanelSettings(this);
        // 加载表情配置
        setCategory(ExpressionConfigLoader.getInstance());

        expressionPanel.setPanelSettings(this);

        expressionPanel.initPanel();

        // 绑定键盘监听器
        bindKeyboardListeners();

        // 发送语音面板初始化
        voiceBoard = new VoiceBoardHelper(this, getInputPanel().getMessageContainer());

        // 工具按钮显示角标
        if (style.getLayoutSettings().countSelectedItems() > 0) {
            // The plus button shows a badge only when the layout settings count at least one
            // selected item.
            inputBar.showBadge();
        }

        // 初始化其它View
        initViews();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // The flag exists only from API 19 on; on older devices, or when on is false, the window
        // is left unchanged.
        if(on && Build.VERSION.SDK_INT >= 19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(14)
    private void setRootFitsSystemWindows(boolean on){
        // root_view must already be inflated, which is why onCreate calls this only after
        // setContentView.
        if(on && Build.VERSION.SDK_INT >= 14){
            View view = findViewById(R.id.root_view);

            view.setFitsSystemWindows(true);
        }
    }

    /**
     * Callback handed to InputPanel. A pull to refresh reloads through initData, and the header is
     * built once and then returned on every later request.
     */
    private PullRefreshView createRefreshCallback() {
        return new PullRefreshView() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public Context getContext() {
                return ChatKitTemplate001.this;
            }

            @Override
            public MageRefreshHeader createRefreshHeader() {
                if (refreshHeader == null) {
                    // The header's colours and its pulling, pre-load, loading and no-more texts
                    // all come from the style's expression settings; hasMore is set to true once,
                    // at creation.
                    refreshHeader = new ChatKitRefreshHeader(ChatKitTemplate001.this);

                    ExpressionSettings settings = style.getExpressionSettings();
                    // 设置下拉框的背景色
                    refreshHeader.setPullLoadMoreBackgroundColor(settings.getPullLoadMoreBackgroundColor());
                    // 设置下拉文字的颜色
                    refreshHeader.setPullLoadMoreTextColor(settings.getPullLoadMoreTextColor());
                    // 设置加载中的文字
                    refreshHeader.setTextForLoading(settings.getTextForLoading());
                    // 设置松开后加载文字
                    refreshHeader.setTextForPreLoad(settings.getTextForPreLoad());
                    // 设置下拉中文字
                    refreshHeader.setTextForPulling(settings.getTextForPulling());
                    // 设置没有更多时显示的文字
                    refreshHeader.setTextForNoMore(settings.getTextForNoMore());
                    // 设置是否可以加载更多
                    refreshHeader.setHasMore(true);
                }
                return refreshHeader;
            }

            // Load-more does nothing, so only pull to refresh triggers a reload.
            @Override
            public void onLoadMore() {

            }
        };
    }

    /**
     * 加载表情面板
     *
     * @param loader 表情配置加载器
     */
    public void setCategory(ExpressionConfigLoader loader) {
        try {
            // Read and parse failures of the expression config are printed and swallowed, so
            // onCreate goes on to initialise the expression panel anyway.
            loader.loadExpressions(this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取主题样式
     */
    public ThemeSettings getStyle() {
        // Creates the style on first call. onCreate makes that call before applyStyle, so every
        // later caller reads the same instance the subclass configured.
        if (style == null) {
            style = new ThemeSettings();
        }
        return style;
    }

    /**
     * Needs keyboardPanel, inputBar, expressionPanel and toolsPanel already assigned, which is why
     * it runs after all of them in onCreate.
     */
    private void bindKeyboardListeners() {
        // (Optional)Bind extra listener to listening keyboard states(Showing or hiding)
        KeyboardUtil.attach(this, keyboardPanel, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                Log.d("ChatKitTemplate001", String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
                // When the soft keyboard appears, the message list scrolls to its last item so the
                // newest message stays in view.
                if (isShowing) {
                    inputPanel.scrollToLast();
                }
            }
        });

        // Bind listeners to handling layout for panel and input.
        KPSwitchConflictUtil.attach(keyboardPanel, inputBar.getEditText(), new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean isShowing) {
                        // When a sub panel is shown, the edit text gives up focus and the list
                        // scrolls to the end. When switching back, focus returns to the edit text
                        // so the keyboard can take over.
                        if (isShowing) {
                            inputBar.getEditText().clearFocus();
                            inputPanel.scrollToLast();
                        } else {
                            inputBar.getEditText().requestFocus();
                        }
                    }

                    @Override
                    public void onTriggerClicked(View statusView) {

                    }
                },
                new KPSwitchConflictUtil.SubPanelAndTrigger(expressionPanel, inputBar.getExpressionButton()),
                new KPSwitchConflictUtil.SubPanelAndTrigger(toolsPanel, inputBar.getPlusButton()));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key up. If the keyboard panel is visible it is closed and the event
        // consumed; any other key, or back with the panel hidden, goes through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)  //按下的如果是BACK
            {
                if (keyboardPanel.getVisibility() == View.VISIBLE) {
                    closeInputPanel();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void closeInputPanel() {
        // keyboardPanel is still null when InputBar's constructor calls this during onCreate, so
        // the null check turns that early call into a no-op.
        if (keyboardPanel != null) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(keyboardPanel);
        }
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    public VoiceBoardHelper getVoiceBoard() {
        return voiceBoard;
    }

    /**
     * 应用导航栏UI样式
     *
     * @param navigationBanner 导航栏容器
     */
    public abstract void applyNavigationBanner(FrameLayout navigationBanner);

    /**
     * 应用主题样式
     *
     * @param style 主题样式
     */
    public abstract void applyStyle(ThemeSettings style);

    // 发送输入栏中的文字
    public abstract void sendText(String text, long time);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ResourceManager.releaseAll runs after the superclass teardown, once the screen is gone.
        ResourceManager.releaseAll();
    }
}
