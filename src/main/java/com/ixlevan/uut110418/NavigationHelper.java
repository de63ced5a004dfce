/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.ixlevan.uut110418;

import android.app.Activity;
import android.content.Intent;

public final class NavigationHelper {

    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
