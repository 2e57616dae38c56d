/*
 * Gives refresh UI components access to the Context they run in.
 */
package syvelio.im.chatkit.refresh;

import android.content.Context;

/**
 * 刷新控件的通用组件
 */

public interface CIM_RefreshUiBehavior {

    Context getContext();

}
