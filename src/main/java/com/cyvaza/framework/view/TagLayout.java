/*
 * Arranges visible children left to right in rows. A new row starts when the next child would
 * overflow the content width or, in fixed-count mode, once a row already holds the set number of
 * children. onMeasure records three parallel per-row lists (child count, height and horizontal
 * gap), and onLayout walks them to place children, so it relies on a prior measure pass. Spacing
 * values are either pixel amounts or special modes that share out leftover width or height evenly.
 * setList fills the layout with TextViews built from TagItem entries that can toggle between a
 * normal and a selected look.
 */
package com.cyvaza.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TagLayout 是迷你型的流式布局
 */

public class TagLayout extends ViewGroup {
    private static final String TAG = "TagLayout";

    // 间距的特殊取值：自动均分、与上一行对齐、未设置
    private static final int SPACING_AUTO = -65536;
    private static final int SPACING_ALIGN = -65537;
    private static final int SPACING_UNDEFINED = -65538;

    /**
     * When false, or when the width spec is UNSPECIFIED, all children share one row unless
     * fixed-count mode is on.
     */
    private boolean flow = true;
    /**
     * Pixel gap between children, or SPACING_AUTO to share leftover row width evenly; auto only
     * applies when the width is bounded.
     */
    private int childSpacing = 0;
    /**
     * Overrides the gap for the last row only: SPACING_ALIGN reuses the previous row's gap, and
     * SPACING_UNDEFINED falls back to childSpacing.
     */
    private int childSpacingForLastRow = SPACING_UNDEFINED;
    private float rowSpacing = 0f;
    /**
     * Vertical gap derived in onMeasure from rowSpacing and read by onLayout.
     */
    private float actualRowSpacing = 0f;
    /**
     * Rows past this count are still recorded and laid out but add no height to the measured size.
     */
    private int maxRows = Integer.MAX_VALUE;
    /**
     * When positive, each row holds exactly this many children whatever their width; -1 or any
     * other non-positive value turns the mode off.
     */
    private int childNumForRow = -1;

