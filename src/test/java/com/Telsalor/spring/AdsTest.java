/*
 * Replaces AdLoader's shared interstitial with a scripted source before each test and restores it
 * afterwards. The tests check the banners on the gallery and the viewer. They also check when
 * showWithCallback and the close and dismiss handlers run the action. runs counts the action's
 * calls and loads counts loadAd calls.
 */
package com.Telsalor.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    // An ad source whose state the test sets
    static class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * state feeds getState and prepared feeds prepare, so each test chooses the path
         * showWithCallback takes.
         */
        int state;
        boolean prepared;
        int loads;

        @Override protected boolean isAvailable() { return true; }
        @Override protected boolean canShow(Activity activity) { return true; }
        @Override protected void loadAd() { loads++; }
        @Override protected boolean isShowing() { return false; }
        @Override protected int getState() { return state; }
        @Override protected boolean prepare() { return prepared; }
    }

    /**
     * Saved when the test instance is built so restoreSource can put it back. The field is static,
     * so a swapped source would otherwise reach other tests.
     */
    private final InterstitialHelperBase stub = AdLoader.interstitial;
    private ScriptedInterstitial ad;
    private int runs;
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    @Before
    public void installScriptedSource() {
        ad = new ScriptedInterstitial();
        AdLoader.interstitial = ad;
    }

    @After
    public void restoreSource() {
        AdLoader.interstitial = stub;
    }

    @Test
    public void screensShowTheBannerInTheirAdArea() {
        Gallery60192 gallery = GalleryTest.openGallery();
        LinearLayout area = (LinearLayout) gallery.findViewById(R.id.contentAdLayout);
        // Triggers the banner load; exactly one child reading "Ad" is expected.
        gallery.onDelayedAdLoad();
        assertEquals(1, area.getChildCount());
        assertEquals("Ad", ((TextView) area.getChildAt(0)).getText().toString());

        Gallery60192_Content viewer = GalleryTest.openViewer(gallery, 0).get();
        assertEquals(1, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void failedOrReadyAdRunsTheActionOnceAtOnce() {
        ad.state = AdConstants.FAIL;
        // On FAIL the action runs at once, the call reports false, and loadAd is expected to have
        // run twice.
        assertFalse(ad.showWithCallback(action));
        assertEquals(1, runs);
        assertEquals(2, ad.loads);

        ad.state = AdConstants.OK;
        ad.prepared = true;
        // When the ad is ready and prepared, the call reports true. The action still runs
        // immediately, and one more load follows.
        assertTrue(ad.showWithCallback(action));
        assertEquals(2, runs);
        assertEquals(3, ad.loads);
    }

    @Test
    public void closedAdRunsTheActionOnlyWhenCompletedOrCancelled() {
        ad.state = AdConstants.CANCELLED;
        ad.prepared = true;
        assertTrue(ad.showWithCallback(action));
        // CANCELLED at show time holds the action back until the ad closes.
        assertEquals(0, runs);

        ad.state = AdConstants.OK;
        ad.onAdClosed();
        assertEquals(0, runs);
        ad.state = AdConstants.COMPLETED;
        // Only a close in COMPLETED state runs the held action, and only once; the repeated close
        // adds nothing.
        ad.onAdClosed();
        ad.onAdClosed();
        assertEquals(1, runs);
        assertEquals(3, ad.loads);
    }

    @Test
    public void dismissedAdRunsTheActionOnlyWhenCancelled() {
        ad.state = AdConstants.COMPLETED;
        ad.prepared = true;
        ad.showWithCallback(action);
        // Dismissal runs the action only in CANCELLED state, the reverse of closing.
        ad.onAdDismissed();
        assertEquals(0, runs);
        ad.state = AdConstants.CANCELLED;
        ad.onAdDismissed();
        assertEquals(1, runs);
        assertEquals(2, ad.loads);
    }
}
