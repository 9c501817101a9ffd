/*
 * Drives the gallery through the path a user takes: a home click, the started intent, then the
 * activity built from that intent. Helpers reach thumbnails, pages and their text. The tests cover
 * thumbnail loading and column count, stale image delivery, opening the viewer at a tapped photo,
 * swiping, and a caption toggle that survives recreation.
 */
package com.Telsalor.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    static Gallery60192 openGallery() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null parent and view are fine, because onItemClick reads only the position.
        main.onItemClick(null, null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Replaying the recorded intent gives the gallery exactly the extras the home screen sent.
        return Robolectric.buildActivity(Gallery60192.class, intent).setup().get();
    }

    static ActivityController<Gallery60192_Content> openViewer(Gallery60192 gallery, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so only
        // thumbnails on screen can be tapped.
        gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        // setup runs create, start and resume. The controller is returned so tests can recreate
        // the viewer.
        return Robolectric.buildActivity(Gallery60192_Content.class, intent).setup();
    }

    static ImageView thumbnail(Gallery60192 gallery, int position) {
        return (ImageView) gallery.recyclerView.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.thumbnail);
    }

    static View page(Gallery60192_Content viewer, int position) {
        // Reads a page through the pager adapter, so a page beside the current one can be checked
        // too.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsOneLoadedThumbnailPerPhoto() throws InterruptedException {
        Gallery60192 gallery = openGallery();
        RecyclerView recycler = gallery.recyclerView;
        assertEquals(4, recycler.getAdapter().getItemCount());
        // The default 320x470 display: 106 px fits 3.02 times, rounded up to 4 columns of 80 px
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(gallery, 0).getLayoutParams().width);

        for (int i = 0; i < 4; i++) {
            ImageView view = thumbnail(gallery, i);
            // Up to 500 rounds of 10 ms, about 5 s per thumbnail. The decode runs on a real
            // background thread, and idling the main looper runs the posted callback.
            for (int wait = 0; wait < 500 && view.getDrawable() == null; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
            assertNull(view.getTag());
        }
        // The first photo is solid red
        int pixel = ((BitmapDrawable) thumbnail(gallery, 0).getDrawable()).getBitmap().getPixel(5, 5);
        // Thresholds rather than an exact value allow for JPEG colour shifts. The hex pixel is the
        // failure message.
        assertTrue(Integer.toHexString(pixel), android.graphics.Color.red(pixel) > 180 && android.graphics.Color.green(pixel) < 80);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void columnsDivideAnExactWidthWithoutRoundingUp() {
        // 1080x1920: 360 px fits exactly 3 times
        Gallery60192 gallery = openGallery();
        // Contrast with the default display, where a fractional fit pushes the count up by one.
        assertEquals(3, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void lateImageDoesNotLandOnAReboundView() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable image = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888));
        // The view now waits for spring_2, as if it had been rebound after spring_1 was requested.
        view.setTag("Gallery60192/gallery_0/spring_2.jpg");

        new ImageLoadCallback(view, "Gallery60192/gallery_0/spring_1.jpg").onImageLoaded(image);
        // The stale spring_1 result is dropped, and the tag is left for the pending load.
        assertNull(view.getDrawable());
        assertEquals("Gallery60192/gallery_0/spring_2.jpg", view.getTag());

        new ImageLoadCallback(view, "Gallery60192/gallery_0/spring_2.jpg").onImageLoaded(image);
        assertSame(image, view.getDrawable());
        // A matching delivery sets the image and clears the tag.
        assertNull(view.getTag());
    }

    @Test
    public void tappingThirdThumbnailOpensViewerThereAndSwipingShowsNext() {
        Gallery60192_Content viewer = openViewer(openGallery(), 2).get();
        // Position 2 is the third thumbnail; the viewer opens on that page.
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Sky", text(page(viewer, 2), R.id.photo_title));
        assertEquals("Blue as an April sky.", text(page(viewer, 2), R.id.photo_caption));

        viewer.pager.setCurrentItem(3, true);
        // Idling the main looper lets the animated page change finish before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, viewer.pager.getCurrentItem());
        assertEquals("Daffodil", text(page(viewer, 3), R.id.photo_title));
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsAndRecreationKeepsIt() {
        ActivityController<Gallery60192_Content> controller = openViewer(openGallery(), 1);
        Gallery60192_Content viewer = controller.get();
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.photo_captions).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.INVISIBLE, page(viewer, 1).findViewById(R.id.photo_captions).getVisibility());
        // Page 2, beside the current page, is hidden as well, so the toggle reaches more than the
        // visible page.
        assertEquals(View.INVISIBLE, page(viewer, 2).findViewById(R.id.photo_captions).getVisibility());

        // Recreation rebuilds the pages from their saved arguments, which still say hidden.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The current page survives recreation.
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(View.INVISIBLE, page(viewer, 1).findViewById(R.id.photo_captions).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.photo_captions).getVisibility());
        // Showing again also reaches page 0, the neighbour on the other side.
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.photo_captions).getVisibility());
    }
}
