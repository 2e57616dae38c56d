/*
 * Keeps a set of views keyed by status string inside a FrameLayout and shows one status at a time.
 * addStatusView records each view in a StatusHolder and tags the view with its status. showStatus
 * sets the current status view GONE, then finds the requested view by that tag, adding it as a
 * child on first show and only making it visible afterwards. Views are located by tag on every
 * show and hide, so each view's tag and its map key must stay equal. A StatusViewChangeListener,
 * when set, hears of every view shown or hidden.
 */
package syvelio.framework.layout;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import syvelio.framework.layout.listener.StatusViewChangeListener;
import syvelio.framework.layout.model.StatusHolder;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.log.MageLog;

import java.util.HashMap;

/**
 * 实现动态切换View的封装组件
 */
public class PageStatusLayout extends FrameLayout
{
    /**
     * 状态和状态View的映射表
     */
    private HashMap<String, StatusHolder> statusViews = new HashMap<String, StatusHolder>();

    /**
     * 当前的 status
     */
    private String currentStatus;

    // 构造器
    // ====================================================================================================

    public PageStatusLayout(Context context)
    {
        super(context);
        init();
    }

    public PageStatusLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PageStatusLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PageStatusLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 布局参数
     */
    private void init()
    {
        // Fills the parent by default; a parent that adds this layout with its own parameters
        // replaces these.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    // View状态附加
    // ====================================================================================================

    /**
     * 给当前的状态控件新增状态View
     *
     * @param status 状态
     * @param view   状态View
     */
    public void addStatusView(@NonNull String status, @NonNull View view)
    {
        // A repeated status is logged and ignored, so the first view registered for it stays.
        if (!statusViews.containsKey(status))
        {
            view.setTag(status);
            statusViews.put(status, new StatusHolder(status, view));
        } else
            MageLog.error("addStatusView: 状态 status = " + status + " 已存在!");
    }

    public String getCurrentStatus()
    {
        return currentStatus;
    }

    private StatusViewChangeListener statusViewChangeListener;

    public void setStatusViewChangeListener(StatusViewChangeListener listener)
    {
        this.statusViewChangeListener = listener;
    }


    // View状态切换
    // ====================================================================================================

    /**
     * 根据状态切换对应的View
     */
    public void showStatus(@NonNull String status)
    {
        // An unknown status is only logged; the current status and the visible views stay
        // unchanged.
        if (statusViews.containsKey(status))
        {
            StatusHolder holder = statusViews.get(status);

            // Hides the previous status view before the switch. Showing the status that is already
            // current hides it and then shows it again, so the listener sees a hide followed by a
            // show.
            if (!PathUtils.isEmpty(currentStatus))
                hideStatus(currentStatus);

            currentStatus = status;

            // findViewWithTag searches this layout and its descendants, matching tags by equals. A
            // view attached by an earlier showStatus is found here and only made visible, since
            // adding it a second time would throw because it already has a parent.
            View viewToShow = findViewWithTag(status);
            if (null != viewToShow)
            {
                viewToShow.setVisibility(View.VISIBLE);
                if (null != statusViewChangeListener)
                    statusViewChangeListener.onStatusViewShown(status, viewToShow);
                return;
            }

            viewToShow = holder.getView();
            if (null == viewToShow)
            {
                // Inflating against this layout with attachToRoot false gives the view FrameLayout
                // parameters from its root attributes without attaching it, leaving the addView
                // below to do that once.
                viewToShow = LayoutInflater.from(getContext()).inflate(holder.getLayoutRes(), this, false);
                viewToShow.setTag(holder.getTag());
                holder.setView(viewToShow);
            }

            viewToShow.setVisibility(View.VISIBLE);
            this.addView(viewToShow);

            if (null != statusViewChangeListener)
                statusViewChangeListener.onStatusViewShown(status, viewToShow);
        } else
            MageLog.error("addStatusView: 未找到 status = " + status + " 的View!");
    }

    /**
     * 隐藏指定状态对应的 View
     *
     * @param status 状态标识
     */
    public void hideStatus(@NonNull String status)
    {
        if (PathUtils.isEmpty(status))
            return;

        // A status that was registered but never shown has no child with its tag, so nothing is
        // hidden and the listener is not called.
        View statusView = findViewWithTag(status);
        if (null != statusView)
        {
            statusView.setVisibility(View.GONE);

            if (null != statusViewChangeListener)
                statusViewChangeListener.onStatusViewHidden(status, statusView);
        }
    }

    // 垃圾回收
    // ====================================================================================================

    public void destroy()
    {
        // Afterwards statusViews is null, so any later addStatusView or showStatus call throws a
        // NullPointerException; views already added as children stay in place.
        statusViews.clear();
        statusViews = null;
    }
}
