/*
 * Robolectric tests of the index screen: its grid of thumbnails, the tap into the viewer, the
 * context menu's wallpaper and share actions, storage-permission denial and the asset content
 * provider. Each test gets a new index that the controller drives up to visible, so teardown can
 * be driven too.
 */
package com.mivorio.dev616791.app671103;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<Gallery104113> controller = Robolectric.buildActivity(Gallery104113.class).setup();
    private final Gallery104113 index = controller.get();
    private final RecyclerView recycler = index.findViewById(R.id.recycler);

    /**
     * The raw bytes of an asset, to compare against what the app saved or served.
     */
    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /**
     * Reads through the content resolver, so the bytes come from the app's provider rather than
     * the asset manager.
     */
    static byte[] read(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /**
     * The item id carries the photo position and the group id picks the action; group 1 with
     * position 0 sets photo_1.jpg as the wallpaper, and group 3 with position 2 shares
     * photo_3.jpg.
     */
    private RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    @Test
    public void launcherShowsTitleAndOneThumbnailPerPhoto() throws Exception {
        assertEquals("Photos", ((Toolbar) index.findViewById(R.id.toolbar)).getTitle());
        String[] photos = index.getResources().getStringArray(R.array.Gallery104113_photo_index_files);
        // Thumbnails decode off the main thread, so the test waits for them before counting.
        LaunchApp.awaitThumbnails(recycler);
        // Assumes every photo's row is laid out, that is, the whole grid fits the screen.
        assertEquals(photos.length, recycler.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            assertNotNull(((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
    }

    @Test
    public void aDecodedPhotoGoesOnlyToAViewStillTaggedWithItsPath() {
        String path = "Gallery104113/gallery_0/photo_1.jpg";
        ImageView kept = new ImageView(app);
        kept.setTag(path);
        ImageView recycled = new ImageView(app);
        recycled.setTag("Gallery104113/gallery_0/photo_2.jpg");
        // Any drawable will do; only where it ends up is checked.
        BitmapDrawable drawable = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        new ImageLoadRequest(kept, path).onLoaded(drawable);
        new ImageLoadRequest(recycled, path).onLoaded(drawable);
        assertSame(drawable, kept.getDrawable());
        assertNull(recycled.getDrawable());
    }

    @Test
    public void tapOpensViewerOnThatPhoto() {
        // No ad is filled, so the launch is not held back and can be read at once.
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery104113_Content.class.getName(), started.getComponent().getClassName());
        // The second thumbnail was tapped, so the position extra is 1.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void closingTheIndexDropsTheAdapter() {
        // Runs the screen through onPause, onStop and onDestroy.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    @Test
    public void setAsWallpaperSavesACopyAndOffersTheChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the test provider under the media authority, so the app's MediaStore insert
        // lands in it.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        index.onContextItemSelected(contextItem(1, 0));
        // The saved file must match the asset byte for byte.
        assertArrayEquals(asset("Gallery104113/gallery_0/photo_1.jpg"), Files.readAllBytes(new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Rosas para enamorar/wallpaper.jpg").toPath()));
        // The started activity is a chooser, and EXTRA_INTENT holds the intent it offers.
        Intent attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The copy's MediaStore row is the first one, so its uri ends in id 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
    }

    @Test
    public void deniedStoragePermissionSavesNothing() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onContextItemSelected(contextItem(1, 0));
        // With the permission denied, the screen asks for it with request code 2.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // Drains any started activity so the final check sees only what follows the denial.
        shadowOf(index).getNextStartedActivity();
        // Simulates the user refusing the request.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Rosas para enamorar").exists());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void shareOffersTheAssetThroughFileAssetProvider() throws Exception {
        index.onContextItemSelected(contextItem(3, 2));
        Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share uri is the provider authority followed by the asset path.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev616791.app671103.provider.FileAssetProvider/Gallery104113/gallery_0/photo_3.jpg",
                uri.toString());
        byte[] bytes = asset("Gallery104113/gallery_0/photo_3.jpg");
        assertArrayEquals(bytes, read(uri));
        // The provider answers OpenableColumns queries with the file name and its byte length.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aMissingAssetIsFileNotFound() {
        Uri uri = Uri.parse(ContentResolver.SCHEME_CONTENT
                + "://com.mivorio.dev616791.app671103.provider.FileAssetProvider/Gallery104113/missing.jpg");
        try {
            read(uri);
            // AssertionError is an Error, not an Exception, so the catch below does not swallow it
            // and the test fails.
            throw new AssertionError("opened a missing asset");
        } catch (Exception e) {
            assertTrue(e instanceof FileNotFoundException);
            // The message is the unable_to_open_file string formatted with the uri.
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }
}
