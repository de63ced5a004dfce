/*
 * Runs the gallery app under Robolectric from launch through thumbnails, the detail screen,
 * sharing and the wallpaper flow. AsyncTask work waits on a paused executor, so images load only
 * when a test calls finishLoads, and setUp empties the process-wide ImageCache first. Helpers
 * launch the launcher activity, long-press a grid item for its context menu, and check images
 * against the bundled assets by pixels or bytes.
 */
package com.ixlevan.uut110418;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.res.android.Registries;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics make decoded and drawn bitmaps real, which the pixel comparisons need; the
 * qualifiers fix a 360x640 dp xxhdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Gallery128528Test {

    private static final String FOLDER = "Gallery128528/gallery_746304_578290_128528/";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds background work until runAll, so a test can change a view between the start and the
     * end of a load.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // Every AsyncTask started from here on queues on background instead of running.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The cache is a static singleton that outlives each test; without this, thumbnails from
        // an earlier test would skip their load.
        ImageCache.getInstance(app).evictAll();
    }

    @Test
    public void launcherStartsGalleryWithTitleAndThreeColumns() throws IOException {
        Gallery128528 gallery = start();
        assertEquals(app.getString(R.string.Gallery128528_activity_title), gallery.getActionBar().getTitle());
        // Masking with DISPLAY_HOME_AS_UP checks only the up flag: the grid screen must not show
        // the up arrow.
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Four items are laid out on the 360 dp wide screen.
        assertEquals(4, grid.getChildCount());

        // Draws the whole window after the thumbnails load and writes it to target/gallery.png
        // relative to the working directory; FileOutputStream throws if that folder is missing.
        finishLoads();
        View screen = gallery.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/gallery.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void thumbnailsLoadFromAssetsThenFromTheCache() throws IOException {
        RecyclerView grid = start().findViewById(R.id.recycler);
        finishLoads();
        // Child i shows thumb_(i+1): position 0 shows thumb_1.jpg.
        for (int i = 0; i < 4; i++) {
            assertShows("thumb_" + (i + 1) + ".jpg", (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }

        ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        // Without finishLoads, thumb_1 shows again only if the bind takes it from the cache at
        // once; the null tag shows no load is left waiting.
        first.setImageDrawable(null);
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(grid.getChildAt(0)), 0);
        assertShows("thumb_1.jpg", first);
        assertNull(first.getTag());
    }

    @Test
    public void loadLeavesAViewReboundMeanwhileAlone() {
        ImageView view = new ImageView(app);
        // Trace: the task starts for thumb_1, the view is rebound to thumb_2 before it runs, so
        // onPostExecute sees another tag, caches the bitmap and leaves the view empty.
        view.setTag(FOLDER + "thumb_1.jpg");
        new ImageLoadTask(view, FOLDER + "thumb_1.jpg").execute();
        view.setTag(FOLDER + "thumb_2.jpg");
        finishLoads();
        assertNull(view.getDrawable());
        assertEquals(FOLDER + "thumb_2.jpg", view.getTag());
    }

    @Test
    public void tapOpensThatPhoto() throws IOException {
        Gallery128528 gallery = start();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performClick();
        // Tapping position 2 must start the detail screen with index_position 2 and
        // FLAG_ACTIVITY_CLEAR_TOP; the -1 default makes a missing extra fail.
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery128528_Content.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("index_position", -1));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, detail.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Builds the detail screen from the very intent the tap produced, through create, start
        // and resume.
        Gallery128528_Content content = Robolectric.buildActivity(Gallery128528_Content.class, detail).setup().get();
        finishLoads();
        assertShows("photo_3.jpg", (ImageView) content.findViewById(R.id.photo));
        assertEquals(app.getString(R.string.Gallery128528_activity_title), content.getActionBar().getTitle());
        // As a detail activity it shows the up arrow, and pressing home finishes it.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertTrue(content.isFinishing());
    }

    @Test
    public void shareSendsThePhotoThroughTheProvider() throws IOException {
        Gallery128528 gallery = start();
        // Position 1 holds photo_2.jpg, which the shared stream is compared against below.
        AlertDialog menu = longPress(gallery, 1);
        assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        // Two entries: the wallpaper item in group 1 and the share item in group 3 with id 1.
        assertEquals(2, items.getCount());
        assertEquals(1, ((MenuItem) items.getItem(0)).getGroupId());
        MenuItem share = (MenuItem) items.getItem(1);
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());

        shadowOf(menu).clickOnItem(1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(app.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI is read back through the content resolver: its type must be image/jpeg
        // and its bytes those of photo_2.jpg.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        assertArrayEquals(bytes(app.getAssets().open(FOLDER + "photo_2.jpg")), bytes(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperCopiesThePhotoAndOffersSetAs() throws IOException {
        // With the permission granted the flow runs straight away, with no request or rationale.
        shadowOf(app).grantPermissions(WRITE);
        Gallery128528 gallery = start();
        shadowOf(longPress(gallery, 0)).clickOnItem(0);
        // The first copy is named wallpaper.jpg; a second copy of the same photo gets
        // wallpaper1.jpg rather than replacing it.
        assertSetAs(gallery, "photo_1.jpg", "wallpaper.jpg");
        shadowOf(longPress(gallery, 0)).clickOnItem(0);
        assertSetAs(gallery, "photo_1.jpg", "wallpaper1.jpg");

        // A MediaStore query now returns one row with _ID 7; the flow still makes a third copy,
        // wallpaper2.jpg, and must close the cursor.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{7}});
        shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(longPress(gallery, 0)).clickOnItem(0);
        assertSetAs(gallery, "photo_1.jpg", "wallpaper2.jpg");
        assertTrue(row.isClosed());
    }

    @Test
    public void wallpaperSaysSoWhenThePhotoCannotBeCopied() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A file where the photo's folder should be: the copy can't be written.
        assertTrue(new File(pictures, "Pastel Wallpaper HD").createNewFile());
        Gallery128528 gallery = start();
        shadowOf(longPress(gallery, 0)).clickOnItem(0);
        // With the copy failed, no chooser starts and a toast shows failed_to_set_wallpaper
        // instead.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperWaitsForThePermission() throws IOException {
        Gallery128528 gallery = start();
        shadowOf(longPress(gallery, 2)).clickOnItem(0);
        // Without the permission the flow asks for WRITE_EXTERNAL_STORAGE alone, with request code
        // 2.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // Clears anything started so far, so the null check after the denied replies tests only
        // those replies.
        shadowOf(gallery).clearNextStartedActivities();

        // A denial and an empty result array, which Android sends when the request is interrupted,
        // must both start nothing.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Only a grant resumes the flow for position 2, copying photo_3.jpg as wallpaper.jpg.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAs(gallery, "photo_3.jpg", "wallpaper.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnlyOnPositive() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery128528 gallery = start();
        shadowOf(longPress(gallery, 0)).clickOnItem(0);
        // The rationale is a support-library AlertDialog, so it is fetched through ShadowDialog
        // rather than ShadowAlertDialog.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog delivers button clicks through a main-looper message, so idling runs the
        // listener before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // A second long-press shows the rationale again; its positive button must lead to the
        // request with code 2.
        shadowOf(longPress(gallery, 0)).clickOnItem(0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutASetAsAppTheGallerySetsTheWallpaperAndToastsOnce() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checks on, starting an intent that no activity resolves throws, so no app
        // can take the set-as request.
        shadowOf(app).checkActivities(true);
        Gallery128528 gallery = start();
        // A wallpaper-changed broadcast before the app sets anything must not toast.
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // The count of open asset streams must not change, so the stream used to set the wallpaper
        // has been closed.
        int openAssets = openAssets();
        shadowOf(longPress(gallery, 3)).clickOnItem(0);
        assertEquals(openAssets, openAssets());
        // Position 3 holds photo_4.jpg; the system wallpaper must match its decoded pixels.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(BitmapFactory.decodeStream(app.getAssets().open(FOLDER + "photo_4.jpg")).sameAs(wallpaper));
        // Two broadcasts after setting must give one success toast, not two.
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    private Gallery128528 start() {
        // The launcher intent must name Gallery128528, so the manifest's launcher entry is checked
        // too.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Gallery128528.class.getName(), launch.getComponent().getClassName());
        Gallery128528 gallery = Robolectric.buildActivity(Gallery128528.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    // Runs the image loads that were started, then what they hand back to the main thread.
    private void finishLoads() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog longPress(Gallery128528 gallery, int position) {
        // The long press must be handled; the context menu it opens is the newest platform
        // AlertDialog.
        assertTrue(((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertShows(String asset, ImageView view) throws IOException {
        // Decodes the asset anew and compares pixels; a missing or non-bitmap drawable fails with
        // an exception rather than an assertion.
        Bitmap expected = BitmapFactory.decodeStream(app.getAssets().open(FOLDER + asset));
        assertTrue(asset, expected.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap()));
    }

    private void assertSetAs(Gallery128528 gallery, String photo, String copy) throws IOException {
        // The copy lives in a Pastel Wallpaper HD folder under the public Pictures directory and
        // must match the asset byte for byte.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pastel Wallpaper HD/" + copy);
        assertArrayEquals(bytes(app.getAssets().open(FOLDER + photo)), bytes(new FileInputStream(file)));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The set-as target is a MediaStore image URI, granted for both read and write.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
    }

    // Asset streams that are open: each is held in Robolectric's registry until it is closed.
    private static int openAssets() {
        // Reads a private map of Robolectric's native asset registry by reflection, so this count
        // depends on that field's name.
        Map<?, ?> assets = ReflectionHelpers.getField(Registries.NATIVE_ASSET_REGISTRY, "nativeObjToIdMap");
        return assets.size();
    }

    private static byte[] bytes(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            return in.readAllBytes();
        }
    }
}
