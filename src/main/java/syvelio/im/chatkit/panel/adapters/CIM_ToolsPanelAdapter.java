/*
 * Shows tool items as fixed-size cells in a RecyclerView. The constructor works out the image size
 * and padding once from the cell size. onCreateViewHolder applies those sizes to every new cell,
 * and onBindViewHolder hands each item and the shared behavior to the holder.
 */
package syvelio.im.chatkit.panel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_ToolsPanelBehavior;
import syvelio.im.chatkit.panel.tools.item.CIM_ToolsPanelItem;
import syvelio.im.chatkit.viewholders.panel.CIM_ToolsPanelHolder;
import syvelio.mage.utils.DisplayUtils;

import java.util.ArrayList;

public class CIM_ToolsPanelAdapter
        extends RecyclerView.Adapter<CIM_ToolsPanelHolder>
{

    private ArrayList<CIM_ToolsPanelItem> toolsItem;
    private Context context;
    private int itemWidth;
    private int itemHeight;
    private int imageSize;
    private int imagePadding;
    /**
     * One behavior object is shared by all bound items.
     */
    private CIM_ToolsPanelBehavior behavior;

    public CIM_ToolsPanelAdapter(
            Context context,
            ArrayList<CIM_ToolsPanelItem> toolsItem,
            int itemWidth,
            int itemHeight,
            CIM_ToolsPanelBehavior behavior)
    {
        this.context = context;
        this.toolsItem = toolsItem;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.behavior = behavior;
        // The square image fits the shorter side of the cell less the pixel value of 16dp. If 16dp
        // converts to 32 px, a 200x240 cell gives 200 - 32 = 168.
        this.imageSize = Math.min(itemWidth, itemHeight) - DisplayUtils.dp2px(context, 16.0F);
        // Applied equally on all four sides of the image in onCreateViewHolder.
        this.imagePadding = DisplayUtils.dp2px(context, 8.0F);
    }

    @Override
    public CIM_ToolsPanelHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.cim_chat_panel_tools_item, parent, false);
        // Replaces the params inflated from XML, so every cell is exactly itemWidth by itemHeight
        // whatever the layout file says.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));

        ImageView img = (ImageView) itemView.findViewById(R.id.tools_item_image);
        // These are LinearLayout params, so they fit only while the image's parent in that item
        // layout is a LinearLayout.
        img.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        img.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

        return new CIM_ToolsPanelHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(CIM_ToolsPanelHolder holder, int position)
    {
        // The list must be non-null here. getItemCount reports items only for a non-null list, so
        // bind calls only arrive in that case.
        holder.bindData(toolsItem.get(position), behavior);
    }

    @Override
    public int getItemCount()
    {
        return toolsItem == null ? 0 : toolsItem.size();
    }

}
