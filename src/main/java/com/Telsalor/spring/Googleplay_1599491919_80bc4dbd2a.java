package com.Telsalor.spring;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1599491919_80bc4dbd2a {
    
    public void runIntent(Context context) {
        // This string holds the subdirectory of the market link
        String subLink = context.getApplicationContext()
                .getResources()
                .getString(R.string.Googleplay_1599491919_80bc4dbd2a_sublink);
        
        // If building for the Amazon store
        if (FeatureFlags.isAmazonStore()) {
            
            // Translate the subdirectory to an Amazon app ID (which might be empty)
            String amazonAppId = FeatureFlags.getAmazonAppId(subLink);
            // An empty Amazon id means no matching app exists, so an error toast is shown instead
            // of a link.
            if (amazonAppId.length() > 0) {
                // Create an Amazon market hyperlink
                String deviceHyperlink = "amzn://apps/" + amazonAppId;
                
                // Create an online Amazon link for use as a fallback
                String amazonOnline = "http://www.amazon.com/gp/mas/dl/" + amazonAppId;
                
                // Open the hyperlink
                FeatureFlags.openMarketLink(context, deviceHyperlink, amazonOnline);
                
                // Track the hyperlink
                Analytics.logEvent("Market", deviceHyperlink, null);
            } else {
                // There is no Amazon app equivalent of the current app, so report an error
                Toast.makeText(context,
                        R.string.unable_to_open_market_link,
                        Toast.LENGTH_SHORT).show();
            }
            // Amazon builds stop here, so they never reach the Google market link below.
            return;
            
        }
        
        // If building for an alternate store
        if (FeatureFlags.isAlternateStore()) {
            // Get the store link for the subdirectory (may be null or empty)
            String storeLink = FeatureFlags.getAlternateStoreLink(context, subLink);
            // A null or empty store link opens nothing and shows no message.
            if (storeLink != null && !storeLink.equals("")) {
                FeatureFlags.openMarketLink(context, storeLink, storeLink);
                Analytics.logEvent("Market", storeLink, null);
            }
            // Alternate store builds never fall through to the Google market link.
            return;
        }
        
        // In all remaining cases, open a Google market link
        String marketHyperlink = "market://" + subLink;
        
        // Web address used as a fallback for the market link
        String marketOnline =
                subLink.startsWith("details?") || subLink.startsWith("developer?") ?
                        "http://play.google.com/store/apps/" + subLink :
                        subLink.startsWith("dev?") ?
                                "https://play.google.com/store/apps/" + subLink :
                                "http://play.google.com/store/" + subLink;
        
        FeatureFlags.openMarketLink(context, marketHyperlink, marketOnline);
        
        // Track the hyperlink
        Analytics.logEvent("Market", marketHyperlink, null);
    }
}
