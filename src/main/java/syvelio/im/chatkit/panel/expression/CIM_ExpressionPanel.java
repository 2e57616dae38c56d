/*
 * Runs the expression panel: once inflated, it finds the pager, circle indicator, classify row,
 * divider and add-expression row, and hands them with one shared CIM_ExpressionsBehavior to three
 * helpers. The pager helper loads the expressions and reports the visible group index back through
 * onExpressionIndexChanged, which the panel passes on to the classify helper.
 * onExpressionClassifySelected works the other way and scrolls the pager to a classify.
 * setPanelSettings must run after inflation because it colors the divider, and showExpression must
 * run before a classify is selected so that the pager helper exists.
 */
package syvelio.im.chatkit.panel.expression;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_ExpressionsBehavior;
import syvelio.im.chatkit.expression.classify.CIM_ExpressionClassify;
import syvelio.im.chatkit.helper.CIM_ExpressionAddBtnHelper;
import syvelio.im.chatkit.helper.CIM_ExpressionClassifyIconHelper;
import syvelio.im.chatkit.helper.CIM_ExpressionMultipleClassifyHelper;
import syvelio.im.chatkit.views.indicator.CIM_CircleIndicator;

/**
 * 表情面板的默认实现类，有表情列表，表情分类列表，总体继承一个LinearLayout
 */
public class CIM_ExpressionPanel extends LinearLayout
        implements CIM_ExpressionMultipleClassifyHelper.OnExpressionIndexChangedListener{

    // 表情面板上的Pager翻页组件
    private ViewPager viewPager;
    // 表情面板上的圆形指示器
    private CIM_CircleIndicator mCIndicator;

    // 表情分类列表外层容器
    private LinearLayout mExprClassify;

    // 表情面板和表情分类列表之间的线
    private View divider;

    // 添加表情布局
    private LinearLayout mAddLayout;

    // 记录用户行为的对象，主要用户UI个性化，也便于多个控件之间的复用数据
    private CIM_ExpressionsBehavior behavior;

    // 表情分类选项UI逻辑管理对象
    private CIM_ExpressionClassifyIconHelper expressionClassifyUiHelper;

    // 初始化表情面板UI管理对象
    private CIM_ExpressionMultipleClassifyHelper expressionBoardUiHelper;

    // 初始化添加表情布局UI管理对象
    private CIM_ExpressionAddBtnHelper expressionAddHelper;

    /**
     * The constructors only pass through to LinearLayout; child lookup waits for onFinishInflate,
     * because the child views exist only after inflation finishes.
     */
    public CIM_ExpressionPanel(Context context) {
        super(context);
    }

    public CIM_ExpressionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_ExpressionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CIM_ExpressionPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Helpers are created here only if a behavior was stored before inflation; otherwise they stay
     * null until showExpression builds them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 查找表情面板上的控件
        viewPager = (ViewPager) findViewById(R.id.expression_pager);
        mCIndicator = (CIM_CircleIndicator) findViewById(R.id.expression_indicator);
        mExprClassify = (LinearLayout) findViewById(R.id.expression_classify_ll);
        divider = findViewById(R.id.expression_divider);
        mAddLayout = (LinearLayout) findViewById(R.id.add_expression_ll);

        // 如果Behavior设置了，才做后续的初始化
        if(behavior != null){

            // 初始化表情DataManager
            expressionBoardUiHelper = new CIM_ExpressionMultipleClassifyHelper(behavior, viewPager, mCIndicator);

            // 初始化表情分类Manager
            expressionClassifyUiHelper = new CIM_ExpressionClassifyIconHelper(behavior, mExprClassify);
            // init runs right after construction on both creation paths, so the classify row is
            // set up before any group index is forwarded to it.
            expressionClassifyUiHelper.init();

            // 初始化添加表情Manager
            expressionAddHelper = new CIM_ExpressionAddBtnHelper(behavior, mAddLayout);
        }

    }

    /**
     * 把外界设置了的CIM_ExpressionsBehavior塞进来进行初始化。
     * @param setting
     */
    public void setPanelSettings(CIM_ExpressionsBehavior setting){

        // 保存控件的外观和功能性记录
        this.behavior = setting;

        // 设置表情面板的背景颜色
        setBackgroundColor(behavior.getExpressionPanelSettings().getPanelBackgroundColor());

        // 设置表情面板分割线的颜色
        divider.setBackgroundColor(behavior.getExpressionPanelSettings().getDividerColor());

    }

    /**
     * 表情面板被唤起，即加载所有表情，并进行分页设置
     */
    public void showExpression(){

        // 初始化表情DataManager
        if(expressionBoardUiHelper == null) {

            // Each helper is built only while it is still null, so repeated calls reuse the same
            // helpers and only reload the expressions; the stored behavior is passed in as it is.
            expressionBoardUiHelper = new CIM_ExpressionMultipleClassifyHelper(behavior, viewPager, mCIndicator);

        }
        // 初始化表情分类Manager
        if(expressionClassifyUiHelper == null) {

            expressionClassifyUiHelper = new CIM_ExpressionClassifyIconHelper(behavior, mExprClassify);
            expressionClassifyUiHelper.init();

        }

        // The add-expression helper follows the same build-once rule as the other two.
        if(expressionAddHelper==null){
            expressionAddHelper = new CIM_ExpressionAddBtnHelper(behavior, mAddLayout);
        }

        // 加载所有表情
        expressionBoardUiHelper.loadAllExpressions();

        // 设置表情选项改变的监听
        expressionBoardUiHelper.setExpressionIndexChangedListener(this);

    }

    /** 功能部分 */

    /**
     * 跳转到指定classify的第一页
     * @param classify
     */
    public void onExpressionClassifySelected(CIM_ExpressionClassify classify){

        // A null classify is ignored; otherwise the pager helper scrolls to that classify's first
        // page, so it must already exist.
        if(classify != null){

            // 跳转页面
            expressionBoardUiHelper.scrollToPage(classify);

        }

    }

    /**
     * 当前表情选项发生改变的监听
     * @param groupIndex 当前表情选项的索引
     */
    @Override
    public void onExpressionIndexChanged(int groupIndex) {
        // The pager helper calls this only after showExpression registers the panel; the index is
        // forwarded unchanged so the classify row follows the pager.
        expressionClassifyUiHelper.notifyExpressionChanged(groupIndex);
    }

}
