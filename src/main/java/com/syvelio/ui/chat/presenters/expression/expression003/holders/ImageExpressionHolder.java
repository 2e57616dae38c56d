/*
 * Shows one image expression in a grid cell: the picture, loaded through Glide from the item's
 * URI, and its name under it when a name is set. bind tags the image view with the item under
 * R.id.image_expression. A shared click listener, such as ExpressionBoardHelper003.onClick, reads
 * that tag to learn which item was tapped and sends its URI as a message.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.holders;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.image.ImageExpressionItem;

public class ImageExpressionHolder extends RecyclerView.ViewHolder
{
    private ImageView imageView;

    private TextView nameView;

    /**
     * Serves as the Glide context for the loads in bind.
     */
    private Activity activity;

    public ImageExpressionHolder(View itemView, Activity activity)
    {
        super(itemView);

        this.activity = activity;

        this.imageView = (ImageView) itemView.findViewById(R.id.item_image);

        this.nameView = (TextView) itemView.findViewById(R.id.item_name);
    }

    public void bind(ImageExpressionItem item, View.OnClickListener clickListener)
    {
        // The tag is set again on every bind because a recycled holder shows other items; without
        // it a click would report the previous item.
        imageView.setTag(R.id.image_expression, item);
        imageView.setOnClickListener(clickListener);

        if (!PathUtils.isEmpty(item.getName()))
        {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(item.getName());
        }
        else
        {
            // INVISIBLE rather than GONE keeps the name's space reserved in the layout.
            nameView.setVisibility(View.INVISIBLE);
        }

        Glide.with(activity)
                .load(Uri.parse(item.getUri()))
                .dontAnimate()
                .into(imageView);

    }
}
