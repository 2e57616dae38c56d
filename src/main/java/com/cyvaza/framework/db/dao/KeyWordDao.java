/*
 * Singleton keeping recent search keywords in keyWordInfo. insert rejects duplicates, then removes
 * the row with the smallest _id once 8 rows exist, so inserts keep the table at 8 rows. Lookups
 * filter in SQL and then recheck equality in Java. AppDatabaseHelper.close clears the singleton,
 * so the next getInstance binds a new instance to the current user's database.
 */
package com.cyvaza.framework.db.dao;

import syvelio.mage.utils.PathUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cyvaza.framework.db.AppDatabaseHelper;
import com.cyvaza.framework.db.data.KeyWordBean;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class KeyWordDao extends BaseDao<KeyWordBean>
{

    private static KeyWordDao instance;

    /**
     * Though empty, this runs the BaseDao constructor, which binds the instance to the helper
     * current at creation time.
     */
    private KeyWordDao()
    {
    }

    public static KeyWordDao getInstance()
    {
        // A user change closes the previous user's helper here, which releases instance.
        AppDatabaseHelper.getInstance();
        if(instance == null)
            instance = new KeyWordDao();

        return instance;
    }

    public static void releaseInstance()
    {
        instance = null;
    }

    public synchronized long insert(KeyWordBean keyWordInfo)
    {
        // -1 means both "already stored" and "insert failed".
        if(isDuplicate(keyWordInfo))
            return -1;

        List<KeyWordBean> all = queryAll(true);
        // The list is sorted ascending, so index 0 has the smallest _id. For example, with ids 3
        // to 10 the row with id 3 is deleted before the new row is created.
        if(all != null && all.size() >= 8)
        {
            //判断是否已达8条，达到8条则删除最早的一条。
            deleteById(all.get(0)._id);
        }
        try
        {
            // OrmLite's create returns the number of rows inserted (1 on success), not the new id.
            // The generated id is written into keyWordInfo._id.
            return dao.create(keyWordInfo);
        } catch (SQLException e)
        {
        }

        return -1;
    }

    public List<KeyWordBean> queryAll(boolean ascending)
    {
        if(isReady())
        {
            QueryBuilder<KeyWordBean, Integer> builder = dao.queryBuilder();
            // Ordering uses the database-generated _id, so ascending means insertion order as far
            // as ids grow.
            builder.orderBy("_id", ascending);
            return query(builder);
        } else
        {
            return null;
        }
    }


    /**
     * 通过关键字id查询
     *
     * @param keyWordId
     * @return
     */
    public synchronized KeyWordBean queryByKeyWordId(String keyWordId)
    {
        KeyWordBean keyWord = null;
        QueryBuilder<KeyWordBean, Integer> qb = dao.queryBuilder();
        try
        {
            qb.where().eq("keyWordId", keyWordId);
            List<KeyWordBean> query = query(qb);

            if(query != null && query.size() > 0)
            {

                Iterator<KeyWordBean> iterator = query.iterator();
                while (iterator.hasNext())
                {
                    KeyWordBean keyWord_ = iterator.next();
                    // Returns the first row whose keyWordId equals the argument. It returns null
                    // when none matches, or when query gives null because the database is closed.
                    if(keyWord_.keyWordId.equals(keyWordId))
                    {
                        keyWord = keyWord_;
                        break;
                    }
                }

            }

        } catch (SQLException e)
        {
        }

        return keyWord;
    }

    /**
     * 通过关键字查询
     *
     * @param keyWord
     * @return
     */
    public synchronized KeyWordBean queryByKeyWord(String keyWord)
    {
        KeyWordBean keyWord_ = null;
        QueryBuilder<KeyWordBean, Integer> qb = dao.queryBuilder();
        try
        {
            qb.where().eq("keyWord", keyWord);
            List<KeyWordBean> query = query(qb);

            if(query != null && query.size() > 0)
            {

                Iterator<KeyWordBean> iterator = query.iterator();
                while (iterator.hasNext())
                {
                    KeyWordBean clothInfo = iterator.next();
                    if(clothInfo.keyWord.equals(keyWord))
                    {
                        keyWord_ = clothInfo;
                        break;
                    }
                }

            }

        } catch (SQLException e)
        {
        }

        return keyWord_;
    }


    public synchronized boolean deleteAll()
    {

        try
        {
            if(isReady())
            {

                // Raw SQL names the table directly, so it must match the @DatabaseTable name on
                // KeyWordBean.
                dao.executeRaw("delete from keyWordInfo");
                return true;

            }
            return false;
        } catch (SQLException e)
        {
            return false;
        }
    }

    public synchronized boolean deleteById(int id)
    {

        try
        {

            if(isReady())
            {

                DeleteBuilder<KeyWordBean, Integer> builder = dao.deleteBuilder();
                builder.where().eq("_id", id);
                // true only when at least one row was deleted. The -1 failure result also gives
                // false.
                return delete(builder) > 0 ? true : false;

            }
            return false;
        } catch (SQLException e)
        {
            return false;
        }
    }


    // 判断是否重复
    private boolean isDuplicate(KeyWordBean keyWord)
    {
        // Typed keywords are matched by their text, and every other type by keyWordId. When
        // PathUtils.isEmpty reports the relevant value as empty, no lookup is made and the entry
        // counts as new.
        if(keyWord.keyWordType == KeyWordBean.KEYWORD_TYPE_INPUT)
        {
            if(!PathUtils.isEmpty(keyWord.keyWord))
            {

                if(queryByKeyWord(keyWord.keyWord) != null)
                    return true;

            }
        } else
        {
            if(!PathUtils.isEmpty(keyWord.keyWordId))
            {

                if(queryByKeyWordId(keyWord.keyWordId) != null)
                    return true;

            }
        }

        return false;
    }

}
