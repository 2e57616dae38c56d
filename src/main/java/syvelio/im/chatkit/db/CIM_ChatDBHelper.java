package syvelio.im.chatkit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 聊天kit的本地数据库（cim_chat.db），存会话表和消息表。
 */
public class CIM_ChatDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "cim_chat.db";

    private static final int DATABASE_VERSION = 1;

    private static CIM_ChatDBHelper self;

    private CIM_ChatDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // 单例，只在第一次调用时使用传入的上下文
    public static synchronized CIM_ChatDBHelper getInstance(Context context) {
        if (self == null)
            self = new CIM_ChatDBHelper(context.getApplicationContext());
        return self;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, CIM_Conversation.class);
            TableUtils.createTableIfNotExists(connectionSource, CIM_ChatFields.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, CIM_Conversation.class, true);
            TableUtils.dropTable(connectionSource, CIM_ChatFields.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取表对应的Dao；建不出来时抛出运行时异常，因为没有Dao的话kit无法工作。
     */
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return super.getDao(clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
