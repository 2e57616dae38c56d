package syvelio.im.chatkit.kpswitch.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 键盘和底部面板的切换：点击按钮打开对应的子面板并收起键盘，再次点击切回键盘；点输入框时收起面板。
 */
public class KPSwitchConflictUtil {

    /**
     * 底部面板中的一个子面板和打开它的按钮
     */
    public static class SubPanelAndTrigger {

        final View subPanelView;

        final View triggerView;

        public SubPanelAndTrigger(View subPanelView, View triggerView) {
            this.subPanelView = subPanelView;
            this.triggerView = triggerView;
        }
    }

    /**
     * 切换的回调
     */
    public interface SwitchClickListener {

        /**
         * @param switchToPanel true是切到了面板，false是切回键盘
         */
        void onClickSwitch(boolean switchToPanel);

        /**
         * 按钮被点击，在onClickSwitch之后调用
         */
        void onTriggerClicked(View triggerView);
    }

    public static void attach(
            final View panelLayout,
            final View focusView,
            final SwitchClickListener switchClickListener,
            final SubPanelAndTrigger... subPanelAndTriggers) {

        for (final SubPanelAndTrigger subPanelAndTrigger : subPanelAndTriggers) {
            if (subPanelAndTrigger.subPanelView == null || subPanelAndTrigger.triggerView == null)
                continue;

            subPanelAndTrigger.triggerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean switchToPanel;
                    if (panelLayout.getVisibility() == View.VISIBLE
                            && subPanelAndTrigger.subPanelView.getVisibility() == View.VISIBLE) {
                        // 这个子面板已经打开：切回键盘
                        panelLayout.setVisibility(View.GONE);
                        KeyboardUtil.showKeyboard(focusView);
                        switchToPanel = false;
                    } else {
                        showSubPanel(panelLayout, subPanelAndTrigger.subPanelView, subPanelAndTriggers);
                        KeyboardUtil.hideKeyboard(focusView);
                        switchToPanel = true;
                    }

                    if (switchClickListener != null) {
                        switchClickListener.onClickSwitch(switchToPanel);
                        switchClickListener.onTriggerClicked(v);
                    }
                }
            });
        }

        // 点输入框时，键盘要出来，面板收起
        focusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && panelLayout.getVisibility() == View.VISIBLE)
                    panelLayout.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * 收起底部面板和键盘
     */
    public static void hidePanelAndKeyboard(View panelLayout) {
        panelLayout.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(panelLayout);
    }

    private static void showSubPanel(View panelLayout, View subPanelView, SubPanelAndTrigger[] subPanelAndTriggers) {
        for (SubPanelAndTrigger other : subPanelAndTriggers) {
            if (other.subPanelView != null)
                other.subPanelView.setVisibility(other.subPanelView == subPanelView ? View.VISIBLE : View.GONE);
        }
        panelLayout.setVisibility(View.VISIBLE);
    }

}
