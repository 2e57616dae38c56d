/*
 * Builds the paged tools panel: tool items from the settings are split into pages of rowCount ×
 * columnCount, each page a RecyclerView grid, shown in a ViewPager with a circle indicator. Cell
 * sizes depend on the pager's measured size, so onFinishInflate defers the build to a layout
 * listener until width and height are positive. setPanelSettings must be called before that layout
 * pass, since the build reads the settings and the behavior.
 */
package syvelio.im.chatkit.panel.tools;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.bahavior.CIM_ToolsPanelBehavior;
import syvelio.im.chatkit.panel.adapters.CIM_PagerAdapter;
import syvelio.im.chatkit.panel.adapters.CIM_ToolsPanelAdapter;
import syvelio.im.chatkit.panel.tools.item.CIM_ToolsPanelItem;
import syvelio.im.chatkit.settings.CIM_ToolsPanelSettingBase;
import syvelio.im.chatkit.views.indicator.CIM_CircleIndicator;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.DisplayUtils;

import java.util.ArrayList;

public class CIM_ToolsPanel extends LinearLayout{

    public static final String TAG = "ChatKitTemplate002";

    // 拓展工具栏上View的指示器
    private CIM_CircleIndicator indicator;
    // 拓展工具栏上View的容器
    private ViewPager viewPager;

    // 装着每一页内容的集合
    private ArrayList<View> viewList;

    // 记录每个工具的行为和外观
    private CIM_ToolsPanelSettingBase toolsPanelSetting;
    private CIM_ToolsPanelBehavior behavior;
    /**
     * -1 marks a size that has not been measured yet; both sizes must be positive before
     * computeToolsItem runs.
     */
    private int pagerHeight = -1;
    private int pagerWidth = -1;

    public CIM_ToolsPanel(Context context) {
        super(context);
    }

    public CIM_ToolsPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_ToolsPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CIM_ToolsPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPanelSettings(CIM_ToolsPanelBehavior behavior){

        // 保存设置和外观的记录
        this.toolsPanelSetting = behavior.getToolsPanelSettings();
        this.behavior = behavior;

        // 设置背景色
        setBackgroundColor(toolsPanelSetting.getBackgroundColor());

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        viewPager = (ViewPager) findViewById(R.id.tools_bar_pager);
        indicator = (CIM_CircleIndicator) findViewById(R.id.view_pager_indicator);
        viewList = new ArrayList<>();

        // 宽高已知时直接计算
        if(pagerHeight > 0 && pagerWidth > 0){
            computeToolsItem();
        }
        else{
            // 等ViewPager的宽高确定好了，才能计算每个图标的大小
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener fires on every layout pass and keeps reading the sizes, since
                    // early passes can report zero.
                    pagerHeight = viewPager.getHeight();
                    pagerWidth = viewPager.getWidth();

                    MageLog.info("addOnGlobalLayoutListener: pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                    if(pagerHeight > 0 && pagerWidth > 0){

                        // removeOnGlobalLayoutListener exists from API 16, and older releases only
                        // have removeGlobalOnLayoutListener. The listener is removed before the
                        // build so later layout passes do not build the pages again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        computeToolsItem();

                    }

                }
            });
        }

    }

    /**
     * Row and column counts must be positive because they divide. Example: 3 rows × 4 columns hold
     * 12 per page, and 14 items give 14 / 12 = 1 full page with a remainder of 2, so 2 pages. With
     * no items pagerCount is 0.
     */
    private void computeToolsItem(){

        checkHasAllBadgeHide();

        // 每页行数
        int rowCount = toolsPanelSetting.getRowCount();
        // 每页列数
        int columnCount = toolsPanelSetting.getColumnCount();
        // 每页容量
        int pagerContent = rowCount * columnCount;
        // 总页数
        int pagerCount = toolsPanelSetting.getItemSize() / pagerContent;

        // 每页有多出的itme
        int fragmenElement = toolsPanelSetting.getItemSize() % pagerContent;

        // 有多出的，再起一页装着多出的
        if(fragmenElement > 0){
            pagerCount = pagerCount + 1;
        }

        // 边界
        int paddingHor = DisplayUtils.dpToPx(getContext(), 10.0F) * 2;
        // Horizontal padding is 10dp on each side; vertical padding is 10dp plus 3dp at the
        // bottom.
        int paddingVer = DisplayUtils.dpToPx(getContext(), 10.0F);
        int paddingBottom = DisplayUtils.dpToPx(getContext(), 3.0F);

        // 计算每个图标的宽高
        int itemWidth = (pagerWidth - paddingHor) / columnCount ;
        // Example at density 3: 1080px wide minus 60px over 4 columns gives 255px, and 600px high
        // minus 39px over 3 rows gives 187px. Integer division drops any remainder.
        int itemHeight = (pagerHeight - paddingVer - paddingBottom) / rowCount;

        // 显示指示器
        if(pagerCount > 1){
            // The indicator is visible only with two or more pages; INVISIBLE keeps its space in
            // the layout.
            indicator.setVisibility(View.VISIBLE);
        }
        else{
            indicator.setVisibility(View.INVISIBLE);
        }

        for(int i = 0; i < pagerCount ; i++){

            // 这就是页面，装满图标的容纳器
            RecyclerView view = (RecyclerView)LayoutInflater.from(getContext())
                    .inflate(R.layout.cim_chat_panel_recycler_view, viewPager, false);

            // 当前页的Item
            ArrayList<CIM_ToolsPanelItem> itemList = new ArrayList<>();

            for(int j = 0 ; j < pagerContent; j++){

                // 当前Item在总列表中的索引
                int index = i * pagerContent + j;

                // Indexes past the item count are skipped, so the last page holds only the
                // remainder; in the example, page 1 covers indexes 12 to 23 but gets only 12 and
                // 13.
                if(index < toolsPanelSetting.getItemSize()){
                    itemList.add(toolsPanelSetting.getToolsBarItem(index));
                }

            }

            // Each page is inflated with attachToRoot false, so CIM_PagerAdapter adds it to the
            // pager; columnCount spans make the items wrap into rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnCount);
            CIM_ToolsPanelAdapter adapter = new CIM_ToolsPanelAdapter(getContext(), itemList, itemWidth, itemHeight, behavior);
            view.setAdapter(adapter);
            view.setLayoutManager(gridLayoutManager);

            viewList.add(view);

        }

        CIM_PagerAdapter adapter = new CIM_PagerAdapter(viewList);

        if(toolsPanelSetting != null) {
            indicator.setIndicatorBackgroundResId(toolsPanelSetting.getIndicatorSelectedBackgroundResId());
            indicator.setIndicatorUnselectedBackgroundResId(toolsPanelSetting.getIndicatorUnselectedBackgroundResId());
        }

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

    }

    // 检查是否所有的Item的角标都隐藏了，通知behavior
    public void checkHasAllBadgeHide(){

        // Runs at the start of every build; the behavior is told only when it is set and the badge
        // count is exactly zero.
        int badgeCount = toolsPanelSetting.getBadgeCount();
        if(null != behavior && badgeCount == 0){
            behavior.onAllToolsItemBadgeHide();
        }

    }

}
