package com.cyvaza.personal;

import static testsupport.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.framework.bean.user.UserInfo;

import org.junit.AfterClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;

/** What the tests of the personal centre, the profiles and the likes lists share. */
public class PersonalTestSupport {

    /** The tests add users and relations; later test classes get the seed back. */
    @AfterClass
    public static void seedAgain() {
        StubServers.resetData();
    }

    // ---- helpers ----

    public static class Host extends BaseActivity {
    }

    static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T follow(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps item index of the list dialog shown last. */
    static void chooseItem(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        AbsListView list = findList(d.getWindow().getDecorView());
        list.performItemClick(null, index, index);
        idle();
    }

    static AbsListView findList(View v) {
        if (v instanceof AbsListView) return (AbsListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscriber(tag = "com.cyvaza.re.change.avatar")
        public void avatar(String url) { got.add(url); }

        @Subscriber(tag = "com.cyvaza.baihejiayuan.action.update.nickname")
        public void nickname(String v) { got.add("nickname:" + v); }

        @Subscriber(tag = "com.cyvaza.baihejiayuan.action.update.note")
        public void note(String v) { got.add("note:" + v); }

        @Subscriber(tag = "com.bhjy.action.update.photo")
        public void photo(LifePhotoBean b) { got.add(b); }

        @Subscriber(tag = "com.cyvaza.baihejiayuan.action.like")
        public void like(UserInfo u) { got.add("like:" + u.uid + ":" + u.likeState); }
    }

    static Events events() {
        Events e = new Events();
        EventBus.getDefault().register(e);
        return e;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

}
