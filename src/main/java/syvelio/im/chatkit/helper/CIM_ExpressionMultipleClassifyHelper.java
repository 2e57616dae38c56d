package syvelio.im.chatkit.helper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_ExpressionsBehavior;
import syvelio.im.chatkit.expression.CIM_ExpressionManager;
import syvelio.im.chatkit.expression.classify.CIM_ExpressionClassify;
import syvelio.im.chatkit.expression.classify.image.CIM_ImageExpression;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.expression.pager.CIM_ExpressionPagerBean;
import syvelio.im.chatkit.expression.strategy.CIM_ExpressionLayoutStrategy;
import syvelio.im.chatkit.panel.adapters.CIM_PagerAdapter;
import syvelio.im.chatkit.views.indicator.CIM_CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 把所有分类的表情排成一个ViewPager，指示器只显示当前分类的页数。
 */
public class CIM_ExpressionMultipleClassifyHelper implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * 翻到了另一个表情分类
     */
    public interface OnExpressionIndexChangedListener {
        void onExpressionIndexChanged(int groupIndex);
    }

    private CIM_ExpressionsBehavior behavior;

    private ViewPager viewPager;

    private CIM_CircleIndicator indicator;

    private List<CIM_ExpressionPagerBean> pages = new ArrayList<>();

    private OnExpressionIndexChangedListener listener;

    // 当前页所在分类在表情管理器中的位置
    private int currentGroup = -1;

    public CIM_ExpressionMultipleClassifyHelper(CIM_ExpressionsBehavior behavior, ViewPager viewPager, CIM_CircleIndicator indicator) {
        this.behavior = behavior;
        this.viewPager = viewPager;
        this.indicator = indicator;
    }

    public void setExpressionIndexChangedListener(OnExpressionIndexChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 建出所有表情页；页面尺寸取决于ViewPager的大小，所以要等它布局好
     */
    public void loadAllExpressions() {
        if (viewPager.getWidth() > 0 && viewPager.getHeight() > 0) {
            buildPages();
            return;
        }

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (viewPager.getWidth() > 0 && viewPager.getHeight() > 0) {
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    buildPages();
                }
            }
        });
    }

    private void buildPages() {
        pages.clear();
        currentGroup = -1;
        pages.addAll(CIM_ExpressionLayoutStrategy.getInstance().createAllExpressionPages(
                behavior.getChatActivity(),
                CIM_ExpressionManager.getInstance().getDataList(),
                viewPager,
                this));

        ArrayList<View> views = new ArrayList<>();
        for (CIM_ExpressionPagerBean page : pages)
            views.add(page.getView());

        viewPager.removeOnPageChangeListener(this);
        viewPager.setAdapter(new CIM_PagerAdapter(views));
        viewPager.addOnPageChangeListener(this);

        indicator.setIndicatorBackgroundResId(behavior.getExpressionPanelSettings().getIndicatorSelectedBackgroundResId());
        indicator.setIndicatorUnselectedBackgroundResId(behavior.getExpressionPanelSettings().getIndicatorUnselectedBackgroundResId());
        if (pages.size() > 0)
            onPageSelected(0);
    }

    /**
     * 跳到某个分类的第一页
     */
    public void scrollToPage(CIM_ExpressionClassify classify) {
        for (int i = 0; i < pages.size(); i++) {
            if (sameName(pages.get(i).getGroupName(), classify.getClassifyName())) {
                viewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object input = v.getTag(R.id.input_expression);
        if (input != null) {
            behavior.onInputExpressionClicked((CIM_InputExpression) input);
            return;
        }
        Object image = v.getTag(R.id.image_expression);
        if (image != null)
            behavior.onImageExpressionClicked(((CIM_ImageExpression) image).getFileUri(), System.currentTimeMillis());
    }

    @Override
    public void onPageSelected(int position) {
        CIM_ExpressionPagerBean page = pages.get(position);
        int group = findGroup(page.getGroupName());

        // 换了分类就按新分类的页数重建指示器
        if (group != currentGroup) {
            currentGroup = group;
            indicator.createIndicators(page.getGroupSize(), page.getChildIndex());
            if (listener != null)
                listener.onExpressionIndexChanged(group);
        } else {
            indicator.selectIndicator(page.getChildIndex());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int findGroup(String groupName) {
        List<CIM_ExpressionClassify> classifies = CIM_ExpressionManager.getInstance().getDataList();
        for (int i = 0; i < classifies.size(); i++) {
            if (sameName(classifies.get(i).getClassifyName(), groupName))
                return i;
        }
        return -1;
    }

    private static boolean sameName(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

}
