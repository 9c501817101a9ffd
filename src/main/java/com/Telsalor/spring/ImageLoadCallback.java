/*
 * Delivers an image loaded in the background only if the view's tag still equals the asset path it
 * was requested for, then clears the tag.
 */
package com.Telsalor.spring;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on its view, unless the view has since been bound to another asset.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The tag names the asset the view waits for
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // With the tag cleared, a second delivery for the same path no longer matches and is
            // ignored.
            imageView.setTag(null);
        }
    }
}
