/*
 * Carries a view and the path it was asked for until the decode finishes.
 */
package com.mivorio.dev616791.app671103;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Where a decoded image goes: the view, as long as it is still tagged with the image's path.
 * A recycled view tagged with another path is left alone.
 */
public final class ImageLoadRequest {
    /**
     * Weak, so a pending decode does not keep a closed screen's view alive.
     */
    private final WeakReference<ImageView> view;
    private final String path;

    public ImageLoadRequest(ImageView view, String path) {
        this.view = new WeakReference<>(view);
        this.path = path;
    }

    void onLoaded(BitmapDrawable drawable) {
        ImageView imageView = view.get();
        // A view with no tag never matches, so it is left alone too.
        if (imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
