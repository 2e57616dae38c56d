package syvelio.im.chatkit.expression.pager;

import android.support.v7.widget.RecyclerView;

/**
 * 表情面板ViewPager里的一页
 */
public class CIM_ExpressionPagerBean {

    // 在所有表情页中的位置
    private int pageIndex;

    // 表情组的类型序号
    private int groupIndex;

    // 在本组中的页序号
    private int childIndex;

    // 本组的页数
    private int groupSize;

    // 本组（表情分类）的名称
    private String groupName;

    // 这一页的视图
    private RecyclerView view;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public RecyclerView getView() {
        return view;
    }

    public void setView(RecyclerView view) {
        this.view = view;
    }
}
