package syvelio.im.chatkit.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import syvelio.im.chatkit.kpswitch.widget.KPSwitchPanelLinearLayout;

/**
 * 软键盘工具：显示、隐藏键盘，监听键盘的弹出和收起。
 */
public class KeyboardUtil {

    /**
     * 键盘弹出和收起的监听
     */
    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    /**
     * 监听activity的键盘状态；键盘弹出时，把底部面板的高度设为键盘高度。
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(
            Activity activity,
            final KPSwitchPanelLinearLayout panelLayout,
            final OnKeyboardShowingListener listener) {

        final View contentView = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            private boolean lastShowing = false;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                contentView.getWindowVisibleDisplayFrame(frame);
                int rootHeight = contentView.getRootView().getHeight();
                if (rootHeight <= 0)
                    return;

                // 可见区域底部到窗口底部的距离超过四分之一窗口高度，就是键盘在显示
                int keyboardHeight = rootHeight - frame.bottom;
                boolean showing = keyboardHeight > rootHeight / 4;
                if (showing == lastShowing)
                    return;
                lastShowing = showing;

                if (showing && panelLayout != null)
                    panelLayout.refreshHeight(keyboardHeight);

                if (listener != null)
                    listener.onKeyboardShowing(showing);
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
