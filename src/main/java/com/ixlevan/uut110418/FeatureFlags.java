package com.ixlevan.uut110418;

public final class FeatureFlags {

    // Whether the "set as wallpaper" item is switched off; in this app it is on.
    public static boolean isDisabled() {
        return false;
    }
}
