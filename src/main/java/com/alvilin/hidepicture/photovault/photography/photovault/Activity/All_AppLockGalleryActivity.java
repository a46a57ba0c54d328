/*
 * Shows a lock screen that unlocks either the vault itself or another app's package after a
 * correct four-digit PIN, a correct drawn pattern, or a fingerprint match. onCreate reads
 * preference flags, binds the keypad and dot indicators, prepares the click sound, loads the
 * target package's label and icon in the background, and shows either the pin or the pattern view
 * based on "isPatternType". Each key press appends to password and digits, redraws the dots
 * through InsertDot, then exitActivity compares the four-digit entry with the stored
 * "vaultPassword". Every success path ends in intentHomeAct, while PIN and pattern failures share
 * the inputType counter that can call takePhoto on Mang_CameraManager. onDestroy undoes what
 * onCreate set up: the screen receiver, the fingerprint listener and the sound pool.
 */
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
    /**
     * Digits typed so far, at most four characters; kept in step with digits so that both are
     * cleared and trimmed together.
     */
    String password = "";
    /**
     * Four dot indicators; InsertDot shows and checks as many of them as password has characters.
     */
    ToggleButton toggle1, toggle2, toggle3, toggle4;
    TextView button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, appName, patternTextMsg;
    ImageView removePoint, forgotPass, appIcon;
    RelativeLayout relativeMain;
    View view;
    private PatternHelper patternHelper;
    boolean vibrateFlag;
    LinearLayout patternView, pinView, dotView;
    Vibrator vibrator;
    /**
     * Static copy of the "patternVisible_flag" preference, refreshed on each onCreate.
     */
    public static boolean patternVisible;
    int soundID;
    boolean soundFlag;
    SoundPool sp;
    ScreenReceiver mReceiver;
    /**
     * Playback volume for the click sound, derived in onCreate from the music stream level.
     */
    float volume;
    public static boolean abc = false;
    /**
     * Package name stored under "packageName"; an empty value or this app's own package means the
     * vault itself is being unlocked.
     */
    String topActivity;
    /**
     * Static holder for the package that was last let through by intentHomeAct.
     */
    public static String str;
    private boolean isError;
    private PatternLockerView patternLockerView;
    /**
     * One entry per typed digit; its emptiness decides whether clear, remove and clearPassword
     * have anything to do.
     */
    ArrayList<String> digits = new ArrayList<>();
    /**
     * Failure threshold parsed from "incorrectCodeEnteredTime"; stays 0 if the stored text is not
     * "1" to "10", so it never matches inputType.
     */
    int count;
    /**
     * Wrong attempts since this activity was created, counting PIN and pattern failures together;
     * it is never reset here.
     */
    int inputType = 0;
    private ImageView clear;
    private Intent applockService;
    private KeyStore keyStore;
    /**
     * Alias of the AES key that generateKey creates in AndroidKeyStore and initCipher reads back.
     */
    private static final String KEY_NAME = "yourKey";
    private Cipher cipher;
    /**
     * Cancels the running fingerprint listen; it is set to null after cancelling, so a second stop
     * call does nothing.
     */
    private CancellationSignal cancellationSignal;
    private KeyGenerator keyGenerator;
    private FingerprintManager.CryptoObject cryptoObject;
    KeyguardManager keyguardManager;
    FingerprintManager fingerprintManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        setContentView(R.layout.lock_activity_app_lock);
        getWindow().setStatusBarColor(Constant.Accent_color);

        // Listens for screen on and off events; the receiver must be unregistered in onDestroy or
        // the activity leaks it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new ScreenReceiver(this);
        registerReceiver(mReceiver, filter);

        vibrator = (Vibrator) All_AppLockGalleryActivity.this.getSystemService(VIBRATOR_SERVICE);
        // Vibration and click sound both default to on when the user never changed them.
        vibrateFlag = Pref.getBooleanValue(getApplicationContext(), "vibrate_flag", true);
        soundFlag = Pref.getBooleanValue(getApplicationContext(), "Sound_flag", true);

        toggle1 = findViewById(R.id.toggle1_view);
        toggle2 = findViewById(R.id.toggle2_view);
        toggle3 = findViewById(R.id.toggle3_view);
        toggle4 = findViewById(R.id.toggle4_view);

        button0 = findViewById(R.id.buttonZero_view);
        button1 = findViewById(R.id.button1_view);
        button2 = findViewById(R.id.button2_view);
        button3 = findViewById(R.id.button3_view);
        button4 = findViewById(R.id.button4_view);
        button5 = findViewById(R.id.button5_view);
        button6 = findViewById(R.id.button6_view);
        button7 = findViewById(R.id.button7_view);
        button8 = findViewById(R.id.button8_view);
        button9 = findViewById(R.id.button9_view);

        relativeMain = findViewById(R.id.relative_main_view);
        view = findViewById(R.id.view);
        removePoint = findViewById(R.id.remove_point_view);
        appIcon = findViewById(R.id.app_icn_view);
        appName = findViewById(R.id.app_name_view);
        forgotPass = findViewById(R.id.forgotPass_view);
        dotView = findViewById(R.id.dot_view_view);
        patternTextMsg = findViewById(R.id.patter_text_msg_view);
        patternView = findViewById(R.id.pattern_view);
        pinView = findViewById(R.id.pin_view);
        patternLockerView = findViewById(R.id.pattern_lock_view);
        clear = findViewById(R.id.clear_view);

        relativeMain.setBackgroundColor(Constant.Backgound_color);
        view.setBackgroundColor(Constant.Text_color);

        appName.setTextColor(Constant.Text_color);
        button0.setTextColor(Constant.Text_color);
        button1.setTextColor(Constant.Text_color);
        button2.setTextColor(Constant.Text_color);
        button3.setTextColor(Constant.Text_color);
        button4.setTextColor(Constant.Text_color);
        button5.setTextColor(Constant.Text_color);
        button6.setTextColor(Constant.Text_color);
        button7.setTextColor(Constant.Text_color);
        button8.setTextColor(Constant.Text_color);
        button9.setTextColor(Constant.Text_color);
        removePoint.setColorFilter(Constant.Text_color);
        forgotPass.setColorFilter(Constant.Text_color);

        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        removePoint.setOnClickListener(this);
        forgotPass.setOnClickListener(this);
        clear.setOnClickListener(this);

        // On a black background the default dots would not stand out, so white dot drawables are
        // swapped in.
        if (Constant.Backgound_color == Color.BLACK) {
            toggle1.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
            toggle2.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
            toggle3.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
            toggle4.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
        }

        // SoundPool.Builder exists only from Lollipop on, so older devices fall back to the
        // deprecated constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createSoundPoolWithBuilder();
        } else {
            createSoundPoolWithConstructor();
        }

        // The load listener does nothing; play is later called on soundID without waiting for
        // loading to finish.
        sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
            }
        });

        // The returned id is what every key press passes to sp.play.
        soundID = sp.load(this, R.raw.click, 1);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Ratio of current to maximum music volume, then halved; for example level 6 of 15 gives
        // 0.4 and the click plays at 0.2.
        volume = actualVolume / maxVolume;
        volume = volume / 2;

        topActivity = Pref.getStringValue(this, "packageName", "");
        patternVisible = Pref.getBooleanValue(getApplicationContext(), "patternVisible_flag", true);

        // The label and icon lookup runs off the main thread; the views are filled in later by
        // loadAppIcon.
        new loadAppIcon().execute();

        // Only one input mode is shown at a time; the pattern view is used when "isPatternType" is
        // true, otherwise the pin keypad.
        if (Pref.getBooleanValue(getApplicationContext(), "isPatternType", false)) {
            showPatternView();
        } else {
            showPinView();
        }

        // Fingerprint setup is attempted only on Marshmallow or later with sensor hardware;
        // fingerPrint additionally requires the user's "fingerPrint_flag".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            //check whether fingerprint hardware is available or not
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                fingerPrint();
            }
        }

        patternLockerView.setOnPatternChangedListener(new Pattern_OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitList) {
                // Each newly hit node in the pattern gives a short 80 ms buzz when vibration is
                // enabled.
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitList) {
                // Validation happens at completion, but the result is only stored in isError here;
                // the unlock decision is made later in onClear.
                isError = !isPatternOk(hitList);
                view.updateStatus(isError);
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView view) {
                // When the drawn pattern is cleared, finishIfNeeded uses the stored isError and
                // the helper's state to unlock, warn or count a failure.
                finishIfNeeded();
            }
        });

        // The listener above reads patternHelper only inside its callbacks, so it has to be
        // assigned here before the first pattern is completed.
        patternHelper = new PatternHelper();

        // Paired with Lock_FlipLock.resume and Pause in onResume and onPause.
        Lock_FlipLock.sensorCreate(this);

    }

    private void updateMsg() {
        // Shows the message the helper produced during the last validateForChecking call.
        patternTextMsg.setText(patternHelper.getMessage());
    }

    /**
     * Feeds the list of hit cells to the helper and returns its verdict; this also updates the
     * helper's message and finish state.
     */
    private boolean isPatternOk(List<Integer> gridList) {
        patternHelper.validateForChecking(gridList);
        return patternHelper.isOk();
    }


    /**
     * Every digit key follows the same steps: optional click sound and vibration, append the digit
     * if fewer than four are typed, then exitActivity. For example, after "12", pressing 3 gives
     * "123" with three dots, and pressing 4 gives "1234", which is then checked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonZero_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                // Stops a fifth digit; a wrong four-digit entry is cleared in exitActivity, so
                // this guard only matters if that clearing does not happen.
                if (password.length() < 4) {
                    digits.add("0");
                    password = password + "0";
                    InsertDot();
                }
                // Called on every press, even when no digit was added; exitActivity does nothing
                // unless exactly four digits are present.
                exitActivity();
                break;
            case R.id.button1_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                if (password.length() < 4) {
                    digits.add("1");
                    password = password + "1";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button2_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                if (password.length() < 4) {
                    digits.add("2");
                    password = password + "2";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button3_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                if (password.length() < 4) {
                    digits.add("3");
                    password = password + "3";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button4_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                if (password.length() < 4) {
                    digits.add("4");
                    password = password + "4";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button5_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                if (password.length() < 4) {
                    digits.add("5");
                    password = password + "5";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button6_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                if (password.length() < 4) {
                    digits.add("6");
                    password = password + "6";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button7_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                if (password.length() < 4) {
                    digits.add("7");
                    password = password + "7";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button8_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                if (password.length() < 4) {
                    digits.add("8");
                    password = password + "8";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button9_view:
                if (soundFlag) {
                    sp.play(soundID, volume, volume, 1, 0, 1.0f);
                }
                if (vibrateFlag) {
                    vibrator.vibrate(80L);
                }
                if (password.length() < 4) {
                    digits.add("9");
                    password = password + "9";
                    InsertDot();
                }
                exitActivity();
                break;
            // Wipes the whole entry at once and hides every dot.
            case R.id.clear_view:
                if (!digits.isEmpty()) {
                    digits.clear();
                    password = "";
                    InsertDot();
                }
                break;
            case R.id.forgotPass_view:
                // The forgot-password screen is opened only when a security question was saved
                // under "saveQues"; otherwise a toast explains why.
                String str_ques = Pref.getStringValue(getApplicationContext(), "saveQues", "");
                if (!str_ques.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), All_ForgotGalleryActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.not_set_any_question), Toast.LENGTH_SHORT).show();
                }
                break;
            // Removes one digit per tap. With three digits the loop drops the last one, finds the
            // list non-empty and returns; with exactly one digit the loop is skipped and
            // everything is cleared below.
            case R.id.remove_point_view:
                if (!digits.isEmpty()) {
                    while (digits.size() != 1) {
                        // The regex ".$" matches the final character, so this drops the last typed
                        // digit.
                        password = password.replaceFirst(".$", "");
                        digits.remove(digits.size() - 1);
                        InsertDot();
                        if (!digits.isEmpty())
                            return;

                    }
                    digits.clear();
                    password = "";
                    InsertDot();
                }
                break;
        }
    }

    /**
     * Makes the visible and checked dots equal the number of typed digits, for example two digits
     * show and check the first two dots and hide the rest. Lengths above four match no case and
     * leave the dots unchanged.
     */
    void InsertDot() {
        switch (password.length()) {
            case 0:
                toggle1.setChecked(false);
                toggle2.setChecked(false);
                toggle3.setChecked(false);
                toggle4.setChecked(false);
                toggle1.setVisibility(View.GONE);
                toggle2.setVisibility(View.GONE);
                toggle3.setVisibility(View.GONE);
                toggle4.setVisibility(View.GONE);
                break;
            case 1:
                toggle1.setChecked(true);
                toggle2.setChecked(false);
                toggle3.setChecked(false);
                toggle4.setChecked(false);
                toggle1.setVisibility(View.VISIBLE);
                toggle2.setVisibility(View.GONE);
                toggle3.setVisibility(View.GONE);
                toggle4.setVisibility(View.GONE);
                break;
            case 2:
                toggle1.setChecked(true);
                toggle2.setChecked(true);
                toggle3.setChecked(false);
                toggle4.setChecked(false);
                toggle1.setVisibility(View.VISIBLE);
                toggle2.setVisibility(View.VISIBLE);
                toggle3.setVisibility(View.GONE);
                toggle4.setVisibility(View.GONE);
                break;
            case 3:
                toggle1.setChecked(true);
                toggle2.setChecked(true);
                toggle3.setChecked(true);
                toggle4.setChecked(false);
                toggle1.setVisibility(View.VISIBLE);
                toggle2.setVisibility(View.VISIBLE);
                toggle3.setVisibility(View.VISIBLE);
                toggle4.setVisibility(View.GONE);
                break;
            case 4:
                toggle1.setChecked(true);
                toggle2.setChecked(true);
                toggle3.setChecked(true);
                toggle4.setChecked(true);
                toggle1.setVisibility(View.VISIBLE);
                toggle2.setVisibility(View.VISIBLE);
                toggle3.setVisibility(View.VISIBLE);
                toggle4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Looks up the target package's ApplicationInfo in the background and posts the label and icon
     * update to the UI thread, since views may only be touched there. If the package cannot be
     * found, for example when topActivity is empty, the exception is logged and the layout's
     * defaults stay in place.
     */
    private class loadAppIcon extends AsyncTask<Void, Void, Drawable> {
        @Override
        protected Drawable doInBackground(Void... params) {
            try {
                // Wrapped in a one-element final array so that the anonymous Runnable can capture
                // it.
                final ApplicationInfo[] appInfo = {getPackageManager().getApplicationInfo(topActivity, 0)};
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appName.setText(appInfo[0].loadLabel(getPackageManager()));
                        Glide.with(getApplicationContext()).
                                load(appInfo[0].loadIcon(getPackageManager())).into(appIcon);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nothing is returned because all UI work is already posted through runOnUiThread.
            return null;
        }
    }

    /**
     * Routes a successful unlock. For the vault itself it opens All_MainGalleryActivity; for
     * another package it calls ExitActivity.exitApplication, then broadcasts the
     * "android.intent.action.SKIP" action carrying the package name so a listener for that action
     * can let the app through, and finishes.
     */
    public void intentHomeAct() {
        if (topActivity.equals("") || topActivity.equals(getPackageName())) {
            startActivity(new Intent(getApplicationContext(), All_MainGalleryActivity.class));
            finish();
            System.out.println("----> pass to main");
        } else {
            ExitActivity.exitApplication(this);
            Intent intent2 = new Intent("android.intent.action.SKIP");
            intent2.putExtra("packagename", topActivity);
            str = topActivity;
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sendBroadcast(intent2);

            Log.e("juli ", "packagename " + topActivity);
            finish();
        }
    }

    /**
     * Reports true only when an active network exists and is both available and connected; a
     * missing service or any exception counts as offline.
     */
    public boolean isConnected() {
        boolean connected = true;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
                connected = false;
            }
        } catch (Exception e) {
            connected = false;
        }
        return connected;
    }

    /**
     * Acts only once four digits are typed. A match with "vaultPassword" unlocks. A mismatch
     * clears the entry, shows a toast and, when intruder selfies are on, counts the failure.
     */
    void exitActivity() {
        if (password.length() == 4) {
            if (Pref.getStringValue(getApplicationContext(), "vaultPassword", "").equals(password)) {
                intentHomeAct();
            } else if (!Pref.getStringValue(getApplicationContext(), "vaultPassword", "").equals(password) && password.length() == 4) {
                // Clearing first lets the next digit start a fresh entry and plays the dot
                // kick-out animation.
                clearPassword();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_wrong_password), Toast.LENGTH_SHORT).show();

                if (Pref.getBooleanValue(this, "intruderSelfie_flag", false)) {
                    // An empty stored value skips the parse and keeps the previous count; any
                    // other text outside "1" to "10" also leaves count as it was.
                    if (!Pref.getStringValue(this, "incorrectCodeEnteredTime", "1").equals("")) {
                        String incorrectTimes = Pref.getStringValue(this, "incorrectCodeEnteredTime", "1");
                        switch (incorrectTimes) {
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
                    // The photo is taken only when the failure count equals the threshold exactly.
                    // With "3", the third wrong attempt triggers it, and later attempts exceed
                    // count and do not trigger it again.
                    inputType++;
                    if (count == inputType) {
                        new Mang_CameraManager(getApplicationContext()).takePhoto();
                    }

                }
            }

        }
    }

    /**
     * Handles the end of a pattern attempt. A finished helper either unlocks, when the last
     * validation passed, or shows a verification-failed toast. An unfinished helper counts as a
     * failed attempt toward the same intruder threshold that PIN failures use.
     */
    private void finishIfNeeded() {
        if (patternHelper.isFinish()) {
            if (!isError) {
                intentHomeAct();
            } else {
                Toast.makeText(this, getResources().getString(R.string.verification_failed), Toast.LENGTH_LONG).show();
            }
        } else {
            if (Pref.getBooleanValue(this, "intruderSelfie_flag", false)) {
                if (!Pref.getStringValue(this, "incorrectCodeEnteredTime", "1").equals("")) {
                    String incorrectTimes = Pref.getStringValue(this, "incorrectCodeEnteredTime", "1");
                    switch (incorrectTimes) {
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

    /**
     * Sets up fingerprint unlock when the user enabled it and the device runs Marshmallow or
     * later. It needs sensor hardware, enrolled fingerprints and a secured lock screen, and shows
     * a toast for missing hardware or an unsecured lock screen. With no enrolled fingerprints it
     * does nothing. A failure in generateKey is only logged, and initCipher is still attempted.
     */
    public void fingerPrint() {
        if (Pref.getBooleanValue(this, "fingerPrint_flag", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

            if (fingerprintManager != null) {
                if (!fingerprintManager.isHardwareDetected()) {
                    Toast.makeText(this, getResources().getString(R.string.fingerprint_notSupport), Toast.LENGTH_SHORT).show();
                } else {
                    if (fingerprintManager.hasEnrolledFingerprints()) {
                        // Check whether mobile lock screen security is enabled or not
                        if (!keyguardManager.isKeyguardSecure()) {
                            Toast.makeText(this, getResources().getString(R.string.enable_lockscreen_security), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                generateKey();
                            } catch (FingerprintException e) {
                                e.printStackTrace();
                            }

                            if (initCipher()) {
                                //If the cipher is initialized successfully, then create CryptoObject instance
                                cryptoObject = new FingerprintManager.CryptoObject(cipher);
                                cancellationSignal = new CancellationSignal();
                                Finger_FingerprintGalleryHandler helper = new Finger_FingerprintGalleryHandler(this);
                                // On a match the callback first cancels the listen so it stops,
                                // then unlocks through the same path as a correct PIN.
                                helper.startAuth(fingerprintManager, cryptoObject, new Finger_FingerprintGalleryHandler.OnItem() {
                                    @Override
                                    public void onItemClick(FingerprintManager.AuthenticationResult result) {
                                        stopListeningAuthentication();
                                        intentHomeAct();

                                    }
                                }, cancellationSignal);

                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Wraps the checked keystore and generator exceptions from generateKey into one type that
     * fingerPrint can catch.
     */
    private static class FingerprintException extends Exception {
        public FingerprintException(Exception e) {
            super(e);
        }
    }

    /**
     * Creates an AES key under KEY_NAME in AndroidKeyStore for encrypt and decrypt, with CBC mode
     * and PKCS7 padding. It requires user authentication, so a cipher built on it only works
     * through a fingerprint authentication. Each call generates the key again under the same
     * alias.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void generateKey() throws FingerprintException {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // AndroidKeyStore must be loaded, with a null parameter, before its entries can be
            // used.
            keyStore.load(null);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
            }

            keyGenerator.generateKey();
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
    /**
     * Builds an AES/CBC/PKCS7 cipher that matches the key's block mode and padding, and
     * initialises it for encryption with the stored key. Any failure is thrown as a
     * RuntimeException rather than returned as false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            //Obtain a cipher instance and configure it with the properties required for fingerprint authentication
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // Reloads the store so the key generated just before can be read back.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME,
                    null);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            //Return true if the cipher has been initialized successfully
            return true;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Cancels an active fingerprint listen, if any, and clears the signal so repeated calls from
     * the success callback and onDestroy are harmless.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void stopListeningAuthentication() {
        //Stop listening for authentication events
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }

    }

    /**
     * The default back handling runs first, then MainGalleryActivity is started with CLEAR_TOP,
     * and finally finishIfNeeded runs the same check as a cleared pattern.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent a = new Intent(All_AppLockGalleryActivity.this, MainGalleryActivity.class);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finishIfNeeded();
    }

    /**
     * Resets a wrong entry and plays the staggered kick-out animation on all four dots; it does
     * nothing when no digits are typed.
     */
    public void clearPassword() {
        if (!digits.isEmpty()) {
            digits.clear();
            password = "";
            InsertDot();

            playKickOutAnimation(toggle1, 1);
            playKickOutAnimation(toggle2, 2);
            playKickOutAnimation(toggle3, 3);
            playKickOutAnimation(toggle4, 4);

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
            // Sends the "action.mainstopforeground" action to the service intent; any exception
            // from this step is logged so that the cleanup below still runs.
            applockService.setAction("action.mainstopforeground");
            startService(applockService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases what onCreate set up, the receiver, the fingerprint listen and the sound pool,
        // before the base class tears down.
        unregisterReceiver(mReceiver);
        stopListeningAuthentication();
        sp.release();
        super.onDestroy();
    }

    /**
     * Slides one dot to the right with an anticipate pull-back, starting further left and lasting
     * longer for lower i. For example i=1 starts at -15 and runs 720 ms, while i=4 starts at 0 and
     * runs 780 ms. The listener's callbacks are empty.
     */
    private void playKickOutAnimation(View view, final int i) {
        TranslateAnimation translateAnimation = new TranslateAnimation(i * 5 - 20, 400.0f, 0, 0.0f);
        translateAnimation.setDuration((i * 20) + 700);
        translateAnimation.setInterpolator(new AnticipateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(translateAnimation);
    }

    /**
     * Pattern mode hides the keypad and dots and shows the pattern grid and its message line.
     */
    public void showPatternView() {
        dotView.setVisibility(View.GONE);
        pinView.setVisibility(View.GONE);
        patternTextMsg.setVisibility(View.VISIBLE);
        patternView.setVisibility(View.VISIBLE);
    }

    /**
     * Pin mode is the exact inverse of showPatternView.
     */
    public void showPinView() {
        dotView.setVisibility(View.VISIBLE);
        pinView.setVisibility(View.VISIBLE);
        patternTextMsg.setVisibility(View.GONE);
        patternView.setVisibility(View.GONE);
    }

    /**
     * Lollipop and later: up to six simultaneous streams, tagged as game sonification audio.
     */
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

    /**
     * Pre-Lollipop form with six streams on STREAM_MUSIC, the same stream whose level onCreate
     * uses for the volume ratio.
     */
    protected void createSoundPoolWithConstructor() {
        sp = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
    }

}
