/*
 * Shows a list of album folders, one row per folder, with a Glide thumbnail taken from the
 * folder's first file, a photo count and the folder name. A tap on a row passes that row's
 * AlbumFolder to the SetOnClickListener given to the constructor. The adapter reads the ArrayList
 * it was given and never changes it, and newList swaps which list it reads.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.AlbumFolder;

import java.util.ArrayList;

public class Lock_AlbumGalleryAdapter extends RecyclerView.Adapter<Lock_AlbumGalleryAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<AlbumFolder> albumFolders;
    /**
     * Receives the tapped folder. It is called from every row's click handler, so it must be
     * non-null before the first tap.
     */
    private Lock_AlbumGalleryAdapter.SetOnClickListener setOnClickListener;


    /**
     * Only the reference changes, and RecyclerView is not notified. The caller must call
     * notifyDataSetChanged (or a finer notify method) afterwards, or the rows and item count will
     * not match the new list.
     */
    public void newList(ArrayList<AlbumFolder> arrayList) {
        albumFolders = arrayList;
    }

    public Lock_AlbumGalleryAdapter(Activity activity, ArrayList<AlbumFolder> arrayList, Lock_AlbumGalleryAdapter.SetOnClickListener setOnClickListener) {
        this.activity = activity;
        this.albumFolders = arrayList;
        this.setOnClickListener = setOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lock_raw_album, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The thumbnail is the first file's path, so every folder in the list must hold at least
        // one file for get(0) to succeed.
        Glide.with(activity).load(albumFolders.get(position).getAlbumFiles().get(0).getPath()).into(holder.image);
        // The count covers every file in the folder, whatever its kind. For example, a folder of
        // 12 files shows "12 Photos".
        holder.countImage.setText(albumFolders.get(position).getAlbumFiles().size() + " Photos");
        holder.folderName.setText(albumFolders.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound. Rebinding replaces
                // the listener, so the callback gets the folder at that bound index.
                setOnClickListener.onClick(albumFolders.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumFolders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView folderName;
        TextView countImage;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            folderName = itemView.findViewById(R.id.folder_name_view);
            countImage = itemView.findViewById(R.id.count_image_view);
        }
    }


    public interface SetOnClickListener {
        void onClick(AlbumFolder albumFolder);
    }
}
