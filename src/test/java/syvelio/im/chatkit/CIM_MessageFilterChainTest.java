package syvelio.im.chatkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.filters.CIM_ChatMessageFilter;
import syvelio.im.chatkit.filters.CIM_MessageFilterChain;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import testsupport.AppTestRunner;

/** The chain hands a socket message to the first filter that claims it; the chat filter base broadcasts the result. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class CIM_MessageFilterChainTest {

    /** Claims messages whose data.msgtype equals its type and turns them into chat fields. */
    static class TypeFilter extends CIM_ChatMessageFilter {
        final int type;
        final List<JSONObject> processed = new ArrayList<>();

        TypeFilter(Application app, int type) {
            super(app);
            this.type = type;
        }

        @Override
        public boolean canProcess(JSONObject msgObj) {
            return msgObj.optJSONObject("data") != null && msgObj.optJSONObject("data").optInt("msgtype") == type;
        }

        @Override
        public Object process(JSONObject msgObj) {
            processed.add(msgObj);
            JSONObject data = msgObj.optJSONObject("data");
            CIM_ChatFields fields = new CIM_ChatFields();
            fields.setMessageId(data.optString("msgid"));
            fields.setConversationId(data.optString("from"));
            fields.setReceived(data.optInt("ack") != 1);
            fields.setTextContent(data.optString("chatmsg"));
            fields.setNeedStore(false);
            return fields;
        }
    }

    /** The app's own filters, registered by earlier screens, stay out of this chain. */
    @Before
    @After
    public void clearChain() {
        CIM_MessageFilterChain.getInstance().removeAllFilter();
    }

    @Test
    public void routesMessageToMatchingFilterAndBroadcastsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CIM_ChatKit.getInstance().setContext(app);
        TypeFilter text = new TypeFilter(app, 1);
        TypeFilter image = new TypeFilter(app, 4);
        CIM_ChatKit.getInstance().registerMessageFilter(text).registerMessageFilter(image);

        JSONObject push = new JSONObject("{\"cmd\":2,\"data\":{\"msgtype\":4,\"from\":\"1001\",\"to\":\"1002\",\"ack\":0,\"msgid\":\"m1\",\"chatmsg\":\"hi\"}}");
        assertTrue(CIM_MessageFilterChain.getInstance().process(push));
        assertEquals(0, text.processed.size());
        assertEquals(1, image.processed.size());

        List<Intent> broadcasts = Shadows.shadowOf(app).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(CIM_ChatKit.ACTION_NEW_MESSAGE, last.getAction());
        CIM_ChatFields fields = (CIM_ChatFields) last.getSerializableExtra(CIM_ChatKit.KEY_MESSAGE);
        assertEquals("m1", fields.getMessageId());
        assertEquals("hi", fields.getTextContent());

        // an acknowledgement of one's own send goes out as feedback
        JSONObject ack = new JSONObject("{\"cmd\":2,\"data\":{\"msgtype\":1,\"from\":\"1002\",\"to\":\"1001\",\"ack\":1,\"msgid\":\"m2\"}}");
        assertTrue(CIM_MessageFilterChain.getInstance().process(ack));
        assertEquals(1, text.processed.size());
        broadcasts = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals(CIM_ChatKit.ACTION_FEEDBACK_MESSAGE, broadcasts.get(broadcasts.size() - 1).getAction());

        // nobody claims a message of another type
        assertFalse(CIM_MessageFilterChain.getInstance().process(new JSONObject("{\"cmd\":14}")));

        CIM_ChatKit.getInstance().removeFilter(image);
        assertFalse(CIM_MessageFilterChain.getInstance().process(push));
    }
}
