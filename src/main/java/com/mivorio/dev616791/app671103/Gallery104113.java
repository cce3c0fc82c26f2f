/*
 * Shows a grid of photo thumbnails taken from bundled assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display and installs PhotoAdapter, whose view holders report taps back
 * through onValueChanged and build context menus in which the group id picks the action and the
 * item id carries the position. A wallpaper request first passes the WRITE_EXTERNAL_STORAGE check,
 * keeping the position in pendingItemId across the permission request. setAsWallpaper then either
 * copies the asset into the public Pictures folder and opens a "set as" chooser, or streams it
 * straight to WallpaperManager. The wallpaperPending flag is shared with WallpaperReceiver, which
 * shows a toast on the next wallpaper-changed broadcast; the receiver is registered in onCreate
 * and unregistered in onDestroy.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own IntValueListener and passes itself to PhotoAdapter, so thumbnail taps
 * come back to onValueChanged.
 */
public class Gallery104113 extends MivorioActivity implements IntValueListener {

    /**
     * Static and evaluated once per class load; PhotoViewHolder reads it to decide whether to
     * attach a context menu and add the wallpaper item, and both wallpaper methods return early
     * when it is false.
     */
    private static boolean isWallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();
    /**
     * Nothing shown changes it from true; it still gates the context menu and getShareIntent.
     */
    private static boolean isShareEnabled = true;
    /**
     * Set to 2 before a permission request and passed as that request's code, so
     * onRequestPermissionsResult can match it in its case 2.
     */
    int pendingRequestCode;
    /**
     * Holds the adapter position across the asynchronous permission request, so the granted result
     * knows which photo to use.
     */
    private int pendingItemId;
    /**
     * -1 means not yet resolved; onCreate resolves it only while it still holds -1.
     */
    int sourceId = -1;
    private int selectedIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream and reset on failure or after the toast,
     * so the receiver reacts only to changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * One instance per activity, so the object registered in onCreate is the same one unregistered
     * in onDestroy.
     */
    private final WallpaperReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * The size of each thumbnail in pixels.
     */
    private int thumbnailSize = 0;
    /**
     * How many columns to show.
     */
    private int columnCount = 0;
    /**
     * The Recyclerview.
     */
    protected RecyclerView recyclerView;
    /**
     * How to layout the icons.
     */
    private int layoutMode = LAYOUT_GRID;

    /**
     * The layout manager.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate only when the recycler view exists in the layout.
     */
    PhotoAdapter adapter;
    /**
     * layoutMode starts as LAYOUT_GRID, so onCreate takes the grid branch and adds the spacing
     * decoration.
     */
    private final static int LAYOUT_LINEAR = 0;
    private final static int LAYOUT_GRID = 1;

    //////////////////////////////
    //
    // Wallpaper and saving stuff
    //
    //////////////////////////////

    final class WallpaperReceiver extends BroadcastReceiver {

