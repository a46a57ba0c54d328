/*
 * Each test turns an option on through a settings screen, then builds a fresh lock screen to see
 * it take effect. The only link between screens is what they store in Pref and what the system
 * shadows report. Pattern drawing and PIN entry reuse the PatternUnlockTest and SetPinTest
 * helpers, and the lock screen comes from UnlockTest.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import static com.alvilin.hidepicture.photovault.photography.photovault.Activity.PatternUnlockTest.draw;
import static com.alvilin.hidepicture.photovault.photography.photovault.Activity.SetPinTest.pin;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.alvilin.hidepicture.photovault.photography.AppTest;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** The lock options that the vault's Settings turn on: pattern, fingerprint, intruder selfie (flip to close: FlipLockTest). */
public class LockOptionsTest extends AppTest {
    /**
     * setup() takes a new screen through create to resume, so its switches show the stored state.
     */
    static All_SettingGalleryActivity settings() {
        return Robolectric.buildActivity(All_SettingGalleryActivity.class).setup().get();
    }

    /**
     * Reads the checked state a switch shows; throws ClassCastException if the id is not a Switch.
     */
    static boolean on(Activity a, int id) {
        return ((Switch) a.findViewById(id)).isChecked();
    }

    @Test
    public void patternDrawnTwiceInSettingsBecomesTheLock() {
        Activity s = settings();
        s.findViewById(R.id.setPattern_view).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(All_SetPatternActivity.class.getName(), i.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(All_SetPatternActivity.class, i).setup().get();
        // Three cells are too few; the minimum is four.
        assertEquals(p.getString(R.string.pattern_size_error, 4), draw(p, "012"));
        // A valid first pattern asks for it again.
        assertEquals(p.getString(R.string.pattern_draw_again), draw(p, "01258"));
        // A different second pattern is a mismatch; the screen stays open and the lock type stays
        // PIN.
        assertEquals(p.getString(R.string.pattern_set_mismatch), draw(p, "3456"));
        assertFalse(p.isFinishing());
        assertFalse(Pref.getBooleanValue(app, "isPatternType", false));
        // Drawing 01258 again then saves it and closes the screen.
        draw(p, "01258");
        assertTrue(p.isFinishing());

        Activity lock = UnlockTest.lock();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.pattern_view).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.pin_view).getVisibility());
        // On the lock screen, a wrong pattern reports 4 tries left and starts nothing.
        assertEquals(lock.getString(R.string.pattern_checking_error, 4), draw(lock, "3456"));
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock, "01258");
        assertEquals(All_MainGalleryActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesKeepTheirStateAndFingerprintSendsTheLockScreenDownItsPath() {
        ShadowFingerprintManager fm = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Hardware present and one finger enrolled, but fingerprint unlock not yet on.
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        UnlockTest.lock();
        // With the option off, the lock screen shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        Activity s = settings();
        // All three switches start off.
        assertFalse(on(s, R.id.switch_fingerprint_view) || on(s, R.id.switch_flip_view) || on(s, R.id.switch_intruder_view));
        s.findViewById(R.id.switch_fingerprint_view).performClick();
        s.findViewById(R.id.switch_flip_view).performClick();
        // A new settings screen shows that both flips were stored.
        Activity again = settings();
        assertTrue(on(again, R.id.switch_fingerprint_view));
        assertTrue(on(again, R.id.switch_flip_view));
        assertFalse(on(again, R.id.switch_intruder_view));

        // an enrolled finger and no secure screen lock: the fingerprint path asks for one
        // (with one it goes on to the Android key store, which Robolectric lacks)
        UnlockTest.lock();
        assertEquals(app.getString(R.string.enable_lockscreen_security), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void intruderSelfieAsksForTheCameraAndThenAWrongPinOpensTheFrontOne() {
        All_SettingGalleryActivity s = settings();
        // Turning intruder selfie on without the camera permission only requests the permission;
        // the switch stays off.
        s.findViewById(R.id.switch_intruder_view).performClick();
        assertFalse(on(s, R.id.switch_intruder_view));
        ShadowActivity.PermissionsRequest r = shadowOf(s).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, r.requestedPermissions);
        // A denial keeps the switch off and the flag unsaved.
        s.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(on(s, R.id.switch_intruder_view));
        assertFalse(Pref.getBooleanValue(app, "intruderSelfie_flag", false));
        // The shadow grants the permission as well as the result reporting it granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        s.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(on(s, R.id.switch_intruder_view));
        assertTrue(Pref.getBooleanValue(app, "intruderSelfie_flag", false));

        // This PIN makes 1111 wrong.
        Pref.setStringValue(app, "vaultPassword", "1234");
        // Camera 1 is left as last opened, so a 0 below can only come from the lock screen opening
        // the front camera.
        UnlockTest.frontCamera(app);
        // With incorrectCodeEnteredTime unset, the first wrong PIN already opens the camera.
        pin(UnlockTest.lock(), "1111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Camera infos in the shadow are static, so they are cleared for later tests.
        ShadowCamera.clearCameraInfo();
    }
}
