package com.Telsalor.spring;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

// Glide configuration that selects the bitmap decode format.
public class GlideConfiguration implements GlideModule {

    /**
     * Apply options to the builder, controlling the image format.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // PREFER_ARGB_8888 asks for 4 bytes per pixel; a 1080x1920 bitmap then takes about 8.3 MB.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
