/*
 * Static helpers that create a header/footer adapter for an AppCompatActivity or a support
 * Fragment host and attach the given HeaderFooterProvider to it.
 */
package syvelio.framework.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import syvelio.framework.adapter.headerfooter.ActivityHeaderFooterAdapter;
import syvelio.framework.adapter.headerfooter.FragmentHeaderFooterAdapter;
import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;

public class AdapterFactory {

    /**
     * 创建Activity的加了头尾的Adapter
     */
    public static ActivityHeaderFooterAdapter createActivityAdapter(
            final @NonNull AppCompatActivity host,
            final @NonNull HeaderFooterProvider provider){

        ActivityHeaderFooterAdapter adapter = new ActivityHeaderFooterAdapter(host);

        // The provider is set before the adapter is returned because getItemViewType and
        // onBindViewHolder call it; the caller still has to bind a data source, map holders and
        // call build().
        adapter.setHeaderFooterProvider(provider);

        return adapter;

    }

    /**
     * 创建Fragment的加了头尾的Adapter
     */
    public static FragmentHeaderFooterAdapter createFragmentAdapter(
            final @NonNull Fragment host,
            final @NonNull HeaderFooterProvider provider){

        FragmentHeaderFooterAdapter adapter = new FragmentHeaderFooterAdapter(host);

        adapter.setHeaderFooterProvider(provider);

        return adapter;

    }

}
