package com.cyvaza.launch.desktop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.im.chatkit.kit.behaviors.CIM_PushIdConversationIdGenerator;
import syvelio.mage.jump.JumpExtras;
import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.nio.NioServiceLauncher;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.bottle.BottleFragment;
import com.cyvaza.discovery.DiscoveryListFragment;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.im.nio.service.NioSocketService;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.GoLinkUtil;
import com.cyvaza.framework.util.JsonHelper;
import com.cyvaza.jy_chat.ChatActivity;
import com.cyvaza.jy_chat.ContactsListFragment;
import com.cyvaza.jy_chat.filter.AudioMessageFilter;
import com.cyvaza.jy_chat.filter.ImageMessageFilter;
import com.cyvaza.jy_chat.filter.RefreshTokenFilter;
import com.cyvaza.jy_chat.filter.TextMessageFilter;
import com.cyvaza.launch.R;
import com.cyvaza.login.LoginEntryActivity;
import com.cyvaza.personal.PersonalFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页（页面100000，模块jy_launch）：发现、消息、魔瓶、我的四个标签页，extra childId（或跳转系统的subPage）选择标签页。
 * 未登录时先打开登录入口，登录后连接IM、配置聊天Kit并显示未读消息数。
 */
public class DesktopActivity extends BaseActivity implements View.OnClickListener {

    // 标签页id，与页面配置中的子页面id一致
    public static final String TAB_DISCOVERY = "140000";
    public static final String TAB_MESSAGE = "130000";
    public static final String TAB_BOTTLE = "160000";
    public static final String TAB_PERSONAL = "120000";

    public static final int REQUEST_LOGIN = 20001;

    public static final String ACTION_LOGOUT = "com.cyvaza.logout";
    public static final String ACTION_LOGOUT_CLEAR = "com.cyvaza.logout.clear";
    public static final String TAG_LOGIN_CHANGE = "com.cyvaza.action.desktop.login.change";

    private static final String NIO_SERVICE = "NioSocketService";

    private final String[] tabIds = {TAB_DISCOVERY, TAB_MESSAGE, TAB_BOTTLE, TAB_PERSONAL};
    private final int[] tabViewIds = {R.id.tab_discovery, R.id.tab_message, R.id.tab_bottle, R.id.tab_personal};

