// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves: tap on the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * @param x where the tap fell, from 0 (left edge of the drawable) to 1 (right edge)
     * @param y where the tap fell, from 0 (top edge of the drawable) to 1 (bottom edge)
     */
    void onPhotoTap(ImageView view, float x, float y);
}
