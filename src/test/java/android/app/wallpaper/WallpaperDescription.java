package android.app.wallpaper;

/**
 * Test stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
 * members, and the SDK 35 android-all jar lacks it, so WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}
