/*
 * Adapter for a list of tool items in a chat panel, with every cell given the same fixed size. The
 * constructor derives the icon size and padding once from the cell dimensions. createItemHolder
 * inflates each cell at exactly itemWidth by itemHeight with that square icon. bindItemHolder
 * passes the item's MessageConfig and the ChatPanelHost to ToolsItemHolder.bind.
 */
package com.syvelio.ui.chatkit.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.host.ChatPanelHost;
import com.syvelio.ui.chatkit.holders.ToolsItemHolder;
import com.syvelio.ui.chatkit.model.MessageConfig;
import syvelio.mage.utils.DisplayUtils;

import java.util.ArrayList;

public class ToolsAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<MessageConfig> items;

    private int itemWidth;

    private int itemHeight;

    private int iconSize;

    private int iconPadding;

    private ChatPanelHost listener;

    public ToolsAdapter(Context context, ArrayList<MessageConfig> items, int itemWidth, int itemHeight, ChatPanelHost listener){
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.listener = listener;
        // The icon side is the shorter cell edge less 16dp. For example, a 100x120px cell at a
        // density where 16dp is 32px gives a 68px icon, and the 8dp padding is then 16px on each
        // side.
        this.iconSize = Math.min(itemWidth, itemHeight) - DisplayUtils.dp2px(context, 16.0F);
        this.iconPadding = DisplayUtils.dp2px(context, 8.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindItemHolder((ToolsItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // ---------- Item 原件创建 ----------

    public ToolsItemHolder createItemHolder(ViewGroup parent, int viewType){

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.cjt_chat_kit_panel_recycler_view_tools_item, parent, false);

        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));

        ImageView imageView = (ImageView)itemView.findViewById(R.id.tools_item_image);
        // The layout-params type has to suit the image's parent in the inflated layout.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

        return new ToolsItemHolder(itemView, context);

    }

    // ---------- Item 原件插入数据 ----------

    public void bindItemHolder(ToolsItemHolder itemHolder, int position){

        itemHolder.bind(items.get(position), listener);

    }

}
