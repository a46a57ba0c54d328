/*
 * Opens the image viewer from a click in the photo grid, using the intent the gallery started,
 * then checks share, restore and delete on the item shown. The viewer stays open while another
 * item remains and finishes when none does, including when a restore finds no database row for its
 * file.
 */
package com.alvilin.hidepicture.photovault.photography.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_ViewImageGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.fragment.ALl_Photo_GalleryPhotosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class ViewerTest extends VaultTest {
    @Test
    public void viewerSharesRestoresAndDeletesTheShownItem() throws Exception {
        hidden("photos", "a.jpg", true);
        hidden("photos", "b.jpg", true);
        All_MainGalleryActivity v = open();
        // Position 1 is the clicked cell, so it is the item the viewer shows; position 0 is the
        // other item.
        File shown = new File(ALl_Photo_GalleryPhotosFragment.hideLists.get(1).getPath());
        File other = new File(ALl_Photo_GalleryPhotosFragment.hideLists.get(0).getPath());
        cell(grid(v, ALl_Photo_GalleryPhotosFragment.class), 1).performClick();
        Intent open = shadowOf(v).getNextStartedActivity();
        // Robolectric records started activities but does not launch them, so the viewer is built
        // from that intent.
        All_ViewImageGalleryActivity a = Robolectric.buildActivity(All_ViewImageGalleryActivity.class, open).setup().get();
        idle();

        a.findViewById(R.id.share_view).performClick();
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, s.getAction());
        assertTrue((s.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Intent send = s.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri(shown), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("image/*", send.getType());

        // Restoring the shown item leaves one item, so the viewer stays open and moves on to the
        // other.
        confirm(a, R.id.restore_view);
        assertTrue(new File(orig, shown.getName()).exists());
        assertFalse(shown.exists());
        assertFalse(db.checkHidePath(shown.getPath()));
        assertTrue(other.exists());
        assertFalse(a.isFinishing());

        // Deleting the last item removes its file and row, writes nothing to the original folder
        // and finishes the viewer.
        confirm(a, R.id.delete_view);
        assertFalse(other.exists() || new File(orig, other.getName()).exists());
        assertFalse(db.checkHidePath(other.getPath()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void restoringAnUnrecordedItemOnlyDropsItFromTheViewer() throws Exception {
        File stray = hidden("photos", "s.jpg", true);
        // Drops the row, leaving a file at its hide path that the database no longer knows about.
        db.deleteHidePath(stray.getPath());
        All_MainGalleryActivity v = open();
        cell(grid(v, ALl_Photo_GalleryPhotosFragment.class), 0).performClick();
        All_ViewImageGalleryActivity a = Robolectric.buildActivity(All_ViewImageGalleryActivity.class,
                shadowOf(v).getNextStartedActivity()).setup().get();
        // Without a row the restore moves nothing: the file stays at its hide path, and the
        // viewer, now empty, finishes.
        confirm(a, R.id.restore_view);
        assertTrue(stray.exists());
        assertFalse(new File(orig, "s.jpg").exists());
        assertTrue(a.isFinishing());
    }
}
