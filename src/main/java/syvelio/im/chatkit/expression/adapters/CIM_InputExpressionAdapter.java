/*
 * Shows text-mapped expressions as a grid of square ImageViews that are built in code rather than
 * inflated from a layout. Every cell uses the same side length and padding, both given to the
 * constructor. Binding passes the expression at each position and the shared click listener on to
 * the holder.
 */
package syvelio.im.chatkit.expression.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.expression.holders.CIM_InputExpressionHolder;

import java.util.ArrayList;

/**
 * 脚本表情的适配器
 * 结构： 列表只有一个类别，即一个ViewHolder
 */
public class CIM_InputExpressionAdapter extends RecyclerView.Adapter<CIM_InputExpressionHolder> {

    private Activity activity;
    private ArrayList<CIM_InputExpression> expressions;
    private int size;
    private int padding;
    private View.OnClickListener clickListener;

    public CIM_InputExpressionAdapter(
            Activity activity,
            ArrayList<CIM_InputExpression> expressions,
            final int itemSize,
            final int itemPadding,
            View.OnClickListener clickListener) {
        this.activity = activity;
        this.expressions = expressions;
        this.size = itemSize;
        // Padding is applied equally on all four sides, inside the square cell.
        this.padding = itemPadding;
        this.clickListener = clickListener;
    }

    @Override
    public CIM_InputExpressionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 构建Item布局
        ImageView itemView = new ImageView(activity);

        //动态调整item宽高
        itemView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The padding shrinks the drawn image and leaves the cell size alone. A 48 px cell with 6
        // px of padding leaves 36 px for the picture.
        itemView.setPadding(padding, padding, padding, padding);

        // 返回ViewHolder
        return new CIM_InputExpressionHolder(itemView, activity);
    }

    @Override
    public void onBindViewHolder(CIM_InputExpressionHolder holder, int position) {
        // position is always below getItemCount(), so this read stays within the list unless the
        // list changes without a notify call.
        holder.bindData(expressions.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        if (expressions == null) return 0;
        else return expressions.size();
    }

}
