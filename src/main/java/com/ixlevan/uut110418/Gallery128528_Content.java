/*
 * Shows one full-size photo from the gallery's assets, picked by the position in the launching
 * intent. The base onCreate sets the photo_detail layout and the up arrow, then this one sets the
 * title and starts the background load.
 */
package com.ixlevan.uut110418;

import android.os.Bundle;
import android.widget.ImageView;

// The detail screen: the photo that was tapped in Gallery128528.
public class Gallery128528_Content extends AndromoActivity {

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery128528_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery128528_activity_title);

        // With no extra the first photo opens; an index past the end of photo_files throws
        // ArrayIndexOutOfBoundsException.
        int index = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery128528/gallery_746304_578290_128528/" + getResources().getStringArray(R.array.Gallery128528_photo_files)[index];
        ImageView photo = findViewById(R.id.photo);
        // The tag marks the path this view waits for, which ImageLoadTask checks before it shows
        // its result.
        photo.setTag(path);
        new ImageLoadTask(photo, path).execute();
    }
}
