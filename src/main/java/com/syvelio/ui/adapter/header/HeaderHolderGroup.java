/*
 * Keeps an ordered list of header type entries that occupy adapter positions 0 through
 * getCount()-1. Because headers start at position 0, the adapter position is used directly as the
 * list index, and isHeaderPosition does not use its itemCount argument. Holders are created the
 * same way as footers: the entry with the matching type supplies the layout to inflate and the
 * class whose (Activity, View) constructor is called.
 */
package com.syvelio.ui.adapter.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.ActivityAdapter;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import com.syvelio.ui.adapter.item.ItemTypeInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class HeaderHolderGroup
{
    private ArrayList<ItemTypeInfo> infos = new ArrayList<>();

    public int getCount()
    {
        return infos == null ? 0 : infos.size();
    }

    public boolean containsType(int type)
    {
        for (int i = 0; i < infos.size(); i++)
        {
            if (infos.get(i).getType() == type) return true;
        }
        return false;
    }

    public ItemTypeInfo findInfo(int type)
    {
        for (int i = 0; i < infos.size(); i++)
        {
            if (infos.get(i).getType() == type) return infos.get(i);
        }
        return null;
    }

    public int getItemType(int position)
    {
        // position must be below getCount(); the adapter checks isHeaderPosition before calling
        // this.
        return infos.get(position).getType();
    }

    public boolean isHeaderPosition(int itemCount, int position)
    {
        // With 2 entries, positions 0 and 1 are headers and position 2 is not.
        if (hasItems())
            return position < getCount();
        else
            return false;
    }

    public boolean hasItems()
    {
        return getCount() > 0;
    }

    public void clear()
    {

    }

    public MageViewHolderForActivity createViewHolder(ActivityAdapter host, ViewGroup parent, int viewType)
    {
        ItemTypeInfo info = findInfo(viewType);
        // findInfo returns null for a type not in the list, so callers test containsType first.
        View view = host.inflateView(parent, info.getLayoutId());
        try
        {
            return (MageViewHolderForActivity) info.getHolderClass().getConstructor(Activity.class, View.class).newInstance(host.getActivity(), view);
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
        // Null is returned after a printed reflection failure.
        return null;
    }

}
