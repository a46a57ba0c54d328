/*
 * Drives Finger_FingerprintGalleryHandler.startAuth against the fingerprint shadow. A failed scan
 * must show the authentication-failed toast without reaching the callback, and a later success
 * must reach the callback once.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Looper;

import com.alvilin.hidepicture.photovault.photography.AppTest;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Fim_fingerPrintUtils.Finger_FingerprintGalleryHandler;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FingerprintTest extends AppTest {
    @Test
    public void successGoesToTheCallbackAndFailureIsReported() {
        // The fingerprint permission is granted before startAuth, so the request is made while it
        // is held.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        FingerprintManager fm = app.getSystemService(FingerprintManager.class);
        List<FingerprintManager.AuthenticationResult> got = new ArrayList<>();
        // got::add is the success callback; each result it receives is counted in got.
        new Finger_FingerprintGalleryHandler(app).startAuth(fm, null, got::add, new CancellationSignal());
        ShadowFingerprintManager sf = Shadow.extract(fm);
        sf.authenticationFails();
        // The looper is idled after each simulated scan, so posted callbacks and the toast run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.authentication_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
        sf.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
