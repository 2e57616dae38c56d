package syvelio.im.chatkit.views.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import syvelio.im.chatkit.R;

/**
 * 分页指示器：一排小圆点，选中页的圆点用选中背景。
 */
public class CIM_CircleIndicator extends LinearLayout {

    private int indicatorBackgroundResId = R.drawable.cim_white_radius;

    private int indicatorUnselectedBackgroundResId = R.drawable.cim_black_radius;

    private int indicatorSize;

    private int indicatorMargin;

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectIndicator(position);
        }
    };

    public CIM_CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CIM_CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CIM_CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        indicatorSize = (int) (6 * density);
        indicatorMargin = (int) (4 * density);
    }

    public void setIndicatorBackgroundResId(int indicatorBackgroundResId) {
        this.indicatorBackgroundResId = indicatorBackgroundResId;
    }

    public void setIndicatorUnselectedBackgroundResId(int indicatorUnselectedBackgroundResId) {
        this.indicatorUnselectedBackgroundResId = indicatorUnselectedBackgroundResId;
    }

    /**
     * 跟随ViewPager：圆点数是ViewPager的页数，翻页时切换选中的圆点
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null)
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null)
            return;
        createIndicators(viewPager.getAdapter().getCount(), viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 重建圆点
     * @param count          圆点数
     * @param selectedIndex  选中的圆点
     */
    public void createIndicators(int count, int selectedIndex) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(indicatorSize, indicatorSize);
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
            addView(dot, params);
        }
        selectIndicator(selectedIndex);
    }

    /**
     * 选中第position个圆点
     */
    public void selectIndicator(int position) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setBackgroundResource(i == position ? indicatorBackgroundResId : indicatorUnselectedBackgroundResId);
    }

}
