package syvelio.framework.lifecycle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：页面生命周期监听管理
 */
public class LifecycleManager
{

    private List<LifecycleListener> listeners = new ArrayList<>();

    public void addListener(LifecycleListener listener)
    {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * 按类名删除监听
     */
    public void removeListenerByName(String listenerName)
    {
        Iterator<LifecycleListener> iterator = listeners.iterator();
        while (iterator.hasNext())
        {
            if (iterator.next().getClass().getName().equals(listenerName))
                iterator.remove();
        }
    }

    public void dispatchResume()
    {
        dispatch(LifecycleListener.ON_RESUME);
    }

    public void dispatchPause()
    {
        dispatch(LifecycleListener.ON_PAUSE);
    }

    public void dispatchStop()
    {
        dispatch(LifecycleListener.ON_STOP);
    }

    /**
     * 页面销毁后不再保留监听
     */
    public void dispatchDestroy()
    {
        dispatch(LifecycleListener.ON_DESTROY);
        listeners.clear();
    }

    private void dispatch(int event)
    {
        // 拷贝一份，监听中增删不影响本次分发
        for (LifecycleListener listener : new ArrayList<>(listeners))
            listener.onLifecycleChange(event);
    }
}
