/*
 * Unit checks for helpers the screens rely on: the hide-record database, the shared screen
 * registry, EXIF-based bitmap rotation, file copying and the two language-switching paths. Each
 * test builds its own state on the application from AppTest. The registry test uses the static
 * Constant.screens map, so its entries outlive the test unless closeAllScreens("") empties it.
 */
package com.alvilin.hidepicture.photovault.photography;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.preference.PreferenceManager;

import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.DatabaseHelper;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.HideList;
import com.xgallery.privatephotos.extensions.ContextKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Locale;

public class UtilsTest extends AppTest {
    @Test
    public void hideListInsertListAndDeleteQueries() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.insertHideItem("/o/1.jpg", "/h/1.jpg", "F");
        db.insertHideItem("/o/2.jpg", "/h/2.jpg", "F");
        db.insertHideItem("/o/3.jpg", "/h/3.jpg", "G");
        java.util.List<HideList> f = db.getFolderList("F");
        // Rows of folder F come back in insertion order, and G's row is left out.
        assertEquals("/h/1.jpg /h/2.jpg", f.get(0).getHidePath() + " " + f.get(1).getHidePath());
        assertEquals("/o/1.jpg", db.getSingleHideList("/h/1.jpg").getOriginalPath());
        assertTrue(db.existsPath("/o/3.jpg") && db.existsHidePath("/h/3.jpg") && db.checkHidePath("/h/2.jpg"));
        // Swapped paths must not match, so existsPath looks only at original paths and
        // existsHidePath only at hidden ones.
        assertFalse(db.existsPath("/h/1.jpg") || db.existsHidePath("/o/1.jpg"));

        // Rows can be removed by either column; after these two, only the /o/2.jpg row remains.
        db.deleteHidePath("/h/1.jpg");
        db.deleteOriginalPath("/o/3.jpg");
        assertFalse(db.checkHidePath("/h/1.jpg") || db.existsPath("/o/3.jpg"));
        assertTrue(db.existsPath("/o/2.jpg"));
        // deleteFolderList removes the rest of folder F, leaving its list empty.
        db.deleteFolderList("F");
        assertTrue(db.getFolderList("F").isEmpty());
    }

    @Test
    public void closeAllScreensByKeyOrAll() {
        Activity a = Robolectric.setupActivity(Activity.class);
        Activity b = Robolectric.setupActivity(Activity.class);
        Constant.addActivities("A", a);
        Constant.addActivities("B", b);
        // A named key finishes only that screen and leaves its entry in the map, as the assertSame
        // below shows.
        Constant.closeAllScreens("A");
        assertTrue(a.isFinishing());
        assertFalse(b.isFinishing());
        assertSame(a, Constant.screens.get("A"));
        // An empty key finishes every registered screen and empties the map.
        Constant.closeAllScreens("");
        assertTrue(b.isFinishing());
        assertTrue(Constant.screens.isEmpty());
    }

    /**
     * Writes the orientation tag into the saved JPEG and asks newBitmap to turn src by it; the
     * same file is reused, so each call overwrites the previous tag.
     */
    private Bitmap rotated(File f, Bitmap src, int orientation) throws Exception {
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Constant.newBitmap(f, src);
    }

    @Test
    public void newBitmapTurnsByExifOrientation() throws Exception {
        // A 40x20 source makes a quarter turn visible as swapped sides, 20x40.
        Bitmap src = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        File f = new File(app.getFilesDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            src.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap r90 = rotated(f, src, ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals("20x40", r90.getWidth() + "x" + r90.getHeight());
        Bitmap r270 = rotated(f, src, ExifInterface.ORIENTATION_ROTATE_270);
        assertEquals("20x40", r270.getWidth() + "x" + r270.getHeight());
        Bitmap r180 = rotated(f, src, ExifInterface.ORIENTATION_ROTATE_180);
        // A half turn keeps the width at 40 but must give a new bitmap, not src itself.
        assertTrue(r180 != src && r180.getWidth() == 40);
        // An orientation newBitmap does not turn for, such as a horizontal flip, gives back the
        // very same src.
        assertSame(src, rotated(f, src, ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
        // A missing file gives null rather than an exception.
        assertNull(Constant.newBitmap(new File(app.getFilesDir(), "none.jpg"), src));
    }

    @Test
    public void moveFileCopiesBytesAndKeepsSource() throws Exception {
        File src = new File(app.getFilesDir(), "a.bin");
        File dst = new File(app.getFilesDir(), "b.bin");
        Files.write(src.toPath(), new byte[]{1, 2, 3, 4, 5});
        // The destination first holds 100 zero bytes, so the equality below also shows that the
        // copy replaces its content rather than writing over the start of it.
        Files.write(dst.toPath(), new byte[100]);
        Constant.moveFile(src, dst);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(dst.toPath()));
        // The source is still there after moveFile.
        assertTrue(src.exists());
    }

    @Test
    public void getSetStoresAndAppliesLanguage() {
        // getSet returns the context it was given, stores the code under the Locale.Helper key and
        // changes both the resource configuration and the JVM default locale.
        assertSame(app, Constant.getSet(app, "fr"));
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("Locale.Helper.Selected.Language", null));
        assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());
    }

    @Test
    public void useEnglishSwitchesResourcesOnlyWhenOn() {
        // Starting in French gives a cancel label that differs from the English one, so the switch
        // can be told apart.
        RuntimeEnvironment.setQualifiers("fr");
        String cancel = app.getString(android.R.string.cancel);
        ContextKt.checkUseEnglish(app);
        // With use_english unset in the Prefs file, the call changes nothing.
        assertEquals(cancel, app.getString(android.R.string.cancel));
        assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());

        // commit writes at once, so the next checkUseEnglish call sees the flag.
        app.getSharedPreferences("Prefs", 0).edit().putBoolean("use_english", true).commit();
        ContextKt.checkUseEnglish(app);
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Cancel", app.getString(android.R.string.cancel));
        assertFalse(cancel.equals("Cancel"));
    }
}
