package syvelio.framework.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * 功能：下拉刷新容器，刷新头通过bindHeader接收下拉状态
 */
public class MageRefreshContent extends PtrFrameLayout
{

    public MageRefreshContent(Context context)
    {
        super(context);
    }

    public MageRefreshContent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MageRefreshContent(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 让刷新头接收下拉状态
     */
    public void bindHeader(MageRefreshHeader header)
    {
        addPtrUIHandler(header);
    }

    /**
     * 添加一个接收下拉状态的处理者
     */
    public void addUIHandler(PtrUIHandler handler)
    {
        addPtrUIHandler(handler);
    }
}
