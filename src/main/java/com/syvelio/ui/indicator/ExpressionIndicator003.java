/*
 * Draws a centered horizontal row of page-indicator dots with 10dp of padding above and below.
 * showIndicators rebuilds the whole row each time it is called.
 */
package com.syvelio.ui.indicator;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import syvelio.mage.Mage;
import syvelio.mage.utils.DisplayUtils;

import com.syvelio.ui.R;

public class ExpressionIndicator003 extends LinearLayout {

    private Context context;

    public ExpressionIndicator003(Context context) {
        this(context, null);
    }

    public ExpressionIndicator003(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // 初始化样式
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Converts 10dp to pixels for the current screen density.
        int padding = DisplayUtils.dpToPx(context, 10.0F);
        setPadding(0, padding, 0, padding);
    }

    /**
     * Creates one dot per page and marks defaultItem as selected. For example, pageCount 3 and
     * defaultItem 1 give normal, selected, normal. If pageCount is 0 the row is empty, and if
     * defaultItem is out of range no dot is selected.
     */
    public void showIndicators(int pageCount, int defaultItem) {
        // 动态创建几个图片控件出来
        ImageView[] indicators = new ImageView[pageCount];
        // Old dots are cleared first so that repeated calls replace the row instead of appending
        // to it.
        this.removeAllViews();

        int WH = DisplayUtils.getDimensionPixelSize(Mage.getInstance().getApplication(), R.dimen.jy_chat_circle_image_size);
        int margin = DisplayUtils.getDimensionPixelSize(Mage.getInstance().getApplication(), R.dimen.jy_chat_circle_image_margin);

        // All dots share one square layout-params object with equal left and right margins, so
        // adjacent dots are 2*margin apart.
        LinearLayout.LayoutParams params =
                new LayoutParams(WH, WH);
        params.leftMargin = margin;
        params.rightMargin = margin;

        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            indicators[i] = imageView;

            if (i == defaultItem)
                indicators[i].setBackgroundResource(R.drawable.ic_indicator_selected);
            else
                indicators[i].setBackgroundResource(R.drawable.ic_indicator_normal);

            addView(imageView, params);
        }
    }
}
