// Stand-in for an ad network's interstitial source: no ad network can be reached here, so it
// never has an ad, and every activity start it is given goes ahead at once.
package com.Telsalor.spring;

import android.app.Activity;

class StubInterstitial extends InterstitialHelperBase {

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isShowing() {
        return false;
    }

    @Override
    protected int getState() {
        return AdConstants.FAIL;
    }

    @Override
    protected boolean prepare() {
        return false;
    }
}
