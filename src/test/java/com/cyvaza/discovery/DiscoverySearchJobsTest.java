package com.cyvaza.discovery;

import static testsupport.TestSupport.login;
import static testsupport.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.condition.SearchConditionActivity;
import com.cyvaza.framework.bean.SearchCondition;
import com.cyvaza.discovery.data.DiscoveryDataManager;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.db.dao.KeyWordDao;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.view.TagLayout;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.launch.desktop.DesktopActivity;
import com.cyvaza.like.LikeDataView;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.search.SearchActivity;
import com.cyvaza.search.SearchFragment;
import com.cyvaza.search.cache.SearchGreetCache;
import com.cyvaza.search.model.SearchItem;
import com.cyvaza.social.InterestedPresenter;
import com.cyvaza.viewholder.LikeHeaderItemViewHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testsupport.AppTestRunner;

/** Discovery feed, "people you may like", search, search conditions, tags and greeting all. */
@RunWith(AppTestRunner.class)
public class DiscoverySearchJobsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    public static class Host extends BaseActivity {
    }

    private static List<String> nicknames() {
        List<String> l = new ArrayList<>();
        for (SearchItem item : SearchGreetCache.getInstance().getDataList()) l.add(item.getNickname());
        return l;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void discoveryFeedLikeChatAndPhotos() throws Exception {
        login("10004", "13800000004");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DiscoveryListFragment fragment = new DiscoveryListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> DiscoveryDataManager.getInstance().getDataSize() == 3);
        assertEquals("小雨", DiscoveryDataManager.getInstance().get(0).nickname);
        assertEquals("f", DiscoveryDataManager.getInstance().get(0).sex);
        assertEquals(2, DiscoveryDataManager.getInstance().get(0).photos.size());
        assertFalse(DiscoveryDataManager.getInstance().isHasMore());

        RecyclerView list = (RecyclerView) fragment.rootView.findViewById(com.syvelio.ui.R.id.recycler_view);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("24岁|160cm|大专|2000-5000元", ((TextView) row.findViewById(R.id.holder_base_info)).getText().toString());
        // greet (like) the second user
        row.findViewById(R.id.holder_greet).performClick();
        waitFor(() -> DiscoveryDataManager.getInstance().get(1).likeStatus == 1);

        // not VIP: chat offers the VIP dialog
        row.findViewById(R.id.holder_chat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayVipDialog);
        dialog.dismiss();

        // the photo opens the photo browser, the row the profile
        row.findViewById(R.id.holder_img1).performClick();
        Intent photos = shadowOf(host).getNextStartedActivity();
        assertEquals("140100", String.valueOf(photos.getExtras().get("pageId")));
        row.performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals("10002", String.valueOf(profile.getExtras().get("uid")));
        assertEquals("com.cyvaza.info.OtherProfileActivity", profile.getComponent().getClassName());

        // pull to refresh reloads page 1
        fragment.onRefresh();
        waitFor(() -> DiscoveryDataManager.getInstance().getIndex() == 1 && DiscoveryDataManager.getInstance().getDataSize() == 3);
        assertEquals(1, DiscoveryDataManager.getInstance().get(1).likeStatus);
    }

    @Test
    public void peopleYouMayLikeHeader() throws Exception {
        login("10001", "13800000001");
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        final List<LikeUserBean> shown = new ArrayList<>();
        new InterestedPresenter(new LikeDataView() {
            public void showLikeUsers(List<LikeUserBean> list) { shown.addAll(list); }
            public void showLoading() {}
            public void dismissLoading() {}
            public void showShortToast(int strRes) {}
            public void showShortToast(String text) {}
            public Context getContext() { return host; }
        }).loadInterested(host);
        waitFor(() -> shown.size() == 3);
        LikeUserBean bean = shown.get(0);
        assertEquals("阿杰", bean.nickname);
        assertEquals("10004", bean.uid);
        assertEquals("m", bean.sex);
        assertEquals(4, bean.educationCode);

        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        View item = LayoutInflater.from(host).inflate(LikeHeaderItemViewHolder.LAYOUT_ID, parent, false);
        LikeHeaderItemViewHolder holder = new LikeHeaderItemViewHolder(host, item, null);
        holder.setData(bean);
        assertEquals("阿杰", ((TextView) item.findViewById(com.cyvaza.personal.R.id.tv_name)).getText().toString());
        item.findViewById(com.cyvaza.personal.R.id.tv_like).performClick();
        waitFor(() -> bean.likeState == 1);
        assertTrue(item.findViewById(com.cyvaza.personal.R.id.tv_like).isSelected());
        item.findViewById(com.cyvaza.personal.R.id.iv_avatar).performClick();
        assertEquals("10004", String.valueOf(shadowOf(host).getNextStartedActivity().getExtras().get("uid")));
    }

    @Test
    public void searchModesTagsHistoryAndGreeting() throws Exception {
        login("10004", "13800000004");
        UserSession.getUserInfo().searchConditionJson = null;
        KeyWordDao.getInstance().deleteAll();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchFragment f = (SearchFragment) a.getSupportFragmentManager().findFragmentById(com.cyvaza.search.R.id.search_container);
        // no conditions: Search/index
        waitFor(() -> nicknames().size() == 3);
        assertEquals("10001", SearchGreetCache.getInstance().get(0).getUid());

        // the tags
        final TagLayout tags = (TagLayout) a.findViewById(com.cyvaza.search.R.id.tag_layout);
        waitFor(() -> tags.getChildCount() == 6);
        // by tag: 爱旅行 (rid 1) -> 小雨 only
        tags.getChildAt(0).performClick();
        waitFor(() -> nicknames().size() == 1);
        assertEquals("小雨", nicknames().get(0));

        // by nickname
        ((EditText) a.findViewById(com.cyvaza.search.R.id.et_nickname)).setText("安琪");
        a.findViewById(com.cyvaza.search.R.id.tv_search_nickname).performClick();
        waitFor(() -> nicknames().size() == 1 && "安琪".equals(nicknames().get(0)));

        // the history keeps both, newest first
        TagLayout history = (TagLayout) a.findViewById(com.cyvaza.search.R.id.history_layout);
        assertEquals(2, history.getChildCount());
        assertEquals("安琪", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals(2, KeyWordDao.getInstance().queryAll(true).size());

        // with conditions (set on the user): Search/conditionSearch, only age 25+
        UserSession.getUserInfo().searchConditionJson = "{\"min_age\":\"25\",\"max_age\":\"0\"}";
        f.onActivityResult(SearchFragment.REQUEST_CONDITION, SearchFragment.RESULT_CONDITION_SAVED, null);
        waitFor(() -> nicknames().size() == 2);
        assertEquals("[小雨, 安琪]", nicknames().toString());
        UserSession.getUserInfo().searchConditionJson = null;
        f.onRefresh();
        waitFor(() -> nicknames().size() == 3);

        // greet all: one batch for three, then nothing left
        a.findViewById(com.cyvaza.search.R.id.tv_greet_all).performClick();
        waitFor(() -> "已向3位用户打招呼".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(com.cyvaza.search.R.id.tv_greet_all).performClick();
        assertEquals(a.getString(com.cyvaza.search.R.string.jy_search_greet_none), ShadowToast.getTextOfLatestToast());

        // clear the history
        a.findViewById(com.cyvaza.search.R.id.tv_clear_history).performClick();
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void greetingAllReachesASingleResult() throws Exception {
        login("10004", "13800000004");
        UserSession.getUserInfo().searchConditionJson = null;
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> nicknames().size() == 3);
        ((EditText) a.findViewById(com.cyvaza.search.R.id.et_nickname)).setText("安琪");
        a.findViewById(com.cyvaza.search.R.id.tv_search_nickname).performClick();
        waitFor(() -> nicknames().size() == 1 && "安琪".equals(nicknames().get(0)));
        a.findViewById(com.cyvaza.search.R.id.tv_greet_all).performClick();
        waitFor(() -> "已向1位用户打招呼".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void greetingBatchesOfTwenty() {
        SearchGreetCache cache = SearchGreetCache.getInstance();
        cache.clear();
        for (int i = 0; i < 45; i++) {
            SearchItem item = new SearchItem();
            item.setUid("" + (20000 + i));
            cache.add(item);
        }
        assertEquals(20, count(cache.buildGreetArray()));
        assertEquals(20, count(cache.buildGreetArray()));
        assertEquals(5, count(cache.buildGreetArray()));
        assertEquals("", cache.buildGreetArray());
    }

    private static int count(String array) {
        try {
            return new org.json.JSONArray(array).length();
        } catch (org.json.JSONException e) {
            throw new AssertionError(array);
        }
    }

    @Test
    public void searchHistoryIsTheLoggedInUsers() throws Exception {
        login("10004", "13800000004");
        KeyWordDao.getInstance().deleteAll();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) a.findViewById(com.cyvaza.search.R.id.et_nickname)).setText("安琪");
        a.findViewById(com.cyvaza.search.R.id.tv_search_nickname).performClick();
        assertEquals(1, ((TagLayout) a.findViewById(com.cyvaza.search.R.id.history_layout)).getChildCount());

        // another user on the same device starts with no history
        login("10005", "13800000005");
        SearchActivity b = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(0, ((TagLayout) b.findViewById(com.cyvaza.search.R.id.history_layout)).getChildCount());
    }

    @Test
    @Config(shadows = start.StartScroller.class)
    public void searchConditionsWheelsVipRowsAndSave() throws Exception {
        login("10004", "13800000004");
        UserSession.getUserInfo().online = false;
        UserSession.getUserInfo().searchCondition = null;
        SearchConditionActivity a = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(com.cyvaza.search.R.id.tv_vip).getVisibility());

        // a VIP-only row offers the VIP page
        a.findViewById(com.cyvaza.search.R.id.tv_house).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof PayVipDialog);
        vip.findViewById(com.cyvaza.framework.R.id.tv_payvip_immediately_opened).performClick();
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertNotNull(browser);
        assertTrue(String.valueOf(browser.getExtras().get("url")).contains("Vip/index"));

        // the age wheel: confirm the defaults ("不限" both) keeps no limit
        TextView age = (TextView) a.findViewById(com.cyvaza.search.R.id.tv_age);
        age.performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        wheel.findViewById(com.cyvaza.framework.R.id.btn_1).performClick();
        assertEquals("不限", age.getText().toString());

        // turning the lower age wheel up sets a lower limit
        age.performClick();
        wheel = ShadowDialog.getLatestDialog();
        View lower = wheel.findViewById(com.cyvaza.framework.R.id.wheel_view_1);
        layout(lower);
        drag(lower, -170);
        wheel.findViewById(com.cyvaza.framework.R.id.btn_1).performClick();
        String shown = age.getText().toString();
        assertTrue(shown, shown.matches("\\d+岁以上"));

        shadowOf(a).clickMenuItem(com.cyvaza.search.R.id.action_save);
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(UserSession.getUserInfo().searchConditionJson.contains("\"min_age\":\"" + shown.replace("岁以上", "") + "\""));
        assertEquals(1, SearchGreetCache.getInstance().getIndex());

        // a VIP user gets the wheel instead
        UserSession.getUserInfo().online = true;
        SearchConditionActivity b = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        assertEquals(View.GONE, b.findViewById(com.cyvaza.search.R.id.tv_vip).getVisibility());
        assertEquals(shown, ((TextView) b.findViewById(com.cyvaza.search.R.id.tv_age)).getText().toString());
        b.findViewById(com.cyvaza.search.R.id.tv_marriage).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayVipDialog);
        UserSession.getUserInfo().online = false;
    }

    // ---- leaving the conditions without saving keeps the saved ones ----

    @Test
    @Config(shadows = start.StartScroller.class)
    public void unsavedConditionEditsAreDropped() throws Exception {
        login("10004", "13800000004");
        UserSession.getUserInfo().online = false;
        UserSession.getUserInfo().searchCondition = new SearchCondition();
        SearchConditionActivity a = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        TextView age = (TextView) a.findViewById(com.cyvaza.search.R.id.tv_age);
        age.performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        View lower = wheel.findViewById(com.cyvaza.framework.R.id.wheel_view_1);
        layout(lower);
        drag(lower, -170);
        wheel.findViewById(com.cyvaza.framework.R.id.btn_1).performClick();
        assertTrue(age.getText().toString().matches("\\d+岁以上"));
        a.onBackPressed();
        assertTrue(a.isFinishing());

        SearchConditionActivity b = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        assertEquals("不限", ((TextView) b.findViewById(com.cyvaza.search.R.id.tv_age)).getText().toString());
    }

    /** A finger dragged dy pixels over the view, as on a wheel picker. */
    private static void drag(View view, int dy) {
        long down = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(30));
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    // ---- a member (set in test code: no seed user is one) ----

    @Test
    @Config(shadows = start.StartScroller.class)
    public void memberChatsFromDiscoveryAndSearchesByConstellation() throws Exception {
        login("10004", "13800000004");
        UserSession.getUserInfo().online = true;
        UserSession.getUserInfo().searchConditionJson = null;
        UserSession.getUserInfo().searchCondition = null;
        // the home screen sets up the chat kit, its discovery tab lists the users
        DesktopActivity home = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        waitFor(() -> DiscoveryDataManager.getInstance().getDataSize() == 3);
        RecyclerView list = (RecyclerView) home.findViewById(com.syvelio.ui.R.id.recycler_view);
        layout(list);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.holder_chat).performClick();
        assertEquals("com.cyvaza.jy_chat.ChatActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the constellation row opens its wheel; the choice narrows the search to the user born under it
        SearchConditionActivity a = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();
        a.findViewById(com.cyvaza.search.R.id.tv_constellation).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertFalse(wheel instanceof PayVipDialog);
        View wheelView = wheel.findViewById(com.cyvaza.framework.R.id.wheel_view_1);
        layout(wheelView);
        drag(wheelView, -170);
        wheel.findViewById(com.cyvaza.framework.R.id.btn_1).performClick();
        String chosen = ((TextView) a.findViewById(com.cyvaza.search.R.id.tv_constellation)).getText().toString();
        shadowOf(a).clickMenuItem(com.cyvaza.search.R.id.action_save);
        UserSession.getUserInfo().online = false;
        Robolectric.buildActivity(SearchActivity.class).setup();
        waitFor(() -> nicknames().size() == 1);
        assertEquals("天蝎座=[安琪]", chosen + "=" + nicknames());
    }
}
