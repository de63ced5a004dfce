package com.ixlevan.uut110418;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

public final class WallpaperHelper {

    // WallpaperManager.setStream exists from API 5.
    public static boolean isWallpaperSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    // When no app takes the "set as" request, this app sets the wallpaper itself instead of a dialog.
    public static boolean useFallbackDialog() {
        return false;
    }

    public static void showFallbackDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.failed_to_set_wallpaper)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
