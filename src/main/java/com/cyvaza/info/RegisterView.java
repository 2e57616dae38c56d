package com.cyvaza.info;

/**
 * Results of the final registration sent from the profile-completion page.
 */
public interface RegisterView {

  /**
   * mobile is the registered account, uniqueId the new user's id, platform the account platform.
   */
  void onRegisterSuccess(String mobile, String uniqueId, String platform);

  /**
   * code is the server's retcode or the framework's error type, passed on with its message.
   */
  void onRegisterFailed(int code, String message);
}
