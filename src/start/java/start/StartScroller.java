package start;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The start's Scroller. The looper's clock stands still while it runs the messages an animation posts to itself at
 * once, so a scroll that moves with the clock would never end: here it comes to rest at its end on the first step.
 */
@Implements(Scroller.class)
public class StartScroller {

    @RealObject
    private Scroller scroller;

    @Implementation
    protected boolean computeScrollOffset() {
        if (scroller.isFinished()) return false;
        scroller.abortAnimation();
        return true;
    }
}
