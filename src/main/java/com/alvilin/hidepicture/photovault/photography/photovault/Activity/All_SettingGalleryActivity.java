package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

/**
 * Settings screen for the lock: change PIN, recovery question, vibrate and sound toggles, and an
 * info dialog.
 */
public class All_SettingGalleryActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout all_passRecovery_value,all_changePassword_value;
    RelativeLayout native_big_new;
    RelativeLayout ad_layoyt_space;
    Switch switchVibrate_value,switchSound_value;
    Toolbar all_toolbar_value;
    RelativeLayout rel_soundView_value;
    LinearLayout lay_main_value;
    TextView passRecovery_title_value,change_password_title_value,txt_sound_value,txt_touch_value,txt_touch_detail_value,txt_info_value;
    RelativeLayout info_lay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_setting);
        getWindow().setStatusBarColor(Constant.Accent_color);
        all_toolbar_value=findViewById(R.id.toolbar_view);
        all_passRecovery_value=findViewById(R.id.passRecovery_view);
        all_changePassword_value=findViewById(R.id.changePassword_view);
        switchVibrate_value=findViewById(R.id.switch_vibrate_view);
        switchSound_value=findViewById(R.id.switch_sound_view);
        rel_soundView_value=findViewById(R.id.sound_view_view);
        lay_main_value=findViewById(R.id.lay_main);
        info_lay=findViewById(R.id.info_lay_view);
        passRecovery_title_value=findViewById(R.id.passRecovery_title_view);
        change_password_title_value=findViewById(R.id.change_password_title_view);
        txt_sound_value=findViewById(R.id.txt_sound_view);
        txt_touch_value=findViewById(R.id.txt_touch_view);
        txt_touch_detail_value=findViewById(R.id.txt_touch_detail_view);
        txt_info_value=findViewById(R.id.txt_info_view);
        setSupportActionBar(all_toolbar_value);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        all_toolbar_value.setTitle(R.string.settings);
        lay_main_value.setBackgroundColor(Constant.Backgound_color);
        all_toolbar_value.setBackgroundColor(Constant.Accent_color);
        passRecovery_title_value.setTextColor(Constant.Text_color);
        change_password_title_value.setTextColor(Constant.Text_color);
        txt_sound_value.setTextColor(Constant.Text_color);
        txt_touch_value.setTextColor(Constant.Text_color);
        txt_touch_detail_value.setTextColor(Constant.Text_color);
        txt_info_value.setTextColor(Constant.Text_color);
        all_passRecovery_value.setOnClickListener(this);
        all_changePassword_value.setOnClickListener(this);
        //Vibrate
        switchVibrate_value.setChecked(Pref.getBooleanValue(getApplicationContext(),"vibrate_flag",true));
        switchVibrate_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                Pref.setBooleanValue(getApplicationContext(), "vibrate_flag",isCheck);
            }
        });
        //Sound
        switchSound_value.setChecked(Pref.getBooleanValue(getApplicationContext(),"Sound_flag",true));

        switchSound_value.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                Pref.setBooleanValue(getApplicationContext(), "Sound_flag",isCheck);
            }
        });
        info_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                private_info_dialog_value();
            }
        });
        // Starts the flip sensor handling that onResume and onPause resume and pause.
        Lock_FlipLock.sensorCreate(this);
    }

    /**
     * Every menu item is reported as handled. Only the toolbar's home arrow does anything, acting
     * like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
                // changePass=true makes the PIN screen simply finish after a confirmed match,
                // instead of opening the main gallery, once setup has been done before.
                startActivity(new Intent(getApplicationContext(), All_SetAppLockGalleryActivity.class).putExtra("changePass", true));
                break;
            case R.id.passRecovery_view:
                startActivity(new Intent(getApplicationContext(), All_PassRecoveryQuestionActivity.class));
                break;
        }
    }
    @Override
    protected void onResume() {
        Lock_FlipLock.resume();
        super.onResume();
        // Registered on every resume rather than once in onCreate.
        Constant.addActivities("All_SettingGalleryActivity", this);
        rel_soundView_value.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();

    }
    void private_info_dialog_value() {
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
     * Any exception while querying connectivity is swallowed and reported as not connected. The
     * result is true only with an active network that is both available and connected.
     */
    public boolean isConnected() {
        boolean z = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                z = true;
            }
        } catch (Exception e) {
        }
        return z;
    }


}
