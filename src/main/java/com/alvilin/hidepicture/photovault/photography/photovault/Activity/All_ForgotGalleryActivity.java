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
    TextView title_value, msg_value,txt_resetPass_value,txt_question_value;
    EditText txt_answer_value;
    RelativeLayout relative_main_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_forgot);
        getWindow().setStatusBarColor(Constant.Accent_color);

        lay_bg=findViewById(R.id.lay_bg_view);
        relative_main_value=findViewById(R.id.relative_main_view);
        title_value=findViewById(R.id.title_view);
        msg_value=findViewById(R.id.msg_view);
        txt_resetPass_value=findViewById(R.id.reset_pass_view);
        txt_question_value=findViewById(R.id.question_view);
        txt_answer_value=findViewById(R.id.answer_view);

        relative_main_value.setBackgroundColor(Constant.Backgound_color);
        title_value.setTextColor(Constant.Text_color);
        msg_value.setTextColor(Constant.Text_color);
        txt_question_value.setTextColor(Constant.Text_color);
        txt_answer_value.setTextColor(Constant.Text_color);

        if(Constant.Backgound_color==0xFF000000)
        {
            lay_bg.getBackground().setColorFilter(
                    getResources().getColor(R.color.gray_bg), PorterDuff.Mode.SRC_ATOP);
        }

        txt_question_value.setText(Pref.getStringValue(getApplicationContext(), "saveQues", ""));
        txt_resetPass_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt_answer_value.getText().toString().replace(" ", "").equals(Pref.getStringValue(getApplicationContext(), "saveAnswer", ""))) {
                    startActivity(new Intent(getApplicationContext(), All_SetAppLockGalleryActivity.class).putExtra("img_forgotPass", true));
                    finish();
                } else if (txt_answer_value.getText().toString().equals("")) {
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
        Constant.addActivities("All_ForgotGalleryActivity",All_ForgotGalleryActivity.this);
    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();
    }

}
