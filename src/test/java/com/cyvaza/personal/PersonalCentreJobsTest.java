package com.cyvaza.personal;

import static testsupport.TestSupport.idle;
import static testsupport.TestSupport.login;
import static testsupport.TestSupport.pickFromGallery;
import static testsupport.TestSupport.waitFor;
import static testsupport.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.framework.callback.PhotoListCallback;
import com.cyvaza.framework.presenters.user.PhotoListPresenter;
import com.cyvaza.info.MyInfoActivity;
import com.cyvaza.info.ProfileBigPhotoActivity;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testsupport.AppTestRunner;

/** The personal centre tab and its life photos. */
@RunWith(AppTestRunner.class)
public class PersonalCentreJobsTest extends PersonalTestSupport {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void personalCentreShowsProfileCountersAndOpensTheLists() throws Exception {
        final String me = StubServers.addUser("m", "小新");
        StubServers.like(StubServers.addUser("f", "粉丝"), me);
        login(me, "139" + me);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final PersonalFragment f = new PersonalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        final View root = f.getView();
        waitFor(() -> "小新".equals(((TextView) root.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("ID：" + me, ((TextView) root.findViewById(R.id.tv_id)).getText().toString());
        // someone likes me: the red dot shows; nobody liked back: no mutual dot
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_who_like_me_point).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_like_each_other_point).getVisibility());
        // no life photos yet: only the add tile
        final RecyclerView photos = (RecyclerView) root.findViewById(R.id.recycler_view_photo);
        waitFor(() -> photos.getAdapter().getItemCount() == 1);

        // the counters open the four lists and clear their dots
        root.findViewById(R.id.tv_who_like_me).performClick();
        assertEquals(WhoLikeMeActivity.class.getName(), started(host).getComponent().getClassName());
        assertEquals(View.GONE, root.findViewById(R.id.iv_who_like_me_point).getVisibility());
        root.findViewById(R.id.tv_who_look_me).performClick();
        assertEquals(WhoLookMeActivity.class.getName(), started(host).getComponent().getClassName());
        root.findViewById(R.id.tv_i_like).performClick();
        assertEquals(ILikeActivity.class.getName(), started(host).getComponent().getClassName());
        root.findViewById(R.id.tv_like_each_other).performClick();
        assertEquals(LikeEachOtherActivity.class.getName(), started(host).getComponent().getClassName());
        root.findViewById(R.id.iv_note_edit).performClick();
        assertEquals(UpdateNoteActivity.class.getName(), started(host).getComponent().getClassName());
        root.findViewById(R.id.tv_my_profile).performClick();
        assertEquals(MyInfoActivity.class.getName(), started(host).getComponent().getClassName());

        // the EventBus tags it listens to
        EventBus.getDefault().post("新的独白", "com.cyvaza.baihejiayuan.action.update.note");
        EventBus.getDefault().post("新名字", "com.cyvaza.baihejiayuan.action.update.nickname");
        idle();
        assertEquals("新的独白", ((TextView) root.findViewById(R.id.tv_note)).getText().toString());
        assertEquals("新名字", ((TextView) root.findViewById(R.id.tv_name)).getText().toString());
        // a VIP payment reloads the centre from the server
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("com.cyvaza.pay.vip.success"));
        waitFor(() -> "小新".equals(((TextView) root.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // saving to the gallery decodes the picture (ImageDecoder)
    public void lifePhotoAddViewSaveAndDelete() throws Exception {
        login("10005", "13800000005");
        Events events = events();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final PersonalFragment f = new PersonalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        final RecyclerView photos = (RecyclerView) f.getView().findViewById(R.id.recycler_view_photo);
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
        layout(photos);

        // add: the add tile, the album, the picture
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooseItem(1);
        pickFromGallery(host);
        waitFor(() -> photos.getAdapter().getItemCount() == 4);
        waitForToast("上传成功");

        // view: the new photo (first) opens the big photo, editable
        layout(photos);
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_view).performClick();
        final ProfileBigPhotoActivity big = follow(ProfileBigPhotoActivity.class, started(host));
        ViewPager pager = (ViewPager) big.findViewById(R.id.photo_pager);
        assertEquals(3, pager.getAdapter().getCount());
        layout(pager);

        // save to the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        find(pager, PhotoView.class).performLongClick();
        chooseItem(0);
        waitForToast("保存成功");

        // delete
        find(pager, PhotoView.class).performLongClick();
        chooseItem(1);
        waitForToast("删除成功");
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
        assertEquals(1, events.got.size());

        // the server has the two photos left
        Host other = Robolectric.buildActivity(Host.class).setup().get();
        final List<LifePhotoBean> left = new ArrayList<>();
        new PhotoListPresenter(new PhotoListCallback() {
            public void onLifePhotosLoaded(ArrayList<LifePhotoBean> list) { left.addAll(list); }
            public void onLifePhotosEmpty() {}
        }).loadPhotos(other, "10005", "union");
        waitFor(() -> left.size() == 2);
        EventBus.getDefault().unregister(events);
    }
}
