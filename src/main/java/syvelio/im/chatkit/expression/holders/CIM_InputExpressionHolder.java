/*
 * A grid cell for one text-mapped expression. The ImageView itself is the item view, and bindData
 * tags it with the expression, sets the click listener and loads the image with Glide.
 */
package syvelio.im.chatkit.expression.holders;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;

import com.bumptech.glide.Glide;

/**
 * 脚本表情的Item卡片
 */
public class CIM_InputExpressionHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private Activity activity;

    public CIM_InputExpressionHolder(ImageView itemView, Activity activity) {
        super(itemView);
        // The item view is the ImageView, so no lookup is needed.
        this.imageView = itemView;
        this.activity = activity;
    }

    /**
     * 通过表情和点击监听器绑定卡片
     */
    public void bindData(CIM_InputExpression inputExpression, View.OnClickListener clickListener) {
        // This tag key is different from the one image expressions use, so a listener can tell
        // which kind of expression was clicked.
        this.imageView.setTag(R.id.input_expression, inputExpression);
        this.imageView.setOnClickListener(clickListener);

        // 通过uri模型加载表情
        Glide.with(activity).load(Uri.parse(inputExpression.getFileUri())).dontAnimate().into(imageView);
    }

}
