/*
 * Runs the app's launch path without a device and prints what each screen shows. It builds the
 * splash activity and prints its visible texts. It then advances the main looper's clock so the
 * splash's delayed start fires, and builds whichever activity the splash started, using the same
 * Intent, and prints that too. The second screen depends on the splash having started an activity
 * within the idled time.
 */
package com.alvilin.hidepicture.photovault.photography;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvilin.hidepicture.photovault.photography.all_activities.SplashMainGalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (not part of the test suite): starts the real app in Robolectric,
 * launches the splash, lets its 3-second hand-off run and prints the screens with their visible texts.
 * -Dgranted=true grants the media permission first.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("granted")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        }
        Activity splash = Robolectric.buildActivity(SplashMainGalleryActivity.class).setup().get();
        print(splash);
        // Idling for 3000 ms runs every main-looper task due within that span. If the splash has
        // started nothing by then, next is null and the following lines throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started class is loaded by name, so whichever activity the splash chose can be
        // built. asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing next gives the opened screen the splash's extras.
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        // Work the opened screen posts during setup runs here, before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        print(opened);
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree, so only what the user
        // sees is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts print top to bottom as the layout nests them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
