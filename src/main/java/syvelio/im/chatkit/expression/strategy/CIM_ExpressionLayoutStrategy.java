/*
 * Turns expression groups into pages of grid RecyclerViews for a pager, sized to the measured area
 * of readyZone. The group's type code picks the path. Type 0 input groups keep the last item of
 * every page for the delete expression and may derive rows and columns from a fixed item size.
 * Type 2 image groups fill whole pages with cells whose width and height are split from the area.
 * Each page becomes a CIM_ExpressionPagerBean carrying its view, its position in the group and a
 * running page index. That index is a static counter that getInstance resets, so numbering
 * restarts at 0 after each getInstance call and otherwise keeps counting across create calls.
 */
package syvelio.im.chatkit.expression.strategy;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.activity.MageActivity;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.expression.adapters.CIM_ImageExpressionAdapter;
import syvelio.im.chatkit.expression.adapters.CIM_InputExpressionAdapter;
import syvelio.im.chatkit.expression.classify.CIM_ExpressionClassify;
import syvelio.im.chatkit.expression.classify.image.CIM_ImageExpression;
import syvelio.im.chatkit.expression.classify.image.CIM_ImageExpressionClassify;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpression;
import syvelio.im.chatkit.expression.classify.input.CIM_InputExpressionClassify;
import syvelio.im.chatkit.expression.pager.CIM_ExpressionPagerBean;
import syvelio.mage.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：表情的布局策略类<p>
 */

public class CIM_ExpressionLayoutStrategy {

    /**
     * 单例自己
     */
    private static CIM_ExpressionLayoutStrategy self;

    /**
     * 构造函数
     */
    private CIM_ExpressionLayoutStrategy() {

    }

    /**
     * 取唯一实例
     *
     * @return 单例实例
     */
    public static CIM_ExpressionLayoutStrategy getInstance() {
        if (self == null) {
            self = new CIM_ExpressionLayoutStrategy();
        }

        // Resetting here rather than in the constructor means every getInstance call restarts page
        // numbering. To number several groups as one sequence, use createAllExpressionPages, or
        // keep calling through one reference without calling getInstance in between.
        pageIndex = -1;

        return self;
    }

    /**
     * 构造单列表情页
     * 表情列表将被拍平显示
     * @param activity             应用上下文
     * @param classify             表情组
     * @param readyZone            准备区域
     * @param itemClickListener    Item事件
     */
    public ArrayList<CIM_ExpressionPagerBean> createExpressionPages(
            @NonNull MageActivity activity,
            @NonNull CIM_ExpressionClassify classify,
            @NonNull ViewGroup readyZone,
            @NonNull View.OnClickListener itemClickListener) {

        ArrayList<CIM_ExpressionPagerBean> pagerBeans;

        // 初始化输入法类型的表情
        if (classify.getClassifyType() == 0) {
            // The casts rely on the same type codes the parser uses: 0 for an input group, 2 for
            // an image group.
            pagerBeans = computeInputExpressionViewStrategy(activity, (CIM_InputExpressionClassify) classify, readyZone, itemClickListener);

            // 初始化静态图片表情
        } else if (classify.getClassifyType() == 2) {
            pagerBeans = computeImageExpressionViewStrategy(activity, (CIM_ImageExpressionClassify) classify, readyZone, itemClickListener);

            // 动态图片表情暂不支持
        } else if (classify.getClassifyType() == 1) {
            // Type 1 and unknown types return null here, so callers must check for null.
            // createAllExpressionPages skips these types instead.
            pagerBeans = null;

        } else {
            pagerBeans = null;
        }

        return pagerBeans;

    }

