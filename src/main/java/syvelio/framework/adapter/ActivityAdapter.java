/*
 * Base for RecyclerView adapters hosted by an Activity: it keeps the hosting Activity alongside
 * the inherited data list, so subclasses and holder factories can inflate item layouts and
 * construct holders against that Activity.
 */
package syvelio.framework.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Activity数据适配器
 *
 * @param <T> 单个数据的类型
 */
public abstract class ActivityAdapter<T> extends BaseDataAdapter<T> {

    protected Activity activity;

    public ActivityAdapter(final @NonNull Activity activity) {
        super();
        this.activity = activity;
    }

    public ActivityAdapter(
            final @NonNull Activity activity,
            final @NonNull ArrayList<T> data) {

        super(data);
        this.activity = activity;

    }

    public Activity getActivity(){

        return this.activity;

    }

    /**
     * 填充viewholder对应的布局
     */
    public View inflateView(@NonNull ViewGroup parent, @LayoutRes int itemLayout) {

        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        return LayoutInflater.from(activity).inflate(itemLayout, parent, false);

    }

}
