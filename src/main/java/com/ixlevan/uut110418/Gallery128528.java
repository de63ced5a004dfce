/*
 * Shows a gallery of bundled asset photos as square thumbnails in a RecyclerView and lets the user
 * open one, set it as wallpaper, or share it. onCreate sizes the cells from the screen and wires a
 * PhotoAdapter whose holders send taps to openDetail and build a context menu. In that menu, the
 * group id picks the action and the item id carries the adapter position. The wallpaper action may
 * first wait for a storage permission result, then goes through applyWallpaper, exportToPictures,
 * uniqueFilePath and copyStream. The wallpaperPending flag is shared between applyWallpaper and
 * the wallpaper-changed receiver.
 */
package com.ixlevan.uut110418;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery128528 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static, so the holders read the same value; it is fixed once from FeatureFlags when the
     * class loads.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isDisabled();
    private static boolean shareEnabled = true;

    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        // Key that the shared ParentChecker uses to decide whether a parent screen can be
        // navigated to.
        final String classNamesResourceKey = "material";
        return parentHelper.isReachable(this, classNamesResourceKey);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Gallery128528_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Kept in a field so the rationale dialog's callback, which runs later, can pass the same
     * code; the value 2 is what onRequestPermissionsResult matches.
     */
    int permissionRequestCode;
    /**
     * Remembers the adapter position chosen in the context menu, because with a permission request
     * the wallpaper is applied only later, in onRequestPermissionsResult.
     */
    private int selectedItemId;
    /**
     * -1 means not yet computed; onCreate fills it once per activity instance.
     */
    int cachedSize = -1;
    private int lastIndex = -1;
    /**
     * Set just before a stream is handed to WallpaperManager and cleared on failure or by the
     * receiver, so the success toast appears only for changes this activity started.
     */
    private boolean wallpaperPending = false;



    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Reacts to the system wallpaper-changed broadcast and shows the success toast only while a
     * change from this activity is pending.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (cachedSize == -1) {
            cachedSize = SizeHelper.computeSize(this);
        }

        setToolbarTitle(R.string.Gallery128528_activity_title);


        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
        	
        	
        	int screenWidth;
            int screenHeight;
            
        	 // Cell width starts at a third of the shorter screen side and is rounded so whole
        	 // columns fill the width. On 1080x1920, min(360,640)=360, 1080/360=3 columns of 360.
        	 // On 1000x1500, min(333,500)=333, 1000/333=3, but 3 < 3.003 so 4 columns of 250.
        	 WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
             Display display = wm.getDefaultDisplay();
             screenWidth = display.getWidth();
             screenHeight = display.getHeight();
             itemWidth = Math.min(screenWidth / 3, screenHeight / 3);
             spanCount = screenWidth / itemWidth;
             // Compares integer against true division; when the integer division dropped a
             // remainder, one more column is added so cells shrink rather than leave a gap.
             if (spanCount < (double) screenWidth / itemWidth) {
                 spanCount++;
             }
             itemWidth = screenWidth / spanCount;


            recyclerView.setHasFixedSize(true);

            // layoutType is 1 unless changed, so a grid with spanCount columns is the normal case;
            // any other value falls back to a vertical list.
            switch(layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemWidth, this);

            // Spacing decoration only applies to the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

        }



        // Ad content is placed in its own container after the list is set up.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.show(this, contentAdLayout);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leak the receiver past the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Item ids carry the adapter position. A holder without a position yields NO_POSITION, and
        // such items are passed to the superclass untouched.
        if (id != RecyclerView.NO_POSITION) {
            // Group 1 is the wallpaper entry and group 3 the share entry, as added in
            // ThumbnailHolder.onCreateContextMenu; group 2 is accepted and does nothing.
            switch (item.getGroupId()) {
                case 1:
                	if (wallpaperEnabled){
	                    // Code and position are stored before any permission check so either path,
	                    // immediate or deferred, applies the same photo.
	                    permissionRequestCode = 2;
	                    this.selectedItemId = id;
	                    if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	                        // When the system advises a rationale, the request is made only if the
	                        // user presses OK; Cancel simply closes the dialog.
	                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                            String message = getString(R.string.file_save_permission_request);
	                            DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
	                                @Override
	                                public void onClick(DialogInterface dialog, int which) {
	                                    switch (which) {
	                                        case DialogInterface.BUTTON_POSITIVE:
	                                            ActivityCompat.requestPermissions(Gallery128528.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
	                                            break;
	                                        case DialogInterface.BUTTON_NEGATIVE:
	                                            break;
	                                    }
	                                }
	                            };
	                            
	                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                            builder.setMessage(message);
	                            builder.setPositiveButton(android.R.string.ok, handler);
	                            builder.setNegativeButton(android.R.string.cancel, handler);
	                            builder.create().show();
	                        } else {
	                            // Literal 2 equals permissionRequestCode, so the result reaches
	                            // the same case in onRequestPermissionsResult.
	                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	                        }
	                    } else {
	                        // Permission already granted, so the wallpaper is applied at once.
	                        applyWallpaper(this.selectedItemId);
	                    }
                	}
                    break;
                case 2:
                    break;
                case 3:
                	if (shareEnabled){
	                    Intent shareIntent = null;
	                    if (shareEnabled) {
	                        // Shares the asset through the app's content provider, addressed by
	                        // the asset-relative path, and wraps it in a chooser; with no path, no
	                        // intent is started.
	                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	                        shareIntent.setType("image/jpeg");
	                        String path = getPhotoPath(id);
	                        if (path != "") {
	                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.ixlevan.uut110418.provider.FileAssetProvider/" + path));
	                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
	                        } else {
	                            shareIntent = null;
	                        }
	                    }
	                    if (shareIntent != null) {
	                        startActivity(shareIntent);
	                    }
                	}
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array or a denial leaves the wallpaper unchanged with no
                // message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.selectedItemId);
                }
                break;
            default:
                // Request codes other than 2 are left to the superclass.
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int id) {
        // The context-menu position indexes this full-size file array, while thumbnails come from
        // a separate index array, so both arrays are read at the same positions; a position
        // outside the array throws.
        String[] fileNames = getResources().getStringArray(R.array.Gallery128528_photo_files);
        return (fileNames[id] != "") ? "Gallery128528/gallery_746304_578290_128528/" + fileNames[id] : "";
    }

    private void applyWallpaper(int id) {
        if (wallpaperEnabled) {
        // Only on SDKs before Gingerbread where the helper reports no support is the asset
        // streamed straight to WallpaperManager; otherwise the photo is exported and another app
        // is asked to set it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isWallpaperSupported()) {
            final String photoPath = getPhotoPath(id);
            if (photoPath != "") {

                // Set before setStream so the broadcast that follows the change finds the flag
                // raised.
                wallpaperPending = true;
                try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }

            }
        } else {
        	if (wallpaperEnabled) {
	            final String photoPath = getPhotoPath(id);
	            if (photoPath != "") {
	                // Copies the asset into the public pictures folder and returns its file URI,
	                // whose path is then looked up in MediaStore.
	                Uri photoUri = exportToPictures(id, wallpaperEnabled);
	                Uri fileUri = null;
	                File f = new File(photoUri.getPath());
	                String filePath = f.getAbsolutePath();
	                // Looks for an existing MediaStore row whose DATA column equals the exported
	                // file's absolute path, to reuse its content URI.
	                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
	
	                if (cursor != null && cursor.moveToFirst()) {
	                    int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	                    fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
	                } else if (f.exists()) {
	                    ContentValues values = new ContentValues();
	                    values.put(MediaStore.Images.Media.DATA, filePath);
	                    fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	                }
	                if (cursor != null) {
	                    cursor.close();
	                }
	
	                if (fileUri != null) {
	                    // ACTION_ATTACH_DATA ("Set as") gets the content URI with read and write
	                    // grants; NEW_TASK is added to the chooser.
	                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                    intent.setDataAndType(fileUri, "image/*");
	                    intent.putExtra("mimeType", "image/*");
	                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    try {
	                        startActivity(chooserIntent);
	                    } catch (android.content.ActivityNotFoundException e) {
	                        if (WallpaperHelper.useFallbackDialog()) {
	                            WallpaperHelper.showFallbackDialog(this);
	                        } else {
	                            try {
	                                if (photoPath != "") {
	                                    wallpaperPending = true;
	                                    try (InputStream inputStream = getResources().getAssets().open(photoPath)) {
	                                        WallpaperManager.getInstance(this).setStream(inputStream);
	                                    } catch (IOException e1) {
	                                        wallpaperPending = false;
	                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                                    }
	                                }
	                            } catch (NullPointerException e2) {
	                            }
	                        }
	                    }
	                }
	            }
        }
       }
      }
    }

    /**
     * Builds a destination name, copies the asset and asks the media scanner to index it. As
     * wallpaper the base name is always "wallpaper" with the asset's extension, so "sunset.jpg"
     * becomes wallpaper.jpg, then wallpaper1.jpg and so on. The URI is assigned before the copy
     * and returned even if the copy throws.
     */
    private Uri exportToPictures(int id, boolean asWallpaper) {
        Uri result = null;
        File dest = null;
        String photoPath = getPhotoPath(id);
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String fileExt = "";
                String shortName = uri.getLastPathSegment();
                int fileExtIndex = shortName.lastIndexOf(".");
                // Extension is taken from the last dot onward, so "a.b.png" keeps ".png".
                fileExt = shortName.substring(fileExtIndex);
                String fileName = "";

                if (asWallpaper) {
                    fileName = "wallpaper";

                    if (shortName == null || "".equals(shortName)) {
                        shortName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (shortName == null || "".equals(shortName)) {
                        shortName = "image";
                        fileExt = ".jpg";
                    }

                    fileName = shortName;
                }

                File folderFile = null;
                // From Froyo on, the platform's public Pictures directory is used; older versions
                // build the same layout from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folderFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pastel Wallpaper HD");
                } else {
                    folderFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pastel Wallpaper HD");
                }

                // mkdirs creates any missing parent folders as well; its result is not checked.
                if (!folderFile.exists()) {
                    folderFile.mkdirs();
                }

                String destPath = folderFile.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFilePath(destPath, fileName, fileExt);
                }
                if (destPath != null) {
                    result = Uri.parse(destPath);
                    if (result != null) {
                        dest = new File(result.getPath());
                    }
                }

                if (dest != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(photoPath), dest);
                        // Scan request makes the new file visible to gallery apps and lets
                        // MediaStore index it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }
    
    
    // Appends a counter to the file name until no file with that name exists in the folder.
    private static String uniqueFilePath(String folder, String fileName, String fileExt) {
        String uniquePath = fileName + fileExt;
        File f = new File(folder, uniquePath);
        int counter = 0;
        while(f.exists()) {
            ++counter;
            uniquePath = fileName + counter + fileExt;
            f = new File(folder, uniquePath);
        }
        return "file://" + folder + File.separator + uniquePath;
    }

    /**
     * Copies the asset's bytes to dest in 8 KB chunks. Errors are logged and rethrown to the
     * caller, and the finally block closes the input stream first, then the output.
     */
    private static void copyStream(AssetFileDescriptor sourceFd, File dest) throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;

        try {
            final byte[] buf = new byte[8192];
            int len;
            is = new BufferedInputStream(sourceFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));

            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Set in onCreate from the screen size; itemWidth is the side of each square thumbnail.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * Read in onCreate only, so changing it after creation has no effect on the current screen.
     */
    private int layoutType = 1; // 0 and default: List view, 1: Grid view

    @Override
    public final void openDetail(int index) {
        try {
            String cls = "com.ixlevan.uut110418.Gallery128528_Content";
            Class<?> cl = Class.forName(cls);
            Intent intent = new Intent(this, cl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            NavigationHelper.open(this, intent);
        } catch (ClassNotFoundException cnfe) {
        }
    }

    /**
     * Binds one thumbnail per entry of the photo index array and gives each holder the shared cell
     * width and click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private int itemWidth;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private PhotoClickListener clickListener;
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context, int itemWidth, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // photoArrayId is a field initializer, which runs before the constructor body, so it
            // is already set here.
            photoFiles = resources.getStringArray(photoArrayId);
            this.itemWidth = itemWidth;
            this.clickListener = clickListener;
        }

        /**
         * Thumbnail list read by the adapter; getItemCount is its length.
         */
        int photoArrayId = R.array.Gallery128528_photo_index_files;
        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, itemWidth, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if (holder == null) {
                return;
            }
            if (holder.thumbnail != null) {
                // Tag holds the asset path being awaited for this view. On a cache hit the
                // drawable is set at once and the tag cleared; otherwise the view keeps its tag
                // and the task is passed to the cache.
                String path = "Gallery128528/gallery_746304_578290_128528/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
                holder.thumbnail.setTag(path);
                BitmapDrawable cached = imageCache.get(path, task);
                if (cached != null) {
                    holder.thumbnail.setImageDrawable(cached);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Holds one thumbnail view, forwards taps as positions to the listener and builds the
         * long-press menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int itemWidth, PhotoClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // The context menu is attached only if at least one of its two actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square of the computed cell width, so every column has the same
                    // size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The position may be NO_POSITION while the holder is detached, and it is
                    // passed on as is.
                    int position = getAdapterPosition();
                    clickListener.openDetail(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each menu item's id, which onContextItemSelected
                // reads back; the group id selects the action.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 is handled as the wallpaper action.
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    // Group 3 is handled as the share action.
                    menu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }

    }

}
