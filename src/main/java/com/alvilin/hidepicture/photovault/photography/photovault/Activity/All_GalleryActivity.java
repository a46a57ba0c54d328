package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.app.Dialog;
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

    public static TextView txt_countTxt_value;
    RecyclerView all_recycler_value;
    ImageView img_hideItem_value;
    RelativeLayout relative_main_value,rela_progress_value;
    ArrayList<AlbumFile> array_albumFile_value = new ArrayList<>();
    AlbumFolder albumFolder_value;
    Toolbar all_toolbar_value;
    Lock_GalleryAdapter gallery_adapter_value;
    RelativeLayout ad_layoyt_space, native_small_new;
    boolean boolfloatingClick_value;
    ArrayList<AlbumFile> ar4ray_selectedList_value=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_gallery);
        getWindow().setStatusBarColor(Constant.Accent_color);

        all_toolbar_value = (Toolbar) findViewById(R.id.toolbar_view);
        relative_main_value = (RelativeLayout) findViewById(R.id.relative_main_view);
        all_recycler_value = (RecyclerView) findViewById(R.id.recycler_view);
        img_hideItem_value = (ImageView) findViewById(R.id.hide_item_view);
        rela_progress_value = (RelativeLayout) findViewById(R.id.progress_view);
        txt_countTxt_value = (TextView) findViewById(R.id.countTxt_view);

        boolfloatingClick_value = getIntent().getBooleanExtra("floatingClick", false);
        albumFolder_value = (AlbumFolder) getIntent().getSerializableExtra("folderName");

        rela_progress_value.setVisibility(View.GONE);
        setSupportActionBar(all_toolbar_value);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        all_toolbar_value.setTitle(albumFolder_value.getName());

        all_toolbar_value.setBackgroundColor(Constant.Accent_color);
        relative_main_value.setBackgroundColor(Constant.Backgound_color);

        array_albumFile_value = albumFolder_value.getAlbumFiles();

        all_recycler_value.setLayoutManager(new GridLayoutManager(this, 3));
        gallery_adapter_value = new Lock_GalleryAdapter(this, array_albumFile_value);
        all_recycler_value.setAdapter(gallery_adapter_value);

        img_hideItem_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog d_value = new Dialog(All_GalleryActivity.this, R.style.CustomDialog);
                View dialogView_value = getLayoutInflater().inflate(R.layout.lock_dialog_hide,null);
                dialogView_value.setBackgroundDrawable(new BitmapDrawable());
                d_value.setContentView(dialogView_value);
                dialogView_value.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (gallery_adapter_value.getSelectedList().size() > 0) {
                            rela_progress_value.setVisibility(View.VISIBLE);
                            ar4ray_selectedList_value = gallery_adapter_value.getSelectedList();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("selectedList",ar4ray_selectedList_value);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            d_value.dismiss();
                            finish();
                        } else {
                            Toast.makeText(All_GalleryActivity.this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialogView_value.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d_value.dismiss();
                    }
                });
                d_value.show();
            }
        });
        Lock_FlipLock.sensorCreate(All_GalleryActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (gallery_adapter_value.getSelectedList().size() > 0) {
            Lock_GalleryAdapter.clearSelection();
            gallery_adapter_value.notifyDataSetChanged();
            txt_countTxt_value.setText("(0)");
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
            NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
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
