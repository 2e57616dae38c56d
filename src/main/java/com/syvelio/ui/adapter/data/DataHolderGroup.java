/*
 * Maps data view types to a layout ID and holder class, holds the paged list the data rows come
 * from, and builds holders by reflection. mapViewHolder reads the layout ID from the holder class
 * once. createViewHolder then only looks up the pair, inflates that layout through the host
 * adapter and calls the class's (Activity, View) constructor.
 */
package com.syvelio.ui.adapter.data;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.ActivityAdapter;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.cache.BasePagedList;
import syvelio.mage.exceptions.MageRuntimeException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class DataHolderGroup
{
    // View类型与布局ID、ViewHolder的映射表
    private HashMap<Integer, Pair<Integer, Class>> mappings = new HashMap<>();

    // 布局数据
    private BasePagedList dataCache;

    public void setDataCache(BasePagedList cache)
    {
        dataCache = cache;
    }

    public Object getData(int position)
    {
        // position is a data index, that is the adapter position minus the header count.
        return dataCache.get(position);
    }

    public int getDataSize()
    {
        return dataCache.getDataSize();
    }

    /**
     * The holder class must declare a public static int LAYOUT_ID. If the field is missing or
     * inaccessible, this throws and nothing is mapped. Mapping the same type again replaces the
     * earlier entry.
     */
    public void mapViewHolder(int itemType, Class holderClass)
    {
        // 取出布局文件的ID
        int layoutId = 0;
        try
        {
            Field idField = holderClass.getField("LAYOUT_ID");
            // getField only finds public fields. For a static field the object argument is
            // ignored, so passing the class works.
            layoutId = idField.getInt(holderClass);
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
            throw new MageRuntimeException(holderClass.getName() + " 的 LAYOUT_ID 字段无法访问!");
        } catch (NoSuchFieldException e)
        {
            e.printStackTrace();
            throw new MageRuntimeException(holderClass.getName() + " 缺少 LAYOUT_ID 字段!");
        }

        // 存进map
        mappings.put(itemType, new Pair<Integer, Class>(layoutId, holderClass));
    }

    /**
     * Throws MageRuntimeException when no data source was bound or no holder was mapped.
     */
    public void checkConfig()
    {
        // 检查数据源
        if (dataCache == null)
            throw new MageRuntimeException("请用 bindDataCache() 来设置数据源!");

        // 检查映射表
        if (mappings == null || mappings.isEmpty())
            throw new MageRuntimeException("请用 mappingViewHolder() 来设置相关ViewHolder!");
    }

    public MageViewHolderForActivity createViewHolder(ActivityAdapter host, ViewGroup parent, int viewType)
    {
        // viewType must have been mapped; an unmapped type yields null here and mapping.first then
        // throws NullPointerException.
        Pair<Integer, Class> mapping = mappings.get(viewType);
        View view = host.inflateView(parent, mapping.first);
        try
        {
            // The holder class needs a public constructor taking (Activity, View), because
            // getConstructor does not see non-public ones.
            return (MageViewHolderForActivity) mapping.second.getConstructor(Activity.class, View.class).newInstance(host.getActivity(), view);
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        // Reached only when reflection failed; the stack trace has been printed and the caller
        // receives null.
        return null;
    }
}
