package testsupport;

import android.support.v4.content.ContextCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

import pl.droidsonroids.gif.GifImageView;

/** The GIF library decodes resources in native code, which the JVM lacks: its views show the drawable as a plain ImageView. */
@Implements(GifImageView.class)
public class ShadowGifImageView extends ShadowView {

    @RealObject
    private GifImageView real;

    @Implementation
    protected void setImageResource(int resId) {
        real.setImageDrawable(ContextCompat.getDrawable(real.getContext(), resId));
    }
}
