/*
 * Persists chat message field sets through an ORMLite Dao taken from the shared chat database
 * helper, behind a lazily created singleton. Reads return new ArrayLists, which are empty rather
 * than null when nothing matches or a SQLException is caught. Writes print and swallow SQL errors,
 * so callers cannot tell a failure from success. Every public method is synchronized on the one
 * instance, so queries and writes from different threads run one at a time. createOrUpdate uses
 * queryByMessageId to turn a repeated message ID into an update of the existing row.
 */
package syvelio.im.chatkit.db.dao;

import android.content.Context;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.db.CIM_ChatDBHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CIM_ChatFieldsDao
 * 作用:
 * 用于消息字段集对应的数据库对象
 */
public class CIM_ChatFieldsDao {

    /**
     * Created on the first getInstance call. Only that first caller's Context is used to open the
     * helper.
     */
    private static CIM_ChatFieldsDao self;

    private CIM_ChatDBHelper dbHelper;

    private Dao<CIM_ChatFields, Integer> dao;

    // 单例
    private CIM_ChatFieldsDao(Context context) {
        dbHelper = CIM_ChatDBHelper.getInstance(context);
        dao = dbHelper.getDao(CIM_ChatFields.class);
    }

    // 静态创建
    public static CIM_ChatFieldsDao getInstance(Context context) {
        if (self == null)
            self = new CIM_ChatFieldsDao(context);
        return self;
    }

    /**
     * 功能描述：根据会话ID，返回所有符合该会话的消息字段集
     *
     * @param conversationID 会话ID
     * @return 所有符合该会话的消息字段集
     */
    public synchronized ArrayList<CIM_ChatFields> queryAllByConversationID(String conversationID) {
        QueryBuilder<CIM_ChatFields, Integer> builder = dao.queryBuilder();
        // 用于存储返回结果
        ArrayList<CIM_ChatFields> results = new ArrayList<>();
        try {
            // 将消息按照时间升序查询出来
            List<CIM_ChatFields> fieldses = builder.orderBy("time", true).where().eq("conversationId", conversationID).query();
            if (fieldses != null && fieldses.size() > 0) {
                results.addAll(fieldses);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 功能描述：加载一页的方法
     *
     * @param conversationID     会话ID
     * @param lastObject         上一页最早的那条消息，为空时加载最新的一页
     * @param numberOfListPerObj 每一页有多少数据
     * @return 存着消息字段集的List
     */
    public synchronized ArrayList<CIM_ChatFields> queryHistory(String conversationID, CIM_ChatFields lastObject, long numberOfListPerObj) {
        QueryBuilder<CIM_ChatFields, Integer> builder = dao.queryBuilder();
        ArrayList<CIM_ChatFields> datas = new ArrayList<>();
        try {
            List<CIM_ChatFields> originList = null;

            // 在进行第一次加载时，lastObject为空，因此在这里进行判断
            if (lastObject == null) {
                // First page: the newest numberOfListPerObj messages of the conversation, newest
                // first.
                originList = builder.distinct().
                        limit(numberOfListPerObj).
                        orderBy("time", false).
                        where().eq("conversationId", conversationID).
                        query();
            } else {
                // Older page: only messages strictly earlier than lastObject's time. For example,
                // with a limit of 10 and lastObject at time 500, this returns up to 10 messages
                // with a time below 500, newest first. Other messages with exactly time 500 are
                // excluded by lt.
                originList = builder.distinct().
                        // 每一页的数据数量
                        limit(numberOfListPerObj).
                        // 消息字段集按照时间降序
                        orderBy("time", false).
                        // 筛选会话ID为conversationID的消息字段集
                        where().eq("conversationId", conversationID)
                        // 筛选时间小于lastObject的消息
                        .and().lt("time", lastObject.getTime()).query();
            }
            // Reversing turns the descending query into ascending time, so the page can sit in
            // front of the later messages already loaded. The first element of the result is the
            // lastObject for the next, older call.
            if (originList != null && originList.size() > 0) {
                // 反转为按时间升序，用于加载之前聊天记录的功能
                Collections.reverse(originList);
                // 最终再将originList放入datas中
                datas.addAll(originList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 功能描述：将消息字段集写入数据库
     *
     * @param fields 消息字段集
     */
    public synchronized void createOrUpdate(CIM_ChatFields fields) {
        // Matching on message ID rather than primary key means a message saved twice overwrites
        // its row instead of adding a duplicate. The passed object is changed: it receives the
        // stored primary key.
        CIM_ChatFields oldFields = queryByMessageId(fields.getMessageId());
        // 在进行插入操作前，先去数据库中查该对象的id,如果不为null，将数据库中的id填入新对象中，这样就可以更新原对象了
        if (oldFields != null) {
            // 将消息字段集ID设置为在数据库里的ID
            fields.setPrimaryKey(oldFields.getPrimaryKey());
        }
        try {
            dao.createOrUpdate(fields);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：查询消息ID
     *
     * @param messageID 消息ID
     * @return 消息字段集
     */
    public synchronized CIM_ChatFields queryByMessageId(String messageID) {
        QueryBuilder<CIM_ChatFields, Integer> builder = dao.queryBuilder();
        CIM_ChatFields fields = null;
        try {
            // queryForFirst yields null when no row matches, which createOrUpdate treats as a new
            // message.
            fields = builder.where().eq("messageId", messageID).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return fields;
    }

    /**
     * 功能描述：根据消息实体删除消息
     *
     * @param fields 消息字段集
     */
    public synchronized void delete(CIM_ChatFields fields) {
        try {
            // ORMLite deletes by the entity's id field, so an object that was never saved or
            // loaded may match no row.
            dao.delete(fields);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：设置消息为已读
     *
     * @param conversationID 会话ID
     */
    public synchronized void setAllMessageRead(String conversationID) {
        // One UPDATE statement covers the whole conversation instead of saving each message.
        // Objects already loaded into memory keep their old hasRead value.
        UpdateBuilder<CIM_ChatFields, Integer> builder = dao.updateBuilder();
        try {
            // 更新数据库，这条会话下的所有消息的已读状态改为true
            builder.updateColumnValue("hasRead", true)
                    .where()
                    .eq("conversationId", conversationID);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：根据会话ID删除所有消息
     *
     * @param conversationID 会话ID
     */
    public synchronized void deleteAllByConversationID(String conversationID) {
        QueryBuilder<CIM_ChatFields, Integer> builder = dao.queryBuilder();
        try {
            // Loads every row of the conversation, then deletes them together through the Dao.
            List<CIM_ChatFields> list = builder.where()
                    .eq("conversationId", conversationID).query();
            dao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
