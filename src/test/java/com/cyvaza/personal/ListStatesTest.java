package com.cyvaza.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.framework.templates.status.BadNetworkTemplate;
import com.cyvaza.framework.templates.status.EmptyTemplate;
import com.cyvaza.like2.LikeMePageIndex;
import com.syvelio.ui.template.list.ListTemplateLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServers;
import syvelio.framework.layout.listener.StatusViewChangeListener;
import syvelio.framework.loadmore.LoadMoreAdapter;
import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.constant.RefreshState;
import testsupport.AppTestRunner;

/** Issue 4: load-more, pull-to-refresh and page status of the list layout, as the "who likes me" screen uses it. */
@RunWith(AppTestRunner.class)
public class ListStatesTest extends PersonalTestSupport {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    /** Like waitFor, but lets the fake clock run, for animations and delayed posts. */
    private static void runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void scrollToEnd(ListTemplateLayout list) {
        // shorter than the rows, so that the list scrolls
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.getRecyclerView().scrollBy(0, 100000);
        idle();
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 540, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void scrollingLoadsPagesUntilNoMoreAndPullingRefreshesPageOne() throws Exception {
        String me = StubServers.addUser("m", "人气王");
        for (int i = 0; i < 11; i++) StubServers.like(StubServers.addUser("f", "粉" + i), me);
        login(me, "139" + me);
        WhoLikeMeActivity a = open(WhoLikeMeActivity.class);
        final ListTemplateLayout list = (ListTemplateLayout) a.findViewById(R.id.list_layout);
        final LoadMoreAdapter more = list.getLoadMoreAdapter();
        waitFor(() -> LikeMePageIndex.getInstance().getDataSize() == 10);

        // reaching the end of the list asks for page 2, then page 3 (empty): no more, the footer says so
        scrollToEnd(list);
        waitFor(() -> LikeMePageIndex.getInstance().getDataSize() == 11);
        scrollToEnd(list);
        waitFor(() -> !more.getLoadMoreEnabled());
        assertEquals(3, LikeMePageIndex.getInstance().getIndex());
        scrollToEnd(list);
        RecyclerView rows = list.getRecyclerView();
        View footer = rows.findViewHolderForAdapterPosition(more.getItemCount() - 1).itemView;
        TextView noMore = find(footer, TextView.class);
        assertEquals(a.getString(R.string.mage_load_more_no_more), noMore.getText().toString());
        assertEquals(View.VISIBLE, noMore.getVisibility());

        // pulling down at the top refreshes from page 1 and the layout settles back
        rows.scrollToPosition(0);
        layout(list);
        SmartRefreshLayout refresh = (SmartRefreshLayout) a.findViewById(R.id.smart_refresh);
        touch(refresh, MotionEvent.ACTION_DOWN, 100);
        touch(refresh, MotionEvent.ACTION_MOVE, 200);
        touch(refresh, MotionEvent.ACTION_MOVE, 900);
        assertEquals(RefreshState.ReleaseToRefresh, refresh.getState());
        touch(refresh, MotionEvent.ACTION_UP, 900);
        assertEquals(RefreshState.Refreshing, refresh.getState());
        runUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(1, LikeMePageIndex.getInstance().getIndex());
        assertEquals(10, LikeMePageIndex.getInstance().getDataSize());
    }

    @Test
    public void emptyFirstPageHidesTheFooterAndStatusViewsSwitch() throws Exception {
        String me = StubServers.addUser("m", "无人问");
        login(me, "139" + me);
        WhoLikeMeActivity a = open(WhoLikeMeActivity.class);
        final ListTemplateLayout list = (ListTemplateLayout) a.findViewById(R.id.list_layout);
        // the empty first page hides the footer: the header row alone is left
        waitFor(() -> list.getLoadMoreAdapter().getItemCount() == 1);

        final List<String> seen = new ArrayList<>();
        final int[] taps = new int[1];
        list.setStatusTemplateChangeListener(new StatusViewChangeListener() {
            public void onStatusViewShown(String tag, View view) { seen.add("+" + tag); }
            public void onStatusViewHidden(String tag, View view) { seen.add("-" + tag); }
        });
        EmptyTemplate empty = new EmptyTemplate(a) {
            public void onEmptyClick(View v) { taps[0]++; }
        };
        BadNetworkTemplate bad = new BadNetworkTemplate(a) {
            public void onBadNetworkClick(View v) { taps[0]++; }
        };
        list.showStatusTemplate("cj_page_status_empty", empty);
        list.showStatusTemplate("cj_page_status_bad_network", bad);

        list.showStatusTemplate("cj_page_status_empty");
        assertEquals(View.VISIBLE, empty.getRootView().getVisibility());
        list.showStatusTemplate("cj_page_status_bad_network");
        assertEquals(View.GONE, empty.getRootView().getVisibility());
        assertEquals(View.VISIBLE, bad.getRootView().getVisibility());
        assertEquals("cj_page_status_bad_network", list.getCurrentStatusTemplate());
        bad.getRootView().performClick();
        assertEquals(1, taps[0]);
        // back to the content: no status view left showing
        list.changeStatusTemplate("cj_page_status_bad_network");
        assertEquals(View.GONE, bad.getRootView().getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.smart_refresh).getVisibility());
        assertEquals("[+cj_page_status_empty, -cj_page_status_empty, +cj_page_status_bad_network, -cj_page_status_bad_network]",
                seen.toString());
    }
}
