package com.ixlevan.uut110418;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

// The app's decoded images, keyed by asset path, within an eighth of the app's memory class.
public class ImageCache extends LruCache<String, BitmapDrawable> {

    private static ImageCache instance;

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            instance = new ImageCache(am.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    private ImageCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String path, BitmapDrawable drawable) {
        return drawable.getBitmap().getByteCount();
    }

    // The cached image, or null once the task that loads it has been started.
    public BitmapDrawable get(String path, ImageLoadTask task) {
        BitmapDrawable cached = get(path);
        if (cached == null) {
            task.execute();
        }
        return cached;
    }
}
