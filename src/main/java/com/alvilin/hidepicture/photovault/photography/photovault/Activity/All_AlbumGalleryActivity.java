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

/**
 * Shows the device's image or video albums, grouped by bucket display name, with a name filter. A
 * selection made in All_GalleryActivity is passed back to this activity's own caller.
 */
public class All_AlbumGalleryActivity extends AppCompatActivity implements Lock_AlbumGalleryAdapter.SetOnClickListener {

    private EditText ed_edtSearchText_value;
    private ImageView img_ivClearText_value;
    /**
     * Static reference to the live instance, set in onCreate.
     */
    public static All_AlbumGalleryActivity album_activity;
    public static LinearLayout lin_searchView_value;
    ImageView img_search_value;
    /**
     * Static list that all_callAdapter_value rebuilds from the map each time it runs.
     */
    public static ArrayList<AlbumFolder> album_folderList_value = new ArrayList<>();
    Map<String, AlbumFolder> array_albumFolderMap_value = new HashMap<String, AlbumFolder>();
    RecyclerView all_recycler_value;
    Lock_AlbumGalleryAdapter lock_adapter_value;
    String str_from_value;
    Toolbar all_toolbar_value;
    /**
     * Request code used to recognise the result coming back from All_GalleryActivity.
     */
    int all_GALLERY_REQUEST = 105;
    RelativeLayout relative_main_value;

