/*
 * Exercises the gallery's set-as-wallpaper and share actions, reached from a thumbnail's context
 * menu in Gallery60192, and from the options menu or a long press on the photo in the
 * Gallery60192_Content viewer. The tests also cover the content provider that serves asset photos
 * by URI. Set-as-wallpaper is expected to copy the asset into the public Pictures folder under
 * "Spring Wallpapers", gated by the storage permission and its rationale dialog. It then opens an
 * ATTACH_DATA chooser, or falls back to the system picker or a direct set. Share either hands out
 * a provider URI for the asset itself or first copies the shown photo into the app's files folder.
 */
package com.Telsalor.spring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {

    /**
     * The path is relative to the assets root. The share tests also expect it, unchanged, as the
     * path of the provider URI.
     */
    private static final String PHOTO_2 = "Gallery60192/gallery_0/spring_2.jpg";
    /**
     * The same array is used to grant and to compare with the requested permissions, so the
     * comparison checks content with Arrays.equals.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Gallery60192 gallery;
    private ContentResolver resolver;

    @Before
    public void openGallery() {
        gallery = GalleryTest.openGallery();
        // The resolver comes from the fresh gallery, so provider queries go through the same
        // application as the code under test.
        resolver = gallery.getContentResolver();
    }

    private static void grantStorage() {
        // Granted on the application shadow, so permission checks from both the gallery and the
        // viewer see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    // Builds the view's context menu as a long press does and picks the entry of that group
    private static MenuItem contextItem(View view, int group) {
        // createContextMenu calls the view's own context-menu creation, which fills this builder
        // just as a long press would. Entries are matched by group id, not item id, and the first
        // match wins. In these tests group 1 is set-as-wallpaper and group 3 is share.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // Fails with the group number instead of a later NullPointerException when the menu lacks
        // that entry.
        throw new AssertionError("no entry of group " + group);
    }

    private void selectOnThumbnail(int position, int group) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // positions visible after opening (0 to 3 here) work.
        View item = gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // Calls the handler directly with the item, bypassing menu dispatch.
        gallery.onContextItemSelected(contextItem(item, group));
    }

    private static File wallpaper(String name) {
        // Points where the code under test is expected to write its copies, for example
        // wallpaper("wallpaper1.jpg") resolves to Pictures/Spring Wallpapers/wallpaper1.jpg.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Spring Wallpapers/" + name);
    }

    private static byte[] asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // Reads the whole asset, so copies can be compared byte for byte.
            return in.readAllBytes();
        }
    }

    private static Intent chosen(Intent chooser) {
        // Checking the chooser action first makes a wrong intent fail here, before its extra is
        // read.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void setAsWallpaperFromThumbnailCopiesPhotoAndOpensSetAsChooser() throws IOException {
        grantStorage();
        // Thumbnail 1 shows spring_2.jpg, which is PHOTO_2, and group 1 picks set-as-wallpaper.
        selectOnThumbnail(1, 1);
        assertArrayEquals(asset(PHOTO_2), Files.readAllBytes(wallpaper("wallpaper.jpg").toPath()));
        Intent attach = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data string is the failure message, so a wrong URI is shown. A media store URI means
        // the copy was registered with MediaStore.
        assertTrue(attach.getDataString(), attach.getDataString().startsWith(
                "content://media/external/images/media/"));

        // The second copy gets a name of its own
        selectOnThumbnail(1, 1);
        // The suffix goes before the extension: wallpaper.jpg, then wallpaper1.jpg.
        assertTrue(wallpaper("wallpaper1.jpg").exists());
    }

    @Test
    public void withoutPermissionItIsRequestedAndGrantingContinues() {
        selectOnThumbnail(0, 1);
        // Request code 2 marks the storage request. The same code is passed back to
        // onRequestPermissionsResult below to resume the action.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertTrue(Arrays.equals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions));
        assertTrue(!wallpaper("wallpaper.jpg").exists());

        // A denied result must leave the action dropped, with no copy made.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(!wallpaper("wallpaper.jpg").exists());

        // Granted first, so the shadow's permission state agrees with the GRANTED result handed
        // in. The pending copy for thumbnail 0 then completes.
        grantStorage();
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertTrue(wallpaper("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogRequestsPermissionOnlyWhenAccepted() {
        // With a rationale due, selecting the entry shows an AlertDialog instead of requesting
        // right away.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        selectOnThumbnail(0, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper lets the click's posted work and dialog dismissal finish before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        selectOnThumbnail(0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void setAsWallpaperFromViewerCopiesTheShownPhoto() throws IOException {
        grantStorage();
        // Viewer page 2 shows spring_3.jpg, one ahead of the gallery's thumbnail positions.
        Gallery60192_Content viewer = GalleryTest.openViewer(gallery, 2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(asset("Gallery60192/gallery_0/spring_3.jpg"),
                Files.readAllBytes(wallpaper("wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(viewer).getNextStartedActivity()).getAction());

        // A long press on the photo opens the same entries
        View photo = GalleryTest.page(viewer, 2).findViewById(R.id.photo);
        // The photo's context menu uses the same group ids as the thumbnail's. This second copy
        // therefore lands at wallpaper1.jpg.
        viewer.onContextItemSelected(contextItem(photo, 1));
        assertTrue(wallpaper("wallpaper1.jpg").exists());
    }

    @Test
    public void successToastFollowsOnlyAWallpaperSetHere() {
        // A wallpaper change not started by the app must give no toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // No app takes the chooser and there is no system picker: the wallpaper is set directly
        grantStorage();
        // Robolectric resets ShadowBuild between tests, so this manufacturer value does not reach
        // later tests.
        ShadowBuild.setManufacturer("Amazon");
        shadowOf(gallery.getApplication()).checkActivities(true);
        selectOnThumbnail(3, 1);
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast appears only because the wallpaper was set by this selection just before the
        // broadcast.
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAChooserTheSystemWallpaperPickerOpens() {
        grantStorage();
        shadowOf(gallery.getApplication()).checkActivities(true);
        // An empty ResolveInfo is enough for the picker intent to resolve, while the chooser still
        // has no target under activity checking.
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SET_WALLPAPER), new android.content.pm.ResolveInfo());
        selectOnThumbnail(0, 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void shareFromThumbnailServesTheAssetThroughTheProvider() throws IOException {
        // Group 3 is share, on thumbnail 1, which is PHOTO_2.
        selectOnThumbnail(1, 3);
        Intent send = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The asset path goes straight into the provider URI, so a shared asset needs no copy.
        assertEquals("content://com.Telsalor.spring.provider.FileAssetProvider/" + PHOTO_2, stream.toString());
        // Both the plain and the typed open must give the full asset length.
        try (AssetFileDescriptor plain = resolver.openAssetFileDescriptor(stream, "r");
                AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(stream, "image/*", null)) {
            assertEquals(asset(PHOTO_2).length, plain.getLength());
            assertEquals(asset(PHOTO_2).length, typed.getLength());
        }
    }

    @Test
    public void providerQueryGivesSizeOnlyForAnAssetAndMissingAssetsAreNotFound() {
        Uri photo = Uri.parse("content://com.Telsalor.spring.provider.FileAssetProvider/" + PHOTO_2);
        // A null projection asks for the provider's default columns.
        try (Cursor c = resolver.query(photo, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("spring_2.jpg", c.getString(c.getColumnIndex("_display_name")));
            // _size must equal the byte length of the PHOTO_2 asset.
            assertEquals(511, c.getLong(c.getColumnIndex("_size")));
            assertEquals("image/jpeg", c.getString(c.getColumnIndex("mime_type")));
        }
        Uri missing = Uri.parse("content://com.Telsalor.spring.provider.FileAssetProvider/none.jpg");
        try (Cursor c = resolver.query(missing, null, null, null, null)) {
            // For a missing asset, the cursor still has columns but lacks _size, and the order
            // must match exactly.
            assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(c.getColumnNames()));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message must name the URI that failed.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }

    @Test
    public void shareFromViewerCopiesPhotoAndSharesItsContentUri() throws IOException {
        Gallery60192_Content viewer = GalleryTest.openViewer(gallery, 3).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = chosen(shadowOf(viewer).getNextStartedActivity());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // This authority differs from FileAssetProvider's, so the viewer's share serves a copy,
        // not the asset itself.
        assertEquals("com.Telsalor.spring.provider", stream.getAuthority());
        // Without the read grant, the app receiving the intent could not open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(asset("Gallery60192/gallery_0/spring_4.jpg"), in.readAllBytes());
        }

        // The copy fails where the files folder cannot hold it: nothing is shared, and no crash
        File files = viewer.getFilesDir();
        // Earlier copies are removed so the folder is empty and can be deleted.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // A plain file now sits where the files folder was. Both steps must succeed, or the
        // failure case below would not be reached.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // A failed copy starts no chooser.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
