// Stand-in for the ad network, which is not part of this app: it shows no ad and leaves the layout empty.
package com.ixlevan.uut110418;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    public static void show(Activity activity, LinearLayout adLayout) {
    }
}
