/*
 * Holds one input expression whose whole item view is a single ImageView. bind stores the item as
 * the view's R.id.input_expression tag and sets the click listener, so
 * ExpressionBoardHelper003.onClick can add the item to the chat context. It then loads the image
 * from the item's file string through Glide.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.holders;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;

public class InputExpressionHolder extends RecyclerView.ViewHolder
{
    private Activity activity;

    private ImageView imageView;

    public InputExpressionHolder(ImageView imageView, Activity activity)
    {
        super(imageView);

        this.imageView = imageView;

        this.activity = activity;
    }

    public void bind(InputExpressionItem item, View.OnClickListener clickListener)
    {
        imageView.setTag(R.id.input_expression, item);
        imageView.setOnClickListener(clickListener);

        Glide.with(activity)
                .load(Uri.parse(item.getFile()))
                .dontAnimate()
                .into(imageView);
    }
}
