/*
 * Shows the device's photos and videos in one three-column grid and sends options menu picks to
 * the vault, privacy policy or more-apps screens. onCreate binds the recycler and the empty label,
 * then getMedia starts a fetch whose callback hands the finished list to showMedia. showMedia
 * builds a grid whose span lookup and MediaAdapter both tell headers from media by class, so a
 * ThumbnailSection fills a row and each Medium takes one cell. The span lookup and the adapter
 * read the same list object, so their positions always match. onDestroy stops the fetch if it is
 * still held.
 */
package com.alvilin.hidepicture.photovault.photography.all_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.hidepicture.photovault.photography.GetMediaImageAsynctask;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.models.Medium;
import com.alvilin.hidepicture.photovault.photography.models.ThumbnailItemImg;
import com.alvilin.hidepicture.photovault.photography.models.ThumbnailSection;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_AppLockGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_SetAppLockGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Home screen. It shows the photos and videos of every folder merged into one grid, and its
 * options menu leads to the vault, the privacy policy and the more-apps screen.
 */
public class MainGalleryActivity extends AppCompatActivity {
    /**
     * Number of columns, and also the span a section header takes and the divisor for the cell
     * height. Change it only here so the three stay in step.
     */
    private static final int SPAN_COUNT = 3;
    RecyclerView recycler_main_gallery;
    TextView txt_empty_gallery;
    /**
     * Held so onDestroy can stop it; it stays null if the screen is destroyed before getMedia
     * runs.
     */
    GetMediaImageAsynctask mediaTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_gallery);

        recycler_main_gallery = findViewById(R.id.recycler_main_gallery);
        txt_empty_gallery = findViewById(R.id.txt_empty_gallery);
        getMedia();
    }

    /**
     * Fetches the media of all folders at once ("show all"), with nothing picked, so both photos
     * and videos come back, grouped by the "show_all" grouping setting.
     */
    void getMedia() {
        // Function1 is the Kotlin lambda type, so from Java the callback must return
        // Unit.INSTANCE.
        mediaTask = new GetMediaImageAsynctask(this, "", false, false, true, new Function1<ArrayList<ThumbnailItemImg>, Unit>() {
            @Override
            public Unit invoke(ArrayList<ThumbnailItemImg> items) {
                showMedia(items);
                return Unit.INSTANCE;
            }
        });
        mediaTask.execute();
    }

    /**
     * Builds a new layout manager and adapter on each call, so a second call replaces the grid
     * instead of updating it. An empty list leaves the recycler with no rows and shows the empty
     * label instead.
     */
    void showMedia(final ArrayList<ThumbnailItemImg> items) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // Section titles take a whole row; media items take one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: for the items [section, m1, m2, m3, m4], position 0 spans all 3
                // columns, m1 to m3 fill the next row and m4 starts another.
                return items.get(position) instanceof ThumbnailSection ? SPAN_COUNT : 1;
            }
        });
        recycler_main_gallery.setLayoutManager(layoutManager);
        recycler_main_gallery.setAdapter(new MediaAdapter(this, items));
        txt_empty_gallery.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_gallery_vault) {
            // No saved PIN yet means the vault was never set up, so it starts with the PIN setup.
            if (Pref.getStringValue(this, "vaultPassword", "").equals("")) {
                startActivity(new Intent(MainGalleryActivity.this, All_SetAppLockGalleryActivity.class));
            } else {
                startActivity(new Intent(MainGalleryActivity.this, All_AppLockGalleryActivity.class));
            }
            return true;
        } else if (id == R.id.menu_gallery_privacy) {
            startActivity(new Intent(MainGalleryActivity.this, PrivacyPolicyActivity.class));
            return true;
        } else if (id == R.id.menu_gallery_more_apps) {
            startActivity(new Intent(MainGalleryActivity.this, Family_Apps.class));
            return true;
        }
        // Ids not handled above, such as the home or up item, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops a fetch still running, so its callback never reaches this destroyed screen.
        if (mediaTask != null) {
            mediaTask.stopFetching();
        }
        super.onDestroy();
    }

    /**
     * Grid of thumbnails, with the section titles the grouping setting produces as full rows.
     */
    static class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemViewType and onCreateViewHolder must agree on these two values; onBindViewHolder
         * checks the item's class instead.
         */
        private static final int TYPE_SECTION = 0;
        private static final int TYPE_MEDIUM = 1;
        private final Activity activity;
        private final ArrayList<ThumbnailItemImg> items;

        MediaAdapter(Activity activity, ArrayList<ThumbnailItemImg> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof ThumbnailSection ? TYPE_SECTION : TYPE_MEDIUM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (viewType == TYPE_SECTION) {
                // The section layout's root must itself be a TextView, because onBindViewHolder
                // casts itemView to TextView. The empty anonymous subclass is needed because
                // RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_main_gallery_section, parent, false)) {
                };
            }
            View view = inflater.inflate(R.layout.item_main_gallery, parent, false);
            // Square cells: each is as tall as a column is wide.
            if (parent.getMeasuredWidth() > 0) {
                view.getLayoutParams().height = parent.getMeasuredWidth() / SPAN_COUNT;
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ThumbnailItemImg item = items.get(position);
            if (item instanceof ThumbnailSection) {
                ((TextView) holder.itemView).setText(((ThumbnailSection) item).getTitle());
                return;
            }
            // Any item that is not a section must be a Medium, or this cast throws.
            Medium medium = (Medium) item;
            ImageView img_thumb = holder.itemView.findViewById(R.id.img_gallery_thumb);
            // The video badge is set in both directions because recycled views keep the visibility
            // left by an earlier binding.
            holder.itemView.findViewById(R.id.img_gallery_video).setVisibility(medium.isVideo() ? View.VISIBLE : View.GONE);
            // Glide replaces any earlier load into this recycled ImageView with this one.
            Glide.with(activity).load(new File(medium.getPath())).into(img_thumb);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