    RelativeLayout ad_layoyt_space;
    RelativeLayout native_small_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_album);
        Constant.addActivities("All_AlbumGalleryActivity",All_AlbumGalleryActivity.this);
        getWindow().setStatusBarColor(Constant.Accent_color);

        all_toolbar_value = findViewById(R.id.toolbar_view);
        relative_main_value = findViewById(R.id.relative_main_view);
        all_recycler_value = findViewById(R.id.recycler_view);
        img_search_value = findViewById(R.id.search_view);
        lin_searchView_value = findViewById(R.id.searchView);
        ed_edtSearchText_value = findViewById(R.id.edt_search_text_view);
        img_ivClearText_value = findViewById(R.id.iv_clear_text_view);

        setSupportActionBar(all_toolbar_value);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        all_toolbar_value.setTitle(getResources().getString(R.string.album));

        album_activity = All_AlbumGalleryActivity.this;
        all_toolbar_value.setBackgroundColor(Constant.Accent_color);
        relative_main_value.setBackgroundColor(Constant.Backgound_color);

        // The "from" extra is required. "Photo" selects images; any other non-null value selects
        // videos.
        str_from_value = getIntent().getStringExtra("from");
        if (str_from_value.equals("Photo")) {
            all_getImageList_value();

        } else {
            all_getVideoList_value();

        }


        // Must run after the map is filled, because the list is built from the map.
        all_callAdapter_value();

        img_search_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_search_value.setVisibility(View.GONE);
                lin_searchView_value.setVisibility(View.VISIBLE);
            }
        });

        ed_edtSearchText_value.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A query that is empty or only whitespace restores the full album list.
                if (s.toString().trim().length() == 0) {

                    all_callAdapter_value();


                } else {
                    img_ivClearText_value.setVisibility(View.VISIBLE);

                    ArrayList<AlbumFolder> album_folder = new ArrayList<>();
                    for (int i = 0; i < album_folderList_value.size(); i++) {

                        String item_name = album_folderList_value.get(i).getName();
                        if (item_name != null) {
                            // Case-insensitive substring match on the untrimmed text. For example
                            // " cam" does not match "Camera", because of the leading space.
                            if (item_name.toLowerCase().contains(ed_edtSearchText_value.getText().toString().toLowerCase()))
                                album_folder.add(album_folderList_value.get(i));
                        }
                    }

                    lock_adapter_value.newList(album_folder);

                    all_recycler_value.setAdapter(lock_adapter_value);
                    lock_adapter_value.notifyDataSetChanged();
                }


            }
        });

        img_ivClearText_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_clearSearchView_value();
            }
        });


        Lock_FlipLock.sensorCreate(this);
    }


    public void all_clearSearchView_value() {
        ed_edtSearchText_value.setText("");
        img_search_value.setVisibility(View.VISIBLE);
        lin_searchView_value.setVisibility(View.GONE);

        all_callAdapter_value();
    }


    /**
     * The list order follows HashMap iteration, not the date order of the query.
     */
    public void all_callAdapter_value() {
        album_folderList_value.clear();
        for (Map.Entry<String, AlbumFolder> entry : array_albumFolderMap_value.entrySet()) {

            AlbumFolder galleryAlbum = entry.getValue();
            album_folderList_value.add(galleryAlbum);

        }
        // A new two-column grid and a new adapter are installed on every call.
        all_recycler_value.setLayoutManager(new GridLayoutManager(this, 2));

        lock_adapter_value = new Lock_AlbumGalleryAdapter(this, album_folderList_value, this);
        all_recycler_value.setAdapter(lock_adapter_value);
    }


    void all_getVideoList_value() {
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        // managedQuery ties the cursor's lifecycle to the activity. Rows come newest first by
        // DATE_ADDED.
        cursor = managedQuery(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");

        // A null or empty cursor leaves the map unchanged, so an empty grid is shown.
        if (cursor != null && cursor.moveToFirst()) {

            column_index_folder_name = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            column_index_data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

            do {
                String name = cursor.getString(column_index_folder_name);
                String pathOfFile = cursor.getString(column_index_data);
                AlbumFile galleryAlbum = new AlbumFile();
                galleryAlbum.setName(name);
                galleryAlbum.setPath(pathOfFile);

                // Files are grouped only by bucket name, so folders that share a display name in
                // different paths merge into one album. Rows with no bucket name are grouped under
                // the null key.
                AlbumFolder galleryAlbum1 = array_albumFolderMap_value.get(name);
                if (galleryAlbum1 != null) {
                    galleryAlbum1.setAlbumFiles(galleryAlbum);
                } else {
                    AlbumFolder galleryFolder = new AlbumFolder();
                    galleryFolder.setName(name);
                    galleryFolder.setAlbumFiles(galleryAlbum);
                    array_albumFolderMap_value.put(name, galleryFolder);
                }


            } while (cursor.moveToNext());
        }

    }


    void all_getImageList_value() {
        String order;
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;

        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        order = MediaStore.Images.Media.DATE_ADDED + " DESC";
        // Same grouping as for videos. The map is not cleared first, and onCreate calls only one
        // of the two loaders.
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

                AlbumFolder galleryAlbum1 = array_albumFolderMap_value.get(name);
                if (galleryAlbum1 != null) {
                    galleryAlbum1.setAlbumFiles(galleryAlbum);
                } else {
                    AlbumFolder galleryFolder = new AlbumFolder();
                    galleryFolder.setName(name);
                    galleryFolder.setAlbumFiles(galleryAlbum);
                    array_albumFolderMap_value.put(name, galleryFolder);
                }


            } while (cursor.moveToNext());
        }

    }


    @Override
    public void onClick(AlbumFolder imgUri) {

        Intent intent = new Intent(getApplicationContext(), All_GalleryActivity.class);
        intent.putExtra("folderName", imgUri);
        startActivityForResult(intent, all_GALLERY_REQUEST);

        // The search is reset so the full list is showing when the user returns.
        all_clearSearchView_value();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<AlbumFile> selectedList = new ArrayList<>();
        // The result is forwarded only when it is OK and carries data; otherwise this screen stays
        // open.
        if (requestCode == all_GALLERY_REQUEST && data != null) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null)
                    selectedList = (ArrayList<AlbumFile>) extras.getSerializable("selectedList");


                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putSerializable("selectedList", selectedList);
                intent.putExtras(args);
                setResult(RESULT_OK, intent);
                // Finishing hands the selection straight on to this activity's caller.
                finish();

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

        }
        // Every menu item is reported as handled, not only home.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and only then leaves the screen.
        if (lin_searchView_value.getVisibility() == View.VISIBLE) {
            all_clearSearchView_value();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        // Paired with sensorCreate in onCreate and with Pause in onPause.
        Lock_FlipLock.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();
    }



    /**
     * True only when an active network exists and is both available and connected. No active
     * network, or any exception, gives false.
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
