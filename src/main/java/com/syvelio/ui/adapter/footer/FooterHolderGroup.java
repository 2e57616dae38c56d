/*
 * Keeps an ordered list of footer type entries and answers position and type questions for the
 * last getCount() adapter positions. Entries are compared by type in list order, so the first
 * entry with a given type is the one used to create its holder. That holder is inflated from the
 * entry's layout ID and built through its (Activity, View) constructor.
 */
package com.syvelio.ui.adapter.footer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.ActivityAdapter;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import com.syvelio.ui.adapter.item.ItemTypeInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class FooterHolderGroup
{
    private ArrayList<ItemTypeInfo> infos = new ArrayList<>();

    public int getCount()
    {
        // With no entries this gives 0, so the adapter adds no footer rows.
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

    public int getItemType(int itemCount, int position)
    {
        // Converts the adapter position to an index in infos: with itemCount 8 and one footer,
        // position 7 gives section 0.
        int section = position - (itemCount - getCount());
        return infos.get(section).getType();
    }

    public boolean isFooterPosition(int itemCount, int position)
    {
        // Without entries nothing counts as a footer, even positions past the data.
        if (hasItems())
            return position >= itemCount - getCount();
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
        // info is null for a type not in the list, so the type must be one that containsType
        // accepted.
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
        // Reached after a reflection failure has been printed; the caller receives null.
        return null;
    }
}
