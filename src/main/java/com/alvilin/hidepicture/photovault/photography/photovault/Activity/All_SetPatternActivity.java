/*
 * Lets the user set an unlock pattern by drawing it on a PatternLockerView. Each completed drawing
 * goes to one PatternHelper that lives as long as the screen. Its state then sets the view's
 * status and the message, and decides whether setup has finished. Only at that point is the
 * isPatternType flag written and the screen closed. The Lock_FlipLock sensor is created in
 * onCreate, resumed in onResume and paused in onPause.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock.PatternHelper;
import com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock.PatternLockerView;
import com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock.Pattern_OnPatternChangeListener;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import java.util.List;

/**
 * Pattern setup screen, opened from Settings. The pattern is drawn twice; once both match it is
 * saved, the lock type becomes the pattern and the screen goes back to Settings.
 */
public class All_SetPatternActivity extends AppCompatActivity {
    TextView patternTextMsg;
    PatternLockerView patternLockerView;
    /**
     * Kept as a field so its state carries across drawings; a new helper would restart the setup.
     */
    private final PatternHelper patternHelper = new PatternHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_set_pattern);
        getWindow().setStatusBarColor(Constant.Accent_color);
        Constant.addActivities("All_SetPatternActivity", this);
        findViewById(R.id.relative_main_view).setBackgroundColor(Constant.Backgound_color);
        patternTextMsg = findViewById(R.id.patter_text_msg_view);
        patternLockerView = findViewById(R.id.pattern_lock_view);
        patternLockerView.setOnPatternChangedListener(new Pattern_OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitList) {
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitList) {
                // This must run before isOk, getMessage and isFinish, which all read the state it
                // leaves behind.
                patternHelper.validateForSetting(hitList);
                // updateStatus receives true when the helper reports the drawing is not ok.
                view.updateStatus(!patternHelper.isOk());
                patternTextMsg.setText(patternHelper.getMessage());
                if (patternHelper.isFinish()) {
                    // Written through the application context before finish, so the flag is
                    // already saved when the previous screen comes back.
                    Pref.setBooleanValue(getApplicationContext(), "isPatternType", true);
                    finish();
                }
            }

            @Override
            public void onClear(PatternLockerView view) {
            }
        });
        Lock_FlipLock.sensorCreate(this);
    }

    @Override
    protected void onResume() {
        // The Lock_FlipLock resume and pause calls run before the super calls and pair with
        // sensorCreate in onCreate. Keep all three together if any of them moves.
        Lock_FlipLock.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();
    }
}
