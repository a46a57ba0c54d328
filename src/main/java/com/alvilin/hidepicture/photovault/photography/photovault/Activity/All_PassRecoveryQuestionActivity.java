package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

public class All_PassRecoveryQuestionActivity extends AppCompatActivity {

    Toolbar tool_toolbar_value;
    int select_value;
    Spinner spinner;
    String[] questions_value;
    EditText ed_answerTxt_value;
    TextView txt_btnOk_value, txt_gallery_value, txt_view_value;
    RelativeLayout relative_main_value;
    String selectedQuestions_value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_pass_recovery_question);
        getWindow().setStatusBarColor(Constant.Accent_color);

        Constant.addActivities("All_PassRecoveryQuestionActivity", All_PassRecoveryQuestionActivity.this);
        Constant.getSet(All_PassRecoveryQuestionActivity.this, Pref.getStringValue(getApplicationContext(), "language", "en"));

        tool_toolbar_value = findViewById(R.id.toolbar_view);
        spinner = findViewById(R.id.spinner_view);
        ed_answerTxt_value = findViewById(R.id.answer_txt_view);
        txt_btnOk_value = findViewById(R.id.btn_ok_view);
        setSupportActionBar(tool_toolbar_value);
        relative_main_value = findViewById(R.id.relative_main_view);
        txt_gallery_value = findViewById(R.id.txt_gallery_view);
        txt_view_value = findViewById(R.id.txt_view);
        relative_main_value.setBackgroundColor(Constant.Backgound_color);
        txt_gallery_value.setTextColor(Constant.Text_color);
        txt_view_value.setTextColor(Constant.Text_color);
        spinner.getBackground().setColorFilter(Constant.Text_color, PorterDuff.Mode.SRC_ATOP);
        ed_answerTxt_value.setTextColor(Constant.Text_color);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tool_toolbar_value.setTitle(getResources().getString(R.string.pass_recovery_question));
        questions_value = getResources().getStringArray(R.array.questions_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_PassRecoveryQuestionActivity.this,
                R.layout.lock_spinner_item_selected1, questions_value);
        adapter.setDropDownViewResource(R.layout.lock_item_spinner_dropdown);
        spinner.setAdapter(adapter);

        String saveRecoverQuest = Pref.getStringValue(getApplicationContext(), "saveQues", "");
        if (!saveRecoverQuest.equalsIgnoreCase("")) {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(saveRecoverQuest)) {
                    select_value = i;
                }
            }
        }
        spinner.setSelection(select_value);
        if (!Pref.getStringValue(getApplicationContext(), "saveAnswer", "").equalsIgnoreCase("")) {
            ed_answerTxt_value.setText(Pref.getStringValue(getApplicationContext(), "saveAnswer", ""));
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestions_value = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        txt_btnOk_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ed_answerTxt_value.getText().toString().equals("")) {
                    Toast.makeText(All_PassRecoveryQuestionActivity.this, getResources().getString(R.string.empty_answer_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive() && All_PassRecoveryQuestionActivity.this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(All_PassRecoveryQuestionActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                if (selectedQuestions_value.equals(Pref.getStringValue(getApplicationContext(), "saveQues", ""))) {
                    if (ed_answerTxt_value.getEditableText().toString().replace(" ", "").equals(Pref.getStringValue(getApplicationContext(), "saveAnswer", ""))) {
                        Toast.makeText(All_PassRecoveryQuestionActivity.this, getResources().getString(R.string.already_save_answer), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Pref.setStringValue(getApplicationContext(), "saveQues", selectedQuestions_value);
                        Pref.setStringValue(getApplicationContext(), "saveAnswer", ed_answerTxt_value.getText().toString().replace(" ", ""));
                        Toast.makeText(All_PassRecoveryQuestionActivity.this, getResources().getString(R.string.save_recovery_password_msg), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                }
                Pref.setStringValue(getApplicationContext(), "saveQues", selectedQuestions_value);
                Pref.setStringValue(getApplicationContext(), "saveAnswer", ed_answerTxt_value.getText().toString().replace(" ", ""));
                Toast.makeText(All_PassRecoveryQuestionActivity.this, getResources().getString(R.string.save_recovery_password_msg), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        Lock_FlipLock.sensorCreate(All_PassRecoveryQuestionActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        Lock_FlipLock.resume();
        super.onResume();
        Constant.getSet(All_PassRecoveryQuestionActivity.this, Pref.getStringValue(getApplicationContext(), "language", "en"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Lock_FlipLock.Pause();
    }
}
