/*
 * Holds one status: its tag string, an optional layout resource and the view shown for it, with
 * the view replaceable once inflated.
 */
package syvelio.framework.layout.model;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * View 状态数据Bean
 */

public class StatusHolder
{
    /**
     * 状态标识
     */
    private String tag;

    /**
     * 状态View的布局资源id
     */
    @LayoutRes
    private int layoutRes;

    /**
     * 状态View初始化后的对象
     */
    private View view;

    public StatusHolder()
    {
    }

    public StatusHolder(String tag, View view)
    {
        this.tag = tag;
        this.view = view;
    }

    public String getTag()
    {
        return tag;
    }

    /**
     * No member here assigns layoutRes, so it keeps its default of 0.
     */
    public int getLayoutRes()
    {
        return layoutRes;
    }

    public View getView()
    {
        return view;
    }

    public void setView(View view)
    {
        this.view = view;
    }
}
