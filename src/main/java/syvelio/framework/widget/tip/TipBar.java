package syvelio.framework.widget.tip;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 功能：在容器顶部显示一会儿的提示条，同一时间只显示一个
 */
public class TipBar
{

    // 正在显示的提示条
    private static TipBar current;

    private final Activity activity;
    private final View tipView;
    private final ViewGroup parent;
    private TipConfig config = new TipConfig();

    private final Runnable dismissRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            dismiss();
        }
    };

    private TipBar(Activity activity, View tipView, ViewGroup parent)
    {
        this.activity = activity;
        this.tipView = tipView;
        this.parent = parent;
    }

    /**
     * @param tipView 提示条的视图
     * @param parent  提示条显示在这个容器里
     */
    public static TipBar make(Activity activity, View tipView, ViewGroup parent)
    {
        return new TipBar(activity, tipView, parent);
    }

    /**
     * 移除这个页面正在显示的提示条
     */
    public static void clear(Activity activity)
    {
        if (current != null && current.activity == activity) current.dismiss();
    }

    public TipBar setConfig(TipConfig config)
    {
        if (config != null) this.config = config;
        return this;
    }

    public void show()
    {
        if (current != null) current.dismiss();
        if (tipView.getParent() instanceof ViewGroup) ((ViewGroup) tipView.getParent()).removeView(tipView);

        ViewGroup.LayoutParams lp;
        if (parent instanceof FrameLayout)
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        else
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(tipView, parent instanceof FrameLayout ? -1 : 0, lp);
        current = this;
        tipView.postDelayed(dismissRunnable, config.getDuration());
    }

    public void dismiss()
    {
        tipView.removeCallbacks(dismissRunnable);
        if (tipView.getParent() == parent) parent.removeView(tipView);
        if (current == this) current = null;
    }
}
