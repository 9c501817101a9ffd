/*
 * Routes every activity start through the shared interstitial source. The start is passed as a
 * callback, so the source decides when it runs.
 */
package com.Telsalor.spring;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities through the interstitial flow: an ad may show first, and the activity
 * starts once it is closed or could not be shown.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void startActivity(final Activity activity, final Intent intent) {
        AdLoader.interstitial.showWithCallback(new Runnable() {
            @Override
            public void run() {
                // Captured as final so the callback can still start the activity after this method
                // has returned.
                activity.startActivity(intent);
            }
        });
    }
}
