package com.Telsalor.spring;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

// Glide configuration that selects the bitmap decode format.
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    /**
     * Apply options to the builder, controlling the image format.
     */
    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 asks for 4 bytes per pixel; a 1080x1920 bitmap then takes about 8.3 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
