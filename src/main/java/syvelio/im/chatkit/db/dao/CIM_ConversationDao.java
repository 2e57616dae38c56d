/*
 * Persists conversations through an ORMLite Dao from the shared chat database helper, behind a
 * lazily created singleton. The full-list read runs two queries, first pinned (stick)
 * conversations and then the rest, each newest first. It keeps only rows passing checkValid, so
 * pinned conversations come first. queryForPage pages through unpinned rows by offset.
 * createOrUpdate matches on conversation ID, so saving an existing conversation again updates its
 * row. SQL errors are printed and swallowed, leaving empty lists or a null lookup. Every public
 * method is synchronized on the single instance.
 */
package syvelio.im.chatkit.db.dao;

import android.content.Context;

import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.db.CIM_ChatDBHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * CIM_ConversationDao
 * 作用：
 * 对于会话数据的操作
 */
public class CIM_ConversationDao {

    /**
     * Set on the first getInstance call. The Context passed on later calls is not used.
     */
    private static CIM_ConversationDao self;

    private CIM_ChatDBHelper dbHelper;

    private Dao<CIM_Conversation, Integer> dao;

    // 单例
    private CIM_ConversationDao(Context context) {
        dbHelper = CIM_ChatDBHelper.getInstance(context);
        dao = dbHelper.getDao(CIM_Conversation.class);
    }

    // 静态创建
    public static CIM_ConversationDao getInstance(Context context) {
        if (self == null)
            self = new CIM_ConversationDao(context);
        return self;
    }

