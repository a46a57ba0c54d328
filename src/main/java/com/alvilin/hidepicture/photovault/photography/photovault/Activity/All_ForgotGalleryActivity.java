/*
 * Lets a user who forgot the lock reach the lock-setup screen by answering the stored recovery
 * question. onCreate shows the question saved under the "saveQues" preference and colors the views
 * from the values in Constant. The reset button compares the typed answer with "saveAnswer" and,
 * on a match, opens All_SetAppLockGalleryActivity with the "img_forgotPass" flag set.
 * Lock_FlipLock is set up in onCreate and is resumed and paused along with the activity's own
 * lifecycle.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

public class All_ForgotGalleryActivity extends AppCompatActivity {

    LinearLayout lay_bg;
    TextView title, msg,resetPass,question;
    EditText answer;
    RelativeLayout relativeMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_forgot);
        getWindow().setStatusBarColor(Constant.Accent_color);

        lay_bg=findViewById(R.id.lay_bg_view);
        relativeMain=findViewById(R.id.relative_main_view);
        title=findViewById(R.id.title_view);
        msg=findViewById(R.id.msg_view);
        resetPass=findViewById(R.id.reset_pass_view);
        question=findViewById(R.id.question_view);
        answer=findViewById(R.id.answer_view);

        relativeMain.setBackgroundColor(Constant.Backgound_color);
        title.setTextColor(Constant.Text_color);
        msg.setTextColor(Constant.Text_color);
        question.setTextColor(Constant.Text_color);
        answer.setTextColor(Constant.Text_color);

        // 0xFF000000 is opaque black in ARGB, so only a black background gets the panel's drawable
        // tinted with gray_bg through SRC_ATOP; any other background color leaves the panel as
        // inflated.
        if(Constant.Backgound_color==0xFF000000)
        {
            lay_bg.getBackground().setColorFilter(
                    getResources().getColor(R.color.gray_bg), PorterDuff.Mode.SRC_ATOP);
        }

        question.setText(Pref.getStringValue(getApplicationContext(), "saveQues", ""));
        resetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped from the typed answer before an exact, case-sensitive
                // comparison, the same way All_PassRecoveryQuestionActivity stores it: typed "my
                // dog" becomes "mydog" and matches a stored "mydog". The match test runs before
                // the empty-field check.
                if (answer.getText().toString().replace(" ", "").equals(Pref.getStringValue(getApplicationContext(), "saveAnswer", ""))) {
                    // Calling finish() after starting the setup screen removes this screen from
                    // the back stack, so Back from the setup screen does not return here.
                    startActivity(new Intent(getApplicationContext(), All_SetAppLockGalleryActivity.class).putExtra("img_forgotPass", true));
                    finish();
                } else if (answer.getText().toString().equals("")) {
                    Toast.makeText(All_ForgotGalleryActivity.this, getResources().getString(R.string.forgot_instert_answer), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(All_ForgotGalleryActivity.this, getResources().getString(R.string.not_match_answer), Toast.LENGTH_SHORT).show();
                }
            }
        });
        Lock_FlipLock.sensorCreate(All_ForgotGalleryActivity.this);
    }

    @Override
    protected void onResume() {
        Lock_FlipLock.resume();
        super.onResume();
        // Registers this instance with Constant under its class name each time the activity comes
        // to the foreground, not only when it is created.
        Constant.addActivities("All_ForgotGalleryActivity",All_ForgotGalleryActivity.this);
    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();
    }

}
