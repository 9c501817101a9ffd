/*
 * Holds the one interstitial source that Navigator shows before each activity start, and fills
 * banner areas on request. The field is non-final and package-private so tests can swap the
 * source.
 */
package com.Telsalor.spring;

import android.app.Activity;
import android.widget.LinearLayout;

import com.Telsalor.spring.ads.AdPlacement;

/**
 * Fills the screens' banner areas and keeps the interstitial source that activity starts go
 * through. Both come from the stand-in ad network in stubs/.
 */
public final class AdLoader {

    static InterstitialHelperBase interstitial = new StubInterstitial();

    private AdLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdPlacement placement) {
        if (layout == null) {
            return;
        }
        // Clearing first keeps a single banner per area even when a screen asks for its banner
        // again.
        layout.removeAllViews();
        layout.addView(new StubBannerView(activity));
    }

    // Loads the interstitial source's next ad
    public static void loadNext() {
        if (interstitial.isAvailable()) {
            interstitial.loadAd();
        }
    }
}
