/*
 * Shows the device's photo or video folders as a two-column grid and passes back what the user
 * picks inside one. onCreate reads the "from" extra, queries MediaStore newest first, and groups
 * rows by bucket name into albumFolderMap. callAdapter then copies the map into the static
 * albumFolderList that the adapter shows. Typing in the search field filters that list by name.
 * Tapping a folder opens All_GalleryActivity for a result, and a RESULT_OK reply is forwarded to
 * this activity's caller before it finishes.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.AlbumFile;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.AlbumFolder;
import com.alvilin.hidepicture.photovault.photography.photovault.adapter.Lock_AlbumGalleryAdapter;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class All_AlbumGalleryActivity extends AppCompatActivity implements Lock_AlbumGalleryAdapter.SetOnClickListener {

    private EditText edtSearchText;
    private ImageView ivClearText;
    /**
     * Static reference to the running instance, set in onCreate.
     */
    public static All_AlbumGalleryActivity album_activity;
    public static LinearLayout searchView;
    ImageView searchIcon;
    /**
     * Static list that callAdapter rebuilds from the map each time it runs.
     */
    public static ArrayList<AlbumFolder> albumFolderList = new ArrayList<>();
    /**
     * Keyed by bucket display name, so each distinct name becomes one AlbumFolder and its later
     * rows go to that same folder.
     */
    Map<String, AlbumFolder> albumFolderMap = new HashMap<String, AlbumFolder>();
    RecyclerView recycler;
    Lock_AlbumGalleryAdapter adapter;
    String from;
    Toolbar toolbar;
    /**
     * Request code 105 marks replies from All_GalleryActivity in onActivityResult.
     */
    int GALLERY_REQUEST = 105;
    RelativeLayout relativeMain;

    RelativeLayout ad_layoyt_space;
    RelativeLayout native_small_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_album);
        Constant.addActivities("All_AlbumGalleryActivity",All_AlbumGalleryActivity.this);
        getWindow().setStatusBarColor(Constant.Accent_color);

        toolbar = findViewById(R.id.toolbar_view);
        relativeMain = findViewById(R.id.relative_main_view);
        recycler = findViewById(R.id.recycler_view);
        searchIcon = findViewById(R.id.search_view);
        searchView = findViewById(R.id.searchView);
        edtSearchText = findViewById(R.id.edt_search_text_view);
        ivClearText = findViewById(R.id.iv_clear_text_view);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setTitle(getResources().getString(R.string.album));

        album_activity = All_AlbumGalleryActivity.this;
        toolbar.setBackgroundColor(Constant.Accent_color);
        relativeMain.setBackgroundColor(Constant.Backgound_color);

        from = getIntent().getStringExtra("from");
        // Any value other than "Photo" loads videos.
        if (from.equals("Photo")) {
            getImageList();

        } else {
            getVideoList();

        }


        // Runs after the map is filled, so the first grid shows every folder found.
        callAdapter();

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchIcon.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
            }
        });

        edtSearchText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Blank or space-only input, such as "  ", trims to length 0 and restores the full
                // list.
                if (s.toString().trim().length() == 0) {

                    callAdapter();


                } else {
                    // The clear icon is shown once text is typed; nothing in this watcher hides it
                    // again.
                    ivClearText.setVisibility(View.VISIBLE);

                    // Case-insensitive substring match: the query "cam" keeps a folder named
                    // "Camera". Folders with a null name are skipped.
                    ArrayList<AlbumFolder> album_folder = new ArrayList<>();
                    for (int i = 0; i < albumFolderList.size(); i++) {

                        String item_name = albumFolderList.get(i).getName();
                        if (item_name != null) {
                            if (item_name.toLowerCase().contains(edtSearchText.getText().toString().toLowerCase()))
                                album_folder.add(albumFolderList.get(i));
                        }
                    }

                    // Only the adapter gets the filtered subset; albumFolderList stays whole, so
                    // the next keystroke filters from the full set again.
                    adapter.newList(album_folder);

                    recycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }


            }
        });

        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchView();
            }
        });


        Lock_FlipLock.sensorCreate(this);
    }


    public void clearSearchView() {
        // Setting empty text fires the watcher, which already calls callAdapter, so the explicit
        // call below rebuilds the grid a second time.
        edtSearchText.setText("");
        searchIcon.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);

        callAdapter();
    }


    public void callAdapter() {
        // Cleared first so that repeated calls do not add duplicate folders.
        albumFolderList.clear();
        // HashMap iteration has no defined order, so the grid order does not follow the query's
        // newest-first order.
        for (Map.Entry<String, AlbumFolder> entry : albumFolderMap.entrySet()) {

            AlbumFolder galleryAlbum = entry.getValue();
            albumFolderList.add(galleryAlbum);

        }
        // Each call installs a fresh layout manager and adapter.
        recycler.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new Lock_AlbumGalleryAdapter(this, albumFolderList, this);
        recycler.setAdapter(adapter);
    }


    void getVideoList() {
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        // managedQuery ties the cursor to this activity's lifecycle. DATE_ADDED DESC returns the
        // newest rows first.
        cursor = managedQuery(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");

        // A null or empty cursor leaves the map empty, which gives an empty grid.
        if (cursor != null && cursor.moveToFirst()) {

            column_index_folder_name = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            column_index_data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

            do {
                String name = cursor.getString(column_index_folder_name);
                String pathOfFile = cursor.getString(column_index_data);
                AlbumFile galleryAlbum = new AlbumFile();
                galleryAlbum.setName(name);
                galleryAlbum.setPath(pathOfFile);

                // The first row of a bucket creates its folder; each later row passes its file to
                // that folder's setAlbumFiles. For example, three rows in "Camera" give one folder
                // handed three files.
                AlbumFolder galleryAlbum1 = albumFolderMap.get(name);
                if (galleryAlbum1 != null) {
                    galleryAlbum1.setAlbumFiles(galleryAlbum);
                } else {
                    AlbumFolder galleryFolder = new AlbumFolder();
                    galleryFolder.setName(name);
                    galleryFolder.setAlbumFiles(galleryAlbum);
                    albumFolderMap.put(name, galleryFolder);
                }


            } while (cursor.moveToNext());
        }

    }


    /**
     * Same grouping as getVideoList, but it reads the images table and uses
     * MediaColumns.BUCKET_DISPLAY_NAME.
     */
    void getImageList() {
        String order;
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;

        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        order = MediaStore.Images.Media.DATE_ADDED + " DESC";
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        cursor = managedQuery(uri, projection, null, null, order);

        if (cursor != null && cursor.moveToFirst()) {

            column_index_folder_name = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
            column_index_data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

            do {
                String name = cursor.getString(column_index_folder_name);
                String pathOfFile = cursor.getString(column_index_data);
                AlbumFile galleryAlbum = new AlbumFile();
                galleryAlbum.setName(name);
                galleryAlbum.setPath(pathOfFile);

                AlbumFolder galleryAlbum1 = albumFolderMap.get(name);
                if (galleryAlbum1 != null) {
                    galleryAlbum1.setAlbumFiles(galleryAlbum);
                } else {
                    AlbumFolder galleryFolder = new AlbumFolder();
                    galleryFolder.setName(name);
                    galleryFolder.setAlbumFiles(galleryAlbum);
                    albumFolderMap.put(name, galleryFolder);
                }


            } while (cursor.moveToNext());
        }

    }


    @Override
    public void onClick(AlbumFolder imgUri) {

        Intent intent = new Intent(getApplicationContext(), All_GalleryActivity.class);
        intent.putExtra("folderName", imgUri);
        startActivityForResult(intent, GALLERY_REQUEST);

        // The search is reset right after launching, so coming back shows every folder.
        clearSearchView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<AlbumFile> selectedList = new ArrayList<>();
        // Other request codes and null data are ignored, and so is any result other than
        // RESULT_OK, which leaves this activity open.
        if (requestCode == GALLERY_REQUEST && data != null) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                // Without extras, an empty list is forwarded.
                if (extras != null)
                    selectedList = (ArrayList<AlbumFile>) extras.getSerializable("selectedList");


                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putSerializable("selectedList", selectedList);
                intent.putExtras(args);
                // Passes the picked items on under "selectedList" and finishes, so the caller gets
                // them without passing back through this screen.
                setResult(RESULT_OK, intent);
                finish();

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, and every menu item is reported as handled.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and only then leaves the activity.
        if (searchView.getVisibility() == View.VISIBLE) {
            clearSearchView();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        // Lock_FlipLock is resumed and paused together with the activity, matching the
        // sensorCreate call in onCreate.
        Lock_FlipLock.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();
    }



    /**
     * Returns false when there is no active network or when any exception is thrown while
     * checking.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
        }
        return connected;
    }

}
