package com.cyvaza.bottle;

import static testsupport.TestSupport.idle;
import static com.cyvaza.jy_chat.ChatTestSupport.layout;
import static com.cyvaza.jy_chat.ChatTestSupport.loginAndConnect;
import static com.cyvaza.jy_chat.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.bottle.bottlereply.BottleReplyActivity;
import com.cyvaza.bottle.bottlesend.BottleSendActivity;
import com.cyvaza.jy_chat.ChatTestSupport;
import com.cyvaza.jy_chat.ContactsListFragment;
import com.cyvaza.jy_chat.holder.BottleListViewHolder;
import com.cyvaza.launch.desktop.DesktopActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServers;
import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import testsupport.AppTestRunner;

/** The drift bottle home, throwing, picking up and replying, and the bottle conversation. */
@RunWith(AppTestRunner.class)
public class BottleJobsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @After
    public void end() {
        StubServers.setPickUpError(null);
        ChatTestSupport.logout();
    }

    private static BottleFragment bottleTab(DesktopActivity desktop) {
        desktop.findViewById(com.cyvaza.launch.R.id.tab_bottle).performClick();
        idle();
        return (BottleFragment) desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_BOTTLE);
    }

    /** The pick button: the reply screen picks on open; waits for the bottle or the starfish. */
    private static BottleReplyActivity pick(DesktopActivity desktop, BottleFragment tab) throws Exception {
        tab.getView().findViewById(R.id.tv_bottle_pick_up).performClick();
        Intent intent = shadowOf(desktop).getNextStartedActivity();
        assertEquals(BottleReplyActivity.class.getName(), intent.getComponent().getClassName());
        final BottleReplyActivity a = ChatTestSupport.start(BottleReplyActivity.class, intent);
        waitFor(() -> a.findViewById(R.id.iv_bottle_icon).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.iv_starfish_icon).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String row(RecyclerView list, int i) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item_message)).getText().toString();
    }

    // ---- one user throws, another picks up and replies, the reply reaches the first ----

    @Test
    public void throwPickUpAndReply() throws Exception {
        DesktopActivity desktop = loginAndConnect("10004");
        BottleFragment tab = bottleTab(desktop);
        tab.getView().findViewById(R.id.tv_bottle_send).performClick();
        Intent intent = shadowOf(desktop).getNextStartedActivity();
        assertEquals(BottleSendActivity.class.getName(), intent.getComponent().getClassName());
        final BottleSendActivity send = ChatTestSupport.start(BottleSendActivity.class, intent);
        layout(send);
        RecyclerView lines = (RecyclerView) send.findViewById(R.id.recycler_message);
        assertEquals(5, lines.getAdapter().getItemCount());
        String first = row(lines, 0);
        // swap: the next five ready-made lines
        send.findViewById(R.id.tv_replace).performClick();
        layout(send);
        assertNotEquals(first, row(lines, 0));
        final String line = row(lines, 0);
        // keep only the first line selected
        for (int i = 1; i < 5; i++) lines.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl_message_item_content).performClick();
        send.findViewById(R.id.tv_message_send).performClick();
        waitFor(() -> send.isFinishing());
        assertEquals("瓶子已扔进大海", ShadowToast.getTextOfLatestToast());

        // the other user picks bottles until this one comes up, opens it and replies
        desktop = loginAndConnect("10001");
        tab = bottleTab(desktop);
        BottleReplyActivity reply = null;
        for (int i = 0; i < 10 && reply == null; i++) {
            BottleReplyActivity a = pick(desktop, tab);
            assertEquals(View.VISIBLE, a.findViewById(R.id.iv_bottle_icon).getVisibility());
            a.findViewById(R.id.iv_bottle_icon).performClick();
            if (line.equals(((TextView) a.findViewById(R.id.tv_rec_message)).getText().toString())) {
                reply = a;
            } else {
                a.findViewById(R.id.tv_refuse).performClick();
                assertTrue(a.isFinishing());
            }
        }
        assertEquals("阿杰", ((TextView) reply.findViewById(R.id.tv_nickname)).getText().toString());
        ((EditText) reply.findViewById(R.id.ed_message)).setText("我也在海边");
        reply.findViewById(R.id.tv_reply).performClick();
        final BottleReplyActivity replied = reply;
        waitFor(() -> replied.isFinishing());
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        // the thrower's messages tab: a bottle conversation with the reply
        desktop = loginAndConnect("10004");
        desktop.findViewById(com.cyvaza.launch.R.id.tab_message).performClick();
        waitFor(() -> {
            CIM_Conversation c = CIM_ChatKit.getInstance().getConversationCache().findConversationByID("10001");
            return c != null && "我也在海边".equals(c.getTextContent());
        });
        assertTrue(CIM_ChatKit.getInstance().getConversationCache().findConversationByID("10001").isbottle());
        ContactsListFragment list = (ContactsListFragment) desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_MESSAGE);
        layout(desktop);
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
        assertTrue(rows.findViewHolderForAdapterPosition(
                CIM_ChatKit.getInstance().getConversationCache().findConversationIndexByID("10001")) instanceof BottleListViewHolder);
    }

    // ---- each reply to a bottle brings that bottle into the conversation ----

    @Test
    public void eachReplyCarriesItsBottle() throws Exception {
        StubServers.addBottle("10002", "第一个瓶子");
        StubServers.addBottle("10002", "第二个瓶子");
        DesktopActivity desktop = loginAndConnect("10006");
        BottleFragment tab = bottleTab(desktop);
        for (int i = 0; i < 20 && StubServers.messageCount("10002", "10006") < 2; i++) {
            final BottleReplyActivity a = pick(desktop, tab);
            if (a.findViewById(R.id.iv_bottle_icon).getVisibility() != View.VISIBLE) break;
            a.findViewById(R.id.iv_bottle_icon).performClick();
            boolean mine = ((TextView) a.findViewById(R.id.tv_rec_message)).getText().toString().endsWith("个瓶子");
            ((EditText) a.findViewById(R.id.ed_message)).setText("收到");
            a.findViewById(mine ? R.id.tv_reply : R.id.tv_refuse).performClick();
            waitFor(a::isFinishing);
        }
        assertEquals(2, StubServers.messageCount("10002", "10006"));
    }

    // ---- the empty sea shows the starfish ----

    @Test
    public void emptySeaShowsTheStarfish() throws Exception {
        DesktopActivity desktop = loginAndConnect("10003");
        BottleFragment tab = bottleTab(desktop);
        BottleReplyActivity a = pick(desktop, tab);
        for (int i = 0; i < 30 && a.findViewById(R.id.iv_bottle_icon).getVisibility() == View.VISIBLE; i++) {
            a.finish();
            a = pick(desktop, tab);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_starfish_icon).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_bottle_icon).getVisibility());
        a.findViewById(R.id.iv_starfish_icon).performClick();
        assertTrue(a.isFinishing());
    }

    // ---- an error shows its message and leads to the throw screen 3 s later ----

    @Test
    public void pickUpErrorLeadsToTheThrowScreen() throws Exception {
        DesktopActivity desktop = loginAndConnect("10002");
        BottleFragment tab = bottleTab(desktop);
        StubServers.setPickUpError("今天的次数已用完");
        BottleReplyActivity a = pick(desktop, tab);
        assertEquals("今天的次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BottleSendActivity.class.getName(), next.getComponent().getClassName());
    }
}
