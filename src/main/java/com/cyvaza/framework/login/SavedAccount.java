/*
 * Credentials persisted through AppPrefs for automatic re-login and token refresh.
 */
package com.cyvaza.framework.login;

public class SavedAccount {
    public String mobile;
    public String password;
    public String platform;
}