    /**
     * One entry per row, rebuilt on every measure; entry i is both row i's left offset and the gap
     * between its children.
     */
    private List<Float> rowExtraSpacings = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();
    private List<Integer> childCountPerRow = new ArrayList<>();

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TagLayout, 0, 0);
        try {
            flow = a.getBoolean(R.styleable.TagLayout_tlFlow, true);

            try {
                // Mode values are read as integers first; when the attribute is a dimension such
                // as a dp size, integer parsing throws and the catch re-reads it as pixels.
                childSpacing = a.getInt(R.styleable.TagLayout_tlChildSpacing, 0);
            } catch (NumberFormatException e) {
                childSpacing = a.getDimensionPixelSize(R.styleable.TagLayout_tlChildSpacing, (int) dpToPx(0));
            }

            try {
                childSpacingForLastRow = a.getInt(R.styleable.TagLayout_tlChildSpacingForLastRow, SPACING_UNDEFINED);
            } catch (NumberFormatException e) {
                childSpacingForLastRow = a.getDimensionPixelSize(R.styleable.TagLayout_tlChildSpacingForLastRow, (int) dpToPx(0));
            }

            try {
                rowSpacing = a.getInt(R.styleable.TagLayout_tlRowSpacing, 0);
            } catch (NumberFormatException e) {
                rowSpacing = a.getDimension(R.styleable.TagLayout_tlRowSpacing, dpToPx(0));
            }
            maxRows = a.getInt(R.styleable.TagLayout_tlMaxRows, Integer.MAX_VALUE);
            // The default is not positive, so fixed-count mode stays off unless the attribute is
            // set.
            childNumForRow = a.getInt(R.styleable.TagLayout_tlChildNumForRow, -65538);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Cleared so rows from an earlier pass don't pile up, since onLayout reads these lists
        // directly.
        rowExtraSpacings.clear();
        childCountPerRow.clear();
        rowHeights.clear();

        int measuredWidth = 0;
        int measuredHeight = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        // Local counter that shadows the list field; the list is reached through this.
        int childCountPerRow = 0;
        int childCount = getChildCount();
        int parentLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        boolean multiLine = widthMode != MeasureSpec.UNSPECIFIED && flow;
        // Auto spacing needs a bounded width to share out, so with UNSPECIFIED width it falls back
        // to a gap of 0.
        int childSpacingTemp = childSpacing == SPACING_AUTO && widthMode == MeasureSpec.UNSPECIFIED ? 0 : childSpacing;
        // Per-child advance while summing a row; in auto mode it is 0 because the gap is worked
        // out afterwards from the leftover width.
        float childSpacingTempF = childSpacingTemp == SPACING_AUTO ? 0 : childSpacingTemp;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild ignores margins, so they are added to the measured size just below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            ViewGroup.LayoutParams childLp = child.getLayoutParams();
            if (childLp instanceof MarginLayoutParams) {
                MarginLayoutParams childMlp = (MarginLayoutParams) childLp;
                childWidth += childMlp.leftMargin + childMlp.rightMargin;
                childHeight += childMlp.topMargin + childMlp.bottomMargin;
            }
            // With a fixed count, a row is closed once it already holds childNumForRow children.
            boolean fixedCount = childNumForRow != -1 && childNumForRow > 0;
            if (fixedCount) {
                // 指定每行显示几个
                int lineWidthNeed = childNumForRow * childWidth;

                // Each child is checked alone: childNumForRow copies of its margin-inclusive width
                // must fit the content width.
                if (parentLineWidth < lineWidthNeed) {
                    throw new RuntimeException("子元素的宽要小于布局的宽度 ");
                }
            }
            // Worked case with a content width of 300, a gap of 10 and children 100 wide: rowWidth
            // goes 0, then 110, then 220; the third child gives 220+100=320>300, so it starts row
            // two. rowWidth always includes a trailing gap.
            if (fixedCount ? childCountPerRow >= childNumForRow : multiLine && rowWidth + childWidth > parentLineWidth) {
                // 新起一行
                rowExtraSpacings.add(computeSpacing(childSpacingTemp, parentLineWidth, rowWidth, childCountPerRow));
                this.childCountPerRow.add(childCountPerRow);
                rowHeights.add(rowHeight);
                // After the add, the list size equals the number of closed rows, so only the first
                // maxRows rows add height.
                if (rowExtraSpacings.size() <= maxRows) {
                    measuredHeight += rowHeight;
                }

                measuredWidth = Math.max(measuredWidth, rowWidth);
                // The new row begins with the child that did not fit.
                rowWidth = childWidth + (int) childSpacingTempF;
                rowHeight = childHeight;
                childCountPerRow = 1;
            } else {
                // 不需要新起一行
                childCountPerRow++;
                rowWidth += childWidth + childSpacingTempF;
                rowHeight = Math.max(rowHeight, childHeight);
            }
        }

        // The last row's gap: ALIGN copies the previous row's gap, or computes it normally when
        // this is the only row.
        if (childSpacingForLastRow == SPACING_ALIGN) {
            if (rowExtraSpacings.size() >= 1) {
                rowExtraSpacings.add(rowExtraSpacings.get(rowExtraSpacings.size() - 1));
            } else {
                rowExtraSpacings.add(computeSpacing(childSpacingTemp, parentLineWidth, rowWidth, childCountPerRow));
            }
        } else if (childSpacingForLastRow != SPACING_UNDEFINED) {
            // An explicit last-row pixel value or SPACING_AUTO, applied to the last row's own
            // width and count.
            rowExtraSpacings.add(computeSpacing(childSpacingForLastRow, parentLineWidth, rowWidth, childCountPerRow));
        } else {
            rowExtraSpacings.add(computeSpacing(childSpacingTemp, parentLineWidth, rowWidth, childCountPerRow));
        }

        // The last row is added without a check, so at least one row exists even with no children.
        this.childCountPerRow.add(childCountPerRow);
        rowHeights.add(rowHeight);
        if (rowExtraSpacings.size() <= maxRows) {
            measuredHeight += rowHeight;
        }
        measuredWidth = Math.max(measuredWidth, rowWidth);

        int wantedWidth, wantedHeight;
        // Auto spacing claims the whole offered width, since the gaps are meant to fill it.
        if (childSpacingTemp == SPACING_AUTO) {
            wantedWidth = widthSize;
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            wantedWidth = measuredWidth + getPaddingLeft() + getPaddingRight();
        } else {
            // Under AT_MOST the content width plus padding is clamped to the offered size.
            wantedWidth = Math.min(measuredWidth + getPaddingLeft() + getPaddingRight(), widthSize);
        }

        wantedHeight = measuredHeight + getPaddingTop() + getPaddingBottom();

        // Vertical gaps are counted only between rows that contribute height.
        int rows = Math.min(rowExtraSpacings.size(), maxRows);
        // Auto row spacing needs a bounded height and falls back to 0 when the height is
        // UNSPECIFIED.
        float rowSpacingTemp = rowSpacing == SPACING_AUTO && heightMode == MeasureSpec.UNSPECIFIED ? 0 : rowSpacing;
        if (rowSpacingTemp == SPACING_AUTO) {
            if (rows > 1) {
                // Leftover height is split among the gaps between rows. For example, a height of
                // 500 with wantedHeight 380 and 3 rows gives (500-380)/2 = 60.
                actualRowSpacing = (heightSize - wantedHeight) / (rows - 1);
            } else {
                actualRowSpacing = 0;
            }
        } else {
            actualRowSpacing = rowSpacingTemp;
            if (rows > 1) {
                if (heightMode == MeasureSpec.UNSPECIFIED) {
                    // With 3 rows and a spacing of 8, two gaps add 16 to the height.
                    wantedHeight += actualRowSpacing * (rows - 1);
                } else {
                    wantedHeight = Math.min((int) (wantedHeight + actualRowSpacing * (rows - 1)), heightSize);
                }
            }
        }
        if (rowSpacingTemp == SPACING_AUTO) {
            // Auto row spacing fills the offered height.
            wantedHeight = heightSize;
        }

        // An EXACTLY spec wins over the computed size on either axis.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : wantedWidth, heightMode == MeasureSpec.EXACTLY ? heightSize : wantedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int right = getPaddingRight();
        int paddingTop = getPaddingTop();

        int rows = childCountPerRow.size();

        // Runs once over all children across rows, skipping GONE ones without counting them, as
        // onMeasure did, so the per-row counts line up.
        int index = 0;

        for (int i = 0; i < rows; i++) {
            int rowCount = childCountPerRow.get(i);
            int rowHeight = rowHeights.get(i);
            float rowExtraSpacing = rowExtraSpacings.get(i);

            // Auto example: content width 300 with two 100-wide children gives (300-200)/3 = 33.
            // Children start at x=33 and x=166, ending at 266.
            int x = (int) rowExtraSpacing + paddingLeft;

            for (int j = 0; j < rowCount && index < getChildCount(); ) {
                View child = getChildAt(index++);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                j++;

                int leftMargin, rightMargin, topMargin;
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof MarginLayoutParams) {
                    MarginLayoutParams marginLayoutParams = (MarginLayoutParams) lp;
                    leftMargin = marginLayoutParams.leftMargin;
                    rightMargin = marginLayoutParams.rightMargin;
                    topMargin = marginLayoutParams.topMargin;
                } else {
                    leftMargin = rightMargin = topMargin = 0;
                }

                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();

                // Each child sits at its row's top plus its top margin, so children align to the
                // row top.
                child.layout(x + leftMargin, paddingTop + topMargin,
                        x + leftMargin + width, paddingTop + topMargin + height);
                x += width + rowExtraSpacing + leftMargin + rightMargin;
            }

            // The next row starts below this row's tallest child plus the vertical gap.
            paddingTop += rowHeight + actualRowSpacing;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margin params let onMeasure and onLayout apply child margins.
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setFlow(boolean flow) {
        this.flow = flow;
        requestLayout();
    }

    public int getChildSpacing() {
        return childSpacing;
    }

    /**
     * Each setter calls requestLayout so the row lists are rebuilt by a fresh measure.
     */
    public void setChildSpacing(int childSpacing) {
        this.childSpacing = childSpacing;
        requestLayout();
    }

    public int getChildSpacingForLastRow() {
        return childSpacingForLastRow;
    }

    public void setChildSpacingForLastRow(int childSpacingForLastRow) {
        this.childSpacingForLastRow = childSpacingForLastRow;
        requestLayout();
    }

    public float getRowSpacing() {
        return rowSpacing;
    }

    public void setRowSpacing(float rowSpacing) {
        this.rowSpacing = rowSpacing;
        requestLayout();
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        requestLayout();
    }

    /**
     * 计算空隙宽度
     */
    private float computeSpacing(int spacingMode, int parentLineWidth, int realWidth, int childCount) {
        // Auto mode splits the leftover width over childCount+1 gaps, so gaps sit at both ends and
        // between children. A single child gets 0 and stays at the left edge. Any other value is
        // returned as the gap unchanged.
        float spacing;
        if (spacingMode == SPACING_AUTO) {
            if (childCount > 1) {
                spacing = (parentLineWidth - realWidth) / (childCount + 1);
            } else {
                spacing = 0;
            }
        } else {
            spacing = spacingMode;
        }
        return spacing;
    }


    /**
     * Describes one tag for setList. Width and height are in dp, with 0 meaning the TextView's own
     * size. The color fields are passed to Resources.getColor as resource ids. Only selected has a
     * setter.
     */
    public static class TagItem {
        @NonNull
        protected String text;
        protected int width;
        protected int height;
        @DrawableRes
        protected int normalBackground;
        @DrawableRes
        protected int selectedBackground;

        /**
         * Changed by the click listener in setList, so the caller's item reflects the current
         * selection.
         */
        protected boolean clickable = false;
        protected boolean selected = false;

        @ColorInt
        protected int normalTextColor = R.color.colorTextSecondary;
        @ColorInt
        protected int selectedTextColor = R.color.colorWhite;

        public int getNormalTextColor() {
            return normalTextColor;
        }

        public int getSelectedTextColor() {
            return selectedTextColor;
        }

        public String getText() {
            return text;
        }

        public boolean isClickable() {
            return clickable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getNormalBackground() {
            return normalBackground;
        }

        public int getSelectedBackground() {
            return selectedBackground;
        }
    }


    /**
     * 设置标签列表
     */
    public void setList(final List<TagItem> list){
        // Replaces every existing child with fresh TextViews built from the list.
        removeAllViews();

        for (int i=0; i<list.size(); i++){
            final TagItem item = list.get(i);
            final TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            if(item.getWidth() != 0){
                textView.setWidth((int) dpToPx(item.getWidth()));
            }
            if(item.getHeight() != 0){
                textView.setHeight((int) dpToPx(item.getHeight()));
            }
            if(!TextUtils.isEmpty(item.getText())) {
                textView.setText(item.getText());
            }
            if(item.getNormalBackground() != 0){
                textView.setBackgroundResource(item.getNormalBackground());
            }

            // The initial look follows the item's selected flag.
            if(item.isSelected()){
                textView.setBackgroundResource(item.getSelectedBackground());
                textView.setTextColor(getContext().getResources().getColor(item.getSelectedTextColor()));
            }else{
                textView.setBackgroundResource(item.getNormalBackground());
                textView.setTextColor(getContext().getResources().getColor(item.getNormalTextColor()));
            }

            if(item.isClickable()) {
                // The listener flips the item's own flag and restyles the captured TextView to
                // match.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setSelected(!item.isSelected());
                        if(item.isSelected()){
                            textView.setBackgroundResource(item.getSelectedBackground());
                            textView.setTextColor(getContext().getResources().getColor(item.getSelectedTextColor()));
                        } else{
                            textView.setBackgroundResource(item.getNormalBackground());
                            textView.setTextColor(getContext().getResources().getColor(item.getNormalTextColor()));
                        }
                    }
                });
            }
            // Without explicit params, ViewGroup's default wrap-content params are used; these are
            // not MarginLayoutParams, so tags get no margins.
            addView(textView);
        }
    }

    /**
     * Converts with the display density; at a density of 2, 8 dp becomes 16 px.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
