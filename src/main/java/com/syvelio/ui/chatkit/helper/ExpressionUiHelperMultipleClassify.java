/*
 * Drives a ViewPager of expression pages, built from the classifies in ExpressionConfigParser,
 * together with a circle indicator. loadExpressions() resets the page list; until the pager has a
 * positive size, it defers building to a global layout callback. populatePages() then builds the
 * pages through ExpressionPageBuilder, sets a fresh adapter and sizes the indicator from the first
 * page. Page changes update the indicator and report the page's row to an optional listener.
 * Clicks on expression items are routed to the host by view tag, and selectClassify() moves the
 * pager to a classify's first page.
 */
package com.syvelio.ui.chatkit.helper;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import syvelio.mage.log.MageLog;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.ExpressionCache;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.expression.config.ExpressionConfigParser;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;
import com.syvelio.ui.chat.expression.classify.image.ImageExpressionItem;
import com.syvelio.ui.chat.expression.view.ExpressionItemView;
import com.syvelio.ui.chat.presenters.expression.expression003.pager.ExpressionPageBuilder;
import com.syvelio.ui.chatkit.holders.ExpressionClassifyHolder;
import com.syvelio.ui.chatkit.host.ExpressionHost;
import syvelio.im.chatkit.views.indicator.CIM_CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个分类时的控制器
 */
public class ExpressionUiHelperMultipleClassify implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 宿主
     */
    private ExpressionHost host;

    /**
     * 表情面板——Pager
     */
    private ViewPager viewPager;

    /**
     * 表情面板——指示器
     */
    private CIM_CircleIndicator indicator;

    /**
     * 存储所有页面的集合
     */
    private ArrayList<ExpressionItemView> pages;

    /**
     * 表情Pager的高和宽
     */
    private int pagerHeight = -1, pagerWidth = -1;

    /**
     * 表情页选中监听器
     */
    private PageSelectedListener pageSelectedListener;

    /**
     * 初始化
     *
     * @param host      表情源头
     * @param viewPager 表情Panel界面
     */
    public ExpressionUiHelperMultipleClassify(ExpressionHost host, ViewPager viewPager, CIM_CircleIndicator indicator) {
        this.host = host;
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.indicator = indicator;
    }

    /**
     * 初始化并装在表情
     */
    public void loadExpressions() {

        final List<ExpressionClassify> classifies = ExpressionConfigParser
                .getInstance()
                .getClassifies();

        // ClassifyPagerAdapter reads this field on every call, so a repeat load empties the same
        // list before new pages are added.
        if (pages != null)
            pages.clear();
        else
            pages = new ArrayList<>();

        // Both sizes start at -1, so the first load waits for layout; later loads reuse the stored
        // size and build at once.
        if(pagerHeight < 0 || pagerWidth < 0) {
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    pagerHeight = viewPager.getHeight();
                    pagerWidth = viewPager.getWidth();

                    MageLog.info("pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                    // Layout can report 0 before the pager is measured. The listener stays
                    // registered and retries on each layout pass until both sizes are positive,
                    // then removes itself so pages are built only once per registration.
                    if(pagerHeight > 0 && pagerWidth > 0) {
                        // removeOnGlobalLayoutListener exists from API 16; older releases only
                        // have the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        populatePages(classifies);
                    }
                }
            });
        }
        else {
            populatePages(classifies);
        }
    }

    /**
     * 将集合类里面的所有元素填充到分页中
     */
    private void populatePages(List<ExpressionClassify> classifies) {
        // 添加所有页
        pages.addAll(ExpressionPageBuilder.getInstance().buildPages(host.getActivity(), classifies, viewPager, this));

        // 绑定适配器
        ClassifyPagerAdapter pagerAdapter = new ClassifyPagerAdapter();
        // A new adapter is set on each population so the pager rereads the refilled list from its
        // start.
        viewPager.setAdapter(pagerAdapter);

        // 绑定指示器
        if (pages.size() != 0) {
            ExpressionItemView view = pages.get(0);
            indicator.setIndicatorBackgroundResId(host.getStyleConfig().getIndicatorBackgroundResId());
            indicator.setIndicatorUnselectedBackgroundResId(host.getStyleConfig().getIndicatorUnselectedBackgroundResId());
            // The indicator starts from the first page, so its dot count is that page's
            // getPageCount() and its selected dot is its getPageIndex().
            indicator.createIndicators(view.getPageCount(), view.getPageIndex());
        }
    }

    @Override
    public void onClick(View view) {
        // Item views carry their item as a tag. Input items go to host.setCategory, and image
        // items go to host.addExpression with the URI and the current time in milliseconds. The
        // input tag is checked first, so a view carrying both tags is treated as an input item.
        if (view.getTag(R.id.input_expression) != null) {
            InputExpressionItem item = (InputExpressionItem) view.getTag(R.id.input_expression);
            host.setCategory(item);
        } else if (view.getTag(R.id.image_expression) != null) {
            ImageExpressionItem item = (ImageExpressionItem) view.getTag(R.id.image_expression);
            host.addExpression(item.getUri(), System.currentTimeMillis());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // position indexes pages directly; this holds because the adapter's count and items come
        // from the same list.
        ExpressionItemView view = pages.get(position);

        // When the page belongs to a different classify than the last selected one, the indicator
        // is rebuilt from the page's count and index. Otherwise only the index is updated.
        if (ExpressionClassifyHolder.lastClassify != ExpressionCache.getInstance().get(view.getRow())) {
            indicator.createIndicators(view.getPageCount(), view.getPageIndex());
        } else {
            indicator.selectIndicator(view.getPageIndex());
        }

        // The row reported is the page's ExpressionCache index, the same index used in the
        // comparison above.
        if(pageSelectedListener != null)
            pageSelectedListener.onPageChosen(view.getRow());
    }

    class ClassifyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key object, which is why isViewFromObject
            // compares by identity.
            container.addView(pages.get(position).getView());
            return pages.get(position).getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A later loadExpressions() can clear the list while the pager still holds old items,
            // so positions past the list's end are skipped.
            if (position < pages.size()) {
                container.removeView(pages.get(position).getView());
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 表情页选中监听
     */
    public interface PageSelectedListener {
        void onPageChosen(int row);
    }

    public void setOnPageSelectedListener(PageSelectedListener l) {
        this.pageSelectedListener = l;
    }

    /**
     * 选择表情分类
     *
     * @param classify 选择分类的对象
     */
    public void selectClassify(ExpressionClassify classify) {
        // Every page with page index 0 and a matching title moves the pager, so the last match wins.
        // The target index is that page's getPagerPosition() value.
        for (int i = 0;i < pages.size();i++) {

            if (pages.get(i).getPageIndex() == 0 && classify.getName().equals(pages.get(i).getTitle())) {
                MageLog.error("" + pages.get(i).getPagerPosition());
                viewPager.setCurrentItem(pages.get(i).getPagerPosition(),true);
            }
        }
    }
}
