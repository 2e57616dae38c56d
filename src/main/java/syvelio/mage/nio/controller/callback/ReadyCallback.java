package syvelio.mage.nio.controller.callback;

/**
 * 当完成连接，如果没登陆类，就回调一次这里；登录成功后也会回调
 */
public interface ReadyCallback {

    /**
     * 连接完成
     */
    void onReady();

}
