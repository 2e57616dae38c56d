package syvelio.framework.adapter.mapping;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.ActivityAdapter;
import syvelio.framework.adapter.FragmentAdapter;
import syvelio.framework.adapter.layout.DefaultViewHolderInfo;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部与尾部映射器的公共部分：按顺序保存的ViewHolder信息，以及由类型创建holder
 */
public class InfoMapper
{

    protected List<DefaultViewHolderInfo> infos = new ArrayList<>();

    // 类型与ViewHolder信息的映射
    private SparseArray<DefaultViewHolderInfo> typeMapping = new SparseArray<>();

    protected void addInfo(DefaultViewHolderInfo info)
    {
        infos.add(info);
    }

    /**
     * 建立类型与ViewHolder信息的映射
     */
    public void buildMapping()
    {
        typeMapping.clear();
        for (DefaultViewHolderInfo info : infos) typeMapping.put(info.getType(), info);
    }

    protected boolean containsType(int viewType)
    {
        return typeMapping.get(viewType) != null;
    }

    /**
     * 创建holder，失败时返回null
     */
    public MageViewHolderForActivity createActivityHolder(ActivityAdapter adapter, ViewGroup parent, int viewType)
    {
        DefaultViewHolderInfo info = typeMapping.get(viewType);
        View itemView = adapter.inflateView(parent, info.getLayoutId());
        try
        {
            return (MageViewHolderForActivity) info.getHolderClass()
                    .getConstructor(Activity.class, View.class)
                    .newInstance(adapter.getActivity(), itemView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建holder，失败时返回null
     */
    public MageViewHolderForFragment createFragmentHolder(FragmentAdapter adapter, ViewGroup parent, int viewType)
    {
        DefaultViewHolderInfo info = typeMapping.get(viewType);
        View itemView = adapter.inflateView(parent, info.getLayoutId());
        try
        {
            return (MageViewHolderForFragment) info.getHolderClass()
                    .getConstructor(Fragment.class, View.class)
                    .newInstance(adapter.getFragment(), itemView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
