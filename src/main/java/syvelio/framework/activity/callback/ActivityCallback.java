/*
 * Base class with empty onActivityResult and onConfigurationChanged hooks to override; instances
 * are registered with a CallbackManager, which forwards the activity's events to each of them.
 */
package syvelio.framework.activity.callback;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 功能：Activity自定义回调
 *
 */
public class ActivityCallback
{
    // 类的名称，不一定得是Class的名称
    private String callbackName;

    /**
     * CallbackManager.removeCallbackByName compares its argument against this value.
     */
    public String getCallbackName()
    {
        return callbackName;
    }

    /**
     * 这里的朝方法，对应的是Activity的同名方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    /**
     * 这里的方法对应的是Activity的同名方法
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig)
    {

    }
}
