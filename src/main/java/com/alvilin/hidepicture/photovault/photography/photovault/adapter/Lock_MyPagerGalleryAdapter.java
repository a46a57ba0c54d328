package com.alvilin.hidepicture.photovault.photography.photovault.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alvilin.hidepicture.photovault.photography.photovault.fragment.ALl_Photo_GalleryPhotosFragment;
import com.alvilin.hidepicture.photovault.photography.photovault.fragment.All_VideosGalleryFragment;

/**
 * Pages of the vault: 0 is the hidden photos, 1 the hidden videos. Only the visible page is
 * resumed, so each tab reloads its list when it is shown.
 */
public class Lock_MyPagerGalleryAdapter extends FragmentPagerAdapter {
    private int totalTabs;

    public Lock_MyPagerGalleryAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.totalTabs = totalTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new All_VideosGalleryFragment();
        }
        return new ALl_Photo_GalleryPhotosFragment();
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
