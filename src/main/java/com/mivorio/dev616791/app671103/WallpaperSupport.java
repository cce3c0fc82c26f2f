/*
 * Probes the package manager for activities that handle the two wallpaper intents.
 */
package com.mivorio.dev616791.app671103;

import android.app.Activity;
import android.content.Intent;

/**
 * What the set-as-wallpaper flow falls back on: whether an app takes the ACTION_ATTACH_DATA
 * chooser, and the system's wallpaper picker when none does.
 */
final class WallpaperSupport {
    static boolean useChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    static boolean hasCustomHandler() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openCustomHandler(Activity activity) {
        // Nothing is checked here; startActivity throws ActivityNotFoundException when no activity
        // handles the intent, so call hasCustomHandler first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        // resolveActivity gives null when no activity matches.
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
