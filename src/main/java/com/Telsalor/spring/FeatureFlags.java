/*
 * Static flags choose which store the app links to. Sublinks of the form details?id=<package> are
 * rewritten for each store. openMarketLink tries a primary link, then a fallback, then shows a
 * toast.
 */
package com.Telsalor.spring;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * What this build is for: the store it links to, and the features it leaves out.
 */
public final class FeatureFlags {

    private static final String DETAILS = "details?id=";

    // This is the Google Play build
    static boolean amazonStore = false;
    /**
     * Both flags are package-private and non-final, so code in this package can switch the store
     * at run time.
     */
    static boolean alternateStore = false;

    private FeatureFlags() {
    }

    public static boolean isAmazonStore() {
        return amazonStore;
    }

    public static boolean isAlternateStore() {
        return alternateStore;
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * The Amazon id of a details?id=<package> sublink, or "" where Amazon has no equivalent.
     */
    public static String getAmazonAppId(String sublink) {
        if (sublink.startsWith(DETAILS)) {
            // The prefix is cut off so only the package remains, e.g. "details?id=a.b" becomes
            // "android?p=a.b".
            return "android?p=" + sublink.substring(DETAILS.length());
        }
        return "";
    }

    /**
     * The alternate store's link for a details?id=<package> sublink, or null for any other.
     */
    public static String getAlternateStoreLink(Context context, String sublink) {
        if (sublink.startsWith(DETAILS)) {
            // The package after the prefix fills the format argument of the alternate_store_link
            // string resource.
            return context.getString(R.string.alternate_store_link, sublink.substring(DETAILS.length()));
        }
        return null;
    }

    /**
     * Opens the link, else the fallback, else tells the user that neither could be opened.
     */
    public static void openMarketLink(Context context, String link, String fallbackLink) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // Reached only when no app handles the first link. If the fallback fails too, the user
            // gets the toast instead of an exception.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLink)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
