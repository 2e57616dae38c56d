/*
 * An image view that holds a CIM_Trigger for callers and can show a badge dot on itself; the badge
 * is built on the first showBadge call and reused afterward.
 */
package syvelio.im.chatkit.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;

import syvelio.im.chatkit.trigger.CIM_Trigger;
import syvelio.im.chatkit.views.badge.CIM_BadgeView;

public class CIM_TriggerView extends AppCompatImageView {

    private CIM_Trigger trigger;
    /**
     * Stays null until the first showBadge call, so calling hideBadge before then does nothing.
     */
    private CIM_BadgeView badge = null;

    public CIM_TriggerView(Context context) {
        super(context);
    }

    public CIM_TriggerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_TriggerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***
     * 获取当前的入口对象
     * @return
     */
    public CIM_Trigger getTrigger() {
        return trigger;
    }

    /**
     * 设置当前的入口对象
     * @param trigger
     */
    public void setTrigger(CIM_Trigger trigger) {
        this.trigger = trigger;
    }

    /**
     * 显示红点
     */
    public void showBadge(){

        // 如果红点已经被构建
        if (badge != null){
            // The badge is already bound to this view, so only the number is set again; the
            // gravity, offset and color from creation are kept.
            badge.setBadgeNumber(-1);
            return;
        }

        // 创建厄点
        badge = new CIM_BadgeView(getContext());
        badge.setBadgeGravity(Gravity.TOP|Gravity.END);
        badge.setGravityOffset(3, 3, true);
        badge.setBadgeBackgroundColor(0xFFFF0000);
        // The badge is bound to this view only after its gravity, offset and color are configured.
        badge.bindTarget(this);
        badge.setBadgeNumber(-1);

    }

    /**
     * 隐藏小红点
     */
    public void hideBadge(){
        if (badge != null)
            badge.hide(false);
    }

}