        /**
         * Receives ACTION_WALLPAPER_CHANGED; a change made by another app while the flag is false
         * produces no toast.
         */
        @Override
        public final void onReceive(Context c, Intent i) {
            if (wallpaperPending) {
                Toast.makeText(c, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri saveToGallery(int index, boolean asWallpaper) {
        Uri assetUri;
        Uri fileUri = null;
        File saveFile = null;
        String assetFileName = getAssetPath(index);
        if ("" != assetFileName) {
            assetUri = Uri.parse(assetFileName);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                String prefix, suffix;
                // The suffix runs from the last dot to the end, e.g. "rose.jpg" gives ".jpg".
                suffix = fileName.substring(fileName.lastIndexOf("."));
                if (asWallpaper) {
                    if (null != fileName && !"".equals(fileName)) {
                        prefix = "wallpaper";
                        suffix = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        prefix = "wallpaper";
                        suffix = ".jpg";
                    }
                } else {
                    if (null != fileName && !"".equals(fileName)) {
                        prefix = fileName;
                    } else {
                        prefix = "image";
                        suffix = ".jpg";
                    }
                }
                File saveDirectory;
                String filePath;
                // From FROYO (API 8) the public Pictures directory comes from the platform call;
                // older builds build the same Pictures path by hand under the external storage
                // root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDirectory = new File(Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_PICTURES), File.separator + "Rosas para enamorar");
                } else {
                    saveDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Rosas para enamorar");
                }
                // Creates any missing parent folders, so the existence checks in uniqueFileName
                // and the file write have a real directory.
                if (!saveDirectory.exists()) {
                    saveDirectory.mkdirs();
                }
                filePath = saveDirectory.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileName(filePath, prefix, suffix);
                }
                if (filePath != null) {
                    fileUri = Uri.parse(filePath);
                    if (fileUri != null) {
                        saveFile = new File(fileUri.getPath());
                    }
                }
                if (saveFile != null) {
                    // Copy the asset into the new file.
                    try {
                        // Open input stream from the asset.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetFileName);
                        copyAsset(fd, saveFile);
                        // The media scanner broadcast asks the system to index the new file so it
                        // shows up in gallery apps.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partial copy so a broken file is not left in the Pictures
                        // folder.
                        saveFile.delete();
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content Uri, built by appending _ID to the external images Uri. When there is no row but
     * the file exists, it inserts a row holding only DATA and returns the new Uri; otherwise it
     * returns null. setPictureAs puts this Uri into its ATTACH_DATA intent.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri uri = null;
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[] {path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Closed on both the found and the insert paths; the insert does not use the cursor.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Utility method to generate a unique file name given a path,
     * a prefix, and a file extension.
     */
    private static String uniqueFileName(String path, String prefix, String ext) {
        // Tries prefix+ext first, then prefix1+ext, prefix2+ext and so on until a name is free;
        // e.g. with wallpaper.jpg and wallpaper1.jpg present it returns wallpaper2.jpg. Existence
        // is checked only at call time.
        String fileName = prefix + ext;
        File f = new File(path, fileName);
        int count = 0;
        while (f.exists()) {
            count++;
            fileName = prefix + count + ext;
            f = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies a stream from one location to another.
     */
    private static void copyAsset(AssetFileDescriptor afd, File d) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // 8 KB buffer; read returns -1 at end of stream, and only len bytes are written
            // because the last read can fill part of the buffer.
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(d));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so saveToGallery's catch deletes the partial file.
            throw e;
        } finally {
            // The input is closed before the output; a close failure is also rethrown to the
            // caller.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException iOException) {
                iOException.printStackTrace();
                throw iOException;
            }
        }
    }

    /**
     * Find the path to the asset with the given index.
     * @param index the position of the photograph asset in the array.
     * @return the asset path.
     */
    private String getAssetPath(int index) {
        String assetName = "";
        // The index must lie within this array or the lookup throws
        // ArrayIndexOutOfBoundsException. Callers pass adapter positions that come from the
        // photo_index_files array, so both arrays need the same order and length.
        String[] fileNames = getResources().getStringArray(R.array.Gallery104113_photo_files);
        if (fileNames[index] != "") {
            // The path is relative to the assets root and uses the same folder that PhotoAdapter
            // loads thumbnails from.
            assetName = "Gallery104113/gallery_0/" + fileNames[index];
        }
        return assetName;
    }

    /**
     * From API 9, or when WallpaperSupport prefers a chooser, this hands off to setPictureAs so the
     * user picks the app. Otherwise the asset stream goes straight to WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        // Returns silently when the device does not support wallpapers, which also covers a call
        // made after a permission grant.
        if (!isWallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                WallpaperSupport.useChooser()) {
            setPictureAs(index);
        } else {
            String assetFileName = getAssetPath(index);
            if ("" != assetFileName) {
                try {
                    // Set before setStream so the wallpaper-changed broadcast from this call finds
                    // it true.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetFileName);
                    try {
                        // The stream is closed in the finally block even when setStream throws,
                        // and the IOException still reaches the outer catch.
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }
                    getActivityTitleForAnalytics();
                    Analytics.logEvent("Photo", "Set as wallpaper", assetFileName);
                    Analytics.logAction("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    // Cleared so a later wallpaper change made elsewhere does not show the success
                    // toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves a copy of the asset to the gallery, resolves its MediaStore Uri and opens a chooser
     * for ACTION_ATTACH_DATA, letting the user pick the app that uses the image. When no activity
     * can handle the chooser it falls back to WallpaperSupport's custom handler or, failing that,
     * streams the asset to WallpaperManager as setAsWallpaper does.
     */
    private void setPictureAs(int index) {
        if (!isWallpaperEnabled) {
            return;
        }
        Uri mediaUri;
        String assetFileName = getAssetPath(index);
        if ("" != assetFileName) {
            // isWallpaperEnabled is true at this point because of the early return, so the saved
            // file gets the "wallpaper" prefix.
            Uri fileUri = saveToGallery(index, isWallpaperEnabled);
            mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
            if (null != mediaUri) {
                Intent mediaIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                mediaIntent.setDataAndType(mediaUri, "image/*");
                mediaIntent.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the MediaStore Uri.
                mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent choosePickerIntent = Intent.createChooser(mediaIntent,
                        getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start its own task.
                choosePickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                Analytics.logEvent("Photo", "Set picture as", assetFileName);
                Analytics.logAction("Photo", "Set picture as");
                try {
                    startActivity(choosePickerIntent);
                } catch (ActivityNotFoundException e) {
                    // The direct WallpaperManager path below runs only when no custom handler
                    // exists.
                    if (WallpaperSupport.hasCustomHandler()) {
                        WallpaperSupport.openCustomHandler(this);
                    } else {
                        try {
                            if ("" != assetFileName) {
                                try {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets()
                                            .open(assetFileName);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    Analytics.logEvent("Photo", "Set as wallpaper", assetFileName);
                                    Analytics.logAction("Photo", "Set as wallpaper");
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {
                            // Ignore
                        }
                    }
                }
            }
        }
    }

    //////////////////////////////
    //
    // UI stuff
    //
    //////////////////////////////

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position given to menu.add in PhotoViewHolder, and the
        // group id picks the action: 1 wallpaper, 3 share, 2 consumed with no action.
        // RecyclerView.NO_POSITION, the value for an unbound holder, falls through to the
        // superclass.
        int itemId = item.getItemId();
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (isWallpaperEnabled) {
                        // This 2 is the permission request code, not group id 2;
                        // onRequestPermissionsResult matches it.
                        pendingRequestCode = 2;
                        pendingItemId = itemId;
                        // Check for permission before proceeding with the operation.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale should be shown, the request goes out only after
                            // the user presses OK; Cancel leaves pendingItemId set but unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The same listener serves both buttons, so which tells OK
                                        // apart from Cancel.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery104113.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                        }
                                    }
                                };
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                                dialogBuilder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        pendingRequestCode);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once without
                            // a round trip through onRequestPermissionsResult.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    // Returns true even when wallpaper is disabled, so group 1 never reaches the
                    // superclass.
                    return true;
                case 2:
                    return true;
                case 3:
                    // The item id is the adapter position, used here directly as the asset index.
                    Intent intent = getShareIntent(itemId);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Return a share Intent, or null if sharing is not enabled.
     * @return the share intent.
     */
    private Intent getShareIntent(int itemId) {
        // Builds an ACTION_SEND intent whose EXTRA_STREAM is a content Uri made of a provider
        // authority followed by the asset path, wrapped in a chooser. It returns null when sharing
        // is disabled or the asset path is empty. The MIME type is always image/jpeg, whatever the
        // asset's extension.
        Intent intent = null;
        if (isShareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String assetFileName = getAssetPath(itemId);
            if ("" != assetFileName) {
                // The Uri path is the asset-relative path from getAssetPath, so whatever serves
                // this authority receives, e.g., the gallery folder plus the file name.
                Uri uri = Uri.parse("content://com.mivorio.dev616791.app671103.provider.FileAssetProvider/" + assetFileName);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent = Intent.createChooser(intent,
                        getString(R.string.share_using));
            } else {
                intent = null;
            }
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver leaks or the unregister call throws.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (sourceId == -1) {
            // Runs only while sourceId still holds its unresolved value of -1.
            sourceId = CategoryIdResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery104113_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Thumbnails start at a third of the shorter screen side, in pixels.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Worked example, 1000x1600 screen: thumbnailSize = min(333, 533) = 333, then
            // columnCount = 1000/333 = 3.
            columnCount = (display.getWidth()) / (thumbnailSize);
            // Add a column when the width doesn't divide evenly.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                ++columnCount;
            }
            // Stretch the thumbnails to fill the columns.
            thumbnailSize = display.getWidth() / columnCount;
            // Each entry has the same fixed size, so the list's size does not depend on its
            // content.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case LAYOUT_LINEAR:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the listener, so taps reach onValueChanged.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == LAYOUT_GRID) {
                // Spacing is added only in grid mode; the 4.0F value is passed straight to
                // GridSpacingDecoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // Loads the content banner into the layout's ad container; onDelayedAdLoad repeats this.
        AdBannerLoader.load(this, layout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the banner into the same container again after the superclass handles the delayed
        // load.
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, layout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; other codes go to the superclass.
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted; that case and a denial
                // both leave the wallpaper unset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout that holds R.id.recycler and R.id.contentAdLayout, which onCreate
        // looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Listener called when the user selects an image.
     * @param value the position of the selected image.
     */
    @Override
    public final void onValueChanged(int value) {
        // Opens the detail activity by class name, passing the tapped position as index_position.
        // CLEAR_TOP reuses an instance already in the back stack. A ClassNotFoundException is
        // swallowed, so a failed lookup leaves the tap with no effect.
        try {
            Intent intent = new Intent(this,
                    Class.forName("com.mivorio.dev616791.app671103.Gallery104113_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", value);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The title string is also the analytics title; the wallpaper paths call this method and
        // discard its result.
        return getString(R.string.Gallery104113_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static MivorioActivity.ParentHelper activityHelper = new MivorioActivity.ParentHelper();

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    /**
     * Adapter showing one photo thumbnail per entry.
     */
            public static final class PhotoAdapter extends RecyclerView.Adapter {

    /**
     * The listener.
     */
    private IntValueListener listener;
    /**
     * Simple ViewHolder for the Recyclerview adapter.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener,
            View.OnCreateContextMenuListener {

        /**
         * The thumbnail view.
         */
        ImageView thumbnail = null;

        /**
         * The click listener.
         */
        private IntValueListener clickListener;

        /**
         * Every holder gets the click listener, but the context menu listener only when wallpaper
         * or sharing is enabled, so a long press opens no menu otherwise. The thumbnail is forced
         * to a thumbSize square.
         */
        public PhotoViewHolder(View v, int thumbSize, IntValueListener listener) {
            super(v);
            this.clickListener = listener;
            v.setOnClickListener(this);
            if (Gallery104113.isWallpaperEnabled || Gallery104113.isShareEnabled) {
                v.setOnCreateContextMenuListener(this);
            }
            thumbnail = v.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                thumbnail.setLayoutParams(llp);
            }
        }

        @Override
        public final void onClick(View v) {
            if (null != clickListener) {
                // getAdapterPosition can be RecyclerView.NO_POSITION for a holder being removed;
                // that value reaches onValueChanged unchanged.
                clickListener.onValueChanged(getAdapterPosition());
            }
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v,
                                              ContextMenu.ContextMenuInfo menuInfo) {
            // The position becomes the menu item id for both entries; onContextItemSelected
            // screens out NO_POSITION.
            int index = getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (Gallery104113.isWallpaperEnabled) {
                // Both items use order 0, so they appear in the order they are added.
                menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
            }
            if (Gallery104113.isShareEnabled) {
                menu.add(3, index, 0, R.string.photo_context_menu_share);
            }
        }
    }
    /**
     * The size of the thumbnails in pixels.
     */
    private int thumbSize;
            /**
     * Photograph file names.
     */
    String[] photoFiles;
    /**
     * The array resource id to load from.
     */
    int photoArrayResId = R.array.Gallery104113_photo_index_files;
    /**
     * An image cache.
     */
    private ImageCache imageCache = null;
    /**
     * The resources.
     */
    Resources resources;
    /**
     * The adapter constructor.
     * @param context the context.
     * @param thumbSize the thumb size.
     */
    public PhotoAdapter(Context context, int thumbSize,  IntValueListener listener) {
        inflater = LayoutInflater.from(context);
        imageCache = ImageCache.getInstance(context);
        resources = context.getResources();
        // The array is read once, so the item count stays fixed for the adapter's lifetime.
        photoFiles = resources.getStringArray(photoArrayResId);
        this.thumbSize = thumbSize;
        this.listener = listener;
    }

    /**
     * Get the number of entries in the adapter.
     * @return the number of entries.
     */
    @Override
    public final int getItemCount() {
        // Counts entries in photo_index_files, which also bounds the positions used as asset
        // indexes in the activity.
        return photoFiles.length;
    }

    /**
     * Handle binding the data to the view holder.
     * @param holder the view holder.
     * @param position the adapter entry to create from.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        if (viewHolder != null && viewHolder.thumbnail != null) {
            // Same asset folder that getAssetPath uses for the full-size save and share paths.
            String fileName = "Gallery104113/gallery_0/" + photoFiles[position];
            ImageLoadRequest request = new ImageLoadRequest(viewHolder.thumbnail, fileName);
            // The tag records the file this view is waiting for while no drawable has been set.
            viewHolder.thumbnail.setTag(fileName);
            // A non-null drawable is shown at once and the tag is cleared; a null result leaves
            // the view and its tag as they are for the request to handle.
            BitmapDrawable drawable = imageCache.getDrawable(fileName, request);
            if (drawable != null) {
                viewHolder.thumbnail.setImageDrawable(drawable);
                viewHolder.thumbnail.setTag(null);
            }
        }
    }

    /**
     * Create the view holder.
     * @param parent the parent container for the view.
     * @param viewType the type of view.
     * @return a new ViewHolder instance.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
        // Every holder gets the same thumbSize and listener from the activity.
        return new PhotoViewHolder(view, thumbSize, listener);
    }

    /**
     * The inflater for view creation.
     */
    private final LayoutInflater inflater;

}

}
