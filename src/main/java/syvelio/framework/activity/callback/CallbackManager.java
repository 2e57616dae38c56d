/*
 * Keeps an ordered list of ActivityCallback objects and forwards activity results and
 * configuration changes to each of them in the order they were added. Duplicates are allowed.
 * Callbacks can be removed by object or by name, and clear empties the list.
 */
package syvelio.framework.activity.callback;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：Callback管理
 *
 */
public class CallbackManager
{

    private List<ActivityCallback> callbacks;

    public CallbackManager()
    {
        this.callbacks = new ArrayList<>();
    }

    public void addCallback(ActivityCallback callback)
    {
        this.callbacks.add(callback);
    }

    public void removeCallback(ActivityCallback callback)
    {
        // List.remove drops only the first equal entry; any further copies of a twice-added
        // callback stay.
        this.callbacks.remove(callback);
    }

    public void removeCallbackByName(String callbackName)
    {
        // 用迭代器删除，避免遍历时修改列表
        Iterator<ActivityCallback> iterator = callbacks.iterator();
        while (iterator.hasNext())
        {
            ActivityCallback callback = iterator.next();
            // equals is called on the argument, so a null callbackName throws
            // NullPointerException, while callbacks whose own name is null never match.
            if (callbackName.equals(callback.getCallbackName()))
                iterator.remove();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Callbacks run in insertion order, over a copy, so a callback may remove itself.
        for (ActivityCallback callback : new ArrayList<>(callbacks))
            callback.onActivityResult(requestCode, resultCode, data);
    }


    public void dispatchConfigurationChanged(Configuration newConfig)
    {
        for (ActivityCallback callback : callbacks)
            callback.onConfigurationChanged(newConfig);
    }

    public void clear()
    {
        callbacks.clear();
    }
}
