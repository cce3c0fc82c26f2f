/*
 * Robolectric tests of the photo viewer, each starting it at position 1 through a controller and
 * reading pages through its pager adapter. They cover swiping, a captions toggle that survives
 * recreation, Up navigation, setting the wallpaper directly when no chooser app resolves, and
 * sharing through a file provider copy, including a copy that fails.
 */
package com.mivorio.dev616791.app671103;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh viewer. setup()
     * drives it to a resumed, visible state, and the extra opens it on position 1.
     */
    private final ActivityController<Gallery104113_Content> controller = Robolectric.buildActivity(
            Gallery104113_Content.class, new Intent(app, Gallery104113_Content.class).putExtra("index_position", 1)).setup();

    private View page(int position) {
        Gallery104113_Content viewer = controller.get();
        // instantiateItem's result is cast to PhotoViewerFragment, and the text helper reads that
        // fragment's view.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
    }

    private String text(View page, int id) {
        TextView view = page.findViewById(id);
        // A field that is not visible reads as null, so assertNull checks that the toggle hid it,
        // not that it is empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void opensOnTheTappedPhotoAndSwipesToTheNext() {
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals("Green", text(page(1), R.id.photo_title));
        assertEquals("A plain green placeholder photo.", text(page(1), R.id.photo_caption));
        controller.get().pager.setCurrentItem(2);
        // Idling the main looper runs any work the page change posted before page 2 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", text(page(2), R.id.photo_title));
    }

    @Test
    public void captionsItemHidesCaptionsOnEveryLivePageAcrossRecreation() {
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Pages 0, 1 and 2 sit around the current position 1, and each must hide both title and
        // caption.
        for (int position = 0; position < 3; position++) {
            assertNull(text(page(position), R.id.photo_title));
            assertNull(text(page(position), R.id.photo_caption));
        }
        // The hidden state must survive the rebuilt activity, and a second click must show the
        // title again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(text(page(1), R.id.photo_caption));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals("Green", text(page(1), R.id.photo_title));
    }

    @Test
    public void upReturnsToTheIndexWhichHasNoUp() {
        // The viewer's toolbar must have an Up icon, and Up must start the index, whose toolbar
        // has none.
        assertNotNull(((Toolbar) controller.get().findViewById(R.id.toolbar)).getNavigationIcon());
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertEquals(Gallery104113.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        Gallery104113 index = Robolectric.setupActivity(Gallery104113.class);
        assertNull(((Toolbar) index.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastsOnce() {
        // Puts the in-memory store under the media authority, so the app's media insert and lookup
        // reach it.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checking on, starting an intent that nothing resolves fails, which sends the viewer
        // down the direct wallpaper path.
        shadowOf(app).checkActivities(true);
        shadowOf(controller.get()).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts must still produce exactly one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersACopyThroughTheFileProvider() throws Exception {
        shadowOf(controller.get()).clickMenuItem(R.id.share);
        // The started intent is a chooser that carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(IndexTest.asset("Gallery104113/gallery_0/photo_2.jpg"), IndexTest.read(uri));
    }

    @Test
    public void shareStartsNothingWhenTheCopyFails() throws Exception {
        File files = controller.get().getFilesDir();
        // Replacing the files directory with a plain file makes the copy fail. Asserting both
        // steps keeps the test from passing for another reason.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(controller.get()).clickMenuItem(R.id.share);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
