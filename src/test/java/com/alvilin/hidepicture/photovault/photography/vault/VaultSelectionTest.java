/*
 * Drives the gallery's photo and video grids through selection mode with Robolectric. A long click
 * starts the mode, select-all toggles every item, and the bottom bar shares, restores or deletes
 * the selection, after which the mode ends. Each step is checked against the toolbar title, the
 * edit bar's visibility, the files on disk and the database rows written by VaultTest.hidden.
 */
package com.alvilin.hidepicture.photovault.photography.vault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.All_FolderModel;
import com.alvilin.hidepicture.photovault.photography.photovault.fragment.ALl_Photo_GalleryPhotosFragment;
import com.alvilin.hidepicture.photovault.photography.photovault.fragment.All_VideosGalleryFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VaultSelectionTest extends VaultTest {
    @Test
    public void selectionModeSelectsSharesRestoresAndDeletes() throws Exception {
        File a = hidden("photos", "a.jpg", true), b = hidden("photos", "b.jpg", true), c = hidden("photos", "c.jpg", true);
        All_MainGalleryActivity v = open();
        RecyclerView g = grid(v, ALl_Photo_GalleryPhotosFragment.class);
        // Grid order comes from this static list, so pos looks up each file's position instead of
        // assuming a, b and c sit at 0, 1 and 2.
        List<All_FolderModel> l = ALl_Photo_GalleryPhotosFragment.hideLists;
        View edit = v.findViewById(R.id.editLayout_view), selectAll = v.findViewById(R.id.selectAll_view);
        String sel = " " + v.getString(R.string.selected);

        // A long click enters selection mode with that one item chosen; idle lets the posted UI
        // updates run before the edit bar is checked.
        cell(g, pos(l, a)).performLongClick();
        idle();
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("1" + sel, All_MainGalleryActivity.toolbar.getTitle().toString());
        // the white title sits on the theme's primary colour
        assertEquals(v.getColor(R.color.colorPrimary), ((ColorDrawable) All_MainGalleryActivity.toolbar.getBackground()).getColor());
        // Select-all toggles: the first click picks all three items and the second clears them,
        // taking the title from 3 to 0.
        selectAll.performClick();
        assertEquals("3" + sel, All_MainGalleryActivity.toolbar.getTitle().toString());
        selectAll.performClick();
        assertEquals("0" + sel, All_MainGalleryActivity.toolbar.getTitle().toString());
        // Restoring with nothing chosen must only show a toast, so the latest dialog has to be the
        // same one as before the click.
        Dialog info = ShadowDialog.getLatestDialog();
        v.findViewById(R.id.restore_view).performClick();
        assertEquals(v.getString(R.string.empty_selected_list), ShadowToast.getTextOfLatestToast());
        assertSame(info, ShadowDialog.getLatestDialog());
        // Selects all three again for the multi-item share.
        selectAll.performClick();

        // several items: the chooser intent is turned into ACTION_SEND_MULTIPLE carrying the URIs
        v.findViewById(R.id.share_view).performClick();
        Intent s = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, s.getAction());
        assertEquals("image/*", s.getType());
        assertTrue((s.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Set<String> uris = new HashSet<>();
        for (Uri u : s.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) uris.add(u.toString());
        assertEquals(new HashSet<>(List.of(uri(a), uri(b), uri(c))), uris);
        // Sharing ends selection mode once the posted work runs.
        idle();
        assertEquals(View.GONE, edit.getVisibility());

        // one item: a chooser around ACTION_SEND with the URI as its stream
        cell(g, pos(l, b)).performLongClick();
        v.findViewById(R.id.share_view).performClick();
        s = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, s.getAction());
        Intent send = s.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri(b), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("image/*", send.getType());
        idle();

        // Restoring one item moves its file back to the original folder and drops its row while
        // the other rows stay, so the grid keeps two cells.
        cell(g, pos(l, a)).performLongClick();
        confirm(v, R.id.restore_view);
        assertTrue(new File(orig, "a.jpg").exists());
        assertFalse(a.exists());
        assertFalse(db.checkHidePath(a.getPath()));
        assertTrue(db.checkHidePath(b.getPath()));
        assertEquals(2, g.getAdapter().getItemCount());
        assertEquals(View.GONE, edit.getVisibility());

        // After the long click starts the mode on b, a plain click on c adds it; deleting then
        // removes both hidden files and their rows and writes nothing back to the original folder.
        cell(g, pos(l, b)).performLongClick();
        idle();
        cell(g, pos(l, c)).performClick();
        confirm(v, R.id.delete_view);
        assertFalse(b.exists() || c.exists() || new File(orig, "b.jpg").exists());
        assertFalse(db.checkHidePath(b.getPath()) || db.checkHidePath(c.getPath()));
        assertEquals(0, g.getAdapter().getItemCount());
        // With the last photo gone, the empty-state view is shown.
        assertEquals(View.VISIBLE, ALl_Photo_GalleryPhotosFragment.emptyPhoto.getVisibility());
    }

    @Test
    public void videoSelectionMarksOnlyTheSelectedCell() throws Exception {
        // Three videos that are already at their hide paths.
        for (int i = 1; i <= 3; i++) hidden("videos", i + ".mp4", true);
        All_MainGalleryActivity v = open();
        ((TabLayout) v.findViewById(R.id.tabLayout_view)).getTabAt(1).select();
        idle();
        RecyclerView g = grid(v, All_VideosGalleryFragment.class);
        cell(g, 1).performLongClick();
        idle();
        for (int i = 0; i < 3; i++) {
            // In selection mode every cell shows the unselected marker, and only the long-clicked
            // cell at position 1 also shows the selected one.
            assertEquals(View.VISIBLE, cell(g, i).findViewById(R.id.unselected_view).getVisibility());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, cell(g, i).findViewById(R.id.selected_view).getVisibility());
        }
        // Back leaves selection mode and hides both markers on every cell.
        v.onBackPressed();
        idle();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, cell(g, i).findViewById(R.id.unselected_view).getVisibility());
            assertEquals(View.GONE, cell(g, i).findViewById(R.id.selected_view).getVisibility());
        }

        // videos go back byte for byte
        File h = new File(All_VideosGalleryFragment.hideLists.get(0).getPath());
        byte[] bytes = Files.readAllBytes(h.toPath());
        cell(g, 0).performLongClick();
        confirm(v, R.id.restore_view);
        assertArrayEquals(bytes, Files.readAllBytes(new File(orig, h.getName()).toPath()));
        assertFalse(h.exists() || db.checkHidePath(h.getPath()));
        assertEquals(2, g.getAdapter().getItemCount());
    }
}
