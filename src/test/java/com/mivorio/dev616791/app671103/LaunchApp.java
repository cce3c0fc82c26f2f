/*
 * Resolves the package's launcher activity the way the home screen does, builds it with that
 * intent up to visible, waits for the thumbnails, then prints the title and one line per
 * thumbnail. IndexTest also uses awaitThumbnails.
 */
package com.mivorio.dev616791.app671103;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity as
 * Android's launcher does and prints what the screen shows. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MivorioActivity activity = (MivorioActivity) Robolectric
                .buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(MivorioActivity.class), intent).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        awaitThumbnails(recycler);
        System.out.println("Screen: " + launcher.activityInfo.name);
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
            // Example line: Thumbnail 1: the asset path, 800x600 photo, shown 360x360 px; the
            // first size is the decoded bitmap's, the second the view's laid-out size.
            System.out.println("Thumbnail " + (i + 1) + ": " + thumbnail.getTag() + ", "
                    + (drawable == null ? "not loaded" : drawable.getBitmap().getWidth() + "x"
                    + drawable.getBitmap().getHeight() + " photo") + ", shown "
                    + thumbnail.getWidth() + "x" + thumbnail.getHeight() + " px");
        }
    }

    /**
     * Runs the main looper until every thumbnail has its photo, for up to two seconds.
     */
    static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
        // At most 100 rounds of 20 ms, two seconds in all; on timeout it returns quietly and
        // leaves the assertions to the caller.
        for (int i = 0; i < 100 && !thumbnailsShown(recycler); i++) {
            // Sleeping gives the decode thread time, and idling then runs the posted results on
            // the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean thumbnailsShown(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not shown, so waiting goes on until rows are laid out.
        return recycler.getChildCount() > 0;
    }
}
