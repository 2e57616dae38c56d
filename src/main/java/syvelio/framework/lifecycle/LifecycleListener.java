package syvelio.framework.lifecycle;

/**
 * 功能：页面生命周期监听
 */
public interface LifecycleListener
{

    int ON_RESUME = 1;

    int ON_PAUSE = 2;

    int ON_STOP = 3;

    int ON_DESTROY = 4;

    /**
     * @param event ON_RESUME / ON_PAUSE / ON_STOP / ON_DESTROY
     */
    void onLifecycleChange(int event);
}
