/*
 * Shows the files of the photo vault folder in a three-column grid and moves picked photos into
 * that folder. The pick button opens All_AlbumGalleryActivity with the extra "from" set to
 * "Photo". Its list of AlbumFile items comes back to onActivityResult, which re-encodes each item
 * as a JPEG in the vault folder, records it with DatabaseHelper, deletes the source and asks the
 * media scanner to rescan the old path. The list, adapter and empty-state image are static, so
 * every instance and any other class share them. onResume and onActivityResult rely on the adapter
 * that onCreateView creates, and onResume rebuilds the list from the folder each time the fragment
 * returns to view.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.hidepicture.photovault.photography.MyApplication;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_AlbumGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.AlbumFile;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.All_FolderModel;
import com.alvilin.hidepicture.photovault.photography.photovault.adapter.Lock_HidePhotoGalleryAdapter;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ALl_Photo_GalleryPhotosFragment extends Fragment {

    DatabaseHelper db;
    MyApplication myApplication;

    RecyclerView recyclerView;
    /**
     * Static, so one list is shared by every instance of this fragment. Each refresh clears and
     * refills this same object rather than creating a new one.
     */
    public static ArrayList<All_FolderModel> hideLists = new ArrayList<>();
    /**
     * Created in onCreateView. onActivityResult and onResume reuse it, handing it the refilled
     * list and calling notifyDataSetChanged.
     */
    public static Lock_HidePhotoGalleryAdapter hidePhotoAdapter;

    /**
     * Visible only while the vault folder lists no files. onCreateView, onActivityResult and
     * onResume each set it after rebuilding the list.
     */
    public static ImageView emptyPhoto;
    ImageView pickPhoto;
    /**
     * Passed to startActivityForResult and checked in onActivityResult, so only the picker
     * launched here triggers the move.
     */
    int PICK_PHOTO_REQUEST = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.lock_fragment_photos,container,false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyPhoto = rootView.findViewById(R.id.emptyPhoto_view);
        pickPhoto = rootView.findViewById(R.id.pickPhoto_view);
        db = new DatabaseHelper(getActivity());
        myApplication = new MyApplication();

        // The grid is built from the folder's actual entries, not from the database. The order is
        // whatever listFiles returns, which is not guaranteed.
        File[] file = new File(All_MainGalleryActivity.getPhotoDir()).listFiles();
        // Clearing first matters because the static list may still hold entries from an earlier
        // view.
        hideLists.clear();
        for (File x : file) {
            hideLists.add(new All_FolderModel(x.getName(), x.getAbsolutePath()));
        }
        hidePhotoAdapter = new Lock_HidePhotoGalleryAdapter(getActivity(), hideLists);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(hidePhotoAdapter);

        if (hideLists.size() == 0) {
            emptyPhoto.setVisibility(View.VISIBLE);
        } else {
            emptyPhoto.setVisibility(View.GONE);
        }

        pickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "from" extra tells the picker to offer photos. The picked items come back
                // under the "selectedList" key read in onActivityResult.
                Intent intentPick = new Intent(getActivity(), All_AlbumGalleryActivity.class);
                intentPick.putExtra("from", "Photo");
                intentPick.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intentPick, PICK_PHOTO_REQUEST);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or a missing intent leaves the folder and
        // grid untouched.
        if (requestCode == PICK_PHOTO_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // Starts empty, so the loop runs zero times when the result carries no extras.
                    // getSerializable can still yield null, which the next check catches.
                    ArrayList<AlbumFile> selected = new ArrayList<>();
                    if (bundle != null) {
                        selected = (ArrayList<AlbumFile>) bundle.getSerializable("selectedList");
                    }
                    if (selected != null) {
                        for (int i = 0; i < selected.size(); i++) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Default options decode the image at full size. decodeFile returns
                            // null when the file cannot be decoded.
                            Bitmap bitmap = BitmapFactory.decodeFile(selected.get(i).getPath(), options);
                            // Both the source file and its decoded bitmap go to
                            // Constant.newBitmap. Its result, not the raw decode, is what gets
                            // written below.
                            Bitmap updatedBitmap = Constant.newBitmap(new File(selected.get(i).getPath()), bitmap);

                            // The new name is a 17-digit stamp (4+2+2+2+2+2+3 digits), "_" and the
                            // item's index plus ".jpg". It does not depend on the source file's name.
                            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                            Date myDate = new Date();

                            String filepath = selected.get(i).getPath();
                            String fileName = timeStampFormat.format(myDate) + "_" + i + ".jpg";
                            File mypath = new File(All_MainGalleryActivity.getPhotoDir(), fileName);
                            // The row holds the original path, the new path and the vault folder's
                            // name. It is inserted before the write is attempted, so it is stored
                            // whether or not the write succeeds.
                            db.insertHideItem(filepath, mypath.getAbsolutePath(), mypath.getParentFile().getName());
                            try (FileOutputStream fos = new FileOutputStream(mypath)) {
                                // Always JPEG at quality 90, whatever the source format, so a PNG
                                // source is stored re-encoded as JPEG.
                                updatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                fos.flush();
                                fos.close();
                                // Reached only after compress and flush return without an
                                // exception, so a failed write keeps the original.
                                new File(filepath).delete();
                            } catch (Exception error) {
                                error.printStackTrace();
                                // Drops the partial file, so the vault retries the recorded move
                                // when it next opens.
                                mypath.delete();
                            }
                            // Asks the media scanner to rescan the original path, so the device
                            // gallery can drop the entry once the file has been deleted.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(filepath)));
                            getActivity().sendBroadcast(intent);

                            // The folder is re-listed after each item, so the grid grows as items
                            // move. For five picked photos the folder is read five times.
                            File[] file = new File(All_MainGalleryActivity.getPhotoDir()).listFiles();
                            hideLists.clear();
                            for (File x : file) {
                                hideLists.add(new All_FolderModel(x.getName(), x.getAbsolutePath()));
                            }
                            hidePhotoAdapter.newList(hideLists);
                            hidePhotoAdapter.notifyDataSetChanged();
                        }
                        // Runs once after the loop. With an empty selection it simply reflects the
                        // list left by the last refresh.
                        if (hideLists.size() == 0) {
                            emptyPhoto.setVisibility(View.VISIBLE);
                        } else {
                            emptyPhoto.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same rebuild as onCreateView, but a null listing leaves an empty list and the
        // empty-state image shows.
        hideLists.clear();
        File[] file = new File(All_MainGalleryActivity.getPhotoDir()).listFiles();
        if (file != null) {
            for(File item : file) {
                hideLists.add(new All_FolderModel(item.getName(), item.getAbsolutePath()));
            }
        }
        hidePhotoAdapter.newList(hideLists);
        hidePhotoAdapter.notifyDataSetChanged();
        if (hideLists.size() == 0) {
            emptyPhoto.setVisibility(View.VISIBLE);
        } else {
            emptyPhoto.setVisibility(View.GONE);
        }
    }
}
