/*
 * Shows image expressions in a RecyclerView grid where every cell has the same fixed width and
 * height. The constructor works out a square picture size from the cell size once, and
 * onCreateViewHolder applies both sizes to each inflated cell. onBindViewHolder passes the
 * expression at each position and the shared click listener to the holder, which loads the picture
 * and its caption.
 */
package syvelio.im.chatkit.expression.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.expression.classify.image.CIM_ImageExpression;
import syvelio.im.chatkit.expression.holders.CIM_ImageExpressionHolder;
import syvelio.mage.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 多媒体表情的适配器
 */
public class CIM_ImageExpressionAdapter extends RecyclerView.Adapter<CIM_ImageExpressionHolder> {

    private Activity activity;

    private ArrayList<CIM_ImageExpression> expressions;

    private View.OnClickListener clickListener;

    // 表情的宽和高
    private int itemWidth;
    private int itemHeight;
    private int imageSize;

    public CIM_ImageExpressionAdapter(
            Activity activity,
            ArrayList<CIM_ImageExpression> expressions,
            final int itemWidth,
            final int itemHeight,
            View.OnClickListener clickListener) {
        this.activity = activity;
        this.expressions = expressions;
        this.clickListener = clickListener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        // The picture is square and fits inside the smaller side of the cell, minus 16 dp. For
        // example, a 100×120 px cell at a density of 2 gives 16 dp = 32 px, so the picture is 100
        // − 32 = 68 px.
        this.imageSize = Math.min(itemWidth, itemHeight) - DisplayUtils.dpToPx(activity, 16.0F);
    }

    @Override
    public CIM_ImageExpressionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 构建Item布局
        View itemView = LayoutInflater.from(activity).inflate(R.layout.cim_chat_panel_expression_image_item, parent, false);

        //动态调整item宽高
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));

        //动态调整ImageView大小
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_image);
        // The params type has to match the container that holds item_image in the item layout.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

        // 返回ViewHolder
        return new CIM_ImageExpressionHolder(itemView, activity);
    }

    @Override
    public void onBindViewHolder(CIM_ImageExpressionHolder holder, int position) {
        // The list is read in place, so anyone who changes it must notify the adapter, or position
        // can point past its end.
        holder.bindData(expressions.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no holder is ever bound.
        return expressions == null ? 0 : expressions.size();
    }

}
