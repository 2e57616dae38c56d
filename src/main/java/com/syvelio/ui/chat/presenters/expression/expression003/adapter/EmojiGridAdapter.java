/*
 * Feeds one emoji page's grid. Each cell is an ImageView built in code rather than inflated, and
 * each is bound through InputExpressionHolder with the one click listener shared by every cell.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;
import com.syvelio.ui.chat.presenters.expression.expression003.holders.InputExpressionHolder;

import java.util.ArrayList;

public class EmojiGridAdapter
        extends RecyclerView.Adapter<InputExpressionHolder> {

    private Activity activity;

    /**
     * Held by reference as passed in; a null list yields an empty grid through getItemCount.
     */
    private ArrayList<InputExpressionItem> items;

    /**
     * Side length in pixels of each square cell, as computed by the page builder.
     */
    private int itemSize;

    private View.OnClickListener clickListener;

    private int padding;

    public EmojiGridAdapter(Activity activity,
                            ArrayList<InputExpressionItem> items,
                            int itemSize,
                            int padding,
                            View.OnClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        this.itemSize = itemSize;
        this.padding = padding;
        this.clickListener = clickListener;
    }

    @Override
    public InputExpressionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell gets the same itemSize by itemSize layout params and the same padding on all
        // four sides, so the emoji is drawn inset inside a square.
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemSize,itemSize));
        imageView.setPadding(padding,padding,padding,padding);

        return new InputExpressionHolder(imageView, activity);
    }

    @Override
    public void onBindViewHolder(InputExpressionHolder holder, int position) {
        holder.bind(items.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
