/*
 * Drives the hide flow end to end under Robolectric. The first media() call registers a content
 * provider that answers MediaStore queries from the rows list. image() and file() put real files
 * under the app's external files dir. hideFirstTwo walks from the vault to the album picker to the
 * gallery, and hands each screen's result back by hand because Robolectric only records activities
 * started for a result and does not run them. The tests then check the files under hideFolders,
 * the DatabaseHelper rows that map each original path to its hidden path, and the vault grid.
 * idle, tap and albums run the main looper so adapters and clicks settle before views are read.
 */
package com.alvilin.hidepicture.photovault.photography;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_AlbumGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_GalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.DatabaseHelper;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.HideList;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.*;

/** Jobs 9-11: hiding photos and videos through vault -> album picker -> gallery, and the album search. */
public class HideMediaTest extends AppTest {
    /** MediaStore rows: {"images" or "video", bucket, path}. */
    final List<String[]> rows = new ArrayList<>();

    /**
     * Adds one MediaStore row. The provider is registered only while rows is still empty, so only
     * the first call registers it. The provider reads rows at query time, so rows added later
     * still appear, but they must be added before a screen queries.
     */
    void media(String type, String bucket, File f) {
        if (rows.isEmpty()) {
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
                public boolean onCreate() { return true; }
                public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                    // The columns are fixed whatever projection the caller asks for, and the
                    // selection and sort arguments are ignored.
                    MatrixCursor c = new MatrixCursor(new String[]{"_id", "bucket_display_name", "_data"});
                    // A row is returned only when its type string is one of the URI's path
                    // segments, so image queries see "images" rows and video queries see "video"
                    // rows. _id is the row's index within this cursor, so ids restart at 0 for
                    // each query.
                    for (String[] r : rows) if (uri.getPathSegments().contains(r[0])) c.addRow(new Object[]{c.getCount(), r[1], r[2]});
                    return c;
                }
                public String getType(Uri uri) { return null; }
                public Uri insert(Uri uri, ContentValues v) { return null; }
                public int delete(Uri uri, String s, String[] a) { return 0; }
                public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
            });
        }
        rows.add(new String[]{type, bucket, f.getPath()});
    }

    /**
     * Returns a path in a per-bucket folder under the external files dir and creates only the
     * folder. Callers write the file themselves, or leave it unwritten as the search test does.
     */
    File file(String bucket, String name) {
        File dir = new File(app.getExternalFilesDir(null), bucket);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** A 40x20 image in the album bucket: PNG without orientation, else JPEG with the EXIF orientation. */
    File image(String bucket, String name, int orientation) throws Exception {
        File f = file(bucket, name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // Orientation 0 selects PNG and skips the tag. Any other value writes a JPEG at
            // quality 90, so the EXIF step below has a JPEG to edit.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(orientation == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, o);
        }
        if (orientation != 0) {
            ExifInterface e = new ExifInterface(f.getPath());
            e.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
            // saveAttributes rewrites the file with the tag, which is why it runs after the try
            // block has closed the output stream.
            e.saveAttributes();
        }
        media("images", bucket, f);
        return f;
    }

    /**
     * Runs every task queued on the main looper, so adapter loads and click handlers finish before
     * views are inspected.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static RecyclerView grid(Activity a) { return a.findViewById(R.id.recycler_view); }

    /**
     * Reads only the children that are laid out, and sorts the names so assertions do not depend
     * on adapter order.
     */
    static List<String> albums(Activity a) {
        idle();
        List<String> names = new ArrayList<>();
        RecyclerView rv = grid(a);
        for (int i = 0; i < rv.getChildCount(); i++)
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.folder_name_view)).getText().toString());
        Collections.sort(names);
        return names;
    }

    static void tap(RecyclerView rv, int position) {
        // Throws NullPointerException if the position has no laid-out view holder. The idle after
        // the click lets its handler run.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static All_AlbumGalleryActivity album(Intent i) {
        All_AlbumGalleryActivity a = Robolectric.buildActivity(All_AlbumGalleryActivity.class, i).setup().get();
        idle();
        return a;
    }

    /** Opens the album called bucket from the picker and returns its gallery screen. */
    static All_GalleryActivity gallery(All_AlbumGalleryActivity a, String bucket) {
        // Clicks every child whose name equals bucket. The picker then starts the gallery for a
        // result, which Robolectric records instead of launching, so the gallery is built here
        // from that recorded intent.
        RecyclerView rv = grid(a);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i).findViewById(R.id.folder_name_view)).getText().toString().equals(bucket))
                rv.getChildAt(i).performClick();
        // getNextStartedActivityForResult takes the recorded request off the queue, so a later
        // call does not return it again.
        All_GalleryActivity g = Robolectric.buildActivity(All_GalleryActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
        idle();
        return g;
    }

    static void hideButtonYes(All_GalleryActivity g) {
        g.findViewById(R.id.hide_item_view).performClick();
        // The yes button is clicked on the most recent dialog, which the hide button click is
        // expected to have opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
    }

    /** Vault -> tab -> pick button -> album picker (bucket must be its only album) -> taps the album's first two files -> hide. */
    All_MainGalleryActivity hideFirstTwo(int tab, int pickButton, String bucket) {
        // Order matters here: the tab is selected and idled before its fragment's pick button is
        // looked up. After hiding, each finished screen's result is delivered to the screen below
        // it by hand.
        All_MainGalleryActivity vault = Robolectric.buildActivity(All_MainGalleryActivity.class).setup().get();
        ((TabLayout) vault.findViewById(R.id.tabLayout_view)).getTabAt(tab).select();
        idle();
        tabView(vault, tab).findViewById(pickButton).performClick();
        All_AlbumGalleryActivity a = album(shadowOf(vault).getNextStartedActivityForResult().intent);
        // The picker must list exactly bucket, so media of the other type in the provider must not
        // show up as an album.
        assertEquals(Collections.singletonList(bucket), albums(a));
        All_GalleryActivity g = gallery(a, bucket);
        // Positions 0 and 1 are the first two grid items, and the label must read "(2)" before
        // hiding.
        tap(grid(g), 0);
        tap(grid(g), 1);
        assertEquals("(2)", ((TextView) g.findViewById(R.id.countTxt_view)).getText().toString());
        hideButtonYes(g);
        assertTrue(g.isFinishing());
        // The gallery's result goes to the picker, which is then expected to finish and pass its
        // own result on to the vault.
        shadowOf(a).receiveResult(g.getIntent(), shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertTrue(a.isFinishing());
        shadowOf(vault).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // Idling lets the vault handle the result before its tab is inspected.
        idle();
        return vault;
    }

    static View tabView(All_MainGalleryActivity vault, int tab) {
        for (Fragment f : vault.getSupportFragmentManager().getFragments())
            if (f.getClass().getSimpleName().contains(tab == 0 ? "Photo" : "Video")) return f.getView();
        throw new AssertionError("no tab " + tab);
    }

    Map<String, String> rowsOf(String folder) {
        Map<String, String> m = new HashMap<>();
        // Keys are original paths and values are hidden paths, so two rows for the same original
        // would collapse into one entry.
        for (HideList h : new DatabaseHelper(app).getFolderList(folder)) m.put(h.getOriginalPath(), h.getHidePath());
        return m;
    }

    File[] hidden(String folder, String pattern, int count) {
        // Hidden copies live under files/hideFolders/<folder>. The file count is checked, and each
        // name must match the pattern, for example seventeen digits, an underscore, one digit and
        // the extension.
        File[] files = new File(app.getFilesDir(), "hideFolders/" + folder).listFiles();
        assertEquals(count, files.length);
        for (File f : files) assertTrue(f.getName(), f.getName().matches(pattern));
        return files;
    }

    static Set<String> set(String... s) { return new HashSet<>(Arrays.asList(s)); }

    /** Shown count of the tab's grid, after checking its empty placeholder is hidden. */
    static int shown(All_MainGalleryActivity vault, int tab, int empty) {
        View v = tabView(vault, tab);
        // Checking the placeholder first means the count comes from a shown grid rather than the
        // empty state.
        assertEquals(View.GONE, v.findViewById(empty).getVisibility());
        return ((RecyclerView) v.findViewById(R.id.recycler_view)).getChildCount();
    }

    @Test
    public void hidesTwoPickedPhotosAsJpegsInVault() throws Exception {
        // Of three photos in Camera only the first two grid items are picked, so c.jpg must
        // survive. a.jpg carries a 90-degree EXIF rotation and b.png is a PNG.
        File a = image("Camera", "a.jpg", ExifInterface.ORIENTATION_ROTATE_90);
        File b = image("Camera", "b.png", 0);
        File c = image("Camera", "c.jpg", ExifInterface.ORIENTATION_NORMAL);
        All_MainGalleryActivity vault = hideFirstTwo(0, R.id.pickPhoto_view, "Camera");

        File[] hidden = hidden("photos", "\\d{17}_\\d\\.jpg", 2);
        Set<String> sizes = new HashSet<>(), paths = new HashSet<>();
        for (File h : hidden) {
            byte[] bytes = Files.readAllBytes(h.toPath());
            // The first two bytes must be the JPEG start marker 0xFFD8, so the PNG was re-encoded
            // rather than copied.
            assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the size, which is enough to tell 40x20 from the
            // rotated 20x40.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(h.getPath(), o);
            sizes.add(o.outWidth + "x" + o.outHeight);
            paths.add(h.getPath());
        }
        // the EXIF-rotated photo is stored upright
        assertEquals(set("20x40", "40x20"), sizes);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        Map<String, String> db = rowsOf("photos");
        assertEquals(set(a.getPath(), b.getPath()), db.keySet());
        // The stored hidden paths must be exactly the files found on disk.
        assertEquals(paths, new HashSet<>(db.values()));
        assertEquals(2, shown(vault, 0, R.id.emptyPhoto_view));
    }

    @Test
    public void hidesTwoPickedVideosByteForByteInVault() throws Exception {
        // A photo album exists as well, so the video picker's single-album check for Movies shows
        // that photo buckets are left out.
        image("Camera", "photo.jpg", ExifInterface.ORIENTATION_NORMAL);
        File a = file("Movies", "a.mp4"), b = file("Movies", "b.3gp");
        // Distinct text contents let the hidden copies be matched by bytes and not only by count.
        Files.write(a.toPath(), "first clip".getBytes());
        Files.write(b.toPath(), "second clip".getBytes());
        media("video", "Movies", a);
        media("video", "Movies", b);
        All_MainGalleryActivity vault = hideFirstTwo(1, R.id.pickVideo_view, "Movies");

        Set<String> contents = new HashSet<>(), paths = new HashSet<>();
        // Both copies must be named with .mp4, including the one from the .3gp source.
        for (File h : hidden("videos", "\\d{17}_\\d\\.mp4", 2)) {
            contents.add(new String(Files.readAllBytes(h.toPath())));
            paths.add(h.getPath());
        }
        assertEquals(set("first clip", "second clip"), contents);
        assertFalse(a.exists());
        assertFalse(b.exists());
        Map<String, String> db = rowsOf("videos");
        assertEquals(set(a.getPath(), b.getPath()), db.keySet());
        assertEquals(paths, new HashSet<>(db.values()));
        // Hiding videos must write no photo rows.
        assertTrue(rowsOf("photos").isEmpty());
        assertEquals(2, shown(vault, 1, R.id.emptyVideo_view));
    }

    @Test
    public void nothingPickedHidesNothingAndPickerStaysOpen() throws Exception {
        File f = image("Camera", "a.jpg", ExifInterface.ORIENTATION_NORMAL);
        // The picker is built directly with the from extra set to Photo, without going through the
        // vault.
        All_AlbumGalleryActivity a = album(new Intent(app, All_AlbumGalleryActivity.class).putExtra("from", "Photo"));
        All_GalleryActivity g = gallery(a, "Camera");
        tap(grid(g), 0);
        // Back with a selection only clears it
        g.onBackPressed();
        assertFalse(g.isFinishing());
        // After Back the label reads "(0)", so the tap's selection is gone.
        assertEquals("(0)", ((TextView) g.findViewById(R.id.countTxt_view)).getText().toString());
        // Hiding with an empty selection must only show the empty_selected_list toast and keep the
        // gallery open.
        hideButtonYes(g);
        assertEquals(app.getString(R.string.empty_selected_list), ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
        g.onBackPressed();
        assertTrue(g.isFinishing());
        // A gallery closed by Back returns a result that must not make the picker finish.
        shadowOf(a).receiveResult(g.getIntent(), shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertFalse(a.isFinishing());
        assertTrue(f.exists());
    }

    @Test
    public void albumSearchFiltersByNameAndClears() throws Exception {
        // Four rows in three buckets, two of them in Camera. file() makes only the folders, so no
        // image content exists.
        for (String p : new String[]{"Camera/1.jpg", "Camera/2.jpg", "Screenshots/3.jpg", "WhatsApp/4.jpg"})
            media("images", p.split("/")[0], file(p.split("/")[0], p.split("/")[1]));
        All_AlbumGalleryActivity a = album(new Intent(app, All_AlbumGalleryActivity.class).putExtra("from", "Photo"));
        List<String> all = Arrays.asList("Camera", "Screenshots", "WhatsApp");
        assertEquals(all, albums(a));
        View search = a.findViewById(R.id.search_view), bar = a.findViewById(R.id.searchView);
        EditText text = a.findViewById(R.id.edt_search_text_view);
        search.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Matching ignores case: "sCREEN" finds Screenshots.
        text.setText("sCREEN");
        assertEquals(Arrays.asList("Screenshots"), albums(a));
        // "a" keeps Camera and WhatsApp, since Screenshots contains no a.
        text.setText("a");
        assertEquals(Arrays.asList("Camera", "WhatsApp"), albums(a));
        text.setText("cam");
        assertEquals(Arrays.asList("Camera"), albums(a));
        // Camera's label counts its two rows as "2 Photos".
        assertEquals("2 Photos", ((TextView) grid(a).getChildAt(0).findViewById(R.id.count_image_view)).getText().toString());
        text.setText("zz");
        assertEquals(Collections.emptyList(), albums(a));
        // Text of spaces alone restores every album, so blank input acts as no filter.
        text.setText("  ");
        assertEquals(all, albums(a));
        text.setText("what");
        // The clear button must empty the text, hide the bar, show the search icon again and
        // restore the full list.
        a.findViewById(R.id.iv_clear_text_view).performClick();
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(all, albums(a));
        // Back closes an open search first, then leaves
        search.performClick();
        text.setText("what");
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, bar.getVisibility());
        // Closing the search with Back also drops the "what" filter.
        assertEquals(all, albums(a));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
