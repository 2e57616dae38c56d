/*
 * Owns the data side of a header/footer adapter: the bound BasePagedList that supplies the item
 * count and items, and a table from view type to a pair of layout id and holder class. mapHolder
 * fills the table from each class's LAYOUT_ID, and checkSetup confirms that both pieces are
 * present. The create methods inflate the mapped layout through the host adapter and build the
 * holder reflectively with an (Activity, View) or (Fragment, View) constructor.
 */
package syvelio.framework.adapter.mapping;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.ActivityAdapter;
import syvelio.framework.adapter.FragmentAdapter;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.cache.BasePagedList;
import syvelio.mage.exceptions.MageRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 数据ViewHolder映射器
 */

public class ViewHolderMapper {

    /**
     * 数据集合
     */
    private BasePagedList dataSource;

    /**
     * 不同的viewtype与布局id跟holder的class之间的映射map
     */
    private HashMap<Integer, Pair<Integer, Class>> holderMapping = new HashMap<>();

    public void setDataSource(BasePagedList dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * 根据索引去获取对应位置的数据
     */
    public Object getItem(int position) {
        // Indexes the data source directly; the adapters pass a position already shifted past the
        // headers.
        return dataSource.get(position);
    }


    public int getDataCount(){
        // Reads the data source, so setDataSource has to have been called first.
        return dataSource.getDataSize();
    }

    // ================================================================================================
    //
    //   ViewHolder相关
    //
    // ================================================================================================

    /**
     * 这个方法表示建立一个针对不同的viewholder的映射表<br>
     *
     * @param type        这个holder的唯一标识符。 <<<< 必须 >>>> <br>
     * @param holderClass holder的class。 <<<< 必须 >>>> <br>
     */
    public void mapHolder(int type, Class holderClass) {

        // A missing or inaccessible LAYOUT_ID field throws, and no mapping is stored.
        int layoutResId = 0;

        try {

            layoutResId = holderClass.getField("LAYOUT_ID").getInt(holderClass);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new MageRuntimeException(holderClass.getName() + " 的 LAYOUT_ID 字段无法访问!");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            throw new MageRuntimeException(holderClass.getName() + " 缺少 LAYOUT_ID 字段!");
        }

        // Mapping the same type again replaces the earlier layout and class.
        Pair pair = new Pair(layoutResId, holderClass);

        holderMapping.put(type, pair);

    }

    /**
     * 用来检查设置是否齐全
     */
    public void checkSetup(){

        // Called from build(), so a missing data source or an empty table fails at setup instead
        // of during scrolling.
        if (dataSource == null) {
            throw new MageRuntimeException("请用 bindDataCache() 来设置数据源!");
        }

        if (holderMapping == null || holderMapping.isEmpty()) {
            throw new MageRuntimeException("请用 mappingViewHolder() 来设置相关ViewHolder!");
        }


    }

    /**
     * 根据viewholder信息创建对应的holder实例，失败时返回null
     */
    public MageViewHolderForActivity createActivityHolder(
            ActivityAdapter adapter,
            ViewGroup parent,
            int viewType) {

        Pair pair = holderMapping.get(viewType);

        // The viewType must have been mapped, because the pair's layout id is unboxed to inflate
        // the item view through the adapter's host.
        View itemView = adapter.inflateView(parent, (Integer) pair.first);

        try {

            // The holder class needs a public constructor taking exactly (Activity, View), since
            // getConstructor finds only public ones. Any reflection failure prints its trace and
            // the method returns null.
            return (MageViewHolderForActivity) ((Class) pair.second)
                    .getConstructor(Activity.class, View.class)
                    .newInstance(adapter.getActivity(), itemView);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 根据viewholder信息创建对应的holder实例，失败时返回null
     */
    public MageViewHolderForFragment createFragmentHolder(
            FragmentAdapter adapter,
            ViewGroup parent,
            int viewType) {

        Pair pair = holderMapping.get(viewType);

        View itemView = adapter.inflateView(parent, (Integer) pair.first);

        try {

            // Same lookup for Fragment hosts: the class needs a public (Fragment, View)
            // constructor, and failures fall through to a null result.
            return (MageViewHolderForFragment) ((Class) pair.second)
                    .getConstructor(Fragment.class, View.class)
                    .newInstance(adapter.getFragment(), itemView);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

}
