/*
 * Abstract login step with a loggedIn flag that NioController clears when a session is created or
 * closed and sets after verifyLogin accepts a reply.
 */
package syvelio.mage.nio.controller;

/**
 * 登录处理器
 */
public abstract class LoginHandler {

    private boolean loggedIn = false;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * 返回登录消息
     */
    public abstract String getLoginMessage();

    /**
     * 校验登录消息
     */
    public abstract boolean verifyLogin(String responseMessage);

}
