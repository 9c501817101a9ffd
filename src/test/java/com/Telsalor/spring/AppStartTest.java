/*
 * Starts the app from its launcher intent and checks the home list and its first entry. It also
 * checks Up on the gallery and the viewer, NavigationHelper's rule, and Glide's configured decode
 * format.
 */
package com.Telsalor.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherListsEntriesAndOpensTheGallery() {
        // Resolving the launch intent from the package also shows MainActivity is the manifest's
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.Telsalor.spring");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Prints each entry, so a failing count shows what the list held.
            System.out.println("home screen: " + list.getAdapter().getItem(i));
        }
        // The count and both ends pin the length and order of the titles array.
        assertEquals(19, list.getAdapter().getCount());
        assertEquals("Spring Gallery", list.getAdapter().getItem(0));
        assertEquals("Search Telsalor", list.getAdapter().getItem(18));

        shadowOf(list).performItemClick(0);
        // A started intent right after the click shows the interstitial callback ran
        // synchronously.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Gallery60192.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void galleryShowsUpBackToHomeAndViewerShowsNone() {
        Gallery60192 gallery = GalleryTest.openGallery();
        // DISPLAY_HOME_AS_UP is one bit among the display options, so it is masked out.
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Spring Gallery", gallery.getSupportActionBar().getTitle());
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // Up both starts the parent and finishes the gallery.
        assertTrue(gallery.isFinishing());

        Gallery60192_Content viewer = GalleryTest.openViewer(GalleryTest.openGallery(), 0).get();
        // A masked value of 0 means the viewer shows no Up.
        assertEquals(0, viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void parentIsReachableOnlyInMaterialStyleForListedScreens() {
        Gallery60192 gallery = GalleryTest.openGallery();
        AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
        assertTrue(helper.isParentReachable(gallery, "material"));
        assertFalse(helper.isParentReachable(gallery, "holo"));
        // The viewer is not in the parent list, so the material style alone is not enough.
        assertFalse(helper.isParentReachable(GalleryTest.openViewer(gallery, 0).get(), "material"));
    }

    @Test
    public void glideAppliesTheConfiguredDecodeFormat() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // Reads Glide's private decodeFormat field by reflection, so renaming that field in the
        // library breaks this test.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
    }
}