    /**
     * 表情列表将被拍平显示
     *
     * @param activity             应用上下文
     * @param classifies           表情组
     * @param readyZone            准备区域
     * @param itemClickListener    Item事件
     */
    public List<CIM_ExpressionPagerBean> createAllExpressionPages(
            @NonNull AppCompatActivity activity,
            @NonNull List<CIM_ExpressionClassify> classifies,
            @NonNull ViewGroup readyZone,
            @NonNull View.OnClickListener itemClickListener) {

        // 新建列表对象，盛装所有构造出来的表情View
        List<CIM_ExpressionPagerBean> pagers = new ArrayList<>();

        // Pages are appended in list order and pageIndex keeps counting across groups. For
        // example, after a fresh getInstance, groups of 3 and 2 pages get page indexes 0 to 2 and
        // 3 to 4.
        for (int c = 0; c < classifies.size(); c++) {

            // 初始化输入法类型的表情
            if (classifies.get(c).getClassifyType() == 0) {
                ArrayList<CIM_ExpressionPagerBean> pagerBeans = computeInputExpressionViewStrategy(activity, (CIM_InputExpressionClassify) classifies.get(c), readyZone, itemClickListener);
                // addAll is safe here because both compute methods always return a list, possibly
                // empty.
                pagers.addAll(pagerBeans);

                // 初始化静态图片表情
            } else if (classifies.get(c).getClassifyType() == 2) {

                ArrayList<CIM_ExpressionPagerBean> pagerBeans = computeImageExpressionViewStrategy(activity, (CIM_ImageExpressionClassify) classifies.get(c), readyZone, itemClickListener);
                pagers.addAll(pagerBeans);

                // 动态图片表情暂不处理
            } else if (classifies.get(c).getClassifyType() == 1) {

            }



        }

        return pagers;

    }