    private String currentTab = TAB_DISCOVERY;
    private TextView unreadText;
    // 是否已为当前登录用户完成初始化
    private boolean loggedIn = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_desktop_launch);

        for (int viewId : tabViewIds) {
            findViewById(viewId).setOnClickListener(this);
        }
        unreadText = (TextView) findViewById(R.id.tv_unread_count);

        registerLocalBroadcastActions(ACTION_LOGOUT, ACTION_LOGOUT_CLEAR);
        registerBroadcastActions(CIM_ChatKit.ACTION_NEW_MESSAGE);

        if (UserSession.isLoggedIn()) {
            onLogin();
        } else {
            openLoginEntry();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!loggedIn) {
            if (UserSession.isLoggedIn()) {
                onLogin();
            }
        } else {
            String tab = getRequestedTab();
            if (tab != null) {
                selectTab(tab);
            }
            handleSchemeParams();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loggedIn) {
            requestUnreadCount();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViewIds.length; i++) {
            if (v.getId() == tabViewIds[i] && loggedIn) {
                selectTab(tabIds[i]);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            boolean loginStatus = data != null && data.getBooleanExtra("login_status", false);
            if (loginStatus || UserSession.isLoggedIn()) {
                if (!loggedIn) {
                    onLogin();
                }
            } else {
                // 未登录就离开了登录入口，退出应用
                finish();
            }
        }
    }

    /**
     * 登录状态变化（LoginTask登录成功后发出）
     */
    @Subscriber(tag = TAG_LOGIN_CHANGE)
    public void onLoginChanged(String event) {
        if (!loggedIn && UserSession.isLoggedIn()) {
            onLogin();
        }
    }

    @Override
    public void onReceivedBroadcast(String action, Intent intent) {
        super.onReceivedBroadcast(action, intent);
        if (ACTION_LOGOUT.equals(action) || ACTION_LOGOUT_CLEAR.equals(action)) {
            if (ACTION_LOGOUT_CLEAR.equals(action)) {
                // 清除会话和保存的账号
                UserSession.logout();
            } else {
                UserSession.setToken("");
                UserSession.clearUserInfo();
            }
            NioServiceLauncher.destroy(NIO_SERVICE, this);
            loggedIn = false;
            removeTabs();
            showUnreadCount(0);
            openLoginEntry();
        } else if (CIM_ChatKit.ACTION_NEW_MESSAGE.equals(action) && loggedIn) {
            requestUnreadCount();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void openLoginEntry() {
        startActivityForResult(new Intent(this, LoginEntryActivity.class), REQUEST_LOGIN);
    }

    /**
     * 登录后的初始化：IM连接、聊天Kit、标签页、scheme参数、未读数
     */
    private void onLogin() {
        loggedIn = true;
        startChat();
        String tab = getRequestedTab();
        selectTab(tab != null ? tab : currentTab);
        handleSchemeParams();
        requestUnreadCount();
    }

    /**
     * 连接IM并配置聊天Kit
     */
    private void startChat() {
        Context context = getApplicationContext();

        NioServiceLauncher.registerService(NIO_SERVICE, NioSocketService.class);
        NioServiceLauncher.connect(NIO_SERVICE, this);

        CIM_ChatKit chatKit = CIM_ChatKit.getInstance();
        chatKit.init(context);
        chatKit.setTemplateImpl(ChatActivity.class)
                .setConversationIdGenerator(new CIM_PushIdConversationIdGenerator())
                .setLoginPushId(UserSession.getUserId())
                .removeAllFilter()
                .registerMessageFilter(new TextMessageFilter(context))
                .registerMessageFilter(new ImageMessageFilter(context))
                .registerMessageFilter(new AudioMessageFilter(context))
                .registerMessageFilter(new RefreshTokenFilter(context));
    }

    private String getRequestedTab() {
        String tab = JumpExtras.getString("childId", getIntent());
        if (PathUtils.isEmpty(tab)) {
            tab = JumpExtras.getString("subPage", getIntent());
        }
        return PathUtils.isEmpty(tab) ? null : tab;
    }

    /**
     * 切换标签页，未知的id显示发现页
     */
    private void selectTab(String tabId) {
        int index = 0;
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i].equals(tabId)) {
                index = i;
            }
        }
        currentTab = tabIds[index];

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String id : tabIds) {
            Fragment fragment = fragmentManager.findFragmentByTag(id);
            if (fragment != null && !id.equals(currentTab)) {
                transaction.hide(fragment);
            }
        }
        Fragment target = fragmentManager.findFragmentByTag(currentTab);
        if (target == null) {
            transaction.add(R.id.fl_desktop_content, createTab(currentTab), currentTab);
        } else {
            transaction.show(target);
        }
        transaction.commitAllowingStateLoss();

        for (int i = 0; i < tabViewIds.length; i++) {
            findViewById(tabViewIds[i]).setSelected(i == index);
        }
    }

    private Fragment createTab(String tabId) {
        if (TAB_MESSAGE.equals(tabId)) {
            return new ContactsListFragment();
        } else if (TAB_BOTTLE.equals(tabId)) {
            return new BottleFragment();
        } else if (TAB_PERSONAL.equals(tabId)) {
            return new PersonalFragment();
        }
        return new DiscoveryListFragment();
    }

    /**
     * 退出登录后移除各标签页，下次登录重新创建
     */
    private void removeTabs() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String id : tabIds) {
            Fragment fragment = fragmentManager.findFragmentByTag(id);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 欢迎页转交的scheme参数（go-link的JSON）
     */
    private void handleSchemeParams() {
        String schemeParams = getIntent().getStringExtra("scheme_params");
        if (PathUtils.isEmpty(schemeParams)) {
            return;
        }
        getIntent().removeExtra("scheme_params");
        try {
            GoLinkUtil.goLink(this, new JSONObject(schemeParams));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestUnreadCount() {
        RequestFactory.postRequest()
                .setUrl(ApiUrls.UNREAD_COUNT_URL)
                .attachActivity(this)
                .setDescription("未读消息数")
                .withCommonParams()
                .withHandler(new ResponseHandler() {
                    @Override
                    public void onSuccess(BaseRequest request, String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            if (json.optInt("retcode") == 1) {
                                JSONObject jsonData = JsonHelper.getJsonObjectIfValid(json, "data");
                                showUnreadCount(jsonData.optInt("count"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showUnreadCount(int count) {
        if (count > 0) {
            unreadText.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadText.setVisibility(View.VISIBLE);
        } else {
            unreadText.setVisibility(View.GONE);
        }
    }
}
