package syvelio.im.chatkit.kpswitch.handler;

import android.view.View;
import android.view.ViewGroup;

import syvelio.im.chatkit.kpswitch.widget.KPSwitchPanelLinearLayout;

/**
 * 根布局的键盘冲突处理：根布局因为键盘弹出而变矮时，把还开着的底部面板收起，键盘和面板不同时占位。
 */
public class KPSwitchRootLayoutHandler {

    private final View targetRootView;

    // 上一次测量的高度，-1表示还没测量过
    private int oldHeight = -1;

    // 高度变化超过这个值才认为是键盘弹出
    private final int minKeyboardHeight;

    private KPSwitchPanelLinearLayout panelLayout;

    public KPSwitchRootLayoutHandler(View rootView) {
        this.targetRootView = rootView;
        this.minKeyboardHeight = (int) (100 * rootView.getResources().getDisplayMetrics().density);
    }

    public void handleBeforeMeasure(int width, int height) {
        if (oldHeight < 0 || height <= 0) {
            oldHeight = height;
            return;
        }

        int offset = oldHeight - height;
        oldHeight = height;

        // 根布局变矮：键盘弹出来了
        if (offset < minKeyboardHeight)
            return;

        KPSwitchPanelLinearLayout panel = getPanelLayout(targetRootView);
        if (panel != null && panel.getVisibility() == View.VISIBLE)
            panel.setVisibility(View.GONE);
    }

    private KPSwitchPanelLinearLayout getPanelLayout(View view) {
        if (panelLayout != null)
            return panelLayout;

        if (view instanceof KPSwitchPanelLinearLayout) {
            panelLayout = (KPSwitchPanelLinearLayout) view;
            return panelLayout;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                KPSwitchPanelLinearLayout found = getPanelLayout(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

}
