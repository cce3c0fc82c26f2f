/*
 * Shows the gallery's asset photos in a swipeable pager, one PhotoViewerFragment per entry of the
 * photo files array, with each asset path built from a fixed folder prefix. Caption visibility
 * lives in captionsVisible. It is saved and restored with the instance state, pushed to fragments
 * on scroll and page selection, and flipped from the options menu through the weak fragment
 * references the adapter keeps. Sharing copies the current asset into the files directory and
 * offers it through a chooser. Setting a wallpaper goes from the menu through
 * ensureStoragePermission, with request code 2, then to setWallpaper, which usually hands off to
 * setAsPicture. setAsPicture exports the photo to the public pictures folder, resolves a media
 * store URI and opens a "set as" chooser, or streams the asset into WallpaperManager as a
 * fallback. The wallpaperPending flag links those direct sets to the receiver that shows the
 * success toast.
 */
package com.mivorio.dev616791.app671103;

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
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class Gallery104113_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	// START CUSTOMIZE ACTIVITY
	private static MivorioActivity.ParentHelper activityHelper = new MivorioActivity.ParentHelper();

	/* CUSTOMIZE: whether the captions toggle is offered; also the initial
	caption state. */
	private boolean captionsEnabled = true;
	// END CUSTOMIZE ACTIVITY

	// START CUSTOMIZE WALLPAPER ACTIVITIES
	/* CUSTOMIZE: whether the wallpaper actions are offered. */
	private boolean wallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();
	// END CUSTOMIZE WALLPAPER ACTIVITIES

	// START CUSTOMIZE SHARE ACTIVITIES
	/* CUSTOMIZE: whether sharing is offered. */
	private boolean shareEnabled = true;
	// END CUSTOMIZE SHARE ACTIVITIES

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps each position to the fragment last instantiated there. The reference is weak so the
		 * state pager adapter can still release fragments; the caption toggle in
		 * onOptionsItemSelected walks this map to reach fragments that are alive but not on
		 * screen.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
		
		public PhotoPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		@Override
		public final int getCount()
		{
			// The page count comes only from the files array; getItem indexes the titles and
			// captions arrays by the same position, so they must be at least as long.
			return getResources().getStringArray(R.array.Gallery104113_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources r = getResources();
			
			if (r != null)
			{
				String[] photoFiles = r.getStringArray(R.array.Gallery104113_photo_files);
				String[] photoTitles = r.getStringArray(R.array.Gallery104113_photo_titles);
				String[] photoCaptions = r.getStringArray(R.array.Gallery104113_photo_captions);
				
				if (photoFiles != null && photoTitles != null && photoCaptions != null)
				{
					// The asset path is the folder prefix plus the file name, e.g. "rose.jpg"
					// becomes "Gallery104113/gallery_0/rose.jpg". The current captionsVisible is
					// passed in, so a page created after a toggle starts in the toggled state
					// without being told separately.
					return PhotoViewerFragment.newInstance("Gallery104113/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
				}
			}
			
			// Reached only when the resources or one of the three arrays is null.
			return null;
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// Only clears the reference and leaves the map entry, so a later get() on it yields
			// null, which the caption loop skips.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			
			if (ref != null)
				ref.clear();
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The library returns the fragment it already holds for this position when there is
			// one, otherwise it builds one through getItem; updatePhotoFragment relies on this to
			// look up live pages.
			Object result = super.instantiateItem(container, position);
			
			if (result != null)
			{
				// The cast holds because getItem only ever builds PhotoViewerFragment instances.
				PhotoViewerFragment fragment = (PhotoViewerFragment)result;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				
				if (ref != null)
					ref.clear();
				
				// Replaces any older reference for this position, so the map holds at most one
				// entry per page.
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			
			return result;
		}
	}

	// START CUSTOMIZE WALLPAPER ACTIVITIES
	final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// wallpaperPending is raised only around the direct WallpaperManager calls, so a
			// wallpaper change made elsewhere while the receiver is registered shows no toast.
			// Clearing the flag limits the toast to one per set.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	// END CUSTOMIZE WALLPAPER ACTIVITIES
	
	int lastPosition = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	
	/**
	 * When true, onCreate opens the pager at the page named by the "index_position" extra.
	 */
	private boolean useIntentIndex = true;
	
	// START CUSTOMIZE SHARE ACTIVITIES
	/* Function to create an intent to share a photo from this activity at
	the supplied position. The photo is copied to the app's files directory
	and shared through the file provider. */
	private Intent createShareIntent(int position)
	{
		if (shareEnabled)
		{
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("image/*");
			// The path is "" when the position is outside the files array, and then no intent is
			// built.
			String filePath = getPhotoPath(position);
			
			if (filePath != "")
			{
				InputStream in = null;
				// The extension keeps its dot, e.g. ".../rose.png" gives ".png", and the copy is
				// named from the current millisecond count, e.g. 1234 gives "1234.png", so
				// repeated shares get separate files.
				String ext = filePath.substring(filePath.lastIndexOf("."));
				String filename = System.currentTimeMillis() + ext;
				File file = new File(getFilesDir(), filename);
				
				try
				{
					in = getAssets().open(filePath);
					byte[] buffer = new byte[1024];
					FileOutputStream out = new FileOutputStream(file);
					
					while (true)
					{
						// read returns -1 at the end of the asset, and the loop stops on any count
						// of zero or less.
						int count = in.read(buffer, 0, buffer.length);
						
						if (count > 0)
							out.write(buffer, 0, count);
						else
							break;
					}
			
					out.close();
					in.close();
					
					// The content URI authority is the package name followed by ".provider".
					Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
					// The read grant is what lets the receiving app open the content URI in
					// EXTRA_STREAM.
					i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					i.putExtra(Intent.EXTRA_STREAM, uri);
					return i;
				}
				catch (Exception ex)
				{
					// Any failure in opening, copying or building the URI returns null, and
					// createShareChooser then returns null too, so nothing is started.
					return null;
				}
			}
		}
		
		return null;
	}
	
	// Private function to create a chooser intent to share a photo using the created share intent.
	private Intent createShareChooser(int position)
	{
		// Returns null when sharing is off or the share intent could not be built; both callers
		// check for null before starting it.
		if (shareEnabled)
		{
			Intent i = createShareIntent(position);
			
			if (i != null)
			{
				return Intent.createChooser(i, getString(R.string.share_using));
			}
		}
		
		return null;
	}
	// END CUSTOMIZE SHARE ACTIVITIES
	
	// PhotoViewer: helper function to get the photo path in the assets directory based on the given position.
	private String getPhotoPath(int position)
	{
		// Returns "" for any out-of-range position, e.g. -1 or the array length, and callers treat
		// "" as no photo.
		String[] files = getResources().getStringArray(R.array.Gallery104113_photo_files);
		
		if (position >= 0 && position < files.length)
		{
			String fileName = files[position];
			return fileName != "" ? "Gallery104113/gallery_0/" + fileName : "";
		}
		else
			return "";
	}
	
	@Override
	public final void onPageScrollStateChanged(int newState)
	{
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While a drag is under way, both the page at position and the one to its right are partly
		// visible, so both get the current caption state. position + 1 past the last page is
		// dropped by the bounds check in updatePhotoFragment.
		updatePhotoFragment(position, captionsVisible, false);
		updatePhotoFragment(position + 1, captionsVisible, false);
	}
	
	@Override
	public final void onPageSelected(int position)
	{
		updatePhotoFragment(position, captionsVisible, false);
	}
	
	/**
	 * onCreate overwrites this from the saved state, or from captionsEnabled when there is none.
	 */
	private boolean captionsVisible = captionsEnabled;
	
	/**
	 * Only the captions menu toggle passes updateInactive as true; the page callbacks pass false,
	 * and the flag is handed on unchanged to the fragment.
	 */
	private void updatePhotoFragment(int position, boolean show, boolean updateInactive)
	{
		/* Fragments have to be notified manually when their caption state
		should change. */
		if (position < 0 || position >= pagerAdapter.getCount())
			return;
		
		// Looks up the live fragment through the adapter rather than the weak map, so a page that
		// has none yet gets one built.
		PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
		
		if (fragment != null)
		{
			fragment.setCaptionsVisible(show, updateInactive);
		}
	}
	
	// START CUSTOMIZE WALLPAPER ACTIVITIES
	private boolean wallpaperPending = false;
	
	private void setAsPicture(int index)
	{
		if (!wallpaperEnabled)
			return;
		
		// Ensure that there is a photo path to work with; return otherwise
		String photoPath = getPhotoPath(index);
		
		if (photoPath != "")
		{
			Uri uri = exportPhoto(index, wallpaperEnabled);
			Uri wallpaperUri = findMediaUri(this, new File(uri.getPath()));
			
			if (wallpaperUri != null)
			{
				// ACTION_ATTACH_DATA with the "mimeType" extra reaches the "set picture as"
				// targets, and both URI grants go with the content URI. The chooser is started in
				// a new task.
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(wallpaperUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				// Notify analytics of the action
				getActivityTitleForAnalytics();
				Analytics.logEvent("Photo", "Set picture as", photoPath);
				Analytics.logAction("Photo", "Set picture as");
				
				try
				{
					startActivity(chooser);
				}
				catch (ActivityNotFoundException e)
				{
					// If starting the chooser throws ActivityNotFoundException, a WallpaperSupport
					// custom handler is opened when one exists; otherwise the asset is streamed
					// directly into WallpaperManager.
					if (WallpaperSupport.hasCustomHandler())
					{
						WallpaperSupport.openCustomHandler(this);
					}
					else
					{
						// No activity takes the image, so set it as the wallpaper directly
						try
						{
							if (photoPath != "")
							{
								try
								{
									// The flag is raised before setStream, so the
									// wallpaper-changed broadcast that follows triggers the
									// success toast. It is lowered again on IOException so no
									// toast shows for a failed set.
									wallpaperPending = true;
									InputStream is = this.getResources().getAssets().open(photoPath);
									try
									{
										WallpaperManager.getInstance(this).setStream(is);
									}
									finally
									{
										// Closed in finally, so the asset stream is released
										// whether or not setStream succeeds.
										is.close();
									}
									
									getActivityTitleForAnalytics();
									Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
									Analytics.logAction("Photo", "Set as wallpaper");
								}
								catch (IOException ex)
								{
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException ex)
						{
						}
					}
				}
			}
		}
	}
	
	/* Helper function to set a wallpaper based on the photo at the supplied
	index. Older devices get the wallpaper set directly and are told via a
	toast; otherwise the "Set picture as" chooser is offered. */
	private void setWallpaper(int index)
	{
		// On API 9 and later this always hands off to setAsPicture. The direct set below runs only
		// on older devices, and only when wallpaper is enabled and WallpaperSupport.useChooser()
		// is false.
		if (!wallpaperEnabled || Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser())
		{
			setAsPicture(index);
			return;
		}
		
		String photoPath = getPhotoPath(index);
		
		if (photoPath != "")
		{
			try
			{
				// Set the wallpaper and toast
				wallpaperPending = true;
				InputStream is = this.getResources().getAssets().open(photoPath);
				try
				{
					WallpaperManager.getInstance(this).setStream(is);
				}
				finally
				{
					is.close();
				}
							
				// Notify analytics of the changed wallpaper choice
				getActivityTitleForAnalytics();
				Analytics.logEvent("Photo", "Set as wallpaper", photoPath);
				Analytics.logAction("Photo", "Set as wallpaper");
			}
			catch (IOException ex)
			{
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}
	// END CUSTOMIZE WALLPAPER ACTIVITIES
	
	// START CUSTOMIZE WALLPAPER ACTIVITIES
	// Export a photo from the assets to a new file in the public pictures directory
	private Uri exportPhoto(int photoIndex, boolean isWallpaper)
	{
		String photoPath = getPhotoPath(photoIndex);
		
		if (photoPath != "")
		{
			Uri fileUri = Uri.parse(photoPath);
			
			if (fileUri != null)
			{
				// The file name comes from the last path segment, e.g.
				// "Gallery104113/gallery_0/rose.jpg" gives "rose.jpg" and the extension ".jpg".
				String filename = fileUri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));
				String dirName = "Rosas para enamorar";
				
				if (isWallpaper)
				{
					if (filename != null && !"".equals(filename))
					{
						extension = filename.substring(filename.lastIndexOf("."));
					}
					else
					{
						extension = ".jpg";
					}
					
					// A wallpaper export keeps the asset's extension but always uses the base name
					// "wallpaper", so repeated exports become wallpaper.jpg, wallpaper1.jpg and so
					// on through uniqueFilePath.
					filename = "wallpaper";
				}
				else
				{
					if (filename == null || "".equals(filename))
					{
						filename = "image";
						extension = ".jpg";
					}
				}
				
				File dir;
				
				// API 8 and later use the shared public Pictures directory; older versions build
				// the same Pictures path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + dirName);
				}
				else
				{
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + dirName);
				}
				
				if (!dir.exists())		//Create the directory if it doesn't exist
				{
					dir.mkdirs();
				}
				
				String localPath = dir.getAbsolutePath();
				
				// If we have an absolute path specified, use it for saving the file
				String outputPath = null;
				
				if (localPath != null)
				{
					outputPath = uniqueFilePath(localPath, filename, extension);
				}
				
				Uri exportUri = null;
				
				if (outputPath != null)
				{
					exportUri = Uri.parse(outputPath);
				}
				
				File file = null;
				
				if (exportUri != null)
				{
					file = new File(exportUri.getPath());
				}
				
				if (file != null)
				{
					try
					{
						// openFd works only for assets stored uncompressed in the package; any
						// IOException from it or from the copy removes the partial file.
						copyAsset(getResources().getAssets().openFd(photoPath), file);
						// The scan broadcast asks the media scanner to index the new file so other
						// apps can see it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri);
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						file.delete();
					}
				}
				
				// Returned whether or not the copy succeeded. A failed copy is logged and deleted,
				// so no media store row is made for it.
				return exportUri;
			}
		}
		
		return null;
	}
	
	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and builds its URI
	 * from the first row's id, e.g. id 42 gives EXTERNAL_CONTENT_URI plus "/42". When there is no
	 * row but the file exists, it inserts a row holding only the path, which covers a file the
	 * scanner has not indexed yet. It returns null when there is neither a row nor a file.
	 */
	private static Uri findMediaUri(final Context context, final File file)
	{
		String fileName = file.getAbsolutePath();

		//request to the media store
		Cursor mediaCursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				new String[] { BaseColumns._ID }, 
				MediaStore.Images.Media.DATA + "=? ", 
				new String[] { fileName }, 
				null);
		if (mediaCursor != null && mediaCursor.moveToFirst())
		{ 
			//get the id
			int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID));
			mediaCursor.close();

			//return the uri
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		
		if (mediaCursor != null)
			mediaCursor.close();

		//if the file exists
		if (file.exists())
		{
			//create a new media store entry
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, fileName);

			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		return null;
	}
	
	private static String uniqueFilePath(String dir, String filename, String extension)
	{
		String fileName = filename + extension;
		File file = new File(dir, fileName);
		
		int k = 0;
		
		while (file.exists())
		{
			k++;
			fileName = filename + k + extension;
			file = new File(dir, fileName);
		}
		
		return "file://" + dir + File.separator + fileName;
	}
	
	private void ensureStoragePermission()
	{
		// Code 2 is the case onRequestPermissionsResult matches to continue into setWallpaper.
		permissionRequestCode = 2;
		
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// When a rationale is due, the system request is made only after the user taps OK in
			// the dialog; Cancel does nothing.
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (which == DialogInterface.BUTTON_POSITIVE)
							{
								ActivityCompat.requestPermissions(Gallery104113_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
						}
					});
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		}
		else
		{
			// Permission already held, so the wallpaper is set for the page showing now.
			setWallpaper(pager.getCurrentItem());
		}
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1 and closes both streams in finally. Any
	 * IOException is printed and rethrown, which is how exportPhoto learns to delete the file.
	 */
	private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		
		try
		{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			int i;
			
			while ((i = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, i);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	private void showPermissionDialog(String message, DialogInterface.OnClickListener handler)
	{
		// Both buttons share one handler, so the handler must check which button was pressed.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler).create().show();
	}
	// END CUSTOMIZE WALLPAPER ACTIVITIES
	
	// Overridden function returning the Photo activity type
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}
	
	private ImageCache imageCache = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery104113_activity_title);
		
		if (savedInstanceState != null)
		{
			// A saved state without the "CaptionState" key shows captions.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionsVisible = captionsEnabled;
		}
		
		// Set before the adapter is built, so every fragment from getItem receives this cache
		// instead of the field's initial null.
		imageCache = ImageCache.getInstance(this);
		
		// Register a broadcast receiver for the wallpaper changed event
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole life of the activity and unregistered in onDestroy.
		registerReceiver(wallpaperReceiver, filter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// A 16 dp gap between pages, converted to pixels; e.g. a density of 2.0 gives 32 px.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		if (useIntentIndex)
		{
			Bundle extras = getIntent().getExtras();
			// -1 means no index was passed, and the pager then stays on its first page.
			int position = (extras != null)? extras.getInt("index_position", -1) : -1;
			
			if (position != -1)
			{
				pager.setCurrentItem(position, false);
			}
		}
		
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.load(this, adLayout, AdConfig.Placement.CONTENT);
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	// Returns the class names of the parent activities
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isParentReachable()
	{
		return activityHelper.isReachable(this, "material");
	}
	
	// Always returns true, this is a Photo activity
	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery104113_activity_title);
	}
	
	@Override
	protected int getDetailOverridesResId()
	{
		// Each unpinned detail style is swapped for its pinned counterpart; any other style is
		// returned unchanged.
		int overridesResId = super.getDetailOverridesResId();
		
		if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage)
		{
			overridesResId = R.style.DetailOverrides_PinnedNoImage;
		}
		
		return overridesResId;
	}
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		// Loads the banner again into the same layout that onCreate used.
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.load(this, adLayout, AdConfig.Placement.CONTENT);
	}
	
	// START CUSTOMIZE WALLPAPER ACTIVITIES
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	// END CUSTOMIZE WALLPAPER ACTIVITIES
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Read before super restores the views, so fragments restored with them can see the
			// saved value.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		// Saved under the same key that onCreate and onRestoreInstanceState read.
		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}
	
	// START CUSTOMIZE WALLPAPER ACTIVITIES
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	// END CUSTOMIZE WALLPAPER ACTIVITIES
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null)
		{
			// The captions and wallpaper entries come from the menu resource and are removed when
			// their features are off; share is added in code and always shown as an action.
			if (!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}
			
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled)
		{
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.captions:
			{
				// The page on screen is updated with updateInactive true, and the other live
				// fragments found in the weak map get false. Pages built later pick up the value
				// through getItem.
				captionsVisible = !captionsVisible;
				int currentItem = pager.getCurrentItem();
				updatePhotoFragment(currentItem, captionsVisible, true);

				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					Fragment fragment = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					
					if (ref != null)
					{
						fragment = ref.get();
					}
					
					PhotoViewerFragment tempFragment = (PhotoViewerFragment)fragment;
					
					// Skips the current page, which was already updated above.
					if (i != currentItem && tempFragment != null)
					{
						tempFragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				
				return true;
			}
			
			case R.id.set_as_wallpaper:
			{
				// The wallpaper goes through the permission check first and is set from there or
				// from the permission callback.
				ensureStoragePermission();
				return true;
			}
			
			case R.id.share:
			{
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				
				if (shareChooser != null)
					startActivity(shareChooser);
				return true;
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, android.view.View v, android.view.ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		// Every context item has id 0, so onContextItemSelected tells them apart by group: 1 for
		// wallpaper and 3 for share.
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int currentItem = pager.getCurrentItem();
		
		if (currentItem != -1)
		{
			switch (item.getGroupId())
			{
				// Group 1 follows the same path as the wallpaper options menu entry.
				case 1:
				{
					if (wallpaperEnabled)
						ensureStoragePermission();
					
					break;
				}
				
				case 2:
				{
					break;
				}
				
				case 3:
				{
					if (shareEnabled)
					{
						Intent shareChooser = createShareChooser(currentItem);
			
						if (shareChooser != null)
							startActivity(shareChooser);
					}
					
					break;
				}
				
				default:
				{
					return super.onContextItemSelected(item);
				}
			}
		}
		else
		{
			return super.onContextItemSelected(item);
		}
		
		return true;
	}
	
	/**
	 * Set to 2 each time ensureStoragePermission runs.
	 */
	private int permissionRequestCode;
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// The wallpaper is set only when the first result is a grant; an empty or denied
				// result does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(pager.getCurrentItem());
				}
				break;
			}

			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}
	
	/**
	 * These lifecycle overrides only call through to MivorioActivity.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
}
