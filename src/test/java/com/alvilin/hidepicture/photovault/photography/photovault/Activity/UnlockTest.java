/*
 * Checks the PIN lock screen: the right PIN opens the main gallery, a wrong one is cleared and may
 * trigger an intruder photo, a failing camera does not block unlocking, and the remove key deletes
 * one digit. lock and frontCamera are also used by LockOptionsTest. Camera infos added through
 * ShadowCamera are static, so tests that add them clear them at the end.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import static com.alvilin.hidepicture.photovault.photography.photovault.Activity.SetPinTest.dot1;
import static com.alvilin.hidepicture.photovault.photography.photovault.Activity.SetPinTest.pin;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.alvilin.hidepicture.photovault.photography.AppTest;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class UnlockTest extends AppTest {
    /**
     * setup() runs the full start-up, so the screen reads the Pref values current at that moment.
     */
    static Activity lock() {
        return Robolectric.buildActivity(All_AppLockGalleryActivity.class).setup().get();
    }

    /** A device whose only camera, index 0, faces front; AsyncTasks run at once and the last opened camera is 1. */
    static void frontCamera(Context app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Running AsyncTasks inline makes the photo attempt happen during the PIN taps rather than
        // at some later point.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Opening and releasing camera 1 sets the last-opened id to 1, so a later 0 can only come
        // from the lock screen.
        Camera.open(1).release();
    }

    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int id) {
            // Every open throws, so the lock screen's camera call fails.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    public void rightPinOpensTheVault() {
        Pref.setStringValue(app, "vaultPassword", "1234");
        Activity a = lock();
        // no colours saved: the keys take the splash's fallback gray, readable on the black background
        assertEquals(0xFF757575, ((TextView) a.findViewById(R.id.button1_view)).getCurrentTextColor());
        // The right PIN, 1234, opens the main gallery and closes the lock screen.
        pin(a, "1234");
        assertEquals(All_MainGalleryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPinClearsSaysSoAndTheNthTryAsksTheFrontCameraForAPhoto() {
        Pref.setStringValue(app, "vaultPassword", "1234");
        Pref.setBooleanValue(app, "intruderSelfie_flag", true);
        // With a stored count of 2, the photo is taken on the second wrong entry.
        Pref.setStringValue(app, "incorrectCodeEnteredTime", "2");
        frontCamera(app);
        Activity a = lock();
        pin(a, "1111");
        assertEquals(a.getString(R.string.enter_wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(dot1(a));
        assertNull(shadowOf(a).getNextStartedActivity());
        // After one wrong PIN the camera is untouched, still 1 from frontCamera.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // 4321 is the second wrong PIN and reaches the count of 2.
        pin(a, "4321");
        shadowOf(Looper.getMainLooper()).idle();
        // After the posted work runs, the front camera, 0, is the one last opened.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        ShadowCamera.clearCameraInfo();
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aBusyCameraTakesNoPhotoAndTheLockGoesOn() {
        Pref.setStringValue(app, "vaultPassword", "1234");
        Pref.setBooleanValue(app, "intruderSelfie_flag", true);
        // The same setup as frontCamera but without its Camera.open(1) call, which would throw
        // under BusyCamera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity a = lock();
        // The wrong PIN still gives the usual toast despite the failed camera open.
        pin(a, "1111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.enter_wrong_password), ShadowToast.getTextOfLatestToast());
        // The right PIN still unlocks afterwards.
        pin(a, "1234");
        assertTrue(a.isFinishing());
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void removeKeyDropsTheLastDigitOnly() {
        Pref.setStringValue(app, "vaultPassword", "1234");
        Activity a = lock();
        // Remove on an empty entry does nothing.
        a.findViewById(R.id.remove_point_view).performClick();
        pin(a, "5");
        // Removing the single digit 5 leaves the entry empty.
        a.findViewById(R.id.remove_point_view).performClick();
        assertFalse(dot1(a));
        pin(a, "129");
        // From 129, remove drops the 9; dots 1 and 2 stay on and dot 3 goes off.
        a.findViewById(R.id.remove_point_view).performClick();
        assertTrue(((android.widget.ToggleButton) a.findViewById(R.id.toggle2_view)).isChecked());
        assertFalse(((android.widget.ToggleButton) a.findViewById(R.id.toggle3_view)).isChecked());
        // 12 plus 34 makes 1234, so the earlier removals left no stray digits.
        pin(a, "34");
        assertEquals(All_MainGalleryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
