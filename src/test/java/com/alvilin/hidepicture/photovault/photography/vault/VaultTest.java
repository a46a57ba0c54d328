/*
 * Shared setup and helpers for the vault tests. Each test records hidden items with hidden, opens
 * the gallery with open, finds grids and cells with grid, cell and pos, and answers confirmation
 * dialogs with confirm. setUpVault resets state that would otherwise carry over between tests.
 * idle must be called after clicks so that posted work runs before anything is asserted.
 */
package com.alvilin.hidepicture.photovault.photography.vault;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.hidepicture.photovault.photography.AppTest;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.All_FolderModel;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.DatabaseHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Hidden items as the app records them: a file in files/hideFolders/<folder> and a DatabaseHelper row. */
abstract class VaultTest extends AppTest {
    /**
     * The app's own database helper, used to check which hide paths still have rows.
     */
    DatabaseHelper db;
    /**
     * The folder that items are hidden from and restored to, under the app's files dir.
     */
    File orig;

    @Before
    public void setUpVault() throws Exception {
        // FileProvider caches its roots per authority, and each test has a new files folder
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is static, so clearing it makes the provider read its roots again from the
        // current files dir.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // AsyncTasks run inline on the calling thread, so background work finishes inside the
        // click that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the vault's selection state is static and outlives an activity
        All_MainGalleryActivity.itemSelected = false;
        All_MainGalleryActivity.count = 0;
        db = new DatabaseHelper(app);
        orig = new File(app.getFilesDir(), "DCIM");
    }

    /** Records orig/name as hidden in folder; the file is at the hide path if moved, else still at the original. */
    File hidden(String folder, String name, boolean moved) throws IOException {
        // Example: hidden("photos", "a.jpg", true) writes files/hideFolders/photos/a.jpg and
        // records files/DCIM/a.jpg as its original path.
        File o = new File(orig, name), h = new File(app.getFilesDir(), "hideFolders/" + folder + "/" + name);
        File f = moved ? h : o;
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Photos get a real 8 by 6 JPEG so the app can decode them; videos get text bytes that
            // differ for each name.
            if (name.endsWith(".jpg")) Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            else out.write(("video " + name).getBytes());
        }
        db.insertHideItem(o.getPath(), h.getPath(), folder);
        // The hide path is returned even when moved is false and the file is still at the original
        // path.
        return h;
    }

    All_MainGalleryActivity open() {
        All_MainGalleryActivity a = Robolectric.buildActivity(All_MainGalleryActivity.class).setup().get();
        idle();
        while (shadowOf(a).getNextStartedActivity() != null) ; // the all-files-access settings screen
        return a;
    }

    static void idle() {
        // Runs the main-looper tasks that are due within the next 100 ms, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static RecyclerView grid(FragmentActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recycler_view);
        throw new AssertionError(tab);
    }

    static View cell(RecyclerView g, int i) {
        // The cell must already be laid out; otherwise findViewHolderForAdapterPosition gives null
        // and this line throws NullPointerException.
        return g.findViewHolderForAdapterPosition(i).itemView;
    }

    static int pos(List<All_FolderModel> l, File f) {
        for (int i = 0; i < l.size(); i++) if (l.get(i).getPath().equals(f.getPath())) return i;
        throw new AssertionError(f);
    }

    /** Clicks the button, then "yes" in the dialog it opens. */
    static void confirm(Activity a, int button) {
        a.findViewById(button).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
    }

    static String uri(File hidden) {
        return "content://com.alvilin.hidepicture.photovault.photography.provider/hidden_media/"
                + hidden.getParentFile().getName() + "/" + hidden.getName();
    }
}
