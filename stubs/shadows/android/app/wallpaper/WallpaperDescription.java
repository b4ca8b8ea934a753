/*
 * Stand-in for the platform's android.app.wallpaper.WallpaperDescription (SDK 36), absent from android-all 15:
 * Robolectric 4.18.1's ShadowWallpaperManager names it in its fields and method signatures, so without it
 * WallpaperManager cannot even be initialised under SDK 35. Nothing here is called on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
