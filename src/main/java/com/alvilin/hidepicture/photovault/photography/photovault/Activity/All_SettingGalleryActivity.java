/*
 * Keeps each on/off switch bound to a boolean in Pref: every switch is first set from its stored
 * value, with its own default, and then given a listener that writes each change back. Taps on
 * three rows open the change-PIN, pattern and recovery-question screens, and the info row shows an
 * alert. The intruder switch goes through a camera permission request, and the request's result
 * turns it back on. Lock_FlipLock is created in onCreate and resumed and paused with the activity.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

/**
 * Settings screen for the lock: change PIN, pattern lock, recovery question, vibrate, sound,
 * fingerprint, intruder selfie and flip-to-close toggles, and an info dialog.
 */
public class All_SettingGalleryActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout passRecovery,changePassword;
    RelativeLayout native_big_new;
    RelativeLayout ad_layoyt_space;
    Switch switchVibrate,switchSound,switchFingerprint,switchIntruder,switchFlip;
    RelativeLayout setPattern;
    TextView setPatternTitle,fingerprintText,intruderText,flipText;
    /**
     * Request code for the camera permission; onRequestPermissionsResult reacts only to this
     * value.
     */
    static final int CAMERA_REQUEST = 106;
    Toolbar toolbar;
    RelativeLayout soundView;
    LinearLayout layMain;
    TextView passRecoveryTitle,changePasswordTitle,soundText,touchText,touchDetailText,infoText;
    RelativeLayout info_lay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_setting);
        getWindow().setStatusBarColor(Constant.Accent_color);
        toolbar=findViewById(R.id.toolbar_view);
        passRecovery=findViewById(R.id.passRecovery_view);
        changePassword=findViewById(R.id.changePassword_view);
        switchVibrate=findViewById(R.id.switch_vibrate_view);
        switchSound=findViewById(R.id.switch_sound_view);
        switchFingerprint=findViewById(R.id.switch_fingerprint_view);
        switchIntruder=findViewById(R.id.switch_intruder_view);
        switchFlip=findViewById(R.id.switch_flip_view);
        setPattern=findViewById(R.id.setPattern_view);
        setPatternTitle=findViewById(R.id.setPattern_title_view);
        fingerprintText=findViewById(R.id.txt_fingerprint_view);
        intruderText=findViewById(R.id.txt_intruder_view);
        flipText=findViewById(R.id.txt_flip_view);
        soundView=findViewById(R.id.sound_view_view);
        layMain=findViewById(R.id.lay_main);
        info_lay=findViewById(R.id.info_lay_view);
        passRecoveryTitle=findViewById(R.id.passRecovery_title_view);
        changePasswordTitle=findViewById(R.id.change_password_title_view);
        soundText=findViewById(R.id.txt_sound_view);
        touchText=findViewById(R.id.txt_touch_view);
        touchDetailText=findViewById(R.id.txt_touch_detail_view);
        infoText=findViewById(R.id.txt_info_view);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.settings);
        layMain.setBackgroundColor(Constant.Backgound_color);
        toolbar.setBackgroundColor(Constant.Accent_color);
        passRecoveryTitle.setTextColor(Constant.Text_color);
        changePasswordTitle.setTextColor(Constant.Text_color);
        soundText.setTextColor(Constant.Text_color);
        touchText.setTextColor(Constant.Text_color);
        touchDetailText.setTextColor(Constant.Text_color);
        infoText.setTextColor(Constant.Text_color);
        setPatternTitle.setTextColor(Constant.Text_color);
        fingerprintText.setTextColor(Constant.Text_color);
        intruderText.setTextColor(Constant.Text_color);
        flipText.setTextColor(Constant.Text_color);
        passRecovery.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        setPattern.setOnClickListener(this);
        //Vibrate
        switchVibrate.setChecked(Pref.getBooleanValue(getApplicationContext(),"vibrate_flag",true));
        // The listener is attached after setChecked, so restoring the stored state writes nothing
        // back. Vibrate and sound default to on, while fingerprint, intruder selfie and flip
        // default to off.
        switchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                Pref.setBooleanValue(getApplicationContext(), "vibrate_flag",isCheck);
            }
        });
        //Sound
        switchSound.setChecked(Pref.getBooleanValue(getApplicationContext(),"Sound_flag",true));

        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                Pref.setBooleanValue(getApplicationContext(), "Sound_flag",isCheck);
            }
        });
        //Fingerprint
        switchFingerprint.setChecked(Pref.getBooleanValue(getApplicationContext(),"fingerPrint_flag",false));
        switchFingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                Pref.setBooleanValue(getApplicationContext(), "fingerPrint_flag",isCheck);
            }
        });
        //Intruder selfie: the front camera needs the permission, so the switch stays off until it is granted
        switchIntruder.setChecked(Pref.getBooleanValue(getApplicationContext(),"intruderSelfie_flag",false));
        switchIntruder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Unchecking here re-enters this listener with isCheck false, so false is
                    // stored. If the user then grants the camera, onRequestPermissionsResult
                    // checks the switch, the listener runs again with permission granted and
                    // stores true. A denial leaves the switch off.
                    compoundButton.setChecked(false);
                    ActivityCompat.requestPermissions(All_SettingGalleryActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
                    return;
                }
                Pref.setBooleanValue(getApplicationContext(), "intruderSelfie_flag",isCheck);
            }
        });
        //Flip to close
        switchFlip.setChecked(Pref.getBooleanValue(getApplicationContext(),"flipClose_flag",false));
        switchFlip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                Pref.setBooleanValue(getApplicationContext(), "flipClose_flag",isCheck);
            }
        });
        info_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateInfoDialog();
            }
        });
        // Paired with Lock_FlipLock.resume and Pause in onResume and onPause.
        Lock_FlipLock.sensorCreate(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true; only the home (up) button does
        // anything, acting like Back.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.changePassword_view:
                // The changePass extra makes the PIN screen finish back here after saving, rather
                // than open the gallery, whenever it saves without the recovery dialog.
                startActivity(new Intent(getApplicationContext(), All_SetAppLockGalleryActivity.class).putExtra("changePass", true));
                break;
            case R.id.setPattern_view:
                startActivity(new Intent(getApplicationContext(), All_SetPatternActivity.class));
                break;
            case R.id.passRecovery_view:
                startActivity(new Intent(getApplicationContext(), All_PassRecoveryQuestionActivity.class));
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of this request checks the switch again; a denial or an empty result array
        // changes nothing.
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switchIntruder.setChecked(true);
        }
    }

    @Override
    protected void onResume() {
        Lock_FlipLock.resume();
        super.onResume();
        // Registers on every resume, not only on creation, under the class name.
        Constant.addActivities("All_SettingGalleryActivity", this);
        // The sound row is forced visible each time the screen resumes.
        soundView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();

    }
    /**
     * Plain informational alert whose OK button only dismisses it.
     */
    void privateInfoDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                All_SettingGalleryActivity.this);
        alert.setTitle(getResources().getString(R.string.info_title));
        alert.setMessage(getResources().getString(R.string.info_message1))
                .setPositiveButton(getResources().getString(R.string.info_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Same check as in the PIN screen: true only for an available, connected active network, and
     * false on any exception.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {
        }
        return connected;
    }


}
