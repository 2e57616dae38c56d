/*
 * Single entry point that configures the chat framework: init stores the application context and
 * then preloads the built-in expressions into Glide's image cache. It also keeps the message
 * ordering and the time format pattern, and exposes the broadcast action names and extra keys used
 * across the framework. The conversation, login, filter, database and template settings come from
 * the kit classes it extends with itself as the type argument, so inherited setters return
 * CIM_ChatKit for chaining.
 */
package syvelio.im.chatkit.kit;

import android.content.Context;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.cache.CIM_SortByTime;
import syvelio.im.chatkit.expression.CIM_ExpressionManager;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.expression.loader.CIM_ExpressionLoader;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * CIM框架初始化kit，以单例形式存在。
 */
public class CIM_ChatKit extends CIM_ConversationKit<CIM_ChatKit> {

    /**
     * 打开单聊的action
     */
    public static final String ACTION_OPEN_CONVERSATION = "com.colorim.open.conversation";

    /**
     * 关闭某个会话的action
     */
    public static final String ACTION_CLOSE_CONVERSATION = "com.colorim.close.conversation";

    /**
     * 接收到新消息的action
     */
    public static final String ACTION_NEW_MESSAGE = "com.colorim.receive.new.message";

    /**
     * 刷新某个会话的广播,发送这个消息,你需要携带conversationId，和需要刷新的字段
     */
    public static final String ACTION_UPDATE_CONVERSATION = "com.colorim.update.conversation";

    /**
     * 刷新指定会话的广播,发送这个消息,需要携带conversationId，和需要刷新的字段
     */
    public static final String ACTION_UPDATE_CONVERSATION_MESSAGE = "com.colorim.receive.action_update_conversation_message";

    /**
     * 刷新指定会话的未读数字。
     */
    public static final String ACTION_UPDATE_CONVERSATION_MESSAGE_COUNT = "com.colorim.receive.action_update_conversation_message.count";

    /**
     * 消息发送失败，需要数据库也更新一下
     */
    public static final String ACTION_FEEDBACK_MESSAGE = "com.colorim.feedback.message";

    /**
     * 本类在LogCat上的Tag
     */
    public static final String LOG_TAG = "CIM_ChatKit";

    /**
     * 会话ID
     */
    public static final String KEY_CONVERSATION_ID = "conversationId";

    /**
     * 消息
     */
    public static final String KEY_MESSAGE = "message";

    // 单例
    private static CIM_ChatKit self;
    /**
     * Creates the instance on the first call and returns that same object afterwards; it is built
     * without a context, so init must run before anything that calls getContext.
     */
    public static CIM_ChatKit getInstance(){

        if(self == null)
            self = new CIM_ChatKit();

        return self;

    }

    /**
     * 对聊天消息进行排序的Comparator，默认是时间排序
     */
    private Comparator<CIM_ChatFields> messageComparator;

    /**
     * 消息时间的格式化样式，默认是yyyy-MM-dd HH:mm:ss
     */
    private String defaultMessageTimeFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Private so getInstance is the only way to obtain the kit; super() builds the empty
     * conversation cache.
     */
    private CIM_ChatKit() {

        super();

    }

    /************************************************************************
     * 启动Kit
     * @param context      上下文，会在内部赋值给kit
     */
    public void init(Context context) {

        // 对上下文进行赋值
        setContext(context);

        // 提前把内置表情铺上去
        loadDefaultExpressions(CIM_ExpressionLoader.getInstance());

    }

    /***********************************************************************
     * 提前把内置表情读取到图片缓存里
     * @param loader      内置表情加载器
     */
    private void loadDefaultExpressions(CIM_ExpressionLoader loader) {

        // loadFromAssets runs before the manager is asked for the expression list, and each
        // entry's file URI is handed to Glide's preload so the image is cached before a chat page
        // shows it.
        try {

            // 开始加载内置表情
            loader.loadFromAssets(getContext());

            // 获取所有表情
            ArrayList<CIM_InputExpression> expressionArray = CIM_ExpressionManager.getInstance().getAllInputExpression();

            // 遍历所有表情
            if (expressionArray != null && expressionArray.size() > 0) {

                // 把所有表情放到内存
                for (int i = 0; i < expressionArray.size(); i++){

                    // 每次存一个
                    CIM_InputExpression expression = expressionArray.get(i);
                    Glide.with(getContext())
                            .load(expression.getFileUri())
                            .preload();

                }

            }

        } catch (IOException e) {
            // An I/O or XML parsing failure is only printed; init returns normally and expressions
            // that were not preloaded are not retried here.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

    }


    public Comparator<CIM_ChatFields> getMessageComparator() {

        // Built lazily, so passing null to setMessageComparator brings back a fresh CIM_SortByTime
        // on the next get.
        if(messageComparator == null)
            messageComparator = new CIM_SortByTime();

        return messageComparator;

    }

    public CIM_ChatKit setMessageComparator(Comparator<CIM_ChatFields> messageComparator) {

        this.messageComparator = messageComparator;
        return this;

    }

    /**
     * A pattern string, yyyy-MM-dd HH:mm:ss unless changed; the setter does not check it.
     */
    public String getDefaultMessageTimeFormat() {
        return defaultMessageTimeFormat;
    }

    public CIM_ChatKit setDefaultMessageTimeFormat(String defaultMessageTimeFormat) {
        this.defaultMessageTimeFormat = defaultMessageTimeFormat;
        return this;
    }
}
