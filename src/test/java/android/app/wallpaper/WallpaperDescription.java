// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which android-all 15 lacks;
// this empty one lets that shadow load, so WallpaperManager works in the tests at SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
