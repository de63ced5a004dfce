package com.ixlevan.uut110418;

import android.content.Context;
import android.util.DisplayMetrics;

public final class SizeHelper {

    // The shorter side of the screen, in pixels.
    public static int computeSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
