/*
 * Read-only record of a view type, the layout ID to inflate and the holder class, read by the
 * header and footer groups.
 */
package com.syvelio.ui.adapter.item;

public class ItemTypeInfo
{
    private int type;

    private int layoutId;

    private Class holderClass;

    public int getType()
    {
        return type;
    }

    public int getLayoutId()
    {
        return layoutId;
    }

    public Class getHolderClass()
    {
        return holderClass;
    }
}
