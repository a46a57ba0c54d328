/*
 * Displays hidden photos in a grid and runs a selection mode whose state lives in static fields of
 * All_MainGalleryActivity: itemSelected, count, toolbar, editLayout, settingLayout and
 * allSelected. A long press enters selection mode and toggles the pressed item. After that, a tap
 * toggles items; outside selection mode, a tap opens All_ViewImageGalleryActivity with the whole
 * list and the tapped index. Each bind sets All_MainGalleryActivity.isPhoto to true, and the video
 * adapter sets it to false, so the flag follows whichever adapter bound a row last. The photo list
 * is static, shared by all instances and by clearSelection.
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

public class Lock_HidePhotoGalleryAdapter extends RecyclerView.Adapter<Lock_HidePhotoGalleryAdapter.ViewHolder> {

    /**
     * Static: the constructor and newList both overwrite it for every instance.
     */
    static ArrayList<All_FolderModel> hideLists;
    Activity activity;


    public Lock_HidePhotoGalleryAdapter(Activity activity, ArrayList<All_FolderModel> hidePhotoLists) {
        this.activity = activity;
        hideLists = hidePhotoLists;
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



         // Photos never show the play icon. It is hidden on every bind because recycled rows may
         // come from elsewhere.
         holder.videoPlayImg.setVisibility(View.GONE);
         All_MainGalleryActivity.isPhoto = true;

        // In selection mode the overlay is always visible and shows one of two drawables, loaded
        // through Glide into the same ImageView. Outside selection mode it is hidden.
        if (All_MainGalleryActivity.itemSelected) {
            holder.selected.setVisibility(View.VISIBLE);
            if (hideLists.get(position).isSelected()) {
                Glide.with(activity).load(R.drawable.select_icn).into(holder.selected);
            } else {
                Glide.with(activity).load(R.drawable.unselect_icn).into(holder.selected);
            }
        } else {
            holder.selected.setVisibility(View.GONE);
        }

        Glide.with(activity).load(hideLists.get(position).getPath()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection mode is entered by a long press. Until then, taps open the viewer.
                if (All_MainGalleryActivity.itemSelected) {
                    if (hideLists.get(position).isSelected()) {
                        All_MainGalleryActivity.count--;
                        hideLists.get(position).setSelected(false);
                    } else {
                        All_MainGalleryActivity.count++;
                        hideLists.get(position).setSelected(true);
                    }
                    // Shows the shared count followed by the localized "selected" string; for
                    // example, count 3 gives "3 " plus that string.
                    All_MainGalleryActivity.toolbar.setTitle(All_MainGalleryActivity.count + " " + activity.getResources().getString(R.string.selected));
                    // Full redraw, so each row's icon is rebound from its isSelected flag.
                    notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(activity, All_ViewImageGalleryActivity.class);
                    // The ArrayList goes through the Serializable overload of putExtra, so its
                    // elements must be serializable at runtime for the intent to be delivered.
                    intent.putExtra("arrayList", hideLists);
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Switches the activity into edit mode before toggling. A long press on an item
                // that is already selected therefore deselects it while staying in selection mode.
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
                // Returning true consumes the long press, so the click listener does not also fire
                // and toggle the item a second time.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return hideLists.size();
    }

    /**
     * Clears the flags only. It neither resets All_MainGalleryActivity.count nor redraws rows, so
     * callers handle both.
     */
    public static void clearSelection() {
        for (All_FolderModel gm : hideLists) {
            gm.isSelected = false;
        }
    }


    /**
     * Returns a new list of the selected entries in list order, or an empty list when none is
     * selected; the entries are the adapter's own objects.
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
            selected = itemView.findViewById(R.id.selected_view);
        }
    }
}
