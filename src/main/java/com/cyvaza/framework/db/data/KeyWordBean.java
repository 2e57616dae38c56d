/*
 * OrmLite entity for one row of keyWordInfo. The database generates _id, which KeyWordDao uses for
 * ordering and eviction. keyWordType chooses whether duplicate checks compare keyWord or
 * keyWordId. The static type constants are not stored as columns.
 */
package com.cyvaza.framework.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "keyWordInfo")
public class KeyWordBean implements Serializable
{

    // 表的自增id
    @DatabaseField(generatedId = true)
    public int _id;
    // 表的关键字id
    @DatabaseField
    public String keyWordId;
    // 表的关键字内容
    @DatabaseField
    public String keyWord;
    // 表的关键字类型
    @DatabaseField
    public int keyWordType;

    //用户推荐的热门标签
    public static final int KEYWORD_TYPE_TAG = 1;
    //用户主动输入的关键字
    public static final int KEYWORD_TYPE_INPUT = 2;
}
