/*
 * Opens the store page for one sub-URL string resource through FeatureFlags.openMarketLink,
 * choosing Amazon, alternate-store or Play links from the FeatureFlags checks, and logs each
 * opened link as "Market".
 */
package com.Telsalor.spring;

import android.content.res.Resources;
import android.widget.Toast;

public class Market306350 {

  public void runIntent(android.content.Context context) {
    Resources r = context.getApplicationContext().getResources();

    String link;
    String webLink;
    String suburl = r.getString(R.string.Market306350_sublink);

		if(FeatureFlags.isAmazonStore()) {
			// An empty Amazon id shows a short toast and opens nothing.
			if ((link = FeatureFlags.getAmazonAppId(suburl)).length() > 0){
				webLink = "http://www.amazon.com/gp/mas/dl/" + link;
				link = "amzn://apps/" + link;
				FeatureFlags.openMarketLink(context,link,webLink);
				Analytics.logEvent("Market", link, null);
			}else{
				Toast toast=Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT);
				toast.show();
			}
		}else if (FeatureFlags.isAlternateStore()){
			link = FeatureFlags.getAlternateStoreLink(context,suburl);
			// A null or empty alternate link opens nothing and logs nothing.
			if (link!=null && !link.equals("")){
				FeatureFlags.openMarketLink(context,link,link);
				Analytics.logEvent("Market", link, null);
			}
		}else{
	    link = "market://" + suburl;

			// Only a "dev?" sub-URL gets an https web fallback; "details?" and "developer?" use
			// the apps path, any other the store root.
			if (suburl.startsWith("details?") || suburl.startsWith("developer?")){
				webLink = "http://play.google.com/store/apps/" + suburl;
			}else if (suburl.startsWith("dev?")){
				webLink = "https://play.google.com/store/apps/" + suburl;
			}else{
				webLink = "http://play.google.com/store/" + suburl;
			}
	    FeatureFlags.openMarketLink(context,link,webLink);
			Analytics.logEvent("Market", link, null);
		}

  }

}
