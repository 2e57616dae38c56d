package com.cyvaza.personal;

import static testsupport.TestSupport.idle;
import static testsupport.TestSupport.login;
import static testsupport.TestSupport.pickFromGallery;
import static testsupport.TestSupport.waitFor;
import static testsupport.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.dialog.InputDialog;
import com.cyvaza.discovery.photo.PhotoBrowserActivity;
import com.cyvaza.framework.bean.PhotoBean;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.framework.view.wheel.WheelView;
import com.cyvaza.info.MyInfoActivity;
import com.cyvaza.info.OtherProfileActivity;
import com.cyvaza.info.OtherProfileDetailActivity;
import com.cyvaza.like2.LikeEachPageIndex;
import com.cyvaza.like2.LikeMePageIndex;
import com.cyvaza.like2.LikeUserCardConfig;
import com.cyvaza.like2.LikeUserListConfig;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.plist.manager.PlistManager;
import com.syvelio.ui.template.list.ListTemplateLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServers;
import testsupport.AppTestRunner;

/** Avatar, my profile, monologue, other profiles, the photo browser and the four likes lists. */
@RunWith(AppTestRunner.class)
public class PersonalJobsTest extends PersonalTestSupport {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    // ---- the avatar and the photo visibility rule ----

    @Test
    public void avatarUploadFromThePictureFileUnlocksNothingUntilApproved() throws Exception {
        String uid = StubServers.addUser("m", "新来的");
        login(uid, "139" + uid);
        assertEquals(0, UserSession.getUserInfo().avatarStatus);
        Events events = events();
        final OtherProfileActivity a = open(OtherProfileActivity.class, "uid", "10001", "qUid", "10001", "platform", "union");
        waitFor(() -> "小雨".equals(text(a, R.id.tv_nickname)));
        // no approved avatar (avatarStatus != 3): the photos stay hidden behind the upload panel
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_avatar_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recycler_view).getVisibility());

        a.findViewById(R.id.btn_upload).performClick();
        chooseItem(1); // from the album: the album, the photo, the crop
        pickFromGallery(a);
        waitFor(() -> events.got.size() == 1);
        String url = (String) events.got.get(0);
        assertTrue(url, url.contains("/files/"));
        assertEquals(url, UserSession.getUserInfo().avatar);
        assertEquals(1, UserSession.getUserInfo().avatarStatus); // under review
        waitForToast("头像上传成功");
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void avatarUploadWithThePhoneTurnedOnTheAlbumScreens() throws Exception {
        String uid = StubServers.addUser("m", "转屏");
        login(uid, "139" + uid);
        Events events = events();
        final OtherProfileActivity a = open(OtherProfileActivity.class, "uid", "10001", "qUid", "10001", "platform", "union");
        waitFor(() -> "小雨".equals(text(a, R.id.tv_nickname)));

        a.findViewById(R.id.btn_upload).performClick();
        chooseItem(1);
        pickFromGallery(a, true); // the album list and the photos are shown again after the turn
        waitFor(() -> events.got.size() == 1);
        assertEquals(events.got.get(0), UserSession.getUserInfo().avatar);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void myInfoNicknameEducationAndLocation() throws Exception {
        String uid = StubServers.addUser("f", "安琪");
        login(uid, "139" + uid);
        Events events = events();
        final MyInfoActivity a = open(MyInfoActivity.class);
        waitFor(() -> "安琪".equals(text(a, R.id.tv_nickname)));

        // the nickname: the input dialog
        a.findViewById(R.id.tv_nickname).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof InputDialog);
        ((EditText) d.findViewById(R.id.et_input)).setText("安琪儿");
        d.findViewById(R.id.tv_input_confirm).performClick();
        waitFor(() -> "安琪儿".equals(text(a, R.id.tv_nickname)));
        assertTrue(events.got.contains("nickname:安琪儿"));

        // the education: a wheel, the third entry
        final String[] educations = PlistManager.getInstance().getItems(104);
        a.findViewById(R.id.tv_education).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(com.cyvaza.framework.R.id.wheel_view_1)).setCurrentItem(2);
        wheel.findViewById(com.cyvaza.framework.R.id.btn_1).performClick();
        waitFor(() -> educations[2].equals(text(a, R.id.tv_education)));

        // the location: the province and city wheels, saved together
        a.findViewById(R.id.tv_location).performClick();
        wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(com.cyvaza.framework.R.id.wheel_view_1)).setCurrentItem(1);
        idle();
        wheel.findViewById(com.cyvaza.framework.R.id.btn_1).performClick();
        waitFor(() -> !text(a, R.id.tv_location).isEmpty());
        EventBus.getDefault().unregister(events);

        // a second visit shows what the server kept
        final MyInfoActivity again = open(MyInfoActivity.class);
        waitFor(() -> "安琪儿".equals(text(again, R.id.tv_nickname)));
        assertEquals(educations[2], text(again, R.id.tv_education));
    }

    @Test
    public void myInfoEveryPickerSaves() throws Exception {
        String uid = StubServers.addUser("m", "全能");
        login(uid, "139" + uid);
        final MyInfoActivity a = open(MyInfoActivity.class);
        waitFor(() -> "全能".equals(text(a, R.id.tv_nickname)));
        int[] rows = {R.id.tv_height, R.id.tv_income, R.id.tv_house, R.id.tv_car, R.id.tv_marriage,
                R.id.tv_register_residence, R.id.tv_nation, R.id.tv_blood_type, R.id.tv_weight, R.id.tv_belief,
                R.id.tv_smoke, R.id.tv_drink, R.id.tv_have_children, R.id.tv_face_type, R.id.tv_body_type,
                R.id.tv_hairstyle, R.id.tv_hair_color, R.id.tv_home_ranking, R.id.tv_parental_status,
                R.id.tv_father_work, R.id.tv_mother_work, R.id.tv_parental_economy, R.id.tv_parental_insurance,
                R.id.tv_university, R.id.tv_major, R.id.tv_career, R.id.tv_company_type, R.id.tv_company_industry,
                R.id.tv_work_state, R.id.tv_master_the_language, R.id.tv_mate_age, R.id.tv_mate_height,
                R.id.tv_mate_education, R.id.tv_mate_location, R.id.tv_mate_marriage};
        for (int row : rows) {
            final int toasts = ShadowToast.shownToastCount();
            a.findViewById(row).performClick();
            Dialog wheel = ShadowDialog.getLatestDialog();
            for (int w : new int[]{com.cyvaza.framework.R.id.wheel_view_1, com.cyvaza.framework.R.id.wheel_view_2}) {
                View v = wheel.findViewById(w);
                if (v.getVisibility() == View.VISIBLE) ((WheelView) v).setCurrentItem(2);
                idle();
            }
            wheel.findViewById(com.cyvaza.framework.R.id.btn_1).performClick();
            // each change is saved and answered with the server's message
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(a.getResources().getResourceEntryName(row), "修改成功", ShadowToast.getTextOfLatestToast());
            idle();
        }
        final MyInfoActivity again = open(MyInfoActivity.class);
        waitFor(() -> "全能".equals(text(again, R.id.tv_nickname)));
        for (int row : new int[]{R.id.tv_blood_type, R.id.tv_career, R.id.tv_home_ranking, R.id.tv_mate_education})
            assertFalse(a.getResources().getResourceEntryName(row), text(again, row).isEmpty());
    }

    @Test
    public void updateNoteSavesAndTells() throws Exception {
        String uid = StubServers.addUser("f", "晴晴");
        login(uid, "139" + uid);
        Events events = events();
        UpdateNoteActivity a = open(UpdateNoteActivity.class);
        assertEquals("", ((EditText) a.findViewById(R.id.et_note)).getText().toString());
        ((EditText) a.findViewById(R.id.et_note)).setText("周末一起爬山吧");
        shadowOf(a).clickMenuItem(R.id.item_action);
        waitFor(a::isFinishing);
        assertTrue(events.got.contains("note:周末一起爬山吧"));
        assertEquals("周末一起爬山吧", UserSession.getUserInfo().remark);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void otherProfileLikeGreetLetterReportBlock() throws Exception {
        login("10005", "13800000005");
        Events events = events();
        final OtherProfileActivity a = open(OtherProfileActivity.class, "uid", "10002", "qUid", "10002", "platform", "union");
        waitFor(() -> "晴天".equals(text(a, R.id.tv_nickname)));
        assertTrue(text(a, R.id.tv_info_intro), text(a, R.id.tv_info_intro).startsWith("24岁|160厘米|大专|2000-5000元"));
        // the viewer's avatar is approved (avatarStatus 3): the photos show
        final RecyclerView photos = (RecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.no_avatar_layout).getVisibility());

        // like: the server toggles, the button follows, the lists are told
        a.findViewById(R.id.tv_like).performClick();
        waitFor(() -> a.findViewById(R.id.tv_like).isSelected());
        assertTrue(events.got.contains("like:10002:1"));

        // greet
        a.findViewById(R.id.tv_greet).performClick();
        waitFor(() -> StubServers.messageCount("10005", "10002") == 1);

        // letter: not VIP -> the VIP dialog and the VIP page
        a.findViewById(R.id.tv_send_letter).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof PayVipDialog);
        vip.findViewById(com.cyvaza.framework.R.id.tv_payvip_immediately_opened).performClick();
        assertTrue(String.valueOf(started(a).getExtras().get("url")).contains("Vip/index"));

        // report, block, unblock
        shadowOf(a).clickMenuItem(R.id.item_more);
        chooseItem(0);
        waitForToast("举报成功，我们会尽快处理");
        shadowOf(a).clickMenuItem(R.id.item_more);
        chooseItem(1);
        waitForToast("已加入黑名单");
        shadowOf(a).clickMenuItem(R.id.item_more);
        chooseItem(1);
        waitForToast("已移出黑名单");

        // like again: the server toggles it off
        a.findViewById(R.id.tv_like).performClick();
        waitFor(() -> !a.findViewById(R.id.tv_like).isSelected());

        // the detail page
        a.findViewById(R.id.iv_info_detail).performClick();
        final OtherProfileDetailActivity d = follow(OtherProfileDetailActivity.class, started(a));
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.detail_container)).getChildCount() > 3);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void sameSexIsRefused() throws Exception {
        login("10004", "13800000004");
        final OtherProfileActivity a = open(OtherProfileActivity.class, "uid", "10005", "qUid", "10005", "platform", "union");
        waitFor(() -> "大卫".equals(text(a, R.id.tv_nickname)));
        a.findViewById(R.id.tv_greet).performClick();
        assertEquals(a.getString(R.string.jy_same_sex_not_chat), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_like).performClick();
        idle();
        assertFalse(a.findViewById(R.id.tv_like).isSelected());
        assertEquals(0, StubServers.messageCount("10004", "10005"));
    }

    @Test
    public void photoBrowserPagesThePhotos() throws Exception {
        ArrayList<PhotoBean> list = new ArrayList<>();
        for (String n : new String[]{"f1a.png", "f1b.png"}) {
            PhotoBean p = new PhotoBean();
            p.url = "http://w.service.example/files/" + n;
            list.add(p);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity.class)
                .putExtra("lifePhotoList", list).putExtra("selectIndex", 1).putExtra("isShowToolbar", true);
        PhotoBrowserActivity a = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.indicator)).getChildCount());
    }

    @Test
    public void likesListsFillFromTheServer() throws Exception {
        // the viewer looks at my profile, "小雨" and I like each other, I like "晴天"
        final String me = StubServers.addUser("m", "我"), viewer = StubServers.addUser("f", "看客");
        final String rain = StubServers.addUser("f", "小雨"), sun = StubServers.addUser("f", "晴天");
        login(viewer, "139" + viewer);
        final OtherProfileActivity seen = open(OtherProfileActivity.class, "uid", me, "qUid", me, "platform", "union");
        waitFor(() -> "我".equals(text(seen, R.id.tv_nickname)));
        StubServers.like(rain, me);
        StubServers.like(me, rain);
        StubServers.like(me, sun);
        login(me, "139" + me);

        WhoLookMeActivity look = open(WhoLookMeActivity.class);
        waitFor(() -> uids(LikeUserCardConfig.getInstance().getDataList()).contains(viewer));
        assertTrue(LikeUserCardConfig.getInstance().get(0).visitTime.endsWith("日"));

        WhoLikeMeActivity likeMe = open(WhoLikeMeActivity.class);
        waitFor(() -> uids(LikeMePageIndex.getInstance().getDataList()).contains(rain));

        ILikeActivity iLike = open(ILikeActivity.class);
        waitFor(() -> uids(LikeUserListConfig.getInstance().getDataList()).containsAll(Arrays.asList(rain, sun)));
        LikeUserBean first = LikeUserListConfig.getInstance().get(0);
        assertEquals("f", first.sex);

        LikeEachOtherActivity each = open(LikeEachOtherActivity.class);
        waitFor(() -> uids(LikeEachPageIndex.getInstance().getDataList()).equals(Arrays.asList(rain)));

        // a row greets and opens the profile
        RecyclerView rows = ((ListTemplateLayout) each.findViewById(R.id.list_layout)).getRecyclerView();
        layout(rows);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("小雨", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.tv_greet).performClick();
        waitFor(() -> StubServers.messageCount(me, rain) == 1);
        row.findViewById(R.id.iv_avatar).performClick();
        assertEquals(rain, String.valueOf(started(each).getExtras().get("uid")));
        // chat: not VIP -> the VIP dialog
        row.findViewById(R.id.tv_chat).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayVipDialog);
    }

    @Test
    public void whoLikesMePagesByTenAndRefusesTheSameSex() throws Exception {
        final String me = StubServers.addUser("m", "人气王"), he = StubServers.addUser("m", "同性");
        StubServers.like(he, me);
        for (int i = 0; i < 10; i++) StubServers.like(StubServers.addUser("f", "女" + i), me);
        login(me, "139" + me);
        final WhoLikeMeActivity a = open(WhoLikeMeActivity.class);
        waitFor(() -> LikeMePageIndex.getInstance().getDataSize() == 10);
        a.onLoadMore();
        waitFor(() -> LikeMePageIndex.getInstance().getDataSize() == 11);
        a.onLoadMore();
        waitFor(() -> LikeMePageIndex.getInstance().getIndex() == 3);
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(11, LikeMePageIndex.getInstance().getDataSize());
        // pull to refresh starts again from page 1
        a.onRefresh();
        waitFor(() -> LikeMePageIndex.getInstance().getIndex() == 1 && LikeMePageIndex.getInstance().getDataSize() == 10);

        // the male fan is refused
        a.onLoadMore();
        waitFor(() -> LikeMePageIndex.getInstance().getDataSize() == 11);
        int at = uids(LikeMePageIndex.getInstance().getDataList()).indexOf(he);
        assertTrue(at >= 0);
        RecyclerView rows = ((ListTemplateLayout) a.findViewById(R.id.list_layout)).getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        View row = rows.findViewHolderForAdapterPosition(at + 1).itemView;
        row.findViewById(R.id.tv_greet).performClick();
        assertEquals(a.getString(R.string.jy_same_sex_not_chat), ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServers.messageCount(me, he));
    }

    private static List<String> uids(List<LikeUserBean> list) {
        List<String> l = new ArrayList<>();
        for (LikeUserBean b : list) l.add(b.uid);
        return l;
    }
}
