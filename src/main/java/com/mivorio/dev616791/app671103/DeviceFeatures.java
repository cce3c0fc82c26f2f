/*
 * Asks WallpaperManager, through the application context, whether the app may set a wallpaper.
 */
package com.mivorio.dev616791.app671103;

import android.app.WallpaperManager;

final class DeviceFeatures {
    /**
     * Whether this device cannot take a wallpaper from the app.
     */
    static boolean isWallpaperUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Either check failing is enough to make this true.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
