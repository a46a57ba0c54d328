/*
 * Checks where the splash screen navigates. Each test builds the splash, advances the main looper
 * clock by 3000 ms so delayed work runs, and reads the next started activity. Without
 * READ_MEDIA_IMAGES that activity is the permission screen, and with it the main gallery.
 */
package com.alvilin.hidepicture.photovault.photography;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.alvilin.hidepicture.photovault.photography.all_activities.MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.all_activities.PermissionGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.all_activities.SplashMainGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends AppTest {
    @Test
    public void splashOpensPermissionScreenWithoutPermission() {
        ActivityController<SplashMainGalleryActivity> c = Robolectric.buildActivity(SplashMainGalleryActivity.class).setup();
        // idleFor moves the looper clock forward and runs tasks posted with delays up to 3000 ms.
        // A start delayed beyond that would leave next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(PermissionGalleryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashOpensMainGalleryWithPermission() {
        // The permission is granted before the splash is built, so it is already in place when the
        // splash runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<SplashMainGalleryActivity> c = Robolectric.buildActivity(SplashMainGalleryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MainGalleryActivity.class.getName(), next.getComponent().getClassName());
        // Setting up the main gallery with that intent checks that it starts without throwing.
        Robolectric.buildActivity(MainGalleryActivity.class, next).setup();
    }
}
