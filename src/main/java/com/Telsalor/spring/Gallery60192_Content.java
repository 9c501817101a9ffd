package com.Telsalor.spring;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.Telsalor.spring.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

// This activity (in concert with the PhotoPagerAdapter and
// PhotoViewerFragment classes) implements a photo viewer supporting
// swiping through the gallery's photos. In addition, the photos can
// be shared and set as wallpaper if the user requests those options.

public class Gallery60192_Content extends AndromoActivity implements
        ViewPager.OnPageChangeListener {

    // Helper used to decide whether the parent activity can be reached
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    // Controls for sharing and wallpaper and captions
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each activity instance owns exactly
     * one registration of this receiver.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new
            WallpaperChangeReceiver();
    /**
     * Set just before a wallpaper stream is applied and cleared by the receiver or on failure, so
     * the success toast appears only for changes started here, not for every wallpaper change
     * broadcast.
     */
    private boolean wallpaperSetPending = false;

    // Index of the selected photo
    int selectedIndex = -1;

    // Whether to start at the photo index passed in the intent
    private boolean useIntentIndex = true;

    // This class provides PhotoViewerFragment instances when the ViewPager asks
    // for them, and therefore controls the photos shown by this activity
    PhotoPagerAdapter pagerAdapter;

    // Pager to manage sliding photos in and out
    PhotoViewPager pager;

    // Loads and caches the photos
    private ImageCache imageCache = null;

    /**
     * Field initializers run in textual order, so captionsEnabled is already true here and
     * captions start visible.
     */
    private boolean captionsVisible = captionsEnabled;

    @Override
    protected void setContentView() {

        // Set the layout file
        setContentView(R.layout.photo_main);

    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery60192_activity_title);
    }

    // Use the pinned variants of the detail styles
    @Override
    protected int getDetailOverridesResId() {
        // Only the two unpinned styles are swapped for their pinned forms; any other style id is
        // returned unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The "material" argument is passed to the helper as is.
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    // Called when the activity is starting
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Call the superclass's implementation of onCreate (required)
        super.onCreate(savedInstanceState);

        // Set the title in the toolbar
        setToolbarTitle(R.string.Gallery60192_activity_title);

        // A saved bundle wins over the default; a bundle without the key yields true, a fresh
        // start uses captionsEnabled.
        boolean captionState;

        // Restore the caption view state for configuration
        // changes.
        if (savedInstanceState != null) {

            // Get the caption view state
            captionState = savedInstanceState.getBoolean("CaptionState", true);

        } else {

            // Get the caption view state
            captionState = captionsEnabled;

        }

        captionsVisible = captionState;

        // Get the image cache
        imageCache = ImageCache.getInstance(this);

        // Create a new intent filter for wallpaper changing events
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Register the receiver
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        // Instantiate a PhotoPagerAdapter
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Get the view pager
        pager = findViewById(R.id.pager);

        // Set the size of the inter-view margins (in pixels)
        int pageMarginPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics());
        // 16 dp becomes pixels for the screen density, e.g. 32 px at density 2.0; the int cast
        // drops any fraction.
        pager.setPageMargin(pageMarginPx);

        // Attach the pager adapter to the pager instance
        pager.setAdapter(pagerAdapter);

        // Listen for page changes
        pager.setOnPageChangeListener(this);

        // Start at the photo index specified in the intent
        if (useIntentIndex) {

            // -1 means "no index given"; it is also the default when the extras lack
            // "index_position".
            int newIndex = -1;

            // Get any extras from the caller
            Bundle callingIntentExtras = getIntent().getExtras();
            // getExtras() returns null when the caller put no extras, so the pager then stays on
            // page 0.
            if (callingIntentExtras != null) {

                // Get the current selection index
                newIndex = callingIntentExtras.getInt("index_position", -1);
            }

            // If the starting index is non-negative
            if (newIndex != -1) {

                // Set the index of the view pager
                pager.setCurrentItem(newIndex, false);
            }

        }

        // Load the banner ad
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);

    }

    /**
     * Receives the pager's scroll state; the body does nothing.
     */
    @Override
    public final void onPageScrollStateChanged(final int state) {
        // Not used
    }

    /**
     * Applies the current caption state to the page at position and the page after it, so both
     * show the same caption state; setFragmentCaptions ignores position + 1 past the last page.
     */
    @Override
    public final void onPageScrolled(
            final int position, final float positionOffset, final int positionOffsetPixels) {

        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    /**
     * Clears the pager's pendingItem before applying the caption state to the page at position.
     */
    @Override
    public final void onPageSelected(final int position) {

        pager.pendingItem = null;
        setFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    // Reload the banner ad when delayed ad loading is triggered
    @Override
    public void onDelayedAdLoad() {
        // After the superclass handles delayed loading, the banner is requested again into the
        // same layout used in onCreate.
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    // When the activity is no longer in the foreground
    @Override
    public void onPause() {

        // Always call the superclass method first
        super.onPause();

    }

    /**
     * This runs after onCreate, so the caption state restored here overrides the one read there; a
     * missing key gives true.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restore the caption view state
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);

    }

    // When the activity starts to interact with the user
    @Override
    public void onResume() {

        // Always call the superclass method first
        super.onResume();

    }

    // Called to save the state info for the current instance if the activity is being
    // recycled (e.g. due to a configuration change).
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Call the superclass method first
        super.onSaveInstanceState(savedInstanceState);

        // Written after the superclass call under the same "CaptionState" key that onCreate and
        // onRestoreInstanceState read.
        if (savedInstanceState != null) {
            // Save the caption view state
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    // When the activity becomes visible
    @Override
    public void onStart() {

        // Always call the superclass method first
        super.onStart();

    }

    // Called when the activity is no longer visible
    @Override
    public void onStop() {
        super.onStop();

    }

    // Called when the activity is being destroyed
    @Override
    public void onDestroy() {

        // Always call the superclass method first
        super.onDestroy();

        // Unregister the wallpaper receiver
        unregisterReceiver(wallpaperChangeReceiver);
    }

    /**
     * Implements a pager adapter to provide a single photo in each of
     * a potentially large set.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        // Map of weak references to instances of PhotoViewerFragment
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {

            // Always call the superclass method first
            super(fm);
        }

        /**
         * The map entry stays after the reference is cleared, so later lookups at this position
         * get a reference whose get() returns null.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Call the superclass method
            super.destroyItem(container, position, object);

            // Get the weak reference to the object at the indicated
            // position and clear it
            WeakReference<Fragment> reference = fragmentCache.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        /**
         * The page count is always the length of the photo file array, read from resources on each
         * call.
         */
        @Override
        public int getCount() {

            // Get handles to the photo names arrays in resources
            Resources resources = getResources();
            String[] photos = resources.getStringArray(R.array.Gallery60192_photo_files);

            return photos.length;
        }

        /**
         * Builds the fragment for one position. The titles and captions arrays must have an entry
         * for every index of the photo files array, since all three are read with the same
         * position.
         */
        @Override
        public Fragment getItem(final int position) {
            PhotoViewerFragment photoViewerFragment;

            Resources resources = getResources();
            if (resources != null) {

                // Get handles to the photo names arrays in resources
                String[] photos = resources.getStringArray(R.array.Gallery60192_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery60192_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery60192_photo_captions);

                if (photos != null && titles != null && captions != null) {

                    // Get the photo at the selected index
                    String path = "Gallery60192/gallery_0/" + photos[position];

                    // Get a PhotoViewerFragment
                    photoViewerFragment =
                            PhotoViewerFragment.newInstance(path, titles[position],
                                    captions[position], captionsVisible,
                                    imageCache);

                } else {

                    // Can't provide an instance
                    photoViewerFragment = null;
                }

            } else {

                // Can't provide an instance under error conditions
                photoViewerFragment = null;
            }

            // Null when resources or arrays are unavailable; instantiateItem then skips caching.
            return photoViewerFragment;
        }

        /**
         * The superclass hands back the fragment it already holds for this position or creates one
         * through getItem; either way the cache is pointed at it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The parent method will instantiate the item
            PhotoViewerFragment item = (PhotoViewerFragment)super.instantiateItem(container, position);

            // Look for errors
            if (item != null) {

                // Get any existing weak reference for this position
                WeakReference<Fragment> weakReference = fragmentCache.get(position);

                // Clear the old reference
                if (weakReference != null) {
                    // Clearing the old reference first means at most one live reference per
                    // position remains in the map.
                    weakReference.clear();
                }

                // Create a fragment cache object that refers weakly
                // to the object
                fragmentCache.put(position, new WeakReference<Fragment>(item));

            }

            return item;
        }

    }

    // Implement the receiver for the broadcast
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change; the toast is shown only while
         * wallpaperSetPending is true.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // If a wallpaper change has been initiated
            if (wallpaperSetPending) {

                // Confirm that the wallpaper request was successful
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();

                // Reset the flag
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Group ids 1 (wallpaper) and 3 (share) identify the entries; onContextItemSelected switches
     * on the group id, not the item id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // If wallpaper support is enabled
        if (wallpaperEnabled) {

            // Add a menu entry
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {

            // Add a menu entry
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    // Called when a user selects a context menu item
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Get the index position of the selected photo
        int currentIndex = pager.getCurrentItem();

        // If the index is valid
        if (currentIndex != -1) {

            // Switch on the group ID
            switch (item.getGroupId()) {
                // Group 1 is the wallpaper entry; the permission check leads to setAsWallpaper
                // once storage access is granted.
                case 1:

                    // Set the photo as wallpaper if wallpaper support is enabled
                    if (wallpaperEnabled) {

                        // Set as wallpaper
                        checkStoragePermissionThenSet();
                    }

                    return true;
                case 2:

                    return true;
                // Share group ID
                case 3:

                    // Share the image if sharing is enabled
                    if (shareEnabled) {
                        // Get a chooser intent for sharing
                        Intent shareIntent = createShareChooser(currentIndex);

                        // Sharing may fail to produce an intent
                        if (shareIntent != null) {

                            // Send the intent
                            startActivity(shareIntent);
                        }
                    }

                    // The share group is consumed even when sharing is off or no intent could be
                    // built.
                    return true;
            }
        }

        // Pass along to the superclass
        return super.onContextItemSelected(item);
    }

    // Create the options menu instance
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the application's options menu
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // If the menu was returned
        if (menu != null) {

            // If captions are not enabled
            if (!captionsEnabled) {

                // Remove the caption item
                menu.removeItem(R.id.captions);
            }

            // If wallpaper is not enabled
            if (!wallpaperEnabled) {
                // Removing the item also hides its action; removeItem does nothing if the id is
                // absent.
                menu.removeItem(R.id.set_as_wallpaper);
            }

        }

        // If sharing is enabled
        if (shareEnabled) {

            // Set a variable referring to the menu item
            MenuItem shareItem;

            // Add the share item and get its reference.
            shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);

            // If the instance was found
            if (shareItem != null) {


                // Always show the share action in the action bar
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // Set the icon
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        // Display the options menu
        return super.onCreateOptionsMenu(menu);
    }

    // Handle selections from the options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Shares the page currently shown in the pager.
            case R.id.share: {
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                // Sharing may fail to produce an intent
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                checkStoragePermissionThenSet();
                return true;
            }
            // Flips caption visibility for every live page: the current page is updated with
            // labels on, the rest without.
            case R.id.captions: {
                captionsVisible = !captionsVisible;
                int selected = pager.getCurrentItem();
                // setFragmentCaptions may instantiate the current fragment, so it is updated even
                // if not cached yet.
                setFragmentCaptions(selected, captionsVisible, true);
                // Pages whose fragments are gone are skipped; when recreated, getItem passes the
                // new captionsVisible value.
                for (int position = 0; position < pagerAdapter.getCount(); position++) {
                    // Only update fragments that are still alive
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(position);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photo = (PhotoViewerFragment) fragment;
                    // The selected page was already updated above with labels enabled.
                    if (position != selected) {
                        if (photo != null) {
                            photo.setCaptionsVisible(captionsVisible, false);
                        }
                    }
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts the wallpaper flow. If permission is already granted the wallpaper is set at once;
     * otherwise it is set later from onRequestPermissionsResult, which only recognizes request
     * code 2.
     */
    private void checkStoragePermissionThenSet() {
        // Must stay 2 to match the request code checked in onRequestPermissionsResult.
        storageRequestCode = 2;
        // Verify that the necessary permissions have been granted
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            // If an additional rationale should be displayed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation for the permission
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            // Only the positive button leads to a permission request; any other
                            // button leaves the wallpaper unset.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // If continuing
                                if (which == DialogInterface.BUTTON_POSITIVE) {

                                    // Set the request with the system
                                    ActivityCompat.requestPermissions(Gallery60192_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            storageRequestCode);
                                }
                            }
                        });
            } else {

                // Set the request with the system
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);

            }

        } else {

            // Permission has already been granted; set the wallpaper
            setAsWallpaper(pager.getCurrentItem());
        }

    }

    private int storageRequestCode;

    /**
     * Only request code 2 is handled here; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // If the request code is for the storage permission
        if (requestCode == 2) {

            // If at least one result was returned and
            if (grantResults.length > 0) {

                // If the first result is granted
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page shown when the result arrives, which may differ from the page
                    // at request time. An empty result array or a denial sets nothing and shows
                    // nothing.
                    setAsWallpaper(pager.getCurrentItem());
                }
            }
        } else {

            // Handle the default case
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Sets the caption state of the fragment at the given position
    private void setFragmentCaptions(int position, boolean state, boolean labels) {
        // Out-of-range positions are ignored, e.g. position + 1 when the last page is shown.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment photo =
                    (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (photo != null) {
                photo.setCaptionsVisible(state, labels);
            }
        }
    }

    private Uri copyToPicturesUri(int position, boolean isWallpaper) {
        String picturePath = getPhotoPath(position);
        if (picturePath != "") {
            Uri myUri = Uri.parse(picturePath);
            if (myUri != null) {
                File tmpFile = null;

                String filename = myUri.getLastPathSegment();
                // The asset file name needs a dot; ext keeps it, e.g. "beach.jpg" gives ".jpg".
                String ext = filename.substring(filename.lastIndexOf("."));
                String prefix = filename;
                // For a wallpaper the copy is named "wallpaper" plus the asset's extension, e.g.
                // "wallpaper.jpg", then "wallpaper1.jpg".
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        ext = filename.substring(filename.lastIndexOf("."));
                        prefix = "wallpaper";
                    } else {
                        ext = ".jpg";
                        prefix = "wallpaper";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                        // keep present filename
                    } else {
                        prefix = "image";
                        ext = ".jpg";
                    }
                }

                File base;
                // getExternalStoragePublicDirectory exists only from API 8; both branches resolve
                // to Pictures/Spring Wallpapers on external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    base = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Spring Wallpapers");
                } else {
                    base = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Spring Wallpapers");
                }
                Uri tmpUri = null;
                String tmpPath = null;
                if (!base.exists()) {
                    base.mkdirs();
                }
                String path = base.getAbsolutePath();

                if (path != null) {
                    tmpPath = uniqueFilePath(path, prefix, ext);
                }

                if (tmpPath != null) {
                    tmpUri = Uri.parse(tmpPath);
                }

                if (tmpUri != null) {
                    tmpFile = new File(tmpUri.getPath());
                }

                if (tmpFile != null) {
                    AssetFileDescriptor afd;
                    // copy file to tmpFile
                    try {
                        // openFd only works for assets stored uncompressed in the APK; otherwise
                        // it throws an IOException, which is logged here, and no Uri is returned.
                        afd = getResources().getAssets().openFd(picturePath);
                        copyAssetToFile(afd, tmpFile);

                        // scan results
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, tmpUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        tmpUri = null;
                    }
                }
                return tmpUri;
            }
        }
        return null;
    }

    // get or insert a MediaStore URI based on a filename
    private static Uri findOrInsertMediaUri(Context context,
                                            File file) {
        // MediaStore rows are matched by exact equality of the DATA column with the absolute path.
        String path = file.getAbsolutePath();
        String selectString = MediaStore.Images.Media.DATA + "=? ";
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, selectString,
                new String[]{path}, null);
        // The first matching row's _ID is appended to the images content Uri, e.g. id 42 gives
        // ".../images/media/42".
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c
                    .getColumnIndex(MediaStore.Images.Media._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else {
            if (c != null) {
                c.close();
            }

            // Not found, so insert a new record
            if (file.exists()) {
                // A new row is inserted only when the file exists; otherwise null is returned.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return null;
    }

    private static String uniqueFilePath(String path, String prefix, String ext) {
        String fileName = prefix + ext;
        int i = 0;
        File f = new File(path, fileName);

        while (f.exists()) {
            i++;
            fileName = prefix + i + ext;
            f = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    // Display an explanation for the Android permissions mechanism
    private void showPermissionRationale(String message,
                                         DialogInterface.OnClickListener listener) {

        // Build the dialog
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(this).
                        setMessage(message).
                        setPositiveButton(android.R.string.ok, listener).
                        setNegativeButton(android.R.string.cancel, listener);

        // Display the dialog.
        alertDialogBuilder.create().show();

    }

    /**
     * Copies in 8 KB chunks. Errors are logged and rethrown so the caller skips the media scan.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File outFile)
            throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            // read returns -1 only at end of stream; a zero-length read keeps looping.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output flushes its last bytes; without it the tail of
                    // the image would be lost.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Creates a chooser intent for the indicated photo
    private Intent createShareChooser(int index) {

        // If sharing is enabled
        if (shareEnabled) {

            // Create the content intent
            Intent createdIntent = buildShareIntent(index);

            // If the intent was successfully created
            if (createdIntent != null) {

                // Create a chooser intent
                return Intent.createChooser(createdIntent, getString(R.string.share_using));
            }
        }

        // Null when sharing is off or the share intent could not be built.
        return null;
    }

    // Builds an intent to share the current photo
    private Intent buildShareIntent(int index) {
        // Copies the asset into the app's private files directory and shares it through a content
        // Uri, since other apps cannot read assets directly.
        Intent intent = null;
        // If sharing is enabled
        if (shareEnabled) {

            // Share the image with other applications through a chooser.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String photoPath = getPhotoPath(index);

            // If the photo path was found
            if (photoPath != "") {
                // Keeps the extension from the asset path, e.g. ".png", and prefixes the current
                // time in milliseconds, giving "<millis>.png".
                String filename = photoPath.substring(photoPath.lastIndexOf("."));
                // Each share writes a new file; nothing in this class deletes them.
                filename = System.currentTimeMillis() + filename;
                // Copy the given input file to a desired output file:
                File in = getFilesDir();
                File out = new File(in, filename);
                try {
                    // getAssets().open, unlike openFd, also reads assets stored compressed.
                    InputStream is = getAssets().open(photoPath);
                    try {
                        byte[] buffer = new byte[1024];
                        int count;
                        FileOutputStream fos = new FileOutputStream(out);
                        try {
                            // Stops at end of stream, when read returns -1.
                            while ((count = is.read(buffer, 0, 1024)) > 0) {
                                fos.write(buffer, 0, count);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }

                    // The authority is the package name plus ".provider".
                    Uri myUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", out);

                    // Lets the receiving app read the content Uri without holding storage
                    // permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Attach the copied file
                    intent.putExtra(Intent.EXTRA_STREAM, myUri);

                    return intent;
                } catch (Exception e) {
                    // Any failure while copying or building the Uri means no share intent.
                    return null;
                }
            }
        }
        return null;
    }

    // Gets the path to the indicated photo
    private String getPhotoPath(int index) {

        // Get handles to the photo names arrays in resources
        Resources resources = getResources();
        // Returns "" for an index outside the array or for a photo name that is the same instance
        // as the "" literal; the folder prefix must match the one used in getItem.
        String[] photos = resources.getStringArray(R.array.Gallery60192_photo_files);
        String picturePath = "";
        // If the index is within range
        if (index >= 0 && index < photos.length) {

            // If the photo name is not empty
            if (photos[index] != "") {
                // Append the photo name to the folder
                picturePath = "Gallery60192/gallery_0/" + photos[index];
            }
        }
        return picturePath;
    }

    // Sets the photo as wallpaper
    private void setAsWallpaper(int index) {

        // If wallpaper is enabled
        if (wallpaperEnabled) {
            // From API 9, or on a limited device, the photo goes through a "Set as" chooser;
            // otherwise it is applied directly with WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    CompatHelper.isLimitedDevice()) {
                setAsPicture(index);
            } else {
                // Get the file name of the selected photo
                String path = getPhotoPath(index);

                // If the indicated photo name was found
                if (path != "") {

                    // The pending flag is raised before setStream so the change broadcast finds it
                    // set and shows the success toast.
                    try {

                        // Indicate that a wallpaper change is pending
                        wallpaperSetPending = true;

                        // Set the wallpaper.
                        InputStream ims = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            ims.close();
                        }
                        Analytics.logEvent("Photo", "Set as wallpaper", path);

                    } catch (IOException e) {

                        // Remove the pending flag
                        wallpaperSetPending = false;

                        // Display a toast
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                    }
                }
            }
        }


    }

    /**
     * The photo is first copied to Pictures so MediaStore can give a content Uri that other apps
     * can open.
     */
    private void setAsPicture(int index) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(index);
            if (path != "") {
                // Copy photo to Pictures folder first so we can pass content Uri to chooser
                Uri myUri = copyToPicturesUri(index, wallpaperEnabled);
                if (myUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File imageFile = new File(myUri.getPath());
                Uri myContentUri = findOrInsertMediaUri(this, imageFile);
                if (myContentUri != null) {
                    // ACTION_ATTACH_DATA with an image type asks other apps to use the picture,
                    // e.g. as wallpaper or contact photo.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(myContentUri, "image/*");
                    // Some receivers read the type from a "mimeType" extra instead of the intent
                    // type.
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(
                            R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.logEvent("Photo", "Set picture as", path);

                    // ActivityNotFoundException means no app handles the chooser; the CompatHelper
                    // fallback or a direct WallpaperManager call is used instead.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (CompatHelper.hasWallpaperFallback()) {
                            CompatHelper.showWallpaperFallback(this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        // Indicate that a wallpaper change is pending
                                        wallpaperSetPending = true;

                                        // Set the wallpaper.
                                        InputStream ims = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(ims);
                                        } finally {
                                            ims.close();
                                        }
                                        Analytics.logEvent("Photo", "Set as wallpaper", path);

                                    } catch (IOException ioException) {

                                        // Remove the pending flag
                                        wallpaperSetPending = false;

                                        // Display a toast
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                                    }
                                }

                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }

    }
}
