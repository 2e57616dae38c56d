package com.syvelio.ui.chat.presenters.expression.expression003.helper;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.expression.classify.image.ImageExpressionItem;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;
import com.syvelio.ui.chat.expression.view.ExpressionItemView;
import com.syvelio.ui.chat.presenters.expression.expression003.Expression003Board;
import com.syvelio.ui.indicator.ExpressionIndicator003;
import syvelio.mage.log.MageLog;

import java.util.ArrayList;

/**
 * Keeps the expression pager and its bottom indicator in step, and turns taps on expression cells
 * into sends. The view tag that is set decides which kind of tap it was.
 */
public class ExpressionBoardHelper003 implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private Expression003Board controller;

    private ExpressionIndicator003 indicator;

    private ViewPager viewPager;

    // 装置好的页面
    private ArrayList<ExpressionItemView> pages;

    // 页面切换后的监听器
    private PageSelectListener pageListener;

    /**
     * Listens to the pager, and reports each selected page to the board. The pages are read when a
     * page is selected, so the list may be filled after this, with this helper as their click
     * listener.
     */
    public ExpressionBoardHelper003(Expression003Board controller, ViewPager viewPager,
                                    ExpressionIndicator003 indicator, ArrayList<ExpressionItemView> pages)
    {
        this.controller = controller;
        this.viewPager = viewPager;
        this.indicator = indicator;
        this.pages = pages;
        this.pageListener = controller;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 返回上下文
     */
    private CJ_ChatKit getChatKit()
    {
        return controller.getChatKit();
    }

    /**
     * 在表情被点击后的监听器对象
     */
    @Override
    public void onClick(View v)
    {
        // 输入表情被点击
        if (v.getTag(R.id.input_expression) != null)
        {
            // The input tag is checked first, so a view carrying both tags is sent only as an
            // input expression.
            InputExpressionItem item = (InputExpressionItem) v.getTag(R.id.input_expression);
            controller.getChatContext().addExpressionItem(item);
        }

        // 图片表情被点击
        else if (v.getTag(R.id.image_expression) != null)
        {
            ImageExpressionItem item = (ImageExpressionItem) v.getTag(R.id.image_expression);
            // Image expressions go out as a new message stamped with the current time in
            // milliseconds.
            getChatKit().notifyNewMessage(item.getUri(), System.currentTimeMillis());
        }
    }

    /**
     * This and onPageScrollStateChanged are left empty only to satisfy OnPageChangeListener.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1)
    {
    }

    /**
     * viewpager被选中切换页面时候被调用，这里是我们在滚动某个表情分类页面时候，
     * 底部的indicator也随着切换某个分类的时候调用
     */
    @Override
    public void onPageSelected(int position)
    {
        // 获得选中的页面
        ExpressionItemView selectedItem = pages.get(position);

        // 用于改变indicator
        indicator.showIndicators(selectedItem.getPageCount(), selectedItem.getPageIndex());

        // 用于改变classify
        if (pageListener != null)
        {
            // The listener is optional. When it is null, only the indicator changes.
            pageListener.notifyPageSelected(selectedItem.getRow());
        }
    }

    /**
     * Looks for the first page (page index 0) whose title equals the classify name. The name must not
     * be null. If several pages match, each one scrolls in turn and the last one wins.
     */
    public void scrollToClassify(ExpressionClassify currentClassify)
    {
        // 遍历所有表情页面
        for (int i = 0; i < pages.size(); i++)
        {
            // 如果分类和第一页，则显示
            if (pages.get(i).getPageIndex() == 0 &&
                    currentClassify.getName().equals(pages.get(i).getTitle()))
            {
                MageLog.error("" + pages.get(i).getPagerPosition());
                // The page's getPagerPosition() value is used as the pager position, with a smooth
                // scroll.
                viewPager.setCurrentItem(pages.get(i).getPagerPosition(), true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    /**
     * 当页面切换时调用这里
     */
    public interface PageSelectListener
    {
        /**
         * Receives the selected page's row value.
         */
        void notifyPageSelected(int pageIndex);
    }

}
