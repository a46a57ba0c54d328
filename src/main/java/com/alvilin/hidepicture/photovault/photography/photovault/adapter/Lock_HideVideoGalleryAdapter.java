/*
 * Displays hidden videos in a grid, each row showing a play icon, with selection state held in
 * All_MainGalleryActivity's static fields. It uses two overlays: "unselected" appears for every
 * row while selection mode is on, and "selected" appears only for rows whose flag is also set. A
 * long press enters selection mode and toggles the item; a tap then toggles items, and outside
 * that mode it opens All_ViewImageGalleryActivity with the list and the index. Each bind sets
 * All_MainGalleryActivity.isPhoto to false, the opposite of the photo adapter. The list is static,
 * so the most recent constructor or newList call decides it for all instances and for
 * clearSelection.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_ViewImageGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.All_FolderModel;

import java.util.ArrayList;

public class Lock_HideVideoGalleryAdapter extends RecyclerView.Adapter<Lock_HideVideoGalleryAdapter.ViewHolder> {

    /**
     * Static: shared by all instances and replaced by the constructor and by newList.
     */
    static ArrayList<All_FolderModel> hideLists;
    Activity activity;


    public Lock_HideVideoGalleryAdapter(Activity activity, ArrayList<All_FolderModel> hideVideoLists) {
        this.activity = activity;
        hideLists = hideVideoLists;
    }

    /**
     * Only the reference changes; the caller must notify the adapter afterwards.
     */
    public void newList(ArrayList<All_FolderModel> arrayList) {
        hideLists = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lock_raw_hide_media, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Every video row shows the play icon, and it is set on each bind because rows are
        // recycled.
        holder.videoPlayImg.setVisibility(View.VISIBLE);
        // Overwrites the shared flag on each bind, so it reports video after any video row is
        // drawn.
        All_MainGalleryActivity.isPhoto = false;
        // The hollow marker marks every row as selectable while selection mode is on.
        if (All_MainGalleryActivity.itemSelected) {
            holder.unselected.setVisibility(View.VISIBLE);
        } else {
            holder.unselected.setVisibility(View.GONE);
        }

        // Both conditions are needed. With mode on and the flag off, only "unselected" shows. With
        // the mode off, "selected" stays hidden even if the flag is still set.
        if (All_MainGalleryActivity.itemSelected && hideLists.get(position).isSelected()) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }
        Glide.with(activity).load(hideLists.get(position).getPath()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps toggle only in selection mode, which a long press turns on; otherwise they
                // open the viewer.
                if (All_MainGalleryActivity.itemSelected) {
                    if (hideLists.get(position).isSelected()) {
                        All_MainGalleryActivity.count--;
                        hideLists.get(position).setSelected(false);
                    } else {
                        All_MainGalleryActivity.count++;
                        hideLists.get(position).setSelected(true);
                    }
                    // The title is the shared count followed by the localized "selected" string.
                    // For example, two selected items show "2 " plus that string.
                    All_MainGalleryActivity.toolbar.setTitle(All_MainGalleryActivity.count + " " + activity.getResources().getString(R.string.selected));
                    // Full redraw, so both overlays on every row are rebound from the mode and the
                    // flags.
                    notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(activity, All_ViewImageGalleryActivity.class);
                    // The list goes through putExtra's Serializable overload, so its elements must
                    // be serializable at runtime.
                    intent.putExtra("arrayList", hideLists);
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press clears allSelected, swaps the activity's toolbars and turns
                // selection mode on before toggling. Long-pressing a selected item therefore
                // deselects it.
                All_MainGalleryActivity.allSelected = false;
                All_MainGalleryActivity.editLayout.setVisibility(View.VISIBLE);
                All_MainGalleryActivity.settingLayout.setVisibility(View.GONE);
                All_MainGalleryActivity.itemSelected = true;
                if (hideLists.get(position).isSelected()) {
                    All_MainGalleryActivity.count--;
                    hideLists.get(position).setSelected(false);
                } else {
                    All_MainGalleryActivity.count++;
                    hideLists.get(position).setSelected(true);
                }
                All_MainGalleryActivity.toolbar.setTitle(All_MainGalleryActivity.count + " " + activity.getResources().getString(R.string.selected));
                notifyDataSetChanged();
                // Returning true consumes the event, so the click listener does not toggle the
                // same item again.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return hideLists.size();
    }

    /**
     * Clears the flags only. The caller must reset All_MainGalleryActivity.count and redraw.
     */
    public static void clearSelection() {
        for (All_FolderModel gm : hideLists) {
            gm.isSelected = false;
        }
    }


    /**
     * Collects the selected entries into a new list in list order, or returns an empty list when
     * none is selected.
     */
    public ArrayList<All_FolderModel> getSelectedList() {
        ArrayList<All_FolderModel> selectedList = new ArrayList<>();
        int i = 0;
        for (All_FolderModel gm : hideLists) {

            if (i > hideLists.size())
                break;
            else {
                if (gm.isSelected()) {
                    selectedList.add(gm);
                }
                i++;
            }
        }
        return selectedList;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, videoPlayImg, unselected, selected;


        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            videoPlayImg = itemView.findViewById(R.id.videoPlayImg_view);
            unselected = itemView.findViewById(R.id.unselected_view);
            selected = itemView.findViewById(R.id.selected_view);
        }
    }
}
