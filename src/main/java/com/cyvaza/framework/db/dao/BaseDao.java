/*
 * Generic base for entity DAOs. The constructor finds the entity class from the subclass's
 * declared type argument, then takes the current AppDatabaseHelper and its cached OrmLite Dao.
 * query and delete run prepared builders against it. They return null or -1 when the helper is
 * closed or the SQL fails.
 */
package com.cyvaza.framework.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cyvaza.framework.db.AppDatabaseHelper;

import syvelio.mage.log.MageLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

public abstract class BaseDao<T>
{
    // 数据库操作类
    protected Dao<T, Integer> dao;
    // 数据库帮助类
    protected AppDatabaseHelper helper;

    protected BaseDao()
    {
        super();
        try
        {
            Type genericClass = getClass().getGenericSuperclass();
            // This works only for a direct subclass with a concrete type argument, such as
            // KeyWordDao extends BaseDao<KeyWordBean>. Otherwise the cast throws, and only
            // SQLException is caught.
            Class<T> entityClass = (Class<T>) ((ParameterizedType) genericClass).getActualTypeArguments()[0];
            MageLog.verboseWithTag("database", "BaseDao " + entityClass.getName());
            helper = AppDatabaseHelper.getInstance();
            // If getDao throws, helper is set but dao stays null.
            dao = helper.getDao(entityClass);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 数据库是否可用
     *
     * @return
     */
    public boolean isReady()
    {
        // After a user switch closes the old helper, isOpen is false, so a DAO still holding that
        // helper refuses all work.
        return helper != null && helper.isOpen();
    }

    /**
     * ORM查询
     */
    public List<T> query(QueryBuilder<T, Integer> sql)
    {

        try
        {
            if(!isReady())
            {
                // Returns null rather than an empty list, so callers must check for null.
                return null;
            }

            PreparedQuery<T> prepared = sql.prepare();

            return dao.query(prepared);

        } catch (SQLException e)
        {

        }

        return null;

    }

    /**
     * ORM删除
     */
    public int delete(DeleteBuilder<T, Integer> sql)
    {

        try
        {
            if(!isReady())
            {
                // -1 keeps "not done" apart from a valid result of 0 rows deleted.
                return -1;
            }

            PreparedDelete<T> prepared = sql.prepare();

            return dao.delete(prepared);

        } catch (SQLException e)
        {

        }

        return -1;
    }


}
