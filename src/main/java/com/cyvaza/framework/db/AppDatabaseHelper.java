/*
 * Keeps one open OrmLite SQLite helper, whose database file depends on the user in UserSession.
 * onCreate makes the single KeyWordBean table. getInstance compares the session user with the
 * static currentUser and reopens the helper when they differ. getDao caches DAOs by simple class
 * name. close clears that cache, drops the KeyWordDao singleton and resets both static fields, so
 * every DAO must be fetched again after a user change.
 */
package com.cyvaza.framework.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.db.dao.KeyWordDao;
import com.cyvaza.framework.db.data.KeyWordBean;
import com.cyvaza.framework.session.UserSession;

import syvelio.mage.Mage;
import syvelio.mage.log.MageLog;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 婚介数据库操作助手
 *
 */
public class AppDatabaseHelper extends OrmLiteSqliteOpenHelper
{

    /*********************************************************
     * 单例模式
     *********************************************************/
    private static AppDatabaseHelper _instance;
    /**
     * This is the user whose uid named the file of _instance. It is null while _instance uses
     * "unknown_bhjy.db".
     */
    private static UserInfo currentUser;

    private AppDatabaseHelper(String databaseName)
    {
        // The schema version is fixed at 1, and raising it makes onUpgrade run on existing files.
        super(Mage.getInstance().getApplication(), databaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource)
    {
        try
        {
            TableUtils.createTable(connectionSource, KeyWordBean.class);
        } catch (SQLException e)
        {
            // On failure the stack trace is printed and the table is left uncreated, and later
            // queries on it fail.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        try
        {
            // Upgrading discards all stored keywords: the table is dropped, with errors ignored if
            // it is absent, and then rebuilt.
            TableUtils.dropTable(connectionSource, KeyWordBean.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * There is one database file per logged-in user, named "<uid>_bhjy.db", and
     * "unknown_bhjy.db" is used when nobody is logged in. A user change closes and replaces
     * _instance, which also releases the cached DAOs.
     */
    public synchronized static AppDatabaseHelper getInstance()
    {
        UserInfo user = UserSession.getUserInfo();
        if(user == null)
        {
            MageLog.verboseWithTag("database", "getHelper currentUser null instance " + _instance);
        } else
        {
            MageLog.verboseWithTag("database", "getHelper " + user.uid + " instance " + _instance);
        }
        // This default name stays only in the branches where no user is logged in.
        String dbName = "unknown_bhjy.db";
        if(_instance == null)
        {
            if(user != null)
            {
                currentUser = user;
                dbName = user.uid + "_bhjy.db";
            }
            _instance = new AppDatabaseHelper(dbName);
        } else
        {
            if(currentUser == null)
            {
                if(user != null)
                {
                    // close() sets _instance and currentUser to null, so the new values must be
                    // assigned after this call, as done here.
                    _instance.close();
                    dbName = user.uid + "_bhjy.db";
                    currentUser = user;
                    _instance = new AppDatabaseHelper(dbName);
                }
            } else
            {
                if(user == null)
                {
                    _instance.close();
                    currentUser = null;
                    _instance = new AppDatabaseHelper(dbName);
                } else
                {
                    // The helper is kept when only the UserInfo object differs but the uid is
                    // equal. TextUtils.equals treats two null uids as equal.
                    if(!TextUtils.equals(user.uid, currentUser.uid))
                    {
                        _instance.close();
                        dbName = user.uid + "_bhjy.db";
                        currentUser = user;
                        _instance = new AppDatabaseHelper(dbName);
                    }
                }
            }
        }
        return _instance;
    }


    /*********************************************************
     * Dao操作类的创建、回收和存储
     *********************************************************/

    // 数据库管理类缓存
    private Map<String, Dao> daoCache = new HashMap<>();

    /**
     * Entries are keyed by simple class name. A cached entry is returned as long as it is
     * non-null, and otherwise OrmLite creates the DAO and it is stored.
     */
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException
    {
        Dao dao = null;
        // 数据库清单，缓存
        String className = clazz.getSimpleName();
        if(daoCache.containsKey(className))
            dao = daoCache.get(className);
        if(dao == null)
        {
            dao = super.getDao(clazz);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public synchronized void close()
    {
        // 清空Dao操作实例缓存
        daoCache.clear();

        // 清空回收本地Dao操作实例
        KeyWordDao.releaseInstance();

        currentUser = null;
        // After this, the next getInstance call builds a fresh helper for whoever is then logged
        // in.
        _instance = null;

        super.close();
    }
}
