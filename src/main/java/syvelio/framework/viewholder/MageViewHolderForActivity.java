/*
 * Activity-bound holder base that keeps the Activity, resolves strings and colors through it, and
 * loads images with Glide tied to it.
 */
package syvelio.framework.viewholder;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;

import syvelio.framework.resource.ResourceHelper;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;

public abstract class MageViewHolderForActivity<T1, T2> extends MageViewHolder<T2> {

    /**
     * ViewHolder绑定的activity
     */
    private Activity activity;

    public MageViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(itemView);
        this.activity = activity;
        // Because findViews is called inside this constructor, the activity is already stored, so
        // a subclass can use getActivity in findViews. The call still runs before the subclass's
        // own constructor body and field initializers.
        findViews();
    }

    @Override
    public String getString(@StringRes int stringResId) {
        return ResourceHelper.getString(activity, stringResId);
    }

    @Override
    public int getColor(@ColorRes int colorResId) {
        return ResourceHelper.getColor(activity, colorResId);
    }

    @Override
    public void loadImage(@NonNull ImageView img, @NonNull String path) {

        // An empty path loads nothing, so any pending request and previous image are cleared.
        if (PathUtils.isEmpty(path)) {
            Glide.clear(img);
            img.setImageDrawable(null);
            return;
        }

        Glide.with(activity).load(path).crossFade().into(img);

    }

    public void loadImage(@NonNull ImageView img, @DrawableRes int drawable) {
        // The id is boxed to an Integer so Glide loads it as a drawable resource.
        Glide.with(activity).load(Integer.valueOf(drawable)).crossFade().into(img);
    }

    public T1 getActivity() {
        // This is an unchecked cast: T1 must be a type the stored Activity really is, or a
        // ClassCastException occurs where the result is used.
        return (T1) activity;
    }

}
