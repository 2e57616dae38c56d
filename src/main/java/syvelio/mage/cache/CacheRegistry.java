/*
 * Keeps every registered cache directory entry in registration order and answers path lookups by
 * entry name; CacheXmlLoader clears it before each load.
 */
package syvelio.mage.cache;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import syvelio.mage.cache2.CacheDir;

/**
 * 缓存目录的注册表
 */

public class CacheRegistry {

    /**
     * 实例定义
     */
    private static CacheRegistry instance;

    /**
     * 入口注册表
     */
    private ArrayList<CacheDir> entries = new ArrayList<>();

    private CacheRegistry(){

    }

    public static CacheRegistry getInstance(){

        if (instance == null)
            instance = new CacheRegistry();

        return instance;

    }

    /**
     * 注册一个entry
     * @param entry
     */
    public void register(@NonNull CacheDir entry){

        // Duplicates are not checked, so the same name can be registered more than once.
        entries.add(entry);

    }

    /**
     * 清空所有内容
     */
    public void clear(){
        if (entries != null)
            entries.clear();
    }

    /**
     * 根据名称获取路径
     * @param name
     * @return
     */
    public String getPathByName(String name){

        String result = null;

        // The scan does not stop at a match, so when names repeat, the last registered entry's
        // path wins; no match returns null.
        for (int i = 0; i < entries.size(); i++){

            CacheDir temp = entries.get(i);
            if (name.equals(temp.getName()))
                result = temp.getAbsolutePath();

        }

        return result;

    }

    /**
     * 持有对象详情反馈
     * @return
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("--------CacheDir---------\n");

        // Lists one entry per line under a header line.
        for(CacheDir entry : entries){
            builder.append(entry.toString() + "\n");
        }

        return builder.toString();

    }
}
