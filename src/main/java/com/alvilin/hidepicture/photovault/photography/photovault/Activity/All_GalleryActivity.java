/*
 * Shows the pictures of one album in a three-column grid and returns the ones the user picks to
 * the activity that started it. The caller passes an AlbumFolder as the "folderName" extra, and
 * its files feed Lock_GalleryAdapter, which keeps the selection. The hide button asks for
 * confirmation in a dialog; if anything is selected, it sends the list back as the "selectedList"
 * extra with RESULT_OK and finishes. Back first clears a pending selection and leaves the screen
 * only when nothing is selected. Lock_FlipLock is created here and is resumed and paused with the
 * activity.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.AlbumFile;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.AlbumFolder;
import com.alvilin.hidepicture.photovault.photography.photovault.adapter.Lock_GalleryAdapter;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;

import java.util.ArrayList;

public class All_GalleryActivity extends AppCompatActivity {

    /**
     * Public and static, so the count label can be reached without a reference to this activity.
     * onBackPressed resets it to "(0)".
     */
    public static TextView countTxt;
    RecyclerView recycler;
    ImageView hideItem;
    RelativeLayout relativeMain,progressView;
    ArrayList<AlbumFile> albumFiles = new ArrayList<>();
    AlbumFolder albumFolder;
    Toolbar toolbar;
    Lock_GalleryAdapter galleryAdapter;
    RelativeLayout ad_layoyt_space, native_small_new;
    /**
     * Read from the "floatingClick" intent extra; it is false when the extra is absent.
     */
    boolean floatingClick;
    ArrayList<AlbumFile> selectedList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_gallery);
        getWindow().setStatusBarColor(Constant.Accent_color);

        toolbar = findViewById(R.id.toolbar_view);
        relativeMain = findViewById(R.id.relative_main_view);
        recycler = findViewById(R.id.recycler_view);
        hideItem = findViewById(R.id.hide_item_view);
        progressView = findViewById(R.id.progress_view);
        countTxt = findViewById(R.id.countTxt_view);

        floatingClick = getIntent().getBooleanExtra("floatingClick", false);
        // The extra must be a serialized AlbumFolder. If it is missing, albumFolder is null and
        // the getName call below throws.
        albumFolder = (AlbumFolder) getIntent().getSerializableExtra("folderName");

        // The progress overlay starts hidden and is shown only when a confirmed selection is being
        // returned.
        progressView.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(albumFolder.getName());

        toolbar.setBackgroundColor(Constant.Accent_color);
        relativeMain.setBackgroundColor(Constant.Backgound_color);

        albumFiles = albumFolder.getAlbumFiles();

        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        galleryAdapter = new Lock_GalleryAdapter(this, albumFiles);
        recycler.setAdapter(galleryAdapter);

        hideItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog d = new Dialog(All_GalleryActivity.this, R.style.CustomDialog);
                View dialogView = getLayoutInflater().inflate(R.layout.lock_dialog_hide,null);
                dialogView.setBackgroundDrawable(new BitmapDrawable());
                d.setContentView(dialogView);
                dialogView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // An empty selection keeps the dialog open and only shows a toast, so the
                        // user must pick at least one item before anything is returned.
                        if (galleryAdapter.getSelectedList().size() > 0) {
                            progressView.setVisibility(View.VISIBLE);
                            selectedList = galleryAdapter.getSelectedList();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The list travels as a Serializable extra, so its AlbumFile elements
                            // must be serializable for the bundle to be written. The caller reads
                            // it back under the "selectedList" key in its result handler.
                            bundle.putSerializable("selectedList",selectedList);
                            intent.putExtras(bundle);
                            // setResult comes before finish() so the result reaches the caller.
                            // RESULT_OK is set only on this path, so any other exit leaves the
                            // default RESULT_CANCELED.
                            setResult(RESULT_OK, intent);
                            d.dismiss();
                            finish();
                        } else {
                            Toast.makeText(All_GalleryActivity.this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });
                d.show();
            }
        });
        Lock_FlipLock.sensorCreate(All_GalleryActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it follows the same
        // clear-selection-first rule. Every item is reported as handled by returning true.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back works in two steps. With three items selected, for example, the first Back clears
        // the adapter's static selection, redraws the grid and resets the count to "(0)". The next
        // Back finds the selection empty and finishes the activity.
        if (galleryAdapter.getSelectedList().size() > 0) {
            Lock_GalleryAdapter.clearSelection();
            galleryAdapter.notifyDataSetChanged();
            countTxt.setText("(0)");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        Lock_FlipLock.resume();
        super.onResume();
        Constant.addActivities("All_GalleryActivity",All_GalleryActivity.this);
    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();
    }

    public boolean isConnected() {
        boolean connected = false;
        try {
            // getActiveNetworkInfo returns null when there is no active network, and the next line
            // treats that as disconnected.
            NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
                connected = false;
            } else {
                connected = true;
            }
        } catch (Exception e) {
        }
        return connected;
    }
}
