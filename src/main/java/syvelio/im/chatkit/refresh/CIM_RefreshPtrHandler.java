/*
 * Decides whether a PtrFrameLayout may start a pull-down refresh: it refuses while the target view
 * can still scroll toward its top. The target is a view tagged "refresh_target" if the frame holds
 * one, otherwise the content view. checkCanDoRefresh delegates to checkContentCanBePulledDown,
 * which negates canChildScrollUp on that target. The class is abstract, so subclasses supply the
 * rest of PtrHandler.
 */
package syvelio.im.chatkit.refresh;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 判断PtrFrameLayout能否下拉刷新的Handler，优先检查带有refresh_target标签的View
 */
public abstract class CIM_RefreshPtrHandler implements PtrHandler {


    public static boolean canChildScrollUp(View content) {
        // Below API 14 canScrollVertically is not available, so a list counts as scrolled when its
        // first visible item is past position 0 or its first child's top sits above the top
        // padding, and other views use scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (content instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) content;
                // A list with no children never counts as scrollable, so pulling down is allowed.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return content.getScrollY() > 0;
            }
        } else {
            // A negative direction asks whether the view can still scroll toward its top.
            return content.canScrollVertically(-1);
        }
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        View refreshView = frame.findViewWithTag("refresh_target");
        if (refreshView == null) {
            return !canChildScrollUp(content);
        } else {
            return !canChildScrollUp(refreshView);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

}
