package syvelio.framework.resource.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：登记页面占用的资源（播放器、缓存等），页面销毁时统一释放
 */
public class ResourceManager
{

    public interface Releasable
    {
        void release();
    }

    private static final List<Releasable> resources = new ArrayList<>();

    public static synchronized void register(Releasable resource)
    {
        if (!resources.contains(resource)) resources.add(resource);
    }

    /**
     * 释放并清空全部登记的资源
     */
    public static synchronized void releaseAll()
    {
        for (Releasable resource : resources) resource.release();
        resources.clear();
    }
}
