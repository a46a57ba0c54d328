package com.alvilin.hidepicture.photovault.photography.photovault.Fim_fingerPrintUtils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alvilin.hidepicture.photovault.photography.R;

public class Finger_FingerprintGalleryHandler extends FingerprintManager.AuthenticationCallback {
    private CancellationSignal cancellationSignal;
    private Context context;
    Finger_FingerprintGalleryHandler.OnItem item;

    public Finger_FingerprintGalleryHandler(Context ctx){
        context = ctx;
    }

    /**
     * Stores the signal and callback before the permission check, so a denied permission returns
     * silently and no callback ever fires.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject, Finger_FingerprintGalleryHandler.OnItem onItem, CancellationSignal signal) {
        cancellationSignal = signal;
        item =onItem;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags are 0 and the handler is null, so results arrive on the main looper and can be
        // cancelled through the stored signal.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Errors such as cancellation or lockout are ignored, so no feedback is given for them.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

    }

    /**
     * A finger that isn't recognised lands here; the attempt keeps running until it succeeds,
     * errors or is cancelled.
     */
    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(context, context.getString(R.string.authentication_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // item is set in startAuth before authenticate, so it is not null here.
        this.item.onItemClick(result);
    }


    public interface OnItem {
        public void onItemClick(FingerprintManager.AuthenticationResult result);
    }

}
