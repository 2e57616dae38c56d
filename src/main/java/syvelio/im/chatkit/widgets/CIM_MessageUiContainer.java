/*
 * A FrameLayout with no behavior of its own: each constructor passes its arguments straight to the
 * matching FrameLayout constructor, so children are laid out exactly as FrameLayout does.
 */
package syvelio.im.chatkit.widgets;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CIM_MessageUiContainer extends FrameLayout {

    public CIM_MessageUiContainer(@NonNull Context context) {
        super(context);
    }

    public CIM_MessageUiContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_MessageUiContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the annotation; XML
     * inflation goes through the two-argument form.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CIM_MessageUiContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
