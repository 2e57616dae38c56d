package syvelio.im.chatkit.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 底部面板的容器，和键盘互斥显示，高度跟随键盘高度，这样切换时消息列表不会跳动。
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把面板高度设为键盘高度
     */
    public void refreshHeight(int keyboardHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null || keyboardHeight <= 0 || params.height == keyboardHeight)
            return;
        params.height = keyboardHeight;
        requestLayout();
    }

}
