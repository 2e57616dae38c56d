/*
 * Callbacks RegisterPresenter uses to report the registration check: showError for failures,
 * openCompleteInfo to move on after success.
 */
package com.cyvaza.register;

import com.cyvaza.framework.base.LoadingView;

public interface RegisterView extends LoadingView {
  void showError(int retcode, String msg);

  void openCompleteInfo(String mobile, String code, String pwd, String sex);
}