    /**
     * 计算输入法表情
     */
    private ArrayList<CIM_ExpressionPagerBean> computeInputExpressionViewStrategy(
            AppCompatActivity activity,
            CIM_InputExpressionClassify classify,
            ViewGroup readyZone,
            View.OnClickListener itemClickListener) {

        /*
         * 1,计算间距
         */

        // 初始化返回值
        ArrayList<CIM_ExpressionPagerBean> pagerBeans = new ArrayList<>();

        // 表情框的左右间距
        int widthPadding = DisplayUtils.dpToPx(activity, 10.0F) * 2;
        // 表情框的上下间距
        int heightTopPadding = DisplayUtils.dpToPx(activity, 10.0F);
        // The padding is taken from readyZone: 10dp on each side horizontally, 10dp at the top and
        // 3dp at the bottom.
        int heightBottomPadding = DisplayUtils.dpToPx(activity, 3.0F);


        /*
         * 2，计算数量
         */
        // 可用的宽度和高度
        int avaiblewidth = readyZone.getWidth() - widthPadding;
        // View.getWidth and getHeight are 0 until readyZone has been laid out, so it must be
        // measured before this runs for the sizes to be meaningful.
        int availbeHeight = readyZone.getHeight() - heightTopPadding - heightBottomPadding;

        // 表情的总数
        int expressionCount = classify.getExpressionCount();
        int rows = classify.getRowCount();
        int columns = classify.getColumnCount();

        // 表情的大小和间距
        int itemSize = -1;

        /*
         * 3，支持单列表情页的显示
         */

        // 判断是否需要重算行列
        if (classify.getItemSizeDp() != -1) {
            // 如果表情大小产生变化，那么必然产生变化的列数
            itemSize = DisplayUtils.dpToPx(activity, (float) classify.getItemSizeDp());
            // A fixed item size overrides the configured grid. For example, 1000px of width with a
            // 120px item gives 8 columns and a 40px remainder. That remainder adds 5px to each
            // item, making 125px, and rows become the available height divided by 125. The width
            // must hold at least one item, because 0 columns would make the division below throw.
            columns = avaiblewidth / itemSize;

            // 计算一下余宽，若有余宽则平分给每个表情
            int remainderWidth = avaiblewidth - (columns * itemSize);
            if (remainderWidth > 0) {
                itemSize = itemSize + remainderWidth / columns;
            }

            // 重新计算行数
            rows = availbeHeight / itemSize;
        }


        // 每页的表情数（预留一个删除按钮）
        int count = rows * columns - 1;

        // 总页数和余数
        int pageCount = expressionCount / count;
        // count is rows times columns minus the delete cell. For example, 3 rows and 7 columns
        // give 20 per page, and 45 expressions give 2 full pages with 5 left over. A grid of a
        // single cell makes count 0, and the division throws ArithmeticException.
        int remain = expressionCount % count;

        // 总页数不够，则追加一页
        if (remain > 0) {
            // The leftover expressions take an extra page, so the 45-expression example ends with
            // 3 pages.
            pageCount++;
        }

        /*
         * 4, 计算每个元素的尺寸
         */

        // 计算宽度和高度
        if (itemSize <= 0) {
            // Without a fixed item size, the largest square that fits the whole grid is chosen;
            // this can be 0 if none fits.
            itemSize = computeBestItemSize(rows, columns, avaiblewidth, availbeHeight);
        }

        // 计算Item元素的间距
        int itemPadding = DisplayUtils.dpToPixelSize(activity, (float) classify.getItemPaddingDp());


        /*
         * 5,新建View并放置返回值集合
         */
        for (int i = 0; i < pageCount; i++) {

            // 页数加1
            pageIndex++;

            // 构造矩阵组
            CIM_ExpressionPagerBean pagerBean = new CIM_ExpressionPagerBean();
            // Input pages use group index 0 and image pages use 1. childIndex is the page's
            // position within this group, and groupSize is this group's page count.
            pagerBean.setPageIndex(pageIndex);
            pagerBean.setGroupIndex(0);
            pagerBean.setChildIndex(i);
            pagerBean.setGroupSize(pageCount);
            pagerBean.setGroupName(classify.getClassifyName());

            // 构建RecyclerView
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.cim_chat_panel_recycler_view, readyZone, false);
            // The tag equals the classify type code: 0 here and 2 for image pages.
            recyclerView.setTag(0);

            // 新建表情列表
            ArrayList<CIM_InputExpression> list = new ArrayList<>();
            // 计算表情的起始地址
            int offect = i * count;

            // Only the last page is partial. In the 45-expression example, the third page gets 5
            // expressions, and the delete expression added below follows them rather than sitting
            // in a fixed cell.
            for (int j = 0; j < count; j++) {

                // 判断是否到达表情集的结尾
                if ((offect + j) < expressionCount) {
                    CIM_InputExpression expression = classify.getExpression(offect + j);
                    list.add(expression);
                }

            }

            // 补充上删除按钮
            list.add(classify.getDeleteExpression());

            // 初始化适配器
            GridLayoutManager layoutManager = new GridLayoutManager(activity, columns);
            // Every item on the page shares one square size and padding, and the grid wraps after
            // columns items.
            CIM_InputExpressionAdapter adapter = new CIM_InputExpressionAdapter(activity, list, itemSize, itemPadding, itemClickListener);

            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);

            pagerBean.setView(recyclerView);

