/*
 * Shows the files of the video vault folder in a three-column grid and moves picked videos into it
 * unchanged. The pick button opens All_AlbumGalleryActivity with "from" set to "Video". Its list
 * of AlbumFile items returns to onActivityResult, which moves each file under a new ".mp4" name
 * with Constant.moveFile, records it with DatabaseHelper and asks the media scanner to rescan the
 * old path. The list, adapter and empty-state image are static and shared across instances.
 * onResume and onActivityResult depend on the adapter created in onCreateView.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.hidepicture.photovault.photography.MyApplication;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_AlbumGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.AlbumFile;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.All_FolderModel;
import com.alvilin.hidepicture.photovault.photography.photovault.adapter.Lock_HideVideoGalleryAdapter;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class All_VideosGalleryFragment extends Fragment {

    DatabaseHelper db;
    MyApplication myApplication;

    RecyclerView recycler;
    /**
     * One static list for all instances; every refresh clears and refills this same object.
     */
    public static ArrayList<All_FolderModel> hideLists = new ArrayList<All_FolderModel>();
    /**
     * Set in onCreateView and reused by onActivityResult and onResume after each rebuild of the
     * list.
     */
    public static Lock_HideVideoGalleryAdapter hideVideoAdapter;

    /**
     * Shown only while the video folder lists no files, and updated after each rebuild.
     */
    public static ImageView emptyVideo;
    ImageView pickVideo;
    /**
     * Same value as the photo fragment's request code. Results from a fragment's
     * startActivityForResult return to the fragment that made the call, so the two do not clash.
     */
    int PICK_VIDEO_REQUEST = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lock_fragment_videos, container, false);

        recycler = rootView.findViewById(R.id.recycler_view);
        emptyVideo = rootView.findViewById(R.id.emptyVideo_view);
        pickVideo = rootView.findViewById(R.id.pickVideo_view);

        db = new DatabaseHelper(getActivity());
        myApplication = new MyApplication();

        // Lists the vault folder itself, in the unguaranteed order listFiles gives. The static
        // list is cleared first because it may hold an earlier view's entries.
        File[] file = new File(All_MainGalleryActivity.getVideoDir()).listFiles();
        hideLists.clear();
        for (File x : file) {
            hideLists.add(new All_FolderModel(x.getName(), x.getAbsolutePath()));
        }
        hideVideoAdapter = new Lock_HideVideoGalleryAdapter(getActivity(), hideLists);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recycler.setLayoutManager(mLayoutManager);
        recycler.setAdapter(hideVideoAdapter);

        if (hideLists.size() == 0) {
            emptyVideo.setVisibility(View.VISIBLE);
        } else {
            emptyVideo.setVisibility(View.GONE);
        }

        pickVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPick = new Intent(getActivity(), All_AlbumGalleryActivity.class);
                // "Video" makes the picker offer videos. Its choice comes back under
                // "selectedList".
                intentPick.putExtra("from", "Video");
                intentPick.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intentPick, PICK_VIDEO_REQUEST);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_VIDEO_REQUEST) {
            // AppCompatActivity inherits RESULT_OK from Activity, so this matches the photo
            // fragment's check.
            if (resultCode == AppCompatActivity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // Starts empty so a result without extras moves nothing. A null from
                    // getSerializable is caught by the next check.
                    ArrayList<AlbumFile> selected = new ArrayList<>();
                    if (bundle != null) {
                        selected = (ArrayList<AlbumFile>) bundle.getSerializable("selectedList");
                    }
                    if (selected != null) {
                        for (int i = 0; i < selected.size(); i++) {

                            // A fresh stamp is taken for each item. Items picked in one batch
                            // differ in stamp, index or both.
                            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                            Date myDate = new Date();

                            String filepath = selected.get(i).getPath();
                            // A 17-digit time stamp and the item's index plus ".mp4", whatever the
                            // source extension was, so items within one millisecond keep apart.
                            String fileName = timeStampFormat.format(myDate) + "_" + i + ".mp4";
                            File mypath = new File(All_MainGalleryActivity.getVideoDir(), fileName);
                            // Stores the original path, the new path and the vault folder's name.
                            // The row is written before the move, so it exists even if the move
                            // fails.
                            db.insertHideItem(filepath, mypath.getAbsolutePath(), mypath.getParentFile().getName());
                            try {
                                // Unlike the photo path, the bytes are carried over as they are,
                                // with no decode or re-encode.
                                Constant.moveFile(new File(filepath), mypath);
                                // Runs only when moveFile threw no IOException; on failure
                                // the source file is left in place.
                                new File(filepath).delete();
                            } catch (IOException error) {
                                error.printStackTrace();
                                // Drops the partial copy, so the vault retries the recorded move
                                // when it next opens.
                                mypath.delete();
                            }
                            // Has the media scanner re-check the old path so the device gallery
                            // notices the source is gone.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(filepath)));
                            getActivity().sendBroadcast(intent);

                            // The folder is re-listed after every item, so three picked videos
                            // mean three listings and three adapter refreshes.
                            File[] file = new File(All_MainGalleryActivity.getVideoDir()).listFiles();
                            hideLists.clear();
                            for (File x : file) {
                                hideLists.add(new All_FolderModel(x.getName(), x.getAbsolutePath()));
                            }
                            hideVideoAdapter.newList(hideLists);
                            hideVideoAdapter.notifyDataSetChanged();
                        }
                        // Evaluated once after all items, and also when the selection was empty.
                        if (hideLists.size() == 0) {
                            emptyVideo.setVisibility(View.VISIBLE);
                        } else {
                            emptyVideo.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid from the folder each time the fragment resumes. A null listing leaves
        // the list empty and shows the empty-state image.
        hideLists.clear();
        File[] file = new File(All_MainGalleryActivity.getVideoDir()).listFiles();
        if (file != null) {
            for (File item : file) {
                hideLists.add(new All_FolderModel(item.getName(), item.getAbsolutePath()));
            }
        }
        hideVideoAdapter.newList(hideLists);
        hideVideoAdapter.notifyDataSetChanged();
        if (hideLists.size() == 0) {
            emptyVideo.setVisibility(View.VISIBLE);
        } else {
            emptyVideo.setVisibility(View.GONE);
        }
    }
}
