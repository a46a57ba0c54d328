/*
 * Runs the vault's main screen. On create it makes the private photos and videos folders under app
 * storage, builds a two-tab pager and finishes moving any media the database lists but whose
 * hidden file does not exist yet. A selection mode, kept in public static flags such as isPhoto,
 * itemSelected, count and allSelected that the gallery fragments share, swaps the settings bar for
 * an edit bar whose buttons select all, restore, delete or share the checked items of the current
 * tab. Restore and delete run as AsyncTasks that read the tab adapter's selection, then rebuild
 * the fragment's static list from the folder listing, refresh the adapter and call onBackPressed,
 * which ends selection mode or returns to MainGalleryActivity.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.alvilin.hidepicture.photovault.photography.MyApplication;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.all_activities.MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.All_FolderModel;
import com.alvilin.hidepicture.photovault.photography.photovault.adapter.Lock_HidePhotoGalleryAdapter;
import com.alvilin.hidepicture.photovault.photography.photovault.adapter.Lock_HideVideoGalleryAdapter;
import com.alvilin.hidepicture.photovault.photography.photovault.adapter.Lock_MyPagerGalleryAdapter;
import com.alvilin.hidepicture.photovault.photography.photovault.fragment.ALl_Photo_GalleryPhotosFragment;
import com.alvilin.hidepicture.photovault.photography.photovault.fragment.All_VideosGalleryFragment;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.DatabaseHelper;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.HideList;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class All_MainGalleryActivity extends AppCompatActivity implements View.OnClickListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Both paths are assigned in onCreate, so they are null until the first instance has been
     * created, and getPhotoDir and getVideoDir return null before that.
     */
    public static String photoDir, videoDir;
    public static LinearLayout editLayout;
    public static LinearLayout settingLayout;
    public static Toolbar toolbar;
    /**
     * Chooses which fragment's adapter and static list every edit action uses: true means the
     * photo fragment, false the video fragment. This class only reads it.
     */
    public static boolean isPhoto;
    /**
     * True while selection mode is on. onBackPressed and the tab listener check it to decide
     * whether to clear the selection or navigate.
     */
    public static boolean itemSelected;
    ImageView selectAll;
    public static boolean allSelected;
    ImageView restore;
    ImageView delete;
    ImageView share;
    ImageView setting;
    /**
     * Number shown in the toolbar title as "N selected". Select-all sets it to the list size or 0,
     * and onBackPressed resets it to 0.
     */
    public static int count;
    RelativeLayout native_small_new, ad_layoyt_space;
    DatabaseHelper db;
    /**
     * Replaced in onCreate by the database rows for each media type. Each HideList carries an
     * original path and a hide path.
     */
    ArrayList<HideList> pendingPhotos = new ArrayList<>();
    ArrayList<HideList> pendingVideos = new ArrayList<>();
    ActionBarDrawerToggle myToggleListener;
    MyApplication myApplication;

    public static String getPhotoDir() {
        return photoDir;
    }

    public static String getVideoDir() {
        return videoDir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_main);

        myApplication = new MyApplication();

        // The status bar, toolbar and tab strip all take Constant.Accent_color, and the pager
        // takes Constant.Backgound_color.
        getWindow().setStatusBarColor(Constant.Accent_color);
        // "first_info" defaults to true, so the info dialog appears on the first launch only.
        // privateInfoDialog writes false right after showing it, so it will not return
        // even if the user never taps OK.
        SharedPreferences sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("first_info", true)) {
            privateInfoDialog();
        }
        // The parent folder is created first because mkdir makes only one level: photos and videos
        // could not be created under a missing hideFolders. All three sit in app-private internal
        // storage under getFilesDir.
        File file = new File(getFilesDir() + "/hideFolders");
        if (!file.exists()) {
            file.mkdir();
        }
        photoDir = file.getPath() + "/photos";
        File dir = new File(photoDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        videoDir = file.getPath() + "/videos";
        dir = new File(videoDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Applies the saved language, "en" when none is stored. onResume repeats this so a change
        // made in settings takes effect on return.
        Constant.getSet(this, Pref.getStringValue(getApplicationContext(), "language", "en"));

        Constant.addActivities("All_MainGalleryActivity", this);

        // On Android 11 (API 30) and above, without all-files access, opens the system settings
        // page for this package. onCreate carries on without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent getpermission = new Intent();
                getpermission.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                getpermission.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(getpermission);
            }
        }


        toolbar = findViewById(R.id.toolbar_view);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        tabLayout = findViewById(R.id.tabLayout_view);
        viewPager = findViewById(R.id.viewPager_view);
        editLayout = findViewById(R.id.editLayout_view);

        settingLayout = findViewById(R.id.seeting_lay_view);
        selectAll = findViewById(R.id.selectAll_view);
        restore = findViewById(R.id.restore_view);
        delete = findViewById(R.id.delete_view);
        share = findViewById(R.id.share_view);
        setting = findViewById(R.id.setting_view);
        selectAll.setOnClickListener(this);
        restore.setOnClickListener(this);
        delete.setOnClickListener(this);
        share.setOnClickListener(this);
        db = new DatabaseHelper(this);
        toolbar.setBackgroundColor(Constant.Accent_color);
        tabLayout.setBackgroundColor(Constant.Accent_color);
        viewPager.setBackgroundColor(Constant.Backgound_color);

        // The gear button opens the settings screen on top of this one.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setting = new Intent(All_MainGalleryActivity.this, All_SettingGalleryActivity.class);
                startActivity(setting);
            }
        });
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Photos));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Videos));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // With only two pages, a limit of 1 keeps the page that is not shown alive beside the
        // shown one.
        viewPager.setOffscreenPageLimit(1);
        final Lock_MyPagerGalleryAdapter adapter = new Lock_MyPagerGalleryAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes update the selected tab through this listener, and taps move the pager through
        // the tab listener below, so both stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Switching tabs while items are checked ends selection mode first: the edit bar
                // hides and the adapter picked by isPhoto is cleared.
                if (itemSelected) {
                    onBackPressed();
                }
                // Text and icons on both tabs are wiped and then reset. Both branches write the
                // same labels, so the result is always Photos, then Videos, whichever tab was
                // chosen.
                tabLayout.getTabAt(0).setText("");
                tabLayout.getTabAt(1).setText("");
                tabLayout.getTabAt(0).setIcon(null);
                tabLayout.getTabAt(1).setIcon(null);
                if (tab.getPosition() == 0) {
                    tabLayout.getTabAt(0).setText(R.string.Photos);
                    tabLayout.getTabAt(1).setText(R.string.Videos);
                } else if (tab.getPosition() == 1) {
                    tabLayout.getTabAt(0).setText(R.string.Photos);
                    tabLayout.getTabAt(1).setText(R.string.Videos);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        /* Move media recorded in the database but not yet in the hidden folders */
        pendingPhotos = db.getFolderList("photos");
        // Rows for each media type are fetched by the strings "photos" and "videos". Only rows
        // whose hidden file is missing are acted on below.
        pendingVideos = db.getFolderList("videos");

        // For each pending photo, the original is decoded, passed through Constant.newBitmap and
        // written to the hide path. Rows whose hidden file already exists are skipped, so an entry
        // already moved is not handled again.
        for (int i = 0; i < pendingPhotos.size(); i++) { // photos
            String originalPath = pendingPhotos.get(i).getOriginalPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(originalPath, options);

            Bitmap thumbImage = Constant.newBitmap(new File(originalPath), bitmap);

            File hidePath = new File(pendingPhotos.get(i).getHidePath());
            if (!hidePath.exists()) {

                try (FileOutputStream fos = new FileOutputStream(hidePath)) {
                    // The hidden copy is a JPEG re-encoded at quality 90, not a byte copy of the
                    // original file.
                    thumbImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();

                    File org = new File(originalPath);
                    // The original is deleted only after compress and flush return without an
                    // exception. The scan broadcast then makes the media index recheck the
                    // original path, which is now empty.
                    org.delete();
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(originalPath)));
                    sendBroadcast(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Drops the partial file, so the move is tried again on the next open.
                    hidePath.delete();
                }
            }
        }

        // Videos are not decoded. Each file is handed to Constant.moveFile from its original path
        // to its hide path, and the original is removed only if no IOException is thrown.
        for (int i = 0; i < pendingVideos.size(); i++) { // videos
            File org = new File(pendingVideos.get(i).getOriginalPath());
            File hidePath = new File(pendingVideos.get(i).getHidePath());
            if (!hidePath.exists()) {
                try {
                    Constant.moveFile(org, hidePath);
                    org.delete();
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(org));
                    sendBroadcast(intent);

                } catch (IOException e) {
                    e.printStackTrace();
                    // Drops the partial copy, so the move is tried again on the next open.
                    hidePath.delete();
                }

            }
        }
    }

    /**
     * Shows the first-launch notice with one OK button that only dismisses it.
     */
    void privateInfoDialog() {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.info_title)).setMessage(getResources().getString(R.string.info_message1)).setPositiveButton(getResources().getString(R.string.info_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).show();

        SharedPreferences.Editor edit = getSharedPreferences("prefs", MODE_PRIVATE).edit();
        edit.putBoolean("first_info", false);
        edit.apply();
    }


    @Override
    public void onClick(View v) {
        // Dispatches the edit bar buttons by view id. Every case reads the selection of the photo
        // or video adapter according to isPhoto.
        switch (v.getId()) {
            case R.id.selectAll_view:
                ArrayList<All_FolderModel> selectedList;
                ArrayList<All_FolderModel> hideLists;
                if (isPhoto) {
                    selectedList = ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.getSelectedList();
                    hideLists = ALl_Photo_GalleryPhotosFragment.hideLists;
                } else {
                    selectedList = All_VideosGalleryFragment.hideVideoAdapter.getSelectedList();
                    hideLists = All_VideosGalleryFragment.hideLists;
                }
                // Select-all works as a toggle: if every item is already checked it unchecks all,
                // otherwise it checks all. For example, with 5 items and 5 checked, all are
                // cleared, count becomes 0 and the title reads "0 selected". With 5 items and 3
                // checked, all five are checked and count becomes 5.
                if (hideLists.size() == selectedList.size()) {
                    allSelected = true;
                } else {
                    allSelected = false;
                }
                if (allSelected) {
                    // The flags are set on the fragment's static list entries, and
                    // notifyDataSetChanged at the end of the case redraws the grid from them.
                    for (int i = 0; i < hideLists.size(); i++) {
                        hideLists.get(i).setSelected(false);
                    }
                    allSelected = false;
                    count = 0;
                    toolbar.setTitle(count + " " + getResources().getString(R.string.selected));
                } else {
                    for (int i = 0; i < hideLists.size(); i++) {
                        hideLists.get(i).setSelected(true);
                    }
                    allSelected = true;
                    count = hideLists.size();
                    toolbar.setTitle(count + " " + getResources().getString(R.string.selected));
                }
                if (isPhoto) {
                    ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.notifyDataSetChanged();
                } else {
                    All_VideosGalleryFragment.hideVideoAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.restore_view:
                ArrayList<All_FolderModel> selectedList2;
                if (isPhoto) {
                    selectedList2 = ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.getSelectedList();
                } else {
                    selectedList2 = All_VideosGalleryFragment.hideVideoAdapter.getSelectedList();
                }
                // Restore asks for confirmation only when something is checked. An empty selection
                // shows a toast instead.
                if (selectedList2.size() > 0) {
                    final Dialog d = new Dialog(All_MainGalleryActivity.this, R.style.CustomDialog);
                    LayoutInflater li = getLayoutInflater();
                    // The restore dialog reuses the delete dialog layout and overwrites its
                    // title_view and msg_view. The delete case below keeps the layout's own text.
                    final View dialogView = li.inflate(R.layout.lock_dialog_delete, null);
                    dialogView.setBackgroundDrawable(new BitmapDrawable());
                    d.setContentView(dialogView);
                    ((TextView) dialogView.findViewById(R.id.title_view)).setText(getResources().getString(R.string.restore));
                    ((TextView) dialogView.findViewById(R.id.msg_view)).setText(getResources().getString(R.string.restore_msg));
                    dialogView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                            // Yes closes the dialog and starts RestoreMedia. No closes it and
                            // leaves selection mode through onBackPressed.
                            new RestoreMedia().execute();
                        }
                    });
                    dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                            onBackPressed();
                        }
                    });

                    d.show();
                } else {
                    Toast.makeText(All_MainGalleryActivity.this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.delete_view:
                ArrayList<All_FolderModel> selectedList3;
                if (isPhoto) {
                    selectedList3 = ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.getSelectedList();
                } else {
                    selectedList3 = All_VideosGalleryFragment.hideVideoAdapter.getSelectedList();
                }
                if (selectedList3.size() > 0) {
                    final Dialog d = new Dialog(All_MainGalleryActivity.this, R.style.CustomDialog);
                    LayoutInflater li = getLayoutInflater();
                    final View dialogView = li.inflate(R.layout.lock_dialog_delete, null);
                    dialogView.setBackgroundDrawable(new BitmapDrawable());
                    d.setContentView(dialogView);
                    dialogView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                            // The empty string argument is ignored by doInBackground.
                            new DeleteMedia().execute("");
                        }
                    });
                    dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                            onBackPressed();
                        }
                    });
                    d.show();
                } else {
                    Toast.makeText(All_MainGalleryActivity.this, getResources().getString(R.string.empty_selected_list), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_view:
                ArrayList<All_FolderModel> selectedList4;
                if (isPhoto) {
                    selectedList4 = ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.getSelectedList();
                } else {
                    selectedList4 = All_VideosGalleryFragment.hideVideoAdapter.getSelectedList();
                }
                if (selectedList4.size() > 0) {
                    // Each checked path becomes a content Uri from FileProvider with the authority
                    // packageName + ".provider". That authority has to match a provider declared
                    // by the app. Files in internal storage can only reach other apps through such
                    // Uris plus FLAG_GRANT_READ_URI_PERMISSION.
                    ArrayList<Uri> uri = new ArrayList<>();
                    for (int i = 0; i < selectedList4.size(); i++) {
                        File imageLocation = new File(selectedList4.get(i).getPath());
                        Uri contentUri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".provider", imageLocation);

                        uri.add(contentUri);
                    }

                    if (uri.size() > 0) {
                        if (uri.size() > 1) {
                            Intent shareIntent = ShareCompat.IntentBuilder.from(All_MainGalleryActivity.this).createChooserIntent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri).setType(isPhoto ? "image/*" : "video/*").setAction(Intent.ACTION_SEND_MULTIPLE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(shareIntent);
                        } else {
                            Intent shareIntent = ShareCompat.IntentBuilder.from(All_MainGalleryActivity.this).setType(isPhoto ? "image/*" : "video/*").setStream(uri.get(0)).createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(shareIntent);
                        }
                        // Once the chooser has been launched, selection mode ends.
                        onBackPressed();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Item", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Gives the drawer toggle, when there is one, first chance at the item. The menu event is
        // reported as handled either way.
        if (myToggleListener != null && myToggleListener.onOptionsItemSelected(item)) {
            return true;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // In selection mode, back hides the edit bar, shows the settings bar, zeroes count, clears
        // the static selection of the current tab's adapter class and puts the app name back in
        // the title. Outside selection mode, it starts MainGalleryActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which drops any activities above an existing instance in the
        // task, and finishes this screen.
        if (itemSelected) {
            itemSelected = false;
            editLayout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);
            count = 0;
            if (isPhoto) {
                itemSelected = false;
                Lock_HidePhotoGalleryAdapter.clearSelection();
                ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.notifyDataSetChanged();
            } else {
                Lock_HideVideoGalleryAdapter.clearSelection();
                All_VideosGalleryFragment.hideVideoAdapter.notifyDataSetChanged();
            }
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            Intent intent = new Intent(this, MainGalleryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onPause() {
        // Lock_FlipLock.Pause runs before super.onPause, and Lock_FlipLock.resume runs before
        // super.onResume.
        Lock_FlipLock.Pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Lock_FlipLock.resume();
        Constant.getSet(this, Pref.getStringValue(getApplicationContext(), "language", "en"));

        super.onResume();

    }

    /**
     * Restores the checked items to their original locations. onPreExecute shows a progress dialog
     * the user cannot cancel, doInBackground moves the files, and onPostExecute rebuilds the tab's
     * list on the main thread.
     */
    class RestoreMedia extends AsyncTask<String, String, String> {
        File[] list;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(All_MainGalleryActivity.this, R.style.progress);
            progressDialog.setTitle("Please wait..");
            progressDialog.setMessage("Your media will be Restore...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (isPhoto) {
                // getSelectedList is read again on each pass from the background thread. Only
                // items with a database row are restored; the rest are skipped and stay in the
                // hidden folder.
                for (int i = 0; i < ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.getSelectedList().size(); i++) {
                    String hidePath = ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.getSelectedList().get(i).getPath();
                    if (db.checkHidePath(hidePath)) {
                        String originalPath = db.getSingleHideList(hidePath).getOriginalPath();
                        // The parent folder is the original path cut at its last "/". For example,
                        // "/storage/emulated/0/DCIM/a.jpg" gives "/storage/emulated/0/DCIM". mkdirs
                        // recreates every missing level.
                        File file = new File(originalPath.substring(0, originalPath.lastIndexOf("/")));
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File org = new File(originalPath);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(hidePath, options);

                        Bitmap thumbImage = Constant.newBitmap(new File(hidePath), bitmap);
                        // A restored photo is re-encoded as JPEG quality 90 at the original path,
                        // the same way it was hidden. The hidden file and its database row are
                        // removed only when writing succeeds, but the scan broadcast below is sent
                        // either way.
                        try (FileOutputStream fos = new FileOutputStream(org)) {
                            thumbImage.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            fos.flush();
                            fos.close();

                            File org2 = new File(hidePath);
                            org2.delete();
                            db.deleteHidePath(hidePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(originalPath)));
                        sendBroadcast(intent);
                    }
                }

                // The folder is listed after the loop, so the list holds whatever files remain,
                // including any that failed to restore. listFiles returns null when the folder
                // cannot be read, and onPostExecute treats that as empty.
                list = new File(getPhotoDir()).listFiles();
            } else {
                for (int i = 0; i < All_VideosGalleryFragment.hideVideoAdapter.getSelectedList().size(); i++) {
                    String hidePath = All_VideosGalleryFragment.hideVideoAdapter.getSelectedList().get(i).getPath();

                    if (db.checkHidePath(hidePath)) {

                        String originalPath = db.getSingleHideList(hidePath).getOriginalPath();
                        File file = new File(originalPath.substring(0, originalPath.lastIndexOf("/")));
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File org = new File(originalPath);

                        try {
                            // Constant.moveFile writes the video back to its original path. The
                            // hidden file and its row are removed only if it throws no
                            // IOException.
                            Constant.moveFile(new File(hidePath), org);

                            File org2 = new File(hidePath);
                            org2.delete();
                            db.deleteHidePath(hidePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(originalPath)));
                        sendBroadcast(intent);
                    }
                }

                list = new File(getVideoDir()).listFiles();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isPhoto) {
                // Runs on the main thread. It replaces the contents of the fragment's static list
                // with the folder listing, gives that list to the adapter and shows the
                // empty-state view when no files are left.
                ALl_Photo_GalleryPhotosFragment.hideLists.clear();
                if (list != null) {
                    for (File file : list) {
                        ALl_Photo_GalleryPhotosFragment.hideLists.add(new All_FolderModel(file.getName(), file.getAbsolutePath()));
                    }
                }
                ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.newList(ALl_Photo_GalleryPhotosFragment.hideLists);
                ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.notifyDataSetChanged();
                if (ALl_Photo_GalleryPhotosFragment.hideLists.size() == 0) {
                    ALl_Photo_GalleryPhotosFragment.emptyPhoto.setVisibility(View.VISIBLE);
                } else {
                    ALl_Photo_GalleryPhotosFragment.emptyPhoto.setVisibility(View.GONE);
                }
            } else {
                All_VideosGalleryFragment.hideLists.clear();
                if (list != null) {
                    for (File file : list) {
                        All_VideosGalleryFragment.hideLists.add(new All_FolderModel(file.getName(), file.getAbsolutePath()));
                    }
                }
                All_VideosGalleryFragment.hideVideoAdapter.newList(All_VideosGalleryFragment.hideLists);
                All_VideosGalleryFragment.hideVideoAdapter.notifyDataSetChanged();
                if (All_VideosGalleryFragment.hideLists.size() == 0) {
                    All_VideosGalleryFragment.emptyVideo.setVisibility(View.VISIBLE);
                } else {
                    All_VideosGalleryFragment.emptyVideo.setVisibility(View.GONE);
                }
            }
            // Selection mode ends before the progress dialog closes.
            onBackPressed();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Deletes the checked items for good. Unlike RestoreMedia, it rebuilds the fragment's static
     * list inside doInBackground, and onPostExecute only hands that list to the adapter and sets
     * the empty-state view.
     */
    class DeleteMedia extends AsyncTask<String, String, String> {
        File[] list;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(All_MainGalleryActivity.this, R.style.progress);
            progressDialog.setTitle("Please wait..");
            progressDialog.setMessage("Your media will be Delete...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            if (isPhoto) {
                for (int i = 0; i < ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.getSelectedList().size(); i++) {
                    File file = new File(ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.getSelectedList().get(i).getPath());
                    // The database row for the path is removed whether or not File.delete returned
                    // true.
                    file.delete();
                    db.deleteHidePath(file.getPath());
                }
                list = new File(getPhotoDir()).listFiles();
                ALl_Photo_GalleryPhotosFragment.hideLists.clear();
                if (list != null) {
                    for (File file : list) {
                        ALl_Photo_GalleryPhotosFragment.hideLists.add(new All_FolderModel(file.getName(), file.getAbsolutePath()));
                    }
                }
            } else {
                for (int i = 0; i < All_VideosGalleryFragment.hideVideoAdapter.getSelectedList().size(); i++) {
                    File file = new File(All_VideosGalleryFragment.hideVideoAdapter.getSelectedList().get(i).getPath());
                    file.delete();
                    db.deleteHidePath(file.getPath());
                }
                // The listing reflects the files left after the deletions, and a null listing
                // leaves the list empty.
                list = new File(getVideoDir()).listFiles();

                All_VideosGalleryFragment.hideLists.clear();
                if (list != null) {
                    for (File file : list) {
                        All_VideosGalleryFragment.hideLists.add(new All_FolderModel(file.getName(), file.getAbsolutePath()));
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isPhoto) {
                ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.newList(ALl_Photo_GalleryPhotosFragment.hideLists);
                ALl_Photo_GalleryPhotosFragment.hidePhotoAdapter.notifyDataSetChanged();
                if (ALl_Photo_GalleryPhotosFragment.hideLists.size() == 0) {
                    ALl_Photo_GalleryPhotosFragment.emptyPhoto.setVisibility(View.VISIBLE);
                } else {
                    ALl_Photo_GalleryPhotosFragment.emptyPhoto.setVisibility(View.GONE);
                }
            } else {
                All_VideosGalleryFragment.hideVideoAdapter.newList(All_VideosGalleryFragment.hideLists);
                All_VideosGalleryFragment.hideVideoAdapter.notifyDataSetChanged();
                if (All_VideosGalleryFragment.hideLists.size() == 0) {
                    All_VideosGalleryFragment.emptyVideo.setVisibility(View.VISIBLE);
                } else {
                    All_VideosGalleryFragment.emptyVideo.setVisibility(View.GONE);
                }
            }
            onBackPressed();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected. With no active network, or if any exception is thrown, it returns false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {

            return connected;
        }
    }
}
