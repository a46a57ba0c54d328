/*
 * Shows a swipeable full-screen pager over the media list passed in the intent extras "arrayList",
 * "position" and "intruders". selectedImg holds the index of the page in view. The page-change
 * listener keeps it current, and the toolbar title, share, delete and restore all read it. Delete
 * removes the file, its list entry and any hide record. Restore writes a recorded file back to its
 * original path and drops the record. The adapter answers POSITION_NONE, so each
 * notifyDataSetChanged rebuilds the pages from the changed list, while Lock_FlipLock follows the
 * activity's create, resume and pause.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set.All_FolderModel;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Full-screen pager over the media list passed in the intent. Share, delete and restore all act on
 * the item at selectedImg.
 */
public class All_ViewImageGalleryActivity extends AppCompatActivity implements View.OnClickListener {

    ViewPager viewPager;
    Toolbar toolbar;
    VideoView videoView;
    /**
     * Index into list of the page in view. It starts at the intent's "position" (default 0) and is
     * overwritten on each scroll callback, so it must stay a valid index for the title and button
     * handlers.
     */
    int selectedImg;
    /**
     * When true, the restore button is hidden, leaving only share and delete.
     */
    boolean intruders;
    DatabaseHelper db;
    RelativeLayout relativeMain;
    ImageView delete, restore, share;
    /**
     * The initial empty list is replaced in onCreate by the intent's list. The adapter and the
     * button handlers share this object, so removals here decide what the pager shows after
     * notifyDataSetChanged.
     */
    ArrayList<All_FolderModel> list = new ArrayList<>();
    MyPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_view_image);
        getWindow().setStatusBarColor(Constant.Accent_color);

        viewPager = findViewById(R.id.viewPager_view);
        toolbar = findViewById(R.id.toolbar_view);
        videoView = findViewById(R.id.video_view);
        share = findViewById(R.id.share_view);
        delete = findViewById(R.id.delete_view);
        restore = findViewById(R.id.restore_view);

        relativeMain = findViewById(R.id.relative_main_view);
        relativeMain.setBackgroundColor(Constant.Backgound_color);
        toolbar.setBackgroundColor(Constant.Accent_color);

        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        restore.setOnClickListener(this);

        db = new DatabaseHelper(this);

        // Unchecked cast: the extra must hold an ArrayList of All_FolderModel.
        list = (ArrayList<All_FolderModel>) getIntent().getSerializableExtra("arrayList");
        intruders = getIntent().getBooleanExtra("intruders", false);
        selectedImg = getIntent().getIntExtra("position", 0);

        if (intruders) {
            restore.setVisibility(View.GONE);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(list.get(selectedImg).getName());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                // This callback fires repeatedly while the pager moves, so any playing video is
                // stopped and hidden as soon as a swipe starts. position is the leftmost visible
                // page. Dragging from page 3 toward 4 keeps reporting 3 until page 4 settles,
                // while dragging toward 2 reports 2 at once.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                videoView.setVisibility(View.GONE);
                selectedImg = position;
                toolbar.setTitle(list.get(selectedImg).getName());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        // Must follow setAdapter, since the pager has no pages to move to before it.
        viewPager.setCurrentItem(selectedImg);
        final GestureDetectorCompat tapGestureDetector = new GestureDetectorCompat(this, new TapGestureListener());

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector only watches for taps; returning false leaves the event to the
                // pager so swiping still works.
                tapGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        Lock_FlipLock.sensorCreate(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_view:
                Uri apkURI = FileProvider.getUriForFile(
                        this,
                        getApplication()
                                .getPackageName() + ".provider", new File(list.get(selectedImg).getPath()));
                Intent share = ShareCompat.IntentBuilder
                        .from(this)
                        .setType(list.get(selectedImg).getName().endsWith(".mp4") ? "video/*" : "image/*")
                        .setStream(apkURI)
                        .createChooserIntent()
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(share);
                break;
            case R.id.delete_view:
                final Dialog d = new Dialog(this, R.style.CustomDialog);
                View view = getLayoutInflater().inflate(R.layout.lock_dialog_delete, null);
                view.setBackgroundDrawable(new BitmapDrawable());
                d.setContentView(view);
                view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order: file off disk, then out of list. If the list becomes empty,
                        // onBackPressed starts closing the activity, but the record cleanup and
                        // dismiss below still run.
                        File file = new File(list.get(selectedImg).getPath());
                        file.delete();
                        list.remove(selectedImg);
                        if (list.size() == 0) {
                            onBackPressed();
                        }
                        // The record lookup uses the absolute path here, while restore looks it up
                        // by the stored path string as is.
                        if (db.existsHidePath(file.getAbsolutePath())) {
                            db.deleteHidePath(file.getAbsolutePath());
                        }
                        d.dismiss();
                        // selectedImg is left as it was, so after removing index 2 of 5 the pager
                        // rebuilds and index 2 now shows what was index 3.
                        adapter.notifyDataSetChanged();
                    }
                });

                view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                d.show();
                break;
            case R.id.restore_view:
                // Reuses the delete dialog layout, swapping in the restore title and message.
                final Dialog restoreDialog = new Dialog(this, R.style.CustomDialog);
                View view1 = getLayoutInflater().inflate(R.layout.lock_dialog_delete, null);
                view1.setBackgroundDrawable(new BitmapDrawable());
                restoreDialog.setContentView(view1);
                TextView title = view1.findViewById(R.id.title_view);
                TextView msg = view1.findViewById(R.id.msg_view);
                title.setText(getResources().getString(R.string.restore));
                msg.setText(getResources().getString(R.string.restore_msg));

                view1.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        restoreDialog.dismiss();
                        String path = list.get(selectedImg).getPath();
                        // Only entries with a hide record are written back, to the original path
                        // kept in that record.
                        if (db.existsHidePath(path)) {
                            String str = db.getSingleHideList(path).getOriginalPath();
                            // The parent folder is the text before the last "/", for example
                            // "/storage/emulated/0/DCIM/a.jpg" gives "/storage/emulated/0/DCIM",
                            // and is created if missing so the write below can open the file.
                            File dir = new File(str.substring(0, str.lastIndexOf("/")));
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File to = new File(str);
                            // Image extensions are matched anywhere in the path. Images are
                            // decoded, passed through Constant.newBitmap and re-encoded as JPEG
                            // quality 90 at the original path. Other files are moved as-is. The
                            // hidden copy and its row are deleted only after the write succeeds;
                            // on an exception both remain, and so does the entry.
                            if (str.contains(".jpg") || str.contains(".JPG") || str.contains(".png") || str.contains(".PNG") || str.contains(".jpeg") || str.contains(".JPEG") || str.contains(".webp")) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                                Bitmap bitmap1 = Constant.newBitmap(new File(path), bitmap);
                                try (FileOutputStream out = new FileOutputStream(to)) {
                                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                    out.flush();
                                    out.close();
                                    new File(path).delete();
                                    db.deleteHidePath(path);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                try {
                                    Constant.moveFile(new File(path), to);
                                    new File(path).delete();
                                    db.deleteHidePath(path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // This asks the media scanner to index the restored path so other
                            // gallery apps see it once the write has succeeded.
                            Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScan.setData(Uri.fromFile(new File(str)));
                            sendBroadcast(mediaScan);
                        }
                        // The entry is removed from the list once restored, and also when no
                        // record existed.
                        list.remove(selectedImg);
                        adapter.notifyDataSetChanged();
                        // Closes the viewer once nothing is left to show.
                        if (list.size() == 0) {
                            onBackPressed();
                        }
                    }
                });

                view1.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restoreDialog.dismiss();
                    }
                });
                restoreDialog.show();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Stops any video before leaving so playback does not outlive the screen.
        videoView.stopPlayback();
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled; only the toolbar home arrow acts, as back.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onResume() {
        // The flip-lock hooks run before the superclass calls in both onResume and onPause. The
        // activity is registered with Constant under its name on each resume.
        Lock_FlipLock.resume();
        super.onResume();
        Constant.addActivities("All_ViewImageGalleryActivity", this);
    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();
    }

    /**
     * Builds one page per list entry on demand. getCount reads list directly, so it follows the
     * shared list's removals.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page view as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and then added to the container below, which the pager
            // requires of instantiateItem.
            View view = inflater.inflate(R.layout.lock_item_view_pager, null);
            ImageView imageView = view.findViewById(R.id.image_media_view);
            ImageView playBtn = view.findViewById(R.id.play_btn_view);
            String name = list.get(position).getName();
            // Image suffixes load straight into the page, without a play button. Names that match
            // neither branch get the inflated page with nothing loaded.
            if (name.endsWith(".jpg") || name.endsWith(".JPG") || name.endsWith(".png") || name.endsWith(".PNG") || name.endsWith(".JPEG") || name.endsWith(".jpeg")) {
                playBtn.setVisibility(View.GONE);
                Glide.with(All_ViewImageGalleryActivity.this)
                        .load(list.get(position).getPath())
                        .into(imageView);

            } else if (name.endsWith(".gif") || name.endsWith(".mp4"))
            {
                // For ".gif" and ".mp4", Glide shows a still in the page and the play button opens
                // the shared videoView overlay on top.
                playBtn.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(list.get(position).getPath()).into(imageView);
                playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoView.setVisibility(View.VISIBLE);
                        MediaController mediaController = new MediaController(All_ViewImageGalleryActivity.this);
                        mediaController.setAnchorView(videoView);
                        videoView.setMediaController(mediaController);
                        // The stored path is parsed as a URI string and played in the single
                        // videoView that every page shares.
                        videoView.setVideoURI(Uri.parse(list.get(position).getPath()));
                        videoView.start();
                        videoView.requestFocus();

                    }
                });

                // Set again on each such page; every copy does the same thing, hiding the overlay
                // when playback ends.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        videoView.setVisibility(View.GONE);
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as stale, so notifyDataSetChanged destroys and recreates them all
            // and deleted entries vanish.
            return POSITION_NONE;
        }
    }

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap toggles the toolbar, giving an unobstructed view. Returning
            // false keeps the tap from being consumed.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                if (toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    }
}
