package com.mivorio.dev623844.app697475;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view only while the view's tag is still that path, so a view that
 * was recycled for another image keeps waiting for its own.
 */
public final class BitmapViewCallback implements ImageLoader.LoadCallback {

    private final ImageView view;
    private final String path;

    public BitmapViewCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(final BitmapDrawable bitmap) {
        // Calling equals on path copes with a null tag. Clearing the tag marks the view as filled,
        // so a later callback for the same path is ignored.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
            view.setTag(null);
        }
    }
}
