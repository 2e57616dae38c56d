package syvelio.im.chatkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.db.dao.CIM_ChatFieldsDao;
import syvelio.im.chatkit.db.dao.CIM_ConversationDao;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.im.chatkit.kit.behaviors.CIM_PushIdConversationIdGenerator;
import testsupport.AppTestRunner;

/** A conversation and its messages saved through the kit and read back through its DAOs. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class CIM_ConversationDaoTest {

    @Test
    public void savesAndReadsBackConversationAndMessages() {
        Application app = RuntimeEnvironment.getApplication();
        CIM_ChatKit kit = CIM_ChatKit.getInstance();
        kit.setContext(app);
        kit.setLoginPushId("1001").setConversationIdGenerator(new CIM_PushIdConversationIdGenerator());

        CIM_Conversation conversation = new CIM_Conversation();
        conversation.setConversationId(kit.generateConversationID("2002"));
        conversation.setLoginPushId(kit.getLoginPushId());
        conversation.setOtherSidePushId("2002");
        conversation.setNickName("小红");
        conversation.setUnReadCount(3);
        conversation.save();

        CIM_ConversationDao dao = CIM_ConversationDao.getInstance(app);
        CIM_Conversation read = dao.queryByConversationID("2002");
        assertNotNull(read);
        assertEquals("小红", read.getNickName());
        assertEquals(3, read.getUnReadCount());

        // saving the same conversation id again updates the row
        conversation.setNickName("小红2");
        conversation.save();
        ArrayList<CIM_Conversation> all = dao.queryAllByLoginPushId("1001");
        assertEquals(1, all.size());
        assertEquals("小红2", all.get(0).getNickName());
        assertEquals(true, kit.isConversationExist("2002"));
        assertNull(dao.queryByConversationID("3003"));

        CIM_ChatFields older = message("m1", 1000L);
        CIM_ChatFields newer = message("m2", 2000L);
        older.save();
        newer.save();
        ArrayList<CIM_ChatFields> page = CIM_ChatFieldsDao.getInstance(app).queryHistory("2002", null, 10);
        assertEquals(2, page.size());
        assertEquals("m1", page.get(0).getMessageId());
        assertEquals("m2", page.get(1).getMessageId());
        assertEquals("text m2", CIM_ChatFieldsDao.getInstance(app).queryByMessageId("m2").getTextContent());
    }

    private static CIM_ChatFields message(String id, long time) {
        CIM_ChatFields fields = new CIM_ChatFields();
        fields.setMessageId(id);
        fields.setConversationId("2002");
        fields.setTime(time);
        fields.setTextContent("text " + id);
        fields.setMessageType(21);
        fields.setReceived(true);
        return fields;
    }
}
