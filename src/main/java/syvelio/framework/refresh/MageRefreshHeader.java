package syvelio.framework.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * 功能：下拉刷新头的基类，子类在initRefreshViews中给出刷新头的视图，并处理下拉的各个状态
 */
public abstract class MageRefreshHeader extends FrameLayout implements PtrUIHandler
{

    public MageRefreshHeader(Context context)
    {
        this(context, null);
    }

    public MageRefreshHeader(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MageRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        View refreshView = initRefreshViews();
        if (refreshView != null) addView(refreshView);
    }

    /**
     * 创建刷新头的视图
     */
    @NonNull
    public abstract View initRefreshViews();
}
