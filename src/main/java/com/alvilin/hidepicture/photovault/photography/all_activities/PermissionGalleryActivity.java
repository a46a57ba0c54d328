package com.alvilin.hidepicture.photovault.photography.all_activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alvilin.hidepicture.photovault.photography.R;

/**
 * Asks for the media permission that SplashMainGalleryActivity checks. Once it is granted the
 * gallery opens; a refusal keeps this screen with an explanation and the button asks again.
 */
public class PermissionGalleryActivity extends AppCompatActivity {
    private static final int REQUEST_MEDIA_PERMISSION = 101;
    TextView txt_permission_msg;
    Button btn_allow_permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_gallery);

        txt_permission_msg = findViewById(R.id.txt_permission_msg);
        btn_allow_permission = findViewById(R.id.btn_allow_permission);
        btn_allow_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askPermission();
            }
        });
        askPermission();
    }

    /**
     * API 33 and up split storage access into media permissions; older versions use
     * WRITE_EXTERNAL_STORAGE, as the splash does. The first entry is the one the splash checks.
     */
    String[] getMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    void askPermission() {
        ActivityCompat.requestPermissions(this, getMediaPermissions(), REQUEST_MEDIA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_MEDIA_PERMISSION) {
            return;
        }
        // Only the permission the splash checks decides, so the next launch routes the same way.
        // An empty result means the request was interrupted, which counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(PermissionGalleryActivity.this, MainGalleryActivity.class));
            finish();
        } else {
            txt_permission_msg.setText(R.string.gallery_permission_denied);
        }
    }
}
