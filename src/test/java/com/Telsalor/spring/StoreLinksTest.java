/*
 * Checks, under Robolectric, that tapping a row of MainActivity's list starts a VIEW intent for
 * that row's store page, with the URL chosen by the static FeatureFlags store switches and by
 * which installed apps can resolve it. Each test gets a fresh activity, clicks rows through tap(),
 * and reads back the intent the click started. When nothing resolves, the tests expect a web
 * fallback, a toast, or no start at all, depending on the build flags.
 */
package com.Telsalor.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {

    /**
     * Rebuilt before every test, so the started-activity queue and list state of one test never
     * reach the next.
     */
    private MainActivity main;

    @Before
    public void startHome() {
        // setup() runs create, start and resume, so the list exists and is laid out before tap()
        // clicks on it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The flags are static fields. Without this reset, a test that sets one would change every
     * later test run in the same JVM.
     */
    @After
    public void playBuild() {
        FeatureFlags.amazonStore = false;
        FeatureFlags.alternateStore = false;
    }

    private String tap(int position) {
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(position);
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? null : started.getAction() + " " + started.getDataString();
    }

    // Only web pages can be opened: market:// has no app
    private void onlyBrowserInstalled() {
        // With checkActivities(true), startActivity throws ActivityNotFoundException for an intent
        // that no registered activity resolves, instead of just recording it. This pushes the code
        // under test onto its fallbacks.
        shadowOf(main.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity intents only match filters that declare CATEGORY_DEFAULT, so
        // without it the browser would never resolve.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Both schemes are registered, because the numeric developer link falls back to https
        // while the other forms use http.
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    @Test
    public void tappingAStoreLinkOpensItsMarketPage() {
        assertEquals("android.intent.action.VIEW market://details?id=com.Telsalor.spring", tap(1));
        // Row 16 is the developer link, while row 1 is an app details link.
        assertEquals("android.intent.action.VIEW market://developer?id=Telsalor", tap(16));
    }

    @Test
    public void withoutAStoreAppEachSublinkFormFallsBackToItsWebPage() {
        // Rows 16, 17 and 18 cover the developer-by-name, developer-by-number and search forms.
        // Each has its own web URL shape.
        onlyBrowserInstalled();
        assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/details?id=com.Telsalor.summer", tap(2));
        assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/developer?id=Telsalor", tap(16));
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/dev?id=6409781234567890123", tap(17));
        assertEquals("android.intent.action.VIEW http://play.google.com/store/search?q=Telsalor&c=apps", tap(18));
    }

    @Test
    public void withNothingToOpenTheLinkAToastTellsSo() {
        // Activity checking is on and no browser is registered, so neither the store intent nor
        // its web fallback resolves, and the toast is the only visible result.
        shadowOf(main.getApplication()).checkActivities(true);
        assertNull(tap(5));
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonBuildOpensAmazonPagesAndHasNoDeveloperPage() {
        FeatureFlags.amazonStore = true;
        assertEquals("android.intent.action.VIEW amzn://apps/android?p=com.Telsalor.birds", tap(15));
        // This build has no counterpart for the row 17 link, so nothing starts and the same toast
        // appears.
        assertNull(tap(17));
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());

        onlyBrowserInstalled();
        assertEquals("android.intent.action.VIEW http://www.amazon.com/gp/mas/dl/android?p=com.Telsalor.spring", tap(1));
    }

    @Test
    public void alternateStoreBuildOpensOnlyDetailsLinks() {
        FeatureFlags.alternateStore = true;
        assertEquals("android.intent.action.VIEW samsungapps://ProductDetail/com.Telsalor.rain", tap(6));
        // Unlike the case above, the unsupported developer link here fails silently: no start and
        // no toast.
        assertNull(tap(16));
        assertNull(ShadowToast.getLatestToast());
    }
}
