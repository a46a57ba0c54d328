/*
 * Tests GetMediaImageAsynctask and the GalleryDatabase DAOs against a content provider registered
 * for the MediaStore authority. The provider serves one row per path with a modified time in
 * seconds. setUp gives each test a fresh database and empty rows. Tests write real files whose own
 * modified time differs from the provider's, and put sort and group values in the Prefs shared
 * preferences keyed by folder path. fetch then runs the task, waits for it, idles the main looper
 * and returns the names in order, with section headers prefixed "# ".
 */
package com.alvilin.hidepicture.photovault.photography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;

import com.alvilin.hidepicture.photovault.photography.all_interfaces.DateTakensDao;
import com.alvilin.hidepicture.photovault.photography.all_interfaces.GalleryDatabase;
import com.alvilin.hidepicture.photovault.photography.all_interfaces.WidgetsDao;
import com.alvilin.hidepicture.photovault.photography.models.ImgDateTaken;
import com.alvilin.hidepicture.photovault.photography.models.Medium;
import com.alvilin.hidepicture.photovault.photography.models.ThumbnailItemImg;
import com.alvilin.hidepicture.photovault.photography.models.ThumbnailSection;
import com.alvilin.hidepicture.photovault.photography.models.Widget;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreTest extends AppTest {
    /** MediaStore stand-in: path -> date modified (s), for both the images and the video URI. */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance and the test see the same map. setUp clears it between
         * tests.
         */
        static final Map<String, Long> rows = new LinkedHashMap<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] proj, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(proj);
            for (Map.Entry<String, Long> r : rows.entrySet())
                c.addRow(proj.length == 1 ? new Object[]{r.getKey()} : new Object[]{r.getKey(), r.getValue()});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private File dir;

    @Before
    public void setUp() throws Exception {
        // getInstance caches its database in db. Clearing that field through reflection forces the
        // next call to build the database again.
        Field db = GalleryDatabase.class.getDeclaredField("db"); // fresh database for this test's app
        db.setAccessible(true);
        db.set(null, null);
        Media.rows.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        dir = new File(app.getExternalFilesDir(null), "DCIM");
    }

    /**
     * Noon on the given day of 2020. month is Calendar's zero-based value, so day(2, 5) is 5
     * March.
     */
    private static long day(int month, int d) {
        Calendar c = Calendar.getInstance();
        c.set(2020, month, d, 12, 0, 0);
        return c.getTimeInMillis();
    }

    /** Writes a file of the size, with the file time, and a MediaStore row with another time. */
    private String file(File in, String name, int size, long fileTime, long storeTime) throws Exception {
        in.mkdirs();
        File f = new File(in, name);
        // The file gets fileTime as its own modified time while the provider row gets storeTime in
        // seconds, so a test can tell which source the code read.
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[size]); }
        f.setLastModified(fileTime);
        Media.rows.put(f.getAbsolutePath(), storeTime / 1000);
        return f.getAbsolutePath();
    }

    private void pref(String key, int value) {
        // commit writes synchronously, so the value is in place before the next fetch reads it.
        app.getSharedPreferences("Prefs", 0).edit().putInt(key, value).commit();
    }

    private List<String> fetch(String path, boolean pickImage, boolean pickVideo, boolean showAll) throws Exception {
        List<String> got = new ArrayList<>();
        // Medium items add their name and ThumbnailSection items add their title after "# ", so
        // headers appear inline in the expected lists.
        GetMediaImageAsynctask task = new GetMediaImageAsynctask(app, path, pickImage, pickVideo, showAll, items -> {
            for (ThumbnailItemImg i : items)
                got.add(i instanceof Medium ? ((Medium) i).getName() : "# " + ((ThumbnailSection) i).getTitle());
            return null;
        });
        task.execute();
        // get blocks until the background work ends. The idle that follows lets a result posted to
        // the main looper reach the callback before got is returned.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void daosStoreReplaceReadAndDelete() {
        DateTakensDao takens = GalleryDatabase.Companion.getInstance(app).DateTakensDao();
        takens.insertAll(Arrays.asList(new ImgDateTaken(null, "/a/x.jpg", "x.jpg", "/a", 1L, 0, 5L),
                new ImgDateTaken(null, "/B/y.jpg", "y.jpg", "/B", 2L, 0, 6L)));
        // A second row for /a/x.jpg replaces the first instead of adding a third.
        takens.insertAll(Arrays.asList(new ImgDateTaken(null, "/a/x.jpg", "x.jpg", "/a", 3L, 1, 7L)));
        assertEquals(Arrays.asList(new ImgDateTaken(null, "/B/y.jpg", "y.jpg", "/B", 2L, 0, 6L),
                new ImgDateTaken(null, "/a/x.jpg", "x.jpg", "/a", 3L, 1, 7L)), takens.getAllDateTakens());
        // Looking up "/b" returns the "/B" row, so the path match ignores case.
        assertEquals("/B/y.jpg", takens.getDateTakensFromPath("/b").get(0).getFullPath());

        WidgetsDao widgets = GalleryDatabase.Companion.getInstance(app).WidgetsDao();
        widgets.insertOrUpdate(new Widget(null, 7, "/a"));
        widgets.insertOrUpdate(new Widget(null, 8, "/b"));
        // Widget id 7 is inserted again with /c and replaces the /a entry. The returned row id is
        // the one getWidgets must then report.
        long id = widgets.insertOrUpdate(new Widget(null, 7, "/c"));
        // Deleting widget 8 leaves only the id-7 widget with /c.
        widgets.deleteWidgetId(8);
        assertEquals(Arrays.asList(new Widget((int) id, 7, "/c")), widgets.getWidgets());
    }

    @Test
    public void folderIsSortedAndGroupedAsConfigSays() throws Exception {
        String p = dir.getAbsolutePath();
        // Store times are B at 5 March 13:00, a at 5 March 12:00 and c at 9 February, so the
        // default newest-first order is B, a, c. File times fall on 1 to 4 January, and notes.txt
        // never appears in any result.
        file(dir, "B.jpg", 30, day(0, 1), day(2, 5) + 3600_000);
        String a = file(dir, "a.png", 10, day(0, 2), day(2, 5));
        file(dir, "c.mp4", 20, day(0, 3), day(1, 9));
        file(dir, "notes.txt", 5, day(0, 4), day(0, 4));
        // Only a gets a date-taken row, dated 1 April.
        GalleryDatabase.Companion.getInstance(app).DateTakensDao().insertAll(Arrays.asList(
                new ImgDateTaken(null, a, "a.png", p, day(3, 1), 0, 0L)));

        // default: last modified from MediaStore, newest first, no groups
        assertEquals(Arrays.asList("B.jpg", "a.png", "c.mp4"), fetch(p, false, false, false));
        pref("sort_folder_" + p, 1);
        assertEquals(Arrays.asList("a.png", "B.jpg", "c.mp4"), fetch(p, false, false, false));
        pref("sort_folder_" + p, 4);
        assertEquals(Arrays.asList("B.jpg", "c.mp4", "a.png"), fetch(p, false, false, false));
        // date taken from the table, else the file's own time
        pref("sort_folder_" + p, 8);
        // a takes 1 April from the table, while c and B fall back to their file times of 3 and 1
        // January, giving a, c, B newest first.
        assertEquals(Arrays.asList("a.png", "c.mp4", "B.jpg"), fetch(p, false, false, false));

        pref("sort_folder_" + p, 1);
        pref("group_folder_" + p, 2);
        // These headings come from the store dates: a and B share 5 March, and c falls under 9
        // February.
        assertEquals(Arrays.asList("# 05 Mar 2020", "a.png", "B.jpg", "# 09 Feb 2020", "c.mp4"),
                fetch(p, false, false, false));
        pref("group_folder_" + p, 0x80);
        // These headings follow the dates used for date taken above: a falls under April, and B
        // and c fall under January from their file times.
        assertEquals(Arrays.asList("# April 2020", "a.png", "# January 2020", "B.jpg", "c.mp4"),
                fetch(p, false, false, false));
    }

    @Test
    public void pickFiltersAndShowAllSkipsProtectedFolders() throws Exception {
        String p = dir.getAbsolutePath();
        file(dir, "a.jpg", 1, day(0, 1), day(0, 1));
        file(dir, "b.mp4", 1, day(0, 2), day(0, 2));
        File other = new File(dir.getParentFile(), "Camera");
        file(other, "c.jpg", 1, day(0, 3), day(0, 3));
        // d.jpg sits in Secret, which is marked protected just below. All four files carry the
        // same January day in both clocks.
        File secret = new File(dir.getParentFile(), "Secret");
        file(secret, "d.jpg", 1, day(0, 4), day(0, 4));
        app.getSharedPreferences("Prefs", 0).edit()
                .putBoolean("protected_folder_" + secret.getAbsolutePath(), true).commit();

        // Picking images or videos keeps only that type from this folder.
        assertEquals(Arrays.asList("a.jpg"), fetch(p, true, false, false));
        assertEquals(Arrays.asList("b.mp4"), fetch(p, false, true, false));
        // Show all also covers sibling folders, newest first: c, then b, then a. d.jpg in the
        // protected folder is left out.
        assertEquals(Arrays.asList("c.jpg", "b.mp4", "a.jpg"), fetch(p, false, false, true));
        pref("sort_folder_show_all", 1);
        // The show_all sort value applies here. With images picked, b.mp4 is excluded along with
        // the protected d.jpg.
        assertEquals(Arrays.asList("a.jpg", "c.jpg"), fetch(p, true, false, true));
    }

    @Test
    public void stoppedFetchDeliversNothing() throws Exception {
        file(dir, "a.jpg", 1, day(0, 1), day(0, 1));
        boolean[] called = {false};
        GetMediaImageAsynctask task = new GetMediaImageAsynctask(app, dir.getAbsolutePath(), false, false, false,
                items -> { called[0] = true; return null; });
        task.execute();
        // Stopping right after execute must keep the callback from being called, even though a.jpg
        // exists.
        task.stopFetching();
        // Polls up to 500 times with 10 ms sleeps, about five seconds in all, idling the main
        // looper so a finish posted there can complete.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        assertTrue(!called[0]);
    }
}
