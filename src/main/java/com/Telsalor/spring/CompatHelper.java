/*
 * Checks the device manufacturer to decide whether the system wallpaper picker can be offered, and
 * opens that picker.
 */
package com.Telsalor.spring;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Device checks for the wallpaper paths.
 */
public final class CompatHelper {

    private CompatHelper() {
    }

    // Amazon devices lack the system wallpaper picker
    public static boolean isLimitedDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean hasWallpaperFallback() {
        // Always the negation of isLimitedDevice. The manufacturer match ignores case.
        return !isLimitedDevice();
    }

    // Opens the system wallpaper picker
    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
