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

/**
 * Grid of album files where a tap toggles each file's checked flag. The running count is written
 * to All_GalleryActivity's label.
 */
public class Lock_GalleryAdapter extends RecyclerView.Adapter<Lock_GalleryAdapter.ViewHolder> {


    /**
     * Static, so the list passed to the most recently built adapter is the one every instance and
     * clearSelection read.
     */
    private static ArrayList<AlbumFile> array_albumFile_value;
    private Activity activity;

    /**
     * Checks minus unchecks made by taps since this adapter was built. It starts at 0 and is never
     * recomputed from the list.
     */
    int count_value;


    public Lock_GalleryAdapter(Activity activity, ArrayList<AlbumFile> arrayList) {
        this.activity = activity;
        this.array_albumFile_value = arrayList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_image_value, img_unselected_value, img_selected_value, img_videoPlay_value;

        ViewHolder(View inflate) {
            super(inflate);
            img_image_value = inflate.findViewById(R.id.image_view);
            img_unselected_value = inflate.findViewById(R.id.unselected_view);
            img_selected_value = inflate.findViewById(R.id.selected_view);
            img_videoPlay_value = inflate.findViewById(R.id.video_play_view);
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

        if (array_albumFile_value.get(position).isChecked()) {
            holder.img_selected_value.setVisibility(View.VISIBLE);
        } else {
            holder.img_selected_value.setVisibility(View.GONE);
        }


        // Only a path containing ".mp4" gets the play badge. Any other file is shown without it.
        if (array_albumFile_value.get(position).getPath().contains(".mp4")) {
            holder.img_videoPlay_value.setVisibility(View.VISIBLE);
        } else {
            holder.img_videoPlay_value.setVisibility(View.GONE);
        }
        Glide.with(activity).load(array_albumFile_value.get(position).getPath()).into(holder.img_image_value);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag, the counter and the overlay change together so they stay in step.
                // After three checks the label reads "(3)".
                if (array_albumFile_value.get(position).isChecked()) {
                    count_value--;
                    array_albumFile_value.get(position).setChecked(false);
                    holder.img_selected_value.setVisibility(View.GONE);
                } else {
                    count_value++;
                    array_albumFile_value.get(position).setChecked(true);
                    holder.img_selected_value.setVisibility(View.VISIBLE);
                }
                All_GalleryActivity.txt_countTxt_value.setText("(" + count_value + ")");
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return array_albumFile_value.size();
    }


    /**
     * Resets flags only. It neither redraws rows nor changes count_value, so callers must refresh
     * views themselves.
     */
    public static void clearSelection() {
        for (AlbumFile albumFile : array_albumFile_value) {
            albumFile.isChecked = false;
        }
    }


    /**
     * Returns the checked files in list order, or an empty list when none are checked.
     */
    public ArrayList<AlbumFile> getSelectedList() {
        ArrayList<AlbumFile> selectedList = new ArrayList<>();
        for (int i = 0; i <= array_albumFile_value.size() - 1; i++)
            if (array_albumFile_value.get(i).isChecked()) {
                selectedList.add(array_albumFile_value.get(i));
            }

        return selectedList;
    }


}
