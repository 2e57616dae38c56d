/*
 * Callbacks for a bind result, adding success and error reports to the loading view.
 */
package com.cyvaza.bind;

import com.cyvaza.framework.base.LoadingView;

public interface BindAccountView extends LoadingView {

    void onSuccess(String mobile);

    void onError(int retcode, String msg);

}
