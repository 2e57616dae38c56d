/*
 * A RecyclerView adapter that lays out header rows, then rows from a paged data list, then footer
 * rows, and hands each region to its own holder group. Set it up with bindData and mapViewHolder,
 * then call finish, which checks the data setup. Each adapter position is tested against the
 * header range first, then the footer range, and otherwise is shifted by the header count into a
 * data index. View-type lookups follow the same header, footer, data order. Subclasses supply the
 * data view type and may override the header and footer bind data, which default to null.
 */
package com.syvelio.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import syvelio.framework.adapter.ActivityAdapter;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.cache.BasePagedList;
import com.syvelio.ui.adapter.data.DataHolderGroup;
import com.syvelio.ui.adapter.footer.FooterHolderGroup;
import com.syvelio.ui.adapter.header.HeaderHolderGroup;

/**
 * Ui Kit专用的RecyclerView Adapter, 增加了HeaderView, FooterView和数据View。
 */
@Deprecated
public abstract class MultiTypeAdapter extends ActivityAdapter
{
    // 数据类型解析器
    private DataHolderGroup dataGroup = new DataHolderGroup();

    // 脚部类型解析器
    private FooterHolderGroup footerGroup = new FooterHolderGroup();

    // 头部类型解析器
    private HeaderHolderGroup headerGroup = new HeaderHolderGroup();

    public MultiTypeAdapter(@NonNull Activity host)
    {
        super(host);
    }

    /**
     * 绑定数据源
     */
    public MultiTypeAdapter bindData(BasePagedList data)
    {
        dataGroup.setDataCache(data);
        return this;
    }

    /**
     * 映射数据类型与ViewHolder
     *
     * @param type        Item类型
     * @param holderClass ViewHolder类
     */
    public MultiTypeAdapter mapViewHolder(int type, Class holderClass)
    {
        dataGroup.mapViewHolder(type, holderClass);
        return this;
    }

    /**
     * 完成创建
     */
    public MultiTypeAdapter finish()
    {
        // Throws if bindData or mapViewHolder was never used, so call this after both.
        dataGroup.checkConfig();
        footerGroup.clear();
        headerGroup.clear();
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder vh = null;

        // A type claimed by the header group wins over the same number in the footer or data
        // groups.
        if (headerGroup.containsType(viewType))
            vh = headerGroup.createViewHolder(this, parent, viewType);
        else if (footerGroup.containsType(viewType))
            vh = footerGroup.createViewHolder(this, parent, viewType);
        else
            vh = dataGroup.createViewHolder(this, parent, viewType);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Positions run headers [0, h), data [h, h+d), footers [h+d, total). With 2 headers, 5
        // data rows and 1 footer, position 3 binds data index 1 and position 7 binds the footer.
        if (headerGroup.isHeaderPosition(getItemCount(), position))
            ((MageViewHolderForActivity) holder).setData(getHeaderData(position));
        else if (footerGroup.isFooterPosition(getItemCount(), position))
            ((MageViewHolderForActivity) holder).setData(getFooterData(position));
        else
            ((MageViewHolderForActivity) holder).setData(dataGroup.getData(position - headerGroup.getCount()));
    }

    @Override
    public int getItemViewType(int position)
    {
        if (headerGroup.isHeaderPosition(getItemCount(), position))
            return headerGroup.getItemType(position);
        else if (footerGroup.isFooterPosition(getItemCount(), position))
            return footerGroup.getItemType(getItemCount(), position);
        else
            return getDataViewType(position - headerGroup.getCount());
    }

    @Override
    public int getItemCount()
    {
        // Reads the bound list's size, so bindData must run before the adapter is attached.
        return dataGroup.getDataSize() + headerGroup.getCount() + footerGroup.getCount();
    }

    /**
     * Receives a data index with the header count already subtracted, not the adapter position.
     */
    public abstract int getDataViewType(int position);

    public Object getHeaderData(int position)
    {
        return null;
    }

    public Object getFooterData(int position)
    {
        return null;
    }
}
