/*
 * Fragment-bound version of the holder base. Resources come from the fragment's Context. Glide
 * requests are tied to the fragment and use center-cropping with a cross-fade. findViews runs at
 * the end of the constructor, after the fragment is stored.
 */
package syvelio.framework.viewholder;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import syvelio.framework.resource.ResourceHelper;

import com.bumptech.glide.Glide;

public abstract class MageViewHolderForFragment<T1, T2> extends MageViewHolder<T2> {

    /**
     * ViewHolder绑定的fragment
     */
    private Fragment fragment;

    public MageViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(itemView);
        this.fragment = fragment;
        findViews();
    }

    @Override
    public String getString(@StringRes int stringResId) {
        // This uses the fragment's Context, which Android returns as null while the fragment is
        // not attached.
        return ResourceHelper.getString(fragment.getContext(), stringResId);
    }

    @Override
    public int getColor(@ColorRes int colorResId) {
        return ResourceHelper.getColor(fragment.getContext(), colorResId);
    }

    @Override
    public void loadImage(@NonNull ImageView img, @NonNull String path) {
        Glide.with(fragment).load(path).centerCrop().crossFade().into(img);
    }

    public void loadImage(@NonNull ImageView img, @NonNull String path, @DrawableRes int emptyImg) {
        // This does the same load as above, but shows emptyImg when the request fails.
        Glide.with(fragment).load(path).centerCrop().crossFade().error(emptyImg).into(img);
    }

    public T1 getFragment() {
        // This is an unchecked cast: T1 must match the stored Fragment's real type.
        return (T1) fragment;
    }

}
