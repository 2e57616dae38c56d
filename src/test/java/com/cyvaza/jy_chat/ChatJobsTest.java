package com.cyvaza.jy_chat;

import static com.cyvaza.jy_chat.ChatTestSupport.app;
import static testsupport.TestSupport.idle;
import static com.cyvaza.jy_chat.ChatTestSupport.layout;
import static com.cyvaza.jy_chat.ChatTestSupport.loginAndConnect;
import static com.cyvaza.jy_chat.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.browser.JY_WebBrowser;
import com.cyvaza.launch.desktop.DesktopActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import start.StartMediaRecorder;
import stubserver.StubServers;
import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.audio.model.AudioFile;
import testsupport.AppTestRunner;

/** The IM link, incoming messages, the conversation list and the chat screen, two users on the replacement servers. */
@RunWith(AppTestRunner.class)
public class ChatJobsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @After
    public void end() {
        ChatTestSupport.logout();
    }

    /** Opens the chat with peer through CIM_ChatKit.openConversation and waits for its history. */
    static ChatActivity openChat(DesktopActivity desktop, String peer) throws Exception {
        CIM_ChatKit.getInstance().openConversation(desktop, peer, null, null, new Pair<String, String>("quid", peer));
        Intent intent = shadowOf(desktop).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return started(intent);
    }

    static ChatActivity started(Intent intent) throws Exception {
        final ChatActivity chat = ChatTestSupport.start(ChatActivity.class, intent);
        // the peer's profile names the chat, then the history loads
        waitFor(() -> {
            Dialog loading = ReflectionHelpers.getField(chat, "loadingDialog");
            return loading != null && !loading.isShowing();
        });
        return chat;
    }

    static List<CIM_ChatFields> messages(ChatActivity chat) {
        return chat.getConversation().getChatFieldsCache().getDataList();
    }

    static CIM_ChatFields last(ChatActivity chat) {
        List<CIM_ChatFields> l = messages(chat);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** Waits until the last message is sent (status 4) and carries the server's id. */
    static CIM_ChatFields waitAcked(final ChatActivity chat) throws Exception {
        waitFor(() -> {
            layout(chat);
            CIM_ChatFields f = last(chat);
            return f != null && f.getMessageStatus() == 4 && f.getMessageId().startsWith("m");
        });
        return last(chat);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    static void sendText(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.input_edit)).setText(text);
        chat.findViewById(R.id.input_bar_btn_send).performClick();
        idle();
    }

    // ---- a text with an expression reaches the other user's list and chat ----

    @Test
    public void textArrivesInPeerConversationAndChat() throws Exception {
        DesktopActivity desktop = loginAndConnect("10001");
        ChatActivity chat = openChat(desktop, "10002");
        assertEquals("晴天", chat.getSupportActionBar().getTitle().toString());
        sendText(chat, "你好[微笑]");
        CIM_ChatFields sent = waitAcked(chat);
        assertEquals("你好[微笑]", sent.getTextContent());
        chat.finish();

        // the other user: the messages tab lists the conversation with the text, the chat shows it
        desktop = loginAndConnect("10002");
        desktop.findViewById(com.cyvaza.launch.R.id.tab_message).performClick();
        final DesktopActivity home = desktop;
        waitFor(() -> {
            CIM_Conversation c = CIM_ChatKit.getInstance().getConversationCache().findConversationByID("10001");
            return c != null && "你好[微笑]".equals(c.getTextContent());
        });
        ContactsListFragment list = (ContactsListFragment) desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_MESSAGE);
        layout(home);
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(
                CIM_ChatKit.getInstance().getConversationCache().findConversationIndexByID("10001"));
        assertEquals("小雨", ((TextView) row.itemView.findViewById(R.id.holder_title)).getText().toString());
        row.itemView.findViewById(R.id.item_main_container).performClick();
        Intent open = shadowOf(desktop).getNextStartedActivity();
        ChatActivity peerChat = started(open);
        CIM_ChatFields got = last(peerChat);
        assertEquals("你好[微笑]", got.getTextContent());
        assertEquals(21, got.getMessageType());

        // the reply goes back over the socket
        sendText(peerChat, "你好呀");
        assertEquals("你好呀", waitAcked(peerChat).getTextContent());
    }

    // ---- an image, an image expression and a voice clip go through Upload/chatUpload ----

    @Test
    public void imageAndVoiceGoThroughTheUpload() throws Exception {
        DesktopActivity desktop = loginAndConnect("10003");
        ChatActivity chat = openChat(desktop, "10004");

        File image = new File(app().getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.onImageMessageCreated(image.getPath(), System.currentTimeMillis());
        CIM_ChatFields img = waitAcked(chat);
        assertEquals(3, img.getMessageType());
        // an image expression of the panel is an asset, uploaded as well
        chat.onImageExpressionClicked("file:///android_asset/expressions/image/i1.png", System.currentTimeMillis());
        assertEquals(3, waitAcked(chat).getMessageType());

        File voice = new File(app().getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write("#!AMR\n0123456789".getBytes("UTF-8"));
        }
        AudioFile clip = new AudioFile();
        clip.setPath(voice.getPath());
        clip.setStartTime(System.currentTimeMillis() - 3000);
        clip.setEndTime(System.currentTimeMillis());
        chat.onAudioMessageCreated(clip, System.currentTimeMillis());
        CIM_ChatFields audio = waitAcked(chat);
        assertEquals(4, audio.getMessageType());

        // both are on the server: the history of a new chat screen has them
        chat.finish();
        ChatActivity again = openChat(desktop, "10004");
        List<CIM_ChatFields> history = messages(again);
        assertEquals(3, history.size());
        assertTrue(history.get(1).getImageUrl().startsWith("http://"));
        assertTrue(history.get(2).getAttachmentUrl().startsWith("http://"));
    }

    // ---- a voice clip recorded on the panel is sent, and closing the in-app browser later leaves its file ----

    @Test
    @Config(shadows = StartMediaRecorder.class)
    public void recordedVoiceIsSentAndKept() throws Exception {
        DesktopActivity desktop = loginAndConnect("10006");
        ChatActivity chat = openChat(desktop, "10005");
        View record = chat.findViewById(R.id.btn_record);
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // held past the one-second minimum on the wall clock, which the recorder times by
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        CIM_ChatFields voice = waitAcked(chat);
        assertEquals(4, voice.getMessageType());
        File clip = new File(voice.getAttachmentPath());
        assertTrue(clip.exists());
        Robolectric.buildActivity(JY_WebBrowser.class, new Intent().putExtra("url", "http://uapi.service.example/Web/Vip/index"))
                .setup().pause().stop().destroy();
        assertTrue(clip.exists());
    }

    // ---- delete a message ----

    @Test
    public void deleteRemovesTheMessage() throws Exception {
        DesktopActivity desktop = loginAndConnect("10005");
        final ChatActivity chat = openChat(desktop, "10006");
        sendText(chat, "删掉我");
        waitAcked(chat);
        final int before = messages(chat).size();

        // long press on the bubble, "delete" in the menu
        layout(chat);
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.chat_message_list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(before - 1);
        holder.itemView.findViewById(R.id.cim_tv_content).performLongClick();
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        menu.performItemClick(null, 0, 0);
        waitFor(() -> messages(chat).size() == before - 1);

        chat.finish();
        ChatActivity again = openChat(desktop, "10006");
        for (CIM_ChatFields f : messages(again)) assertFalse("删掉我".equals(f.getTextContent()));
    }

    // ---- an incoming message posts a notification while its chat is closed ----

    @Test
    public void incomingMessageWhileChatClosedPostsNotification() throws Exception {
        DesktopActivity desktop = loginAndConnect("10004");
        final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        StubServers.push("10004", "{\"cmd\":2,\"data\":{\"msgtype\":1,\"from\":\"10003\",\"to\":\"10004\",\"ack\":0,\"msgid\":\"m900\","
                + "\"ctime\":1516600000000,\"send_time\":\"2018-01-22 13:46:40\",\"chatmsg\":\"在吗\",\"sessionID\":\"s900\",\"fromnick\":\"安琪\"}}");
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("在吗", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a new contact: the title is the nickname the push carries
        assertEquals("安琪", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // a tap opens the messages tab of the home screen
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DesktopActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(DesktopActivity.TAB_MESSAGE, String.valueOf(tap.getExtras().get("subPage")));

        // with the chat open, the message shows there and no notification is added
        final ChatActivity chat = openChat(desktop, "10003");
        StubServers.push("10004", "{\"cmd\":2,\"data\":{\"msgtype\":1,\"from\":\"10003\",\"to\":\"10004\",\"ack\":0,\"msgid\":\"m901\","
                + "\"ctime\":1516600001000,\"send_time\":\"2018-01-22 13:46:41\",\"chatmsg\":\"在忙吗\",\"sessionID\":\"s900\"}}");
        waitFor(() -> last(chat) != null && "在忙吗".equals(last(chat).getTextContent()));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    // ---- the new-message broadcast carrying the message is for this app only ----

    @Test
    public void incomingMessageBroadcastStaysInTheApp() throws Exception {
        loginAndConnect("10005");
        StubServers.send("10006", "10005", "只给你看");
        waitFor(() -> newMessageBroadcast() != null);
        assertEquals(app().getPackageName(), newMessageBroadcast().getPackage());
    }

    static Intent newMessageBroadcast() {
        for (Intent i : shadowOf(app()).getBroadcastIntents())
            if (CIM_ChatKit.ACTION_NEW_MESSAGE.equals(i.getAction())) return i;
        return null;
    }

    // ---- a message into the open chat is read: the unread badge goes ----

    @Test
    public void messageIntoTheOpenChatIsRead() throws Exception {
        DesktopActivity desktop = loginAndConnect("10005");
        final View badge = desktop.findViewById(com.cyvaza.launch.R.id.tv_unread_count);
        StubServers.send("10006", "10005", "在吗");
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        final ChatActivity chat = openChat(desktop, "10006");
        // the server has the chat open once it answers a message sent after opening
        sendText(chat, "在的");
        waitAcked(chat);
        StubServers.send("10006", "10005", "好的");
        waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
