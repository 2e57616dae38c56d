/*
 * Feeds one image-expression page's grid. Each cell is inflated from a layout and forced to
 * itemWidth by itemHeight, and its inner image is made square so it fits inside the cell with a
 * margin. Bound cells go through ImageExpressionHolder with the click listener shared across the
 * grid.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.image.ImageExpressionItem;
import com.syvelio.ui.chat.presenters.expression.expression003.holders.ImageExpressionHolder;
import syvelio.mage.utils.DisplayUtils;

import java.util.ArrayList;

public class ImageGridAdapter
        extends RecyclerView.Adapter<ImageExpressionHolder> {

    private Activity activity;

    private ArrayList<ImageExpressionItem> items;

    private int itemWidth;

    private int itemHeight;

    private int imageSize;

    private View.OnClickListener clickListener;

    public ImageGridAdapter(Activity activity,
                            ArrayList<ImageExpressionItem> items,
                            int itemWidth,
                            int itemHeight,
                            View.OnClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        // The image side is the cell's shorter side minus what DisplayUtils.dpToPx returns for
        // 16dp. For a 200 by 180 cell where that value is 32, the image is 148 square.
        this.imageSize = Math.min(itemWidth, itemHeight) - DisplayUtils.dpToPx(activity,16.0F);
    }

    @Override
    public ImageExpressionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.cjt_chat_kit_panel_recycler_view_image_item,parent,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth,itemHeight));
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
        // Every new view gets this size, so all cells share the one image size fixed at
        // construction.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize,imageSize));

        return new ImageExpressionHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(ImageExpressionHolder holder, int position) {
        holder.bind(items.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

}
