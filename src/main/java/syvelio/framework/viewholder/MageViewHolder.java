/*
 * Base RecyclerView holder that keeps the root item view and one bound data item of type T.
 * Subclasses look up their views in findViews and fill them in loadData. setData stores the item,
 * calls the onSetDataFinish hook and then calls loadData, so both can read getData. Resource and
 * image loading are left abstract for context-specific subclasses.
 */
package syvelio.framework.viewholder;

import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public abstract class MageViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * 被绑定的数据元素
     */
    private T data;

    /**
     * 当前的表项View
     */
    protected View rootView;

    public MageViewHolder(@NonNull View root) {
        super(root);
        this.rootView = root;
    }

    /**
     * 初始化View
     */
    public abstract void findViews();

    /**
     * 读取字符串
     */
    public abstract String getString(@StringRes int stringResId);

    /**
     * 读取颜色值
     */
    public abstract int getColor(@ColorRes int colorResId);

    /**
     * 加载图像
     */
    public abstract void loadImage(@NonNull ImageView img, @NonNull String path);

    /**
     * 加载数据
     */
    public abstract void loadData();


    public View findViewById(@IdRes int id) {
        // This searches only inside this item's root view, not the whole screen.
        return rootView.findViewById(id);
    }

    /**
     * 设置数据
     */
    public void setData(T t) {
        // The data is stored first so that the hook and loadData both see the new item.
        data = t;
        onSetDataFinish();
        loadData();
    }

    /**
     * 获取当前holder绑定的数据
     */
    public T getData() {
        return data;
    }

    /**
     * 获得该ViewHolder的表项View
     */
    public View getItemView() {
        return rootView;
    }

    /**
     * 设置完数据，可以在这个方法里做一些非必要内容的属性初始化，
     * 比如分享属性的配置什么的。
     */
    public void onSetDataFinish() {

    }

}
