/*
 * Abstract chat screen that feeds incoming messages into the loaded conversation, closes the
 * bottom panel on Back and lets a subclass build the top navigation bar. A broadcast receiver is
 * registered once in onResume and removed in onDestroy, and a shared flag tracks whether it is
 * registered. While it is registered, each new-message broadcast whose conversation id matches
 * getConversation() is appended through addNewMessage. initUIFramework runs the superclass chain
 * first and then passes the navigation container to initTopNavigation. Audio playback is paused
 * whenever the screen pauses.
 */
package syvelio.im.chatkit.template.activities;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.helper.CIM_AudioPlayHelper;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

/**
 * 聊天室界面，由顶部导航栏、消息列表、消息发送工具条，以及表情、工具面板组成。
 * <p>
 * 使用者可以在自己的项目中建立该界面子类来实现它。
 */
public abstract class CIM_ChatTemplate<T extends CIM_ChatFields>
        extends CIM_ChatToolsPanelActivity<T> {

    // 自定义导航栏
    private FrameLayout navigationContainer;

    // =========================
    // 广播变量
    // =========================
    private boolean isReceiverRegister = false;
    /**
     * Each early return in onReceive drops the intent. A message for another conversation, or one
     * that arrives before a conversation is loaded, is simply ignored here.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || PathUtils.isEmpty(intent.getAction())) {
                return;
            }

            // 1.接收新消息
            if (intent.getAction().equals("com.colorim.receive.new.message")) {
                CIM_ChatFields msg = (CIM_ChatFields) intent.getSerializableExtra("message");
                if (msg == null) {
                    return;
                }

                // 判断会话是否存在了
                if (getConversation() == null) {
                    return;
                }

                // 判断消息的会话ID是否与加载的一样，如果一样才加，不一样就估计是从另一个与此人发行的消息。
                if (!msg.getConversationId().equals(getConversation().getConversationId())) {
                    return;
                }

                // 加入会话
                getConversation().addNewMessage(msg);
            }

            // 2.会话关闭
            else if (intent.getAction().equals("com.colorim.close.conversation")) {
                // 暂时不做任何事情
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        // 暂停声音播放。
        CIM_AudioPlayHelper.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 注册广播接收器
        if (!isReceiverRegister) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.colorim.receive.new.message");
            intentFilter.addAction("com.colorim.close.conversation");
            // From API 33, a receiver for non-system broadcasts must declare whether it is
            // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(messageReceiver, intentFilter);
            }
            isReceiverRegister = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销广播接收器
        if (isReceiverRegister) {
            unregisterReceiver(messageReceiver);
            isReceiverRegister = false;
        }
    }

    /**
     * 初始化UI框架
     */
    @Override
    public void initUIFramework() {
        super.initUIFramework();

        // This runs after super.initUIFramework, so the tools and expression panels are already
        // set up before the subclass builds its navigation.
        navigationContainer = (FrameLayout) findViewById(R.id.custom_navigation_banner);

        initTopNavigation(navigationContainer);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 根据返回键来判断是否隐藏表情面板
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 隐藏底部面板
            if (getBottomPanelContainer().getVisibility() == View.VISIBLE) {
                hidePanelAndKeyboard();
                MageLog.info("dispatchKeyEvent ACTION = " + event.getKeyCode());
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 顶部导航栏
     */
    public abstract void initTopNavigation(FrameLayout navigationContainer);

    /**
     * 适配沉浸式的主题
     */
    @TargetApi(19)
    public void adaptTheme(boolean adapt) {
        //沉浸式状态栏
        if (adapt && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(14)
    public void adaptFitsSystemWindows(boolean fit) {
        // Inside this branch fit is always true, so the call only switches fitting on and never
        // turns it off.
        if (fit && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View settingsContainer = findViewById(R.id.root_view);
            settingsContainer.setFitsSystemWindows(fit);
        }
    }
}