            // 将页面添加入返回列表
            pagerBeans.add(pagerBean);

        }


        return pagerBeans;
    }

    /**
     * 计算图片表情
     */
    private ArrayList<CIM_ExpressionPagerBean> computeImageExpressionViewStrategy(
            AppCompatActivity activity,
            CIM_ImageExpressionClassify classify,
            ViewGroup readyZone,
            View.OnClickListener itemClickListener) {

        ArrayList<CIM_ExpressionPagerBean> pagerBeans = new ArrayList<>();

        // 表情框的左右间距
        int widthPadding = DisplayUtils.dpToPx(activity, 10.0F) * 2;
        // 表情框的上下间距
        int heightTopPadding = DisplayUtils.dpToPx(activity, 10.0F);
        int heightBottomPadding = DisplayUtils.dpToPx(activity, 3.0F);

        // 可用的宽度和高度
        int availbeWidth = readyZone.getWidth() - widthPadding;
        int availbeHeight = readyZone.getHeight() - heightTopPadding - heightBottomPadding;

        // 表情的总数
        int expressionCount = classify.getExpressionCount();
        int rows = classify.getRowCount();
        int columns = classify.getColumnCount();
        // Image pages reserve no delete cell, so each page holds the full rows times columns. A
        // zero here makes the page division throw ArithmeticException.
        int count = rows * columns;

        // 总页数和余数
        int pageCount = expressionCount / count;
        int remain = expressionCount % count;

        // 总页数不够，则追加一页
        if (remain > 0) {
            pageCount++;
        }

        // 计算表情的尺寸
        int itemWidth = availbeWidth / columns;
        // Image cells are not forced square. For example, 680 by 286px available with 4 columns
        // and 2 rows gives 170 by 143px cells.
        int itemHeight = availbeHeight / rows;

        for (int i = 0; i < pageCount; i++) {

            // 页数加1
            pageIndex++;

            // 构造矩阵组
            CIM_ExpressionPagerBean pagerBean = new CIM_ExpressionPagerBean();
            pagerBean.setPageIndex(pageIndex);
            // Group index 1 marks image pages, alongside tag 2 below.
            pagerBean.setGroupIndex(1);
            pagerBean.setChildIndex(i);
            pagerBean.setGroupSize(pageCount);
            pagerBean.setGroupName(classify.getClassifyName());

            // 构建RecyclerView
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.cim_chat_panel_recycler_view, readyZone, false);
            // The tag matches the image type code 2, as input pages use 0.
            recyclerView.setTag(2);

            // 新建表情列表
            ArrayList<CIM_ImageExpression> list = new ArrayList<>();
            // 计算表情的起始地址
            int offect = i * count;

            for (int j = 0; j < count; j++) {

                // 判断是否达到表情集合的末尾
                if ((offect + j) < expressionCount) {
                    CIM_ImageExpression expression = classify.getExpression(offect + j);
                    list.add(expression);
                }

            }

            // 初始化适配器
            GridLayoutManager layoutManager = new GridLayoutManager(activity, columns);
            CIM_ImageExpressionAdapter adapter = new CIM_ImageExpressionAdapter(activity, list, itemWidth, itemHeight, itemClickListener);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            pagerBean.setView(recyclerView);

            // 将页面添加入返回列表
            pagerBeans.add(pagerBean);

        }

        return pagerBeans;

    }

    /**
     * 计算最小Item部件的尺寸
     *
     * @param rows            行数
     * @param columns         列数
     * @param availableWidth  可用宽度
     * @param availableHeight 可用高度
     * @return Item部件尺寸
     */
    private int computeBestItemSize(int rows, int columns, int availableWidth, int availableHeight) {

        // 先假设Item部件为边长时是最大边长
        int maxItemWidth = availableWidth / columns;

        // 再根据假设的边长计算出的宽度，如果符合可用区域，则立刻返回该值
        if ((maxItemWidth * rows) <= availableHeight) {
            // For example, 700 by 300px with 3 rows and 7 columns gives 100px, and 3 rows of 100
            // fit in 300, so the width decides.
            return maxItemWidth;
        }

        // 如果以宽度为边长计算出的高度，放不进可用区域
        // 那么反算一下，看看以高度为边长能否放进可用区域
        int maxItemHeight = availableHeight / rows;

        // 若以高度为边长计算出来的宽度，可以放进可用区域，则立刻返回该值
        if ((maxItemHeight * columns) <= availableWidth) {
            // With 240px of height instead, 100px rows no longer fit, so 240 divided by 3 gives
            // 80, and 7 columns of 80 fit in 700. If neither fits, 0 is returned.
            return maxItemHeight;
        }

        // 如果都放不进，则很可能是行列参数不对，或可用区域给的太小
        return 0;

    }


    /**
     * 页数
     */
    private static int pageIndex = -1;
}
