/*
 * A grid cell for one image expression: an ImageView and a caption, both found in the inflated
 * layout when the holder is created. bindData attaches the expression and the shared click
 * listener to the image, shows or hides the caption, and loads the picture from the expression's
 * file URI with Glide.
 */
package syvelio.im.chatkit.expression.holders;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.expression.classify.image.CIM_ImageExpression;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;

/**
 * 多媒体表情的Item卡片
 */
public class CIM_ImageExpressionHolder extends RecyclerView.ViewHolder {

    private Activity activity;
    private ImageView imageView;
    private TextView textView;

    public CIM_ImageExpressionHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        this.imageView = (ImageView) itemView.findViewById(R.id.item_image);
        this.textView = (TextView) itemView.findViewById(R.id.item_name);
    }

    /**
     * 通过表情和点击监听器绑定卡片
     */
    public void bindData(CIM_ImageExpression imageExpression, View.OnClickListener clickListener) {
        // The shared listener reads the expression back from the clicked view under this tag key.
        this.imageView.setTag(R.id.image_expression, imageExpression);
        this.imageView.setOnClickListener(clickListener);

        // 如果表情没有名字则将文本域隐藏
        if (!PathUtils.isEmpty(imageExpression.getName())) {
            // 设置表情的显示文本
            this.textView.setVisibility(View.VISIBLE);
            this.textView.setText(imageExpression.getName());
        } else {
            // INVISIBLE keeps the caption's space, so cells with and without names stay the same
            // height.
            this.textView.setVisibility(View.INVISIBLE);
        }

        // 通过uri模型加载表情
        Glide.with(activity).load(Uri.parse(imageExpression.getFileUri())).dontAnimate().into(imageView);
    }

}
