/*
 * Stand-in for a class of Android 16 that is not in SDK 35: Robolectric 4.18.1's
 * ShadowWallpaperManager names it, and without it WallpaperManager cannot load under Robolectric.
 */
package android.app.wallpaper;

/**
 * Needs no members; only the class name has to resolve.
 */
public final class WallpaperDescription {
}
