package com.Telsalor.spring;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Telsalor.spring.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Gallery Index Activity
 */
@SuppressWarnings("static-method")
public class Gallery60192 extends AndromoActivity implements IndexCallback {

	/**
	 * Read once when the class loads. Later flag changes take effect only after the process
	 * restarts.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;


	/**
	 * The theme id, resolved when the activity is created.
	 */
	int themeId = -1;

	/** A reference to the wallpaper change broadcast receiver */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	// Thumbnail width
	private int thumbnailSize = 0;

	// Number of columns in the grid
	private int columnCount = 0;

	// The Recycler View component (used to display list)
	protected RecyclerView recyclerView;

	// Adapter for the Recycler View component
	GalleryAdapter adapter;

	// Layout Manager for the Recycler View component
	protected RecyclerView.LayoutManager layoutManager;

	// Layout mode (0 = simple list, 1 = grid)
	private int layoutMode = 1;

	// Selected index
	private int selectedIndex = -1;

	// Navigation Help utility
	private static NavigationHelper navigationHelper = new NavigationHelper();

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery60192_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register for wallpaper change broadcast
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered once per instance here and unregistered in onDestroy. The two calls must stay
		// paired.
		this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);

		// -1 means the theme has not been resolved yet.
		if (this.themeId == -1)
		{
			this.themeId = ThemeResolver.getThemeId(this);
		}

		setToolbarTitle(R.string.Gallery60192_activity_title);

        //
		// Initialise the layout and the image gallery
        //
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Calculate desired column count
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Both display sides must be at least 3 px, or thumbnailSize is 0 and this division
			// throws.
			columnCount = display.getWidth() / thumbnailSize;
			// Round the column count up when the screen width isn't an exact multiple. For
			// example, a 1000x1800 display gives 333 px, 1000/333 = 3, and 3 < 3.003, so 4 columns
			// of 250 px. A 1080x1920 display gives 3 columns of 360 px.
			if (columnCount < display.getWidth() / (double)thumbnailSize)
				columnCount++;
			// Actual thumbnail size
			thumbnailSize = display.getWidth() / columnCount;

            //
			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
            //
			recyclerView.setHasFixedSize(true);

            //
			// use a layout manager
            //
			switch (layoutMode)
			{
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;

			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;

			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);

			//
			// create an adapter with the current context, the desired thumbnail size,
			// and a click listener reference
			//
			adapter = new GalleryAdapter(this, thumbnailSize, this);

			//
			// set the adapter
			//
			if (layoutMode == 1)
			{
				// The spacing decoration is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);

		}

		// Ads
		LinearLayout contentLayout = this.findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, contentLayout, AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		this.unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentLayout = this.findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, contentLayout, AdPlacement.CONTENT);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/*
	 * Creates the menu items
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * Handle action bar item clicks here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	// Someone has clicked a thumbnail. Start a details activity for the indicated
	// image
	@Override
	public void onValueChanged(int position) {

		// If the 'content' activity is available
		try
		{
			// The detail activity is found by name. If the class is absent, clicking a thumbnail
			// does nothing.
			Class<?> contentClass = Class.forName("com.Telsalor.spring.Gallery60192" + "_Content");

			final Intent intent = new Intent(this, contentClass);
			// CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The adapter position is passed unchanged under "index_position".
			intent.putExtra("index_position", position);

			Navigator.startActivity(this, intent);
		}
		catch (ClassNotFoundException e) {
			// The 'content' activity is not available
		}

	}

	// Returns the asset path of the photo at the given file position
	private String getPhotoAssetPath(int position)
	{
		// Get the array of photo file names
		String PhotoArray[] = getResources().getStringArray(R.array.Gallery60192_photo_files);

		// Get the selected file name for this position. A blank value
		// means that the app has not been configured for this position.
		if (!"".equals(PhotoArray[position]))
		{
			return "Gallery60192/gallery_0/" + PhotoArray[position];
		}

		return "";
	}

	// Save picture as wallpaper
	private void setAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			// Before API 9 the image is set directly through the WallpaperManager
			if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) && (!CompatHelper.isLimitedDevice()))
			{
				String AssetPath = this.getPhotoAssetPath(position);
				if (AssetPath != "")
				{
					try
					{
						// Set the flag before setStream so WallpaperChangeReceiver reports success
						// when the broadcast arrives. Clear it on failure so a later external
						// change shows no toast.
						this.wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(AssetPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						} finally
						{
							stream.close();
						}
						Analytics.logEvent("Photo", "Set as wallpaper", AssetPath);
					} catch (IOException e)
					{
						this.wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else
			{
				this.setPictureAs(position);
			}
		}
	}

    //
	// Save the image as the desired type
    //
	private void setPictureAs(int position)
	{
		if (wallpaperEnabled)
		{
			String AssetPath = this.getPhotoAssetPath(position);
			if (AssetPath != "")
			{
				// Copy the asset to the public Pictures folder, because other apps cannot read
				// files inside the APK's assets.
				Uri uri = this.copyPhotoToPictures(position, wallpaperEnabled);
				if (uri == null)
				{
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}

				//
				// Make sure the media store has an entry for the image, because the image
				// chooser expects the file to be available in the media store.
				//
				Uri imageUri = findOrInsertMediaUri(Gallery60192.this, new File(uri.getPath()));
				if (imageUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The receiving app needs access to the media store URI to read the image.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(intent,
							Gallery60192.this.getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Analytics.logEvent("Photo", "Set picture as", AssetPath);
					try
					{
						startActivity(chooser);
					} catch (ActivityNotFoundException exc)
					{
						// This path runs only when no activity handles ACTION_ATTACH_DATA.
						if (CompatHelper.hasWallpaperFallback())
						{
							CompatHelper.showWallpaperFallback(Gallery60192.this);
						} else
						{
							// No app handles the request, so set the wallpaper directly
							try
							{
								try
								{
									this.wallpaperPending = true;
									InputStream stream = getResources().getAssets().open(AssetPath);
									try
									{
										WallpaperManager.getInstance(this).setStream(stream);
									} finally
									{
										stream.close();
									}
									Analytics.logEvent("Photo", "Set as wallpaper", AssetPath);
								} catch (IOException e)
								{
									this.wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							} catch (NullPointerException e)
							{
								// Ignored
							}
						}
					}
				}
			}
		}
	}

	private Uri copyPhotoToPictures(int position, boolean isWallpaper)
	{
		Uri returnImageUri = null;

		Uri imageUri = null;									// Uri to the asset file
		File imageFile = null;									// File information for the external file

		String imageFileName;									// Base name of the image file
		String imageFileType;									// File type

		//
		// Start with getting the original file name and type
		//
		String AssetPath = this.getPhotoAssetPath(position);
		if (AssetPath != "")
		{
			imageUri = Uri.parse(AssetPath);
			if (imageUri != null)
			{
				imageFileName = imageUri.getLastPathSegment();
				// The name must contain a dot, or lastIndexOf returns -1 and substring throws. For
				// example, "sunset.jpg" gives ".jpg", which is saved as "wallpaper.jpg" in
				// wallpaper mode.
				imageFileType = imageFileName.substring(imageFileName.lastIndexOf("."));
				if (isWallpaper)
				{
					// For wallpapers, use a generic name
					if ((imageFileName != null) && (!"".equals(imageFileName)))
					{
						imageFileType = imageFileName.substring(imageFileName.lastIndexOf("."));
						imageFileName = "wallpaper";
					} else
					{
						imageFileName = "wallpaper";
						imageFileType = ".jpg";
					}
				} else
				{
					if ((imageFileName == null) || ("".equals(imageFileName)))
					{
						imageFileName = "image";
						imageFileType = ".jpg";
					}
				}

				File docDir;
				// From API 8 the public Pictures directory comes from the platform. Earlier it is
				// built by hand under external storage.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
				{
					docDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Spring Wallpapers");
				} else
				{
					docDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Spring Wallpapers");
				}

				if (!docDir.exists())
				{
					docDir.mkdirs();
				}

				String imageFileUrl = docDir.getAbsolutePath();
				if (imageFileUrl != null)
				{
					imageFileUrl = uniqueFileUrl(imageFileUrl, imageFileName, imageFileType);
				}

				if (imageFileUrl != null)
				{
					returnImageUri = Uri.parse(imageFileUrl);
					if (returnImageUri != null)
					{
						imageFile = new File(returnImageUri.getPath());
					}
				}

				if (imageFile != null)
				{
					try
					{
						// AssetManager.openFd only opens assets stored uncompressed in the APK.
						// Otherwise it throws IOException, which is printed here, and no URI is
						// returned.
						AssetFileDescriptor assetFile = getResources().getAssets().openFd(AssetPath);
						copyAsset(assetFile, imageFile);

						//
						// Make sure the media store is updated
						//
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnImageUri));
					} catch (IOException exc)
					{
						exc.printStackTrace();
						returnImageUri = null;
					}
				}
			}
		}
		return returnImageUri;
	}

	//
	// This method finds the media store entry for the given file. If it
	// doesn't exist a new entry is created. This is used for
	// other apps that request a file (like for example the wallpaper chooser).
	//
	private static Uri findOrInsertMediaUri(Context context, File f)
	{
		// Match on the DATA column, the file's absolute path. Only the first matching row is used.
		String absolutePath = f.getAbsolutePath();

		// Does the file exist in the media store?
		Cursor c = context.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.MediaColumns._ID },
						MediaStore.Images.ImageColumns.DATA + "=? ",
						new String[] { absolutePath },
						null);

		// There should be only one
		if (c != null && c.moveToFirst())
		{
			// Return the media store URI
			int index = c.getColumnIndex(MediaStore.MediaColumns._ID);
			int i = c.getInt(index);
			c.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
		} else
		{
			if (c != null)
				c.close();
			// Insert if the file exists, otherwise fail
			if (f.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else
			{
				return null;
			}
		}
	}

	//
	// Returns a full URI path for the given file, making sure that it's unique
	//
	private static String uniqueFileUrl(String imageFileUrl, String imageFileName, String imageFileType)
	{
		// For example, if "wallpaper.jpg" exists, this tries "wallpaper1.jpg", then
		// "wallpaper2.jpg", and so on until a name is free.
		String baseFileName = imageFileName + imageFileType;
		File f = new File(imageFileUrl, baseFileName);
		int fileIndex = 0;
		while (f.exists())
		{
			// Append an index number to make sure the filename is unique
			baseFileName = imageFileName + (++fileIndex) + imageFileType;
			f = new File(imageFileUrl, baseFileName);
		}
		return "file://" + imageFileUrl + File.separator + baseFileName;
	}

	//
	//  This method copies the content from in to out
	//
	private static void copyAsset(AssetFileDescriptor in, File out) throws IOException
	{
		InputStream fromAsset = null;
		OutputStream toFile = null;
		try
		{
			// Copy in 8 KB chunks. Errors are printed and rethrown to the caller.
			byte[] buffer = new byte[8192];
			int bytesRead = 0;
			fromAsset = new BufferedInputStream(in.createInputStream());
			toFile = new BufferedOutputStream(new FileOutputStream(out));
			while ((bytesRead = fromAsset.read(buffer)) != -1)
			{
				toFile.write(buffer, 0, bytesRead);
			}
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		} finally
		{
			// Close both streams whether the copy succeeded or not. A failed close is rethrown as
			// well.
			try
			{
				if (fromAsset != null)
					fromAsset.close();
				if (toFile != null)
					toFile.close();
			} catch (IOException ioe)
			{
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Get index position
		int reqIndex = item.getItemId();
		// NO_POSITION is returned when the holder was not bound at the time the menu was built.
		if (reqIndex != RecyclerView.NO_POSITION)
		{

			switch (item.getGroupId())
			{
			// Wallpaper request
			case 1:
				if (wallpaperEnabled)
				{
					// The image is saved to the local storage first, which needs the write permission
					this.permissionRequestCode = 2;
					this.pendingPosition = reqIndex;
					if (ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							// Show an explanation to the user *asynchronously* -- don't block
							// this thread waiting for the user's response! After the user
							// sees the explanation, try again to request the permission.
							String msgText = this.getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery60192.this,
													new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
													Gallery60192.this.permissionRequestCode);
											break;

										case DialogInterface.BUTTON_NEGATIVE:
											break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setMessage(msgText).setPositiveButton(android.R.string.ok, dialogClickListener)
								.setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
						} else
						{
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									this.permissionRequestCode);
						}
					} else
					{
						//
						// Permission already granted
						//
						setAsWallpaper(reqIndex);
					}
				}
				return true;

			// Group 2 is consumed without any action.
			case 2:
				return true;

			// Share request
			case 3:
				if (shareEnabled)
				{
					Intent theIntent = null;
					boolean reqIntent = true;

					// Share the image with another app
					if (shareEnabled)
					{
						theIntent = new Intent(Intent.ACTION_SEND);
						theIntent.setType("image/jpeg");

						// Share content
						String AssetPath = this.getPhotoAssetPath(reqIndex);
						if (AssetPath != "")
						{
							// The share URI is the FileAssetProvider authority followed by the
							// asset path. Blank entries produce no share intent.
							theIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.Telsalor.spring.provider.FileAssetProvider/"
											+ AssetPath));
							theIntent = Intent.createChooser(theIntent, this.getString(R.string.share_using));
						} else
						{
							reqIntent = false;
						}
					}

					if (reqIntent)
					{
						// Invoke a share intent
						startActivity(theIntent);
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case 2: {
				//
				// Only request to store the file
				// If the request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Permission was granted, set the wallpaper
					setAsWallpaper(this.pendingPosition);

				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}
	}

	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The toast shows only when this activity started the change. Wallpaper changes made
			// elsewhere are ignored.
			if (Gallery60192.this.wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery60192.this.wallpaperPending = false;
			}
		}
	}

	private boolean wallpaperPending = false;

	int permissionRequestCode;
	private int pendingPosition;

	// Here follows the view holder and adapter implementation

	/*
	 * Adapter implementation
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {

		// A reference to the inflater we use to get the views
		private final LayoutInflater inflater;

		// A reference to the image loader through which we load images
		private ImageCache imageLoader = null;

		// Application resources
		Resources resources;

		// Thumbnail size
		private int thumbnailSize;

		// A list to contain the file names. Populated from XML resource
		String[] photoFiles;

		// Array file id
		int photoArrayResId = R.array.Gallery60192_photo_index_files;

		// Instance of data listener
		private IndexCallback listener;

		/**
		 * Constructor
		 * @param context - the running context.
		 * @param requiredSize - desired thumbnail size
		 * @param callback - listener for data callback
		 */
		public GalleryAdapter(Context context, int requiredSize, IndexCallback callback) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageCache.getInstance(context);
			this.resources = context.getResources();
			// The item count is the length of this array, so the grid shows one thumbnail per
			// entry.
			this.photoFiles = this.resources.getStringArray(this.photoArrayResId);
			// set the desired thumbnail size
			this.thumbnailSize = requiredSize;
			// set the callback listener
			this.listener = callback;
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			final ThumbnailHolder h = (ThumbnailHolder)holder;
			if (h != null && h.thumbnail != null) {
				String AssetPath = "Gallery60192/gallery_0/" + this.photoFiles[position];
				final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(h.thumbnail, AssetPath);
				// The tag records which asset this view expects while a load is pending. It is
				// cleared when a cached drawable is applied right away.
				h.thumbnail.setTag(AssetPath);
				BitmapDrawable bitmap = this.imageLoader.getDrawable(AssetPath, imageLoadCallback);

				if (bitmap != null) {
					h.thumbnail.setImageDrawable(bitmap);
					h.thumbnail.setTag(null);
				}
			}
		}


		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);

			return new ThumbnailHolder(view, this.thumbnailSize, this.listener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private IndexCallback clickListener;

			public ThumbnailHolder(View view, int tSize, IndexCallback listener) {
				super(view);

				this.clickListener = listener;
				view.setOnClickListener(this);
				// Register the context menu only if at least one menu action is enabled.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				this.thumbnail = view.findViewById(R.id.thumbnail);
				if (this.thumbnail != null)
				{
					// Thumbnails are square, tSize on each side, matching the column width worked
					// out in onCreate.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(tSize, tSize));
				}

			}

			@Override
			public final void onClick(View v) {
				// Send notification that a new selection has been made (to a listener if there is one)
				if (this.clickListener != null)
				{
					// Notify the listener of the clicked position
					int reqIndex = getAdapterPosition();
					this.clickListener.onValueChanged(reqIndex);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int reqIndex = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, reqIndex, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, reqIndex, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
