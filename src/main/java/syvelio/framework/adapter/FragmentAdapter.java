/*
 * Fragment-hosted counterpart of the Activity adapter base: it keeps the hosting Fragment with the
 * inherited data list, so item views and holders can be created against it.
 */
package syvelio.framework.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Fragment数据适配器
 *
 * @param <T> 单个数据的类型
 */
public abstract class FragmentAdapter<T> extends BaseDataAdapter<T> {

    protected Fragment fragment;

    public FragmentAdapter(final @NonNull Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    public FragmentAdapter(
            final @NonNull Fragment fragment,
            final @NonNull ArrayList<T> data) {

        super(data);
        this.fragment = fragment;

    }


    /**
     * 填充viewholder对应的布局
     */
    public View inflateView(@NonNull ViewGroup parent, @LayoutRes int itemLayout) {

        // Inflation uses the fragment's current context, so it has to happen while the fragment is
        // attached; attachToRoot stays false so RecyclerView adds the view.
        return LayoutInflater.from(fragment.getContext()).inflate(itemLayout, parent, false);

    }

    public Fragment getFragment(){

        return this.fragment;

    }


}
