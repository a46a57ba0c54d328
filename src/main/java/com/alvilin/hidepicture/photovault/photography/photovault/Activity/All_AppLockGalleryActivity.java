package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.all_activities.MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Fim_fingerPrintUtils.Finger_FingerprintGalleryHandler;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.Lock__cameraUtils.Mang_CameraManager;
import com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock.PatternHelper;
import com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock.PatternLockerView;
import com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock.Pattern_OnPatternChangeListener;
import com.alvilin.hidepicture.photovault.photography.photovault.service.ScreenReceiver;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class All_AppLockGalleryActivity extends AppCompatActivity implements View.OnClickListener {
    String str_password = "";
    ToggleButton ttt_toggle1_value, ttt_toggle2_value, ttt_toggle3_value, ttt_toggle4_value;
    TextView txt_button0_value, txt_button1_value, txt_button2_value, txt_button3_value, txt_button4_value, txt_button5_value, txt_button6_value, txt_button7_value, txt_button8_value, txt_button9_value, txt_appName_value, txt_patterTextMsg_value;
    ImageView txt_removePoint_value, img_forgotPass, img_appIcn_value;
    RelativeLayout relative_main_value;
    View view;
    private PatternHelper patternHelper_value;
    boolean vib_flag_is;
    LinearLayout lin_patternView_value, lin_pinView_value, lin_dotView_value;
    Vibrator vib_vibrator;
    public static boolean bool_patterInvisible_value;
    int soundID_value;
    boolean bool_soundFlag_value;
    SoundPool sp;
    ScreenReceiver mReceiver;
    float volume_value;
    public static boolean abc = false;
    String sstr_topActivity;
    public static String str;
    private boolean bool_isError;
    private PatternLockerView all_patternLockerView_value;
    ArrayList<String> array_tmp_value = new ArrayList<>();
    int count;
    int inputType = 0;
    private ImageView img_clear_value;
    private Intent applockService;
    private KeyStore all_keyStore_value;
    private static final String KEY_NAME = "yourKey";
    private Cipher all_cipher_value;
    private CancellationSignal all_cancellationSignal_value;
    private KeyGenerator all_keyGenerator_value;
    private FingerprintManager.CryptoObject all_cryptoObject_value;
    KeyguardManager all_keyguardManager_value;
    FingerprintManager all_fingerprintManager_value;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        setContentView(R.layout.lock_activity_app_lock);
        getWindow().setStatusBarColor(Constant.Accent_color);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver(this);
        registerReceiver(mReceiver, filter);

        vib_vibrator = (Vibrator) All_AppLockGalleryActivity.this.getSystemService(VIBRATOR_SERVICE);
        vib_flag_is = Pref.getBooleanValue(getApplicationContext(), "vibrate_flag", true);
        bool_soundFlag_value = Pref.getBooleanValue(getApplicationContext(), "Sound_flag", true);

        ttt_toggle1_value = (ToggleButton) findViewById(R.id.toggle1_view);
        ttt_toggle2_value = (ToggleButton) findViewById(R.id.toggle2_view);
        ttt_toggle3_value = (ToggleButton) findViewById(R.id.toggle3_view);
        ttt_toggle4_value = (ToggleButton) findViewById(R.id.toggle4_view);

        txt_button0_value = (TextView) findViewById(R.id.buttonZero_view);
        txt_button1_value = (TextView) findViewById(R.id.button1_view);
        txt_button2_value = (TextView) findViewById(R.id.button2_view);
        txt_button3_value = (TextView) findViewById(R.id.button3_view);
        txt_button4_value = (TextView) findViewById(R.id.button4_view);
        txt_button5_value = (TextView) findViewById(R.id.button5_view);
        txt_button6_value = (TextView) findViewById(R.id.button6_view);
        txt_button7_value = (TextView) findViewById(R.id.button7_view);
        txt_button8_value = (TextView) findViewById(R.id.button8_view);
        txt_button9_value = (TextView) findViewById(R.id.button9_view);

        relative_main_value = (RelativeLayout) findViewById(R.id.relative_main_view);
        view = findViewById(R.id.view);
        txt_removePoint_value = (ImageView) findViewById(R.id.remove_point_view);
        img_appIcn_value = (ImageView) findViewById(R.id.app_icn_view);
        txt_appName_value = (TextView) findViewById(R.id.app_name_view);
        img_forgotPass = (ImageView) findViewById(R.id.forgotPass_view);
        lin_dotView_value = (LinearLayout) findViewById(R.id.dot_view_view);
        txt_patterTextMsg_value = (TextView) findViewById(R.id.patter_text_msg_view);
        lin_patternView_value = (LinearLayout) findViewById(R.id.pattern_view);
        lin_pinView_value = (LinearLayout) findViewById(R.id.pin_view);
        all_patternLockerView_value = (PatternLockerView) findViewById(R.id.pattern_lock_view);
        img_clear_value = (ImageView) findViewById(R.id.clear_view);

        relative_main_value.setBackgroundColor(Constant.Backgound_color);
        view.setBackgroundColor(Constant.Text_color);

        txt_appName_value.setTextColor(Constant.Text_color);
        txt_button0_value.setTextColor(Constant.Text_color);
        txt_button1_value.setTextColor(Constant.Text_color);
        txt_button2_value.setTextColor(Constant.Text_color);
        txt_button3_value.setTextColor(Constant.Text_color);
        txt_button4_value.setTextColor(Constant.Text_color);
        txt_button5_value.setTextColor(Constant.Text_color);
        txt_button6_value.setTextColor(Constant.Text_color);
        txt_button7_value.setTextColor(Constant.Text_color);
        txt_button8_value.setTextColor(Constant.Text_color);
        txt_button9_value.setTextColor(Constant.Text_color);
        txt_removePoint_value.setColorFilter(Constant.Text_color);
        img_forgotPass.setColorFilter(Constant.Text_color);

        txt_button0_value.setOnClickListener(this);
        txt_button1_value.setOnClickListener(this);
        txt_button2_value.setOnClickListener(this);
        txt_button3_value.setOnClickListener(this);
        txt_button4_value.setOnClickListener(this);
        txt_button5_value.setOnClickListener(this);
        txt_button6_value.setOnClickListener(this);
        txt_button7_value.setOnClickListener(this);
        txt_button8_value.setOnClickListener(this);
        txt_button9_value.setOnClickListener(this);
        txt_removePoint_value.setOnClickListener(this);
        img_forgotPass.setOnClickListener(this);
        img_clear_value.setOnClickListener(this);

        if (Constant.Backgound_color == Color.BLACK) {
            ttt_toggle1_value.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
            ttt_toggle2_value.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
            ttt_toggle3_value.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
            ttt_toggle4_value.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }

        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
            }
        });

        soundID_value = sp.load(this, R.raw.click, 1);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume_value = actualVolume / maxVolume;
        volume_value = volume_value / 2;

        sstr_topActivity = Pref.getStringValue(this, "packageName", "");
        bool_patterInvisible_value = Pref.getBooleanValue(getApplicationContext(), "patternVisible_flag", true);

        new loadAppIcon().execute();

        if (Pref.getBooleanValue(getApplicationContext(), "isPatternType", false)) {
            showPatternView_value();
        } else {
            showPinView_value();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager all_fingerprintManager_value = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            //check whether fingerprint hardware is available or not
            if (all_fingerprintManager_value != null && all_fingerprintManager_value.isHardwareDetected()) {
                fingerPrint_value();
            }
        }

        all_patternLockerView_value.setOnPatternChangedListener(new Pattern_OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitList) {
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitList) {
                bool_isError = !isPatternOk(hitList);
                view.updateStatus(bool_isError);
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView view) {
                finishIfNeeded_value();
            }
        });

        patternHelper_value = new PatternHelper();

        Lock_FlipLock.sensorCreate(this);

    }

    private void updateMsg() {
        txt_patterTextMsg_value.setText(patternHelper_value.getMessage());
    }

    private boolean isPatternOk(List<Integer> gridList) {
        patternHelper_value.validateForChecking(gridList);
        return patternHelper_value.isOk();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonZero_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("0");
                    str_password = str_password + String.valueOf("0");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.button1_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("1");
                    str_password = str_password + String.valueOf("1");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.button2_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("2");
                    str_password = str_password + String.valueOf("2");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.button3_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("3");
                    str_password = str_password + String.valueOf("3");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.button4_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("4");
                    str_password = str_password + String.valueOf("4");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.button5_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("5");
                    str_password = str_password + String.valueOf("5");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.button6_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("6");
                    str_password = str_password + String.valueOf("6");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.button7_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("7");
                    str_password = str_password + String.valueOf("7");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.button8_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("8");
                    str_password = str_password + String.valueOf("8");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.button9_view:
                if (bool_soundFlag_value) {
                    sp.play(soundID_value, volume_value, volume_value, 1, 0, 1.0f);
                }
                if (vib_flag_is) {
                    vib_vibrator.vibrate(80L);
                }
                if (str_password.length() < 4) {
                    array_tmp_value.add("9");
                    str_password = str_password + String.valueOf("9");
                    InsertDot();
                }
                exitActivity_value();
                break;
            case R.id.clear_view:
                if (!array_tmp_value.isEmpty()) {
                    array_tmp_value.clear();
                    str_password = "";
                    InsertDot();
                }
                break;
            case R.id.forgotPass_view:
                String str_ques = Pref.getStringValue(getApplicationContext(), "saveQues", "");
                if (!str_ques.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), All_ForgotGalleryActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.not_set_any_question), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.remove_point_view:
                if (!array_tmp_value.isEmpty()) {
                    while (array_tmp_value.size() != 1) {
                        str_password = str_password.replaceFirst(".$", "");
                        array_tmp_value.remove(array_tmp_value.size() - 1);
                        InsertDot();
                        if (!array_tmp_value.isEmpty())
                            return;

                    }
                    array_tmp_value.clear();
                    str_password = "";
                    InsertDot();
                }
                break;
        }
    }

    void InsertDot() {
        switch (str_password.length()) {
            case 0:
                ttt_toggle1_value.setChecked(false);
                ttt_toggle2_value.setChecked(false);
                ttt_toggle3_value.setChecked(false);
                ttt_toggle4_value.setChecked(false);
                ttt_toggle1_value.setVisibility(View.GONE);
                ttt_toggle2_value.setVisibility(View.GONE);
                ttt_toggle3_value.setVisibility(View.GONE);
                ttt_toggle4_value.setVisibility(View.GONE);
                break;
            case 1:
                ttt_toggle1_value.setChecked(true);
                ttt_toggle2_value.setChecked(false);
                ttt_toggle3_value.setChecked(false);
                ttt_toggle4_value.setChecked(false);
                ttt_toggle1_value.setVisibility(View.VISIBLE);
                ttt_toggle2_value.setVisibility(View.GONE);
                ttt_toggle3_value.setVisibility(View.GONE);
                ttt_toggle4_value.setVisibility(View.GONE);
                break;
            case 2:
                ttt_toggle1_value.setChecked(true);
                ttt_toggle2_value.setChecked(true);
                ttt_toggle3_value.setChecked(false);
                ttt_toggle4_value.setChecked(false);
                ttt_toggle1_value.setVisibility(View.VISIBLE);
                ttt_toggle2_value.setVisibility(View.VISIBLE);
                ttt_toggle3_value.setVisibility(View.GONE);
                ttt_toggle4_value.setVisibility(View.GONE);
                break;
            case 3:
                ttt_toggle1_value.setChecked(true);
                ttt_toggle2_value.setChecked(true);
                ttt_toggle3_value.setChecked(true);
                ttt_toggle4_value.setChecked(false);
                ttt_toggle1_value.setVisibility(View.VISIBLE);
                ttt_toggle2_value.setVisibility(View.VISIBLE);
                ttt_toggle3_value.setVisibility(View.VISIBLE);
                ttt_toggle4_value.setVisibility(View.GONE);
                break;
            case 4:
                ttt_toggle1_value.setChecked(true);
                ttt_toggle2_value.setChecked(true);
                ttt_toggle3_value.setChecked(true);
                ttt_toggle4_value.setChecked(true);
                ttt_toggle1_value.setVisibility(View.VISIBLE);
                ttt_toggle2_value.setVisibility(View.VISIBLE);
                ttt_toggle3_value.setVisibility(View.VISIBLE);
                ttt_toggle4_value.setVisibility(View.VISIBLE);
                break;
        }
    }

    private class loadAppIcon extends AsyncTask<Void, Void, Drawable> {
        @Override
        protected Drawable doInBackground(Void... params) {
            try {
                final ApplicationInfo[] appInfo = {getPackageManager().getApplicationInfo(sstr_topActivity, 0)};
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txt_appName_value.setText(appInfo[0].loadLabel(getPackageManager()));
                        Glide.with(getApplicationContext()).
                                load(appInfo[0].loadIcon(getPackageManager())).into(img_appIcn_value);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public void intentHomeAct_value() {
        if (sstr_topActivity.equals("") || sstr_topActivity.equals(getPackageName())) {
            startActivity(new Intent(getApplicationContext(), All_MainGalleryActivity.class));
            finish();
            System.out.println("----> pass to main");
        } else {
            ExitActivity.exitApplication(this);
            Intent intent2 = new Intent("android.intent.action.SKIP");
            intent2.putExtra("packagename", sstr_topActivity);
            str = sstr_topActivity;
            intent2.setFlags(67108864);
            sendBroadcast(intent2);

            Log.e("juli ", "packagename " + sstr_topActivity);
            finish();
        }
    }

    public boolean isConnected() {
        boolean z = true;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
                z = false;
            }
        } catch (Exception e) {
            z = false;
        }
        return z;
    }

    void exitActivity_value() {
        if (str_password.length() == 4) {
            if (Pref.getStringValue(getApplicationContext(), "vaultPassword", "").equals(str_password)) {
                intentHomeAct_value();
            } else if (!Pref.getStringValue(getApplicationContext(), "vaultPassword", "").equals(str_password) && str_password.length() == 4) {
                clearPassword();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_wrong_password), Toast.LENGTH_SHORT).show();

                if (Pref.getBooleanValue(this, "intruderSelfie_flag", false)) {
                    if (!Pref.getStringValue(this, "incorrectCodeEnteredTime", "1").equals("")) {
                        String str_strCamera = Pref.getStringValue(this, "incorrectCodeEnteredTime", "1");
                        switch (str_strCamera) {
                            case "1":
                                count = 1;
                                break;
                            case "2":
                                count = 2;
                                break;
                            case "3":
                                count = 3;
                                break;
                            case "4":
                                count = 4;
                                break;
                            case "5":
                                count = 5;
                                break;
                            case "6":
                                count = 6;
                                break;
                            case "7":
                                count = 7;
                                break;
                            case "8":
                                count = 8;
                                break;
                            case "9":
                                count = 9;
                                break;
                            case "10":
                                count = 10;
                                break;
                        }
                    }
                    inputType++;
                    if (count == inputType) {
                        new Mang_CameraManager(getApplicationContext()).takePhoto();
                    }

                }
            }

        }
    }

    private void finishIfNeeded_value() {
        if (patternHelper_value.isFinish()) {
            if (!bool_isError) {
                intentHomeAct_value();
            } else {
                Toast.makeText(this, getResources().getString(R.string.verification_failed), Toast.LENGTH_LONG).show();
            }
        } else {
            if (Pref.getBooleanValue(this, "intruderSelfie_flag", false)) {
                if (!Pref.getStringValue(this, "incorrectCodeEnteredTime", "1").equals("")) {
                    String str_strCamera = Pref.getStringValue(this, "incorrectCodeEnteredTime", "1");
                    switch (str_strCamera) {
                        case "1":
                            count = 1;
                            break;
                        case "2":
                            count = 2;
                            break;
                        case "3":
                            count = 3;
                            break;
                        case "4":
                            count = 4;
                            break;
                        case "5":
                            count = 5;
                            break;
                        case "6":
                            count = 6;
                            break;
                        case "7":
                            count = 7;
                            break;
                        case "8":
                            count = 8;
                            break;
                        case "9":
                            count = 9;
                            break;
                        case "10":
                            count = 10;
                            break;
                    }
                }
                inputType++;
                if (count == inputType) {
                    new Mang_CameraManager(getApplicationContext()).takePhoto();
                }

            }
        }
    }

    public void fingerPrint_value() {
        if (Pref.getBooleanValue(this, "fingerPrint_flag", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            all_keyguardManager_value = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            all_fingerprintManager_value = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

            if (all_fingerprintManager_value != null) {
                if (!all_fingerprintManager_value.isHardwareDetected()) {
                    Toast.makeText(this, getResources().getString(R.string.fingerprint_notSupport), Toast.LENGTH_SHORT).show();
                } else {
                    if (all_fingerprintManager_value.hasEnrolledFingerprints()) {
                        // Check whether mobile lock screen security is enabled or not
                        if (!all_keyguardManager_value.isKeyguardSecure()) {
                            Toast.makeText(this, getResources().getString(R.string.enable_lockscreen_security), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                generateKey_value();
                            } catch (FingerprintException e) {
                                e.printStackTrace();
                            }

                            if (initCipher()) {
                                //If the cipher is initialized successfully, then create CryptoObject instance
                                all_cryptoObject_value = new FingerprintManager.CryptoObject(all_cipher_value);
                                all_cancellationSignal_value = new CancellationSignal();
                                Finger_FingerprintGalleryHandler helper = new Finger_FingerprintGalleryHandler(this);
                                helper.startAuth(all_fingerprintManager_value, all_cryptoObject_value, new Finger_FingerprintGalleryHandler.OnItem() {
                                    @Override
                                    public void onItemClick(FingerprintManager.AuthenticationResult result) {
                                        stopListeningAuthentication();
                                        intentHomeAct_value();

                                    }
                                }, all_cancellationSignal_value);

                            }
                        }
                    }
                }

            }
        }

    }

    private static class FingerprintException extends Exception {
        public FingerprintException(Exception e) {
            super(e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void generateKey_value() throws FingerprintException {
        try {
            all_keyStore_value = KeyStore.getInstance("AndroidKeyStore");
            all_keyGenerator_value = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            all_keyStore_value.load(null);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                all_keyGenerator_value.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
            }

            all_keyGenerator_value.generateKey();
        } catch (KeyStoreException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            exc.printStackTrace();
            throw new FingerprintException(exc);
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            //Obtain a cipher instance and configure it with the properties required for fingerprint authentication
            all_cipher_value = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            all_keyStore_value.load(null);
            SecretKey key = (SecretKey) all_keyStore_value.getKey(KEY_NAME,
                    null);
            all_cipher_value.init(Cipher.ENCRYPT_MODE, key);

            //Return true if the cipher has been initialized successfully
            return true;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void stopListeningAuthentication() {
        //Stop listening for authentication events
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (all_cancellationSignal_value != null) {
                all_cancellationSignal_value.cancel();
                all_cancellationSignal_value = null;
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent a = new Intent(All_AppLockGalleryActivity.this, MainGalleryActivity.class);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finishIfNeeded_value();
    }

    public void clearPassword() {
        if (!array_tmp_value.isEmpty()) {
            array_tmp_value.clear();
            str_password = "";
            InsertDot();

            playKickOutAnimation_value(ttt_toggle1_value, 1);
            playKickOutAnimation_value(ttt_toggle2_value, 2);
            playKickOutAnimation_value(ttt_toggle3_value, 3);
            playKickOutAnimation_value(ttt_toggle4_value, 4);

        }

    }

    @Override
    protected void onResume() {
        Lock_FlipLock.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            applockService.setAction("action.mainstopforeground");
            startService(applockService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterReceiver(mReceiver);
        stopListeningAuthentication();
        sp.release();
        super.onDestroy();
    }

    private void playKickOutAnimation_value(View view, final int i) {
        TranslateAnimation translateAnimation_value = new TranslateAnimation(i * 5 - 20, 400.0f, 0, 0.0f);
        translateAnimation_value.setDuration((long) ((i * 20) + 700));
        translateAnimation_value.setInterpolator(new AnticipateInterpolator());
        translateAnimation_value.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation_value);
    }

    public void showPatternView_value() {
        lin_dotView_value.setVisibility(View.GONE);
        lin_pinView_value.setVisibility(View.GONE);
        txt_patterTextMsg_value.setVisibility(View.VISIBLE);
        lin_patternView_value.setVisibility(View.VISIBLE);
    }

    public void showPinView_value() {
        lin_dotView_value.setVisibility(View.VISIBLE);
        lin_pinView_value.setVisibility(View.VISIBLE);
        txt_patterTextMsg_value.setVisibility(View.GONE);
        lin_patternView_value.setVisibility(View.GONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder() {
        AudioAttributes attributes;
        attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sp = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(6)
                .build();
    }

    protected void createSoundPoolWithConstructor() {
        sp = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
    }

}