    /**
     * 功能描述：查询所有合法的会话，置顶的会话在前
     *
     * @param loginPushID 用户的推送ID
     * @return 所有合法的会话
     */
    public synchronized ArrayList<CIM_Conversation> queryAllByLoginPushId(String loginPushID) {
        // 用于存储返回结果
        ArrayList<CIM_Conversation> results = new ArrayList<>();
        // If the pinned query throws, the unpinned query never runs. The finally block then
        // returns what was collected so far, an empty list, instead of passing the exception on.
        try {
            // 置顶的集合
            List<CIM_Conversation> stickList = queryAllByLoginPushId(loginPushID, true);
            // 非置顶的集合
            List<CIM_Conversation> unstickList = queryAllByLoginPushId(loginPushID, false);

            // 先从置顶集合中读取数据
            if (stickList != null && stickList.size() > 0) {
                for (int i = 0; i < stickList.size(); i++) {
                    // Rows that fail checkValid stay in the database and are only left out of this
                    // result.
                    CIM_Conversation c = stickList.get(i);
                    // 检测数据的合法性
                    if (c.checkValid())
                        results.add(c);
                }
            }

            // 再从非置顶集合中读取数据
            if (unstickList != null && unstickList.size() > 0) {
                for (int j = 0; j < unstickList.size(); j++) {
                    CIM_Conversation c = unstickList.get(j);
                    if (c.checkValid())
                        results.add(c);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // 最后将会话返回出去
            return results;
        }
    }

    /**
     * 功能描述：根据置顶状态查询会话
     *
     * @param loginPushID 用户的推送ID
     * @param stick       是否置顶
     * @return 置顶状态与stick一致的会话
     */
    public synchronized ArrayList<CIM_Conversation> queryAllByLoginPushId(String loginPushID, boolean stick) throws SQLException {
        // This overload lets SQLException reach its caller instead of catching it, so the
        // one-argument version handles both queries in one try. With stick true it returns only
        // pinned conversations for this push ID, newest time first.
        QueryBuilder<CIM_Conversation, Integer> builder = dao.queryBuilder();
        // 用于存储返回结果
        ArrayList<CIM_Conversation> results = new ArrayList<>();
        List<CIM_Conversation> conversations = builder
                // 降序排列
                .orderBy("time", false)
                // 筛选登录用户的推送ID等于loginPushId的会话
                .where().eq("loginPushId", loginPushID)
                // 要求置顶状态要和stick一致
                .and().eq("stick", stick).query();
        if (conversations != null && conversations.size() > 0) {
            results.addAll(conversations);
        }
        return results;
    }

    /**
     * 功能描述：加载一页的方法
     *
     * @param loginUid           用于检索出数据库中，该用户（loginUid）的会话数据
     * @param lastObject         数据库加载一页最后那条数据的offset+1
     * @param numberOfListPerObj 每一页有多少数据
     * @return 存着会话的List
     */
    public synchronized ArrayList<CIM_Conversation> queryForPage(String loginUid, long lastObject, long numberOfListPerObj) {
        QueryBuilder<CIM_Conversation, Integer> builder = dao.queryBuilder();
        ArrayList<CIM_Conversation> datas = new ArrayList<>();
        try {
            // Offset paging: with numberOfListPerObj 20, the first call uses offset 0 and returns
            // rows 0–19, and the next uses 19+1 = 20. Pinned rows are excluded here, so they are
            // loaded through queryAllByLoginPushId with stick true. The filter is on loginUid, a
            // different column from the loginPushId used by the full-list queries.
            List<CIM_Conversation> originList = builder.distinct()
                    //上一页最后那条数据的offset+1
                    .offset(lastObject)
                    //用于指定每页的数量
                    .limit(numberOfListPerObj)
                    //按照消息时间倒序排列
                    .orderBy("time", false)
                    //给出查询条件，同时必须满足以下两点。
                    // 第一,loginUid必须与筛选出来的会话的loginUid一致,这条必须有;
                    // 第二,stick必须为false,不为false表示这条数据置顶,不必查询出来
                    .where().eq("loginUid", loginUid)
                    .and().eq("stick", false)
                    //查询数据库
                    .query();
            if (originList != null && originList.size() > 0) {
                //将获取的数据填入datas数组
                datas.addAll(originList);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 功能描述：将会话写入数据库
     *
     * @param conversation 会话实体
     */
    public synchronized void createOrUpdate(CIM_Conversation conversation) {
        // Matching on conversation ID makes saving an existing conversation update its stored row.
        // The passed object is changed: it receives the stored id.
        CIM_Conversation conversation_old = queryByConversationID(conversation.getConversationId());
        // 在进行插入操作前，先去数据库中查该对象的id,如果不为null，将数据库中的id填入新对象中，这样就可以更新原对象了
        if (conversation_old != null) {
            // 当前会话的id根据查询到的老会话来设置
            conversation.setId(conversation_old.getId());
        }
        try {
            dao.createOrUpdate(conversation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：查询会话ID
     *
     * @param conversationID 会话ID
     * @return 会话实体
     */
    public synchronized CIM_Conversation queryByConversationID(String conversationID) {
        QueryBuilder<CIM_Conversation, Integer> builder = dao.queryBuilder();
        CIM_Conversation conversation = null;
        try {
            // Yields null when no row has this ID, which createOrUpdate treats as a new
            // conversation.
            conversation = builder.where().eq("conversationId", conversationID)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return conversation;
    }

    /**
     * 功能描述：根据会话实体删除会话
     *
     * @param conversation 会话实体
     */
    public synchronized void delete(CIM_Conversation conversation) {
        try {
            // ORMLite deletes by the entity's id field, so pass an object that was loaded or
            // saved.
            dao.delete(conversation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：删除所有会话
     *
     * @param loginUid 用户ID
     */
    public synchronized void deleteAllByLoginUid(String loginUid) {
        QueryBuilder<CIM_Conversation, Integer> builder = dao.queryBuilder();
        try {
            // Removes every conversation row for this loginUid, pinned or not. Their messages are
            // kept; those are deleted through CIM_ChatFieldsDao.deleteAllByConversationID.
            List<CIM_Conversation> list = builder.where()
                    .eq("loginUid", loginUid).query();
            dao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
