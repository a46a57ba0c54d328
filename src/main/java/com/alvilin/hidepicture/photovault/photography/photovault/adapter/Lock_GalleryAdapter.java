/*
 * Drives a multi-select grid of media files, where each AlbumFile's checked flag decides whether
 * its row shows the selected overlay. Tapping a row flips the flag, adjusts the adapter's running
 * count, writes "(n)" into the static All_GalleryActivity.countTxt and redraws every row. The file
 * list is held in a static field so that the static clearSelection can reach it, which means the
 * most recently constructed adapter decides the list for all instances. getSelectedList rebuilds
 * the chosen files from the flags rather than from count.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_GalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.AlbumFile;

import java.util.ArrayList;

public class Lock_GalleryAdapter extends RecyclerView.Adapter<Lock_GalleryAdapter.ViewHolder> {


    /**
     * Static: each constructor call replaces the list seen by every instance and by
     * clearSelection.
     */
    private static ArrayList<AlbumFile> albumFiles;
    private Activity activity;

    /**
     * Running total kept only by taps on this instance: +1 for each check and -1 for each uncheck.
     * It starts at zero whatever flags the list already carries, and clearSelection leaves it
     * unchanged.
     */
    int count;


    public Lock_GalleryAdapter(Activity activity, ArrayList<AlbumFile> arrayList) {
        this.activity = activity;
        this.albumFiles = arrayList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, unselected, selected, videoPlay;

        ViewHolder(View inflate) {
            super(inflate);
            image = inflate.findViewById(R.id.image_view);
            unselected = inflate.findViewById(R.id.unselected_view);
            selected = inflate.findViewById(R.id.selected_view);
            videoPlay = inflate.findViewById(R.id.video_play_view);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lock_raw_media, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Rows are recycled, so the overlay is set in both branches to clear a state left over
        // from a previous item.
        if (albumFiles.get(position).isChecked()) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }


        // Plain case-sensitive substring test on the path. For example, "clip.mp4" shows the play
        // icon but "CLIP.MP4" does not.
        if (albumFiles.get(position).getPath().contains(".mp4")) {
            holder.videoPlay.setVisibility(View.VISIBLE);
        } else {
            holder.videoPlay.setVisibility(View.GONE);
        }
        Glide.with(activity).load(albumFiles.get(position).getPath()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle. Two taps on an unchecked file move count 0→1→0, and the label reads
                // "(1)" and then "(0)".
                if (albumFiles.get(position).isChecked()) {
                    count--;
                    albumFiles.get(position).setChecked(false);
                    holder.selected.setVisibility(View.GONE);
                } else {
                    count++;
                    albumFiles.get(position).setChecked(true);
                    holder.selected.setVisibility(View.VISIBLE);
                }
                // countTxt is a static view on All_GalleryActivity and must already be set before
                // the first tap.
                All_GalleryActivity.countTxt.setText("(" + count + ")");
                // Rebinds all rows, so every overlay is redrawn from the flags just changed.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return albumFiles.size();
    }


    /**
     * Resets flags only. It neither redraws rows nor changes count, so callers must refresh
     * views themselves.
     */
    public static void clearSelection() {
        for (AlbumFile albumFile : albumFiles) {
            albumFile.isChecked = false;
        }
    }


    /**
     * Walks the list in order and returns a new list of the checked entries, or an empty list when
     * none is checked. The entries are the same AlbumFile objects held by the adapter.
     */
    public ArrayList<AlbumFile> getSelectedList() {
        ArrayList<AlbumFile> selectedList = new ArrayList<>();
        for (int i = 0; i <= albumFiles.size() - 1; i++)
            if (albumFiles.get(i).isChecked()) {
                selectedList.add(albumFiles.get(i));
            }

        return selectedList;
    }


}
