/*
 * Lets the user pick a recovery question from the questions_list array and store it with an answer
 * in the "saveQues" and "saveAnswer" preferences, which All_ForgotGalleryActivity later checks.
 * onCreate colors the views, fills the spinner and preloads any saved question and answer. The
 * spinner listener tracks the current question in selectedQuestions, and the OK button validates
 * the input, writes both values with spaces removed from the answer, and finishes. The stored
 * "language" preference is passed to Constant.getSet in onCreate and again in onResume, and
 * Lock_FlipLock is created here and is resumed and paused with the activity.
 */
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

    Toolbar toolbar;
    /**
     * Index of the question to preselect. It stays at 0, the first question, when no saved
     * question matches.
     */
    int select;
    Spinner spinner;
    String[] questions;
    EditText answerTxt;
    TextView btnOk, galleryText, viewText;
    RelativeLayout relativeMain;
    /**
     * The question currently shown in the spinner, set only by the selection listener. The OK
     * button saves this string, not the spinner's position.
     */
    String selectedQuestions = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_pass_recovery_question);
        getWindow().setStatusBarColor(Constant.Accent_color);

        // Here the activity registers with Constant once, in onCreate, rather than on every resume
        // as the other two screens do.
        Constant.addActivities("All_PassRecoveryQuestionActivity", All_PassRecoveryQuestionActivity.this);
        Constant.getSet(All_PassRecoveryQuestionActivity.this, Pref.getStringValue(getApplicationContext(), "language", "en"));

        toolbar = findViewById(R.id.toolbar_view);
        spinner = findViewById(R.id.spinner_view);
        answerTxt = findViewById(R.id.answer_txt_view);
        btnOk = findViewById(R.id.btn_ok_view);
        setSupportActionBar(toolbar);
        relativeMain = findViewById(R.id.relative_main_view);
        galleryText = findViewById(R.id.txt_gallery_view);
        viewText = findViewById(R.id.txt_view);
        relativeMain.setBackgroundColor(Constant.Backgound_color);
        galleryText.setTextColor(Constant.Text_color);
        viewText.setTextColor(Constant.Text_color);
        // SRC_ATOP tints the spinner's background drawable with the text color from Constant.
        spinner.getBackground().setColorFilter(Constant.Text_color, PorterDuff.Mode.SRC_ATOP);
        answerTxt.setTextColor(Constant.Text_color);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getResources().getString(R.string.pass_recovery_question));
        questions = getResources().getStringArray(R.array.questions_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_PassRecoveryQuestionActivity.this,
                R.layout.lock_spinner_item_selected1, questions);
        adapter.setDropDownViewResource(R.layout.lock_item_spinner_dropdown);
        spinner.setAdapter(adapter);

        String saveRecoverQuest = Pref.getStringValue(getApplicationContext(), "saveQues", "");
        if (!saveRecoverQuest.equalsIgnoreCase("")) {
            // The loop scans every entry without breaking, so if the same text appeared twice the
            // last match would win. For example, a saved question equal to item 2 sets select to
            // 2.
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(saveRecoverQuest)) {
                    select = i;
                }
            }
        }
        spinner.setSelection(select);
        // A saved answer is put back into the field, so the user sees it and can keep it or edit
        // it.
        if (!Pref.getStringValue(getApplicationContext(), "saveAnswer", "").equalsIgnoreCase("")) {
            answerTxt.setText(Pref.getStringValue(getApplicationContext(), "saveAnswer", ""));
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestions = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a completely empty field is rejected here; the toast keeps the user on this
                // screen.
                if (answerTxt.getText().toString().equals("")) {
                    Toast.makeText(All_PassRecoveryQuestionActivity.this, getResources().getString(R.string.empty_answer_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Each condition guards the next call. getCurrentFocus can be null when no view
                // holds focus, and calling getWindowToken on it would then throw.
                if (imm != null && imm.isActive() && All_PassRecoveryQuestionActivity.this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(All_PassRecoveryQuestionActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                // With the question unchanged, an identical answer is not saved again. For a
                // stored "blue", typed "b lue" also becomes "blue", so only the already-saved
                // toast appears and the screen stays open. A different answer is written and the
                // screen closes.
                if (selectedQuestions.equals(Pref.getStringValue(getApplicationContext(), "saveQues", ""))) {
                    if (answerTxt.getEditableText().toString().replace(" ", "").equals(Pref.getStringValue(getApplicationContext(), "saveAnswer", ""))) {
                        Toast.makeText(All_PassRecoveryQuestionActivity.this, getResources().getString(R.string.already_save_answer), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Pref.setStringValue(getApplicationContext(), "saveQues", selectedQuestions);
                        Pref.setStringValue(getApplicationContext(), "saveAnswer", answerTxt.getText().toString().replace(" ", ""));
                        Toast.makeText(All_PassRecoveryQuestionActivity.this, getResources().getString(R.string.save_recovery_password_msg), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                }
                // A changed question always overwrites both preferences, whatever the answer.
                // Spaces are removed from the answer so the space-stripped comparison in
                // All_ForgotGalleryActivity can match it.
                Pref.setStringValue(getApplicationContext(), "saveQues", selectedQuestions);
                Pref.setStringValue(getApplicationContext(), "saveAnswer", answerTxt.getText().toString().replace(" ", ""));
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
        // Only calls the default behavior, so both the toolbar's up arrow and Back close the
        // screen without saving.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        Lock_FlipLock.resume();
        super.onResume();
        // The "language" preference, defaulting to "en", is passed to Constant.getSet again on
        // every resume, not only at creation.
        Constant.getSet(All_PassRecoveryQuestionActivity.this, Pref.getStringValue(getApplicationContext(), "language", "en"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Lock_FlipLock.Pause();
    }
}
