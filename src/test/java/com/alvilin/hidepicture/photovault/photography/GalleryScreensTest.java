/*
 * Exercises the gallery's entry screens: the permission screen, the main grid built from
 * MediaStore rows, its empty state, the menu links, the privacy policy and the more-apps screen.
 * Background AsyncTasks run inline and the main looper is idled, so each screen's list is ready
 * before it is inspected. MediaStoreRows answers the MediaStore queries, and image writes real
 * JPEG files whose disk dates differ from the MediaStore dates, which shows which date the grid
 * uses. Started activities are read from the shadow's queue, one per call to opened.
 */
package com.alvilin.hidepicture.photovault.photography;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.hidepicture.photovault.photography.all_activities.*;
import com.alvilin.hidepicture.photovault.photography.models.Medium;
import com.alvilin.hidepicture.photovault.photography.models.ThumbnailSection;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_AppLockGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_SetAppLockGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GalleryScreensTest extends AppTest {
    @Before
    public void runFetchInPlace() {
        // Runs every AsyncTask on the calling thread, so a fetch has finished by the time the test
        // goes on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static String opened(ShadowActivity activity) {
        // getNextStartedActivity takes the intent off the queue, so each call reads the next
        // activity started.
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void grantedPermissionOpensGalleryAndFinishes() {
        PermissionGalleryActivity activity = Robolectric.buildActivity(PermissionGalleryActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request lists the images permission first.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
        // The grant is also recorded on the app, so a later permission check sees it as granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // the images answer (the one the splash checks) decides, not the videos one
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(MainGalleryActivity.class.getName(), opened(shadowOf(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalKeepsScreenWithExplanationAndAllowAsksAgain() {
        PermissionGalleryActivity activity = Robolectric.buildActivity(PermissionGalleryActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity with this action;
        // taking it here leaves the queue empty for the check after the refusal.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(app).denyPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // an interrupted request (no results) is a refusal too
        activity.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertEquals(app.getString(R.string.gallery_permission_denied), ((TextView) activity.findViewById(R.id.txt_permission_msg)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_allow_permission).performClick();
        // A new request object means clicking Allow asked again.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    /** MediaStore with image rows {path, date modified in seconds}. */
    public static class MediaStoreRows extends ContentProvider {
        final Object[][] rows;
        MediaStoreRows(Object[]... rows) { this.rows = rows; }
        public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort order are ignored; rows come back in the order given.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED});
            // Only the images URI gets the rows; any other URI, such as the videos one, gets an
            // empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static String image(File dir, String name, long diskModified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4x4 JPEG, so the file is a readable image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The disk date is set apart from MediaStore's so the test can tell which one is used.
        file.setLastModified(diskModified);
        return file.getPath();
    }

    @Test
    public void showsFolderMediaByMediaStoreDateGroupedByMonth() throws Exception {
        // Seconds since the epoch, as MediaStore's date column holds them; they are multiplied by
        // 1000 wherever files or Date need milliseconds.
        long jan2020 = 1579089600L, mar10 = 1615377600L, mar15 = 1615809600L;
        File dcim = new File(app.getExternalFilesDir(null), "DCIM"), secret = new File(app.getFilesDir(), "Secret");
        // the files' own dates say otherwise: MediaStore's must win
        String a = image(dcim, "a.jpg", mar15 * 1000), b = image(dcim, "b.jpg", jan2020 * 1000), c = image(dcim, "c.jpg", jan2020 * 1000);
        // A non-image file listed in MediaStore, expected to stay out of the grid.
        String note = new File(dcim, "note.txt").getPath();
        new File(note).createNewFile();
        // s.jpg sits in the folder marked protected below, so it must not appear either.
        String s = image(secret, "s.jpg", mar15 * 1000);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                new MediaStoreRows(new Object[]{a, jan2020}, new Object[]{b, mar10}, new Object[]{c, mar15}, new Object[]{note, mar15}, new Object[]{s, mar15}));
        // commit writes the grouping value and the protected flag before the activity reads the
        // preferences.
        app.getSharedPreferences("Prefs", 0).edit().putInt("group_folder_show_all", 0x40)
                .putBoolean("protected_folder_" + secret.getPath(), true).commit();

        MainGalleryActivity activity = Robolectric.buildActivity(MainGalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.recycler_main_gallery);
        // Reads the adapter's private items list by reflection; it holds headers and media in
        // display order.
        Field field = grid.getAdapter().getClass().getDeclaredField("items");
        field.setAccessible(true);
        List<String> shown = new ArrayList<>();
        for (Object item : (List<?>) field.get(grid.getAdapter())) {
            shown.add(item instanceof ThumbnailSection ? ((ThumbnailSection) item).getTitle() : ((Medium) item).getName());
        }
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy");
        String march = month.format(new Date(mar15 * 1000)), january = month.format(new Date(jan2020 * 1000));
        // Worked result: under the march header c.jpg (mar15) comes before b.jpg (mar10); a.jpg's
        // disk date is mar15 but its MediaStore date jan2020 puts it under the january header;
        // note.txt and s.jpg are absent.
        assertEquals(Arrays.asList(march, "c.jpg", "b.jpg", january, "a.jpg"), shown);
        // The first row drawn is the march header.
        assertEquals(march, ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_empty_gallery).getVisibility());
    }

    @Test
    public void showsEmptyTextWithoutMedia() {
        MainGalleryActivity activity = Robolectric.buildActivity(MainGalleryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No MediaStore rows are registered in this test, so the grid has nothing and the empty
        // text shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty_gallery).getVisibility());
    }

    @Test
    public void menuOpensVaultPolicyAndMoreApps() {
        ShadowActivity gallery = shadowOf(Robolectric.buildActivity(MainGalleryActivity.class).setup().get());
        gallery.clickMenuItem(R.id.menu_gallery_vault);
        // No vaultPassword is stored yet, so the vault item leads to the setup screen.
        assertEquals(All_SetAppLockGalleryActivity.class.getName(), opened(gallery));
        Pref.setStringValue(app, "vaultPassword", "1234");
        gallery.clickMenuItem(R.id.menu_gallery_vault);
        // Once a vaultPassword is stored the same item leads to the lock screen.
        assertEquals(All_AppLockGalleryActivity.class.getName(), opened(gallery));
        gallery.clickMenuItem(R.id.menu_gallery_privacy);
        assertEquals(PrivacyPolicyActivity.class.getName(), opened(gallery));
        gallery.clickMenuItem(R.id.menu_gallery_more_apps);
        assertEquals(Family_Apps.class.getName(), opened(gallery));
    }

    @Test
    public void privacyPolicyShowsReadablePolicyAndBackCloses() throws Exception {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.text_lay);
        // The shown text must equal policy.txt read as UTF-8.
        assertEquals(new String(app.getAssets().open("policy.txt").readAllBytes(), StandardCharsets.UTF_8), text.getText().toString());
        // Text and background colours must differ so the policy can be read; the background must
        // be a ColorDrawable for the cast to work.
        assertNotEquals(((ColorDrawable) activity.findViewById(R.id.main_lay).getBackground()).getColor(), text.getCurrentTextColor());
        activity.findViewById(R.id.back_img).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsButtonsOpenStoreLinksAndBackCloses() {
        Family_Apps activity = Robolectric.buildActivity(Family_Apps.class).setup().get();
        activity.findViewById(R.id.btn_install).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Each button opens a store details page for its app through ACTION_VIEW.
        assertEquals("market://details?id=com.calculatorhideapp.hideucalculator.calculatorapphider.calculatorlock.calculatorvault", install.getDataString());
        activity.findViewById(R.id.btn_calendar).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        assertEquals("market://details?id=com.micalendar.calendaardate.androidcalendar", calendar.getDataString());
        activity.findViewById(R.id.back_img_view).performClick();
        // Back finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
