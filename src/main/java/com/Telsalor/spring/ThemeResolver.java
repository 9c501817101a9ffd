/*
 * Returns the theme resource an activity runs with according to its manifest entry. Other
 * contexts, and activities the lookup cannot find, get the application's theme.
 */
package com.Telsalor.spring;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds the theme that the manifest gives an activity.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    public static int getThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                // The activity's own theme, else the application's
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0)
                        .getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // Not in the manifest: fall back to the application's theme
            }
        }
        // Reached for any non-activity context, and for an activity the package manager cannot
        // find.
        return context.getApplicationInfo().theme;
    }
}
