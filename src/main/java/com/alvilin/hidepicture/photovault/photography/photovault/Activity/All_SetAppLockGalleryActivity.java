/*
 * Runs a two-stage 4-digit PIN setup. Each keypad tap appends to both password and digits,
 * InsertDot shows the length on four toggle dots, and exitActivity acts once four digits are in.
 * The first full entry is kept in oneTimePassword and the pad is cleared for a confirmation entry.
 * A matching second entry is saved to Pref under "vaultPassword", either directly or through
 * showSecurityDialog, which also saves a recovery question and answer. The changePass extra
 * decides whether a direct save ends by opening All_MainGalleryActivity or just by finishing, and
 * Lock_FlipLock is created in onCreate, then resumed and paused with the activity.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.all_activities.MainGalleryActivity;
import com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip.Lock_FlipLock;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import java.util.ArrayList;

public class All_SetAppLockGalleryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the digits typed so far, never more than 4. It is kept in step with the digits list, one
     * character per list entry.
     */
    String password = "";
    RelativeLayout relativeMain;
    TextView galleryText, setPassText;
    ToggleButton toggle1, toggle2, toggle3, toggle4;
    TextView button1, button2, button3, button4, button5, button6, button7, button8, button9, button0;
    ImageView removePoint;
    /**
     * True when the caller passed the "changePass" extra, as the settings screen does; a confirmed
     * PIN saved without the recovery dialog then finishes back to the caller instead of opening
     * the gallery.
     */
    boolean changePass;
    TextView lockTitleText;
    /**
     * Holds one entry per entered digit. The delete key and clearPassword test this list, not
     * password, to decide whether anything is entered.
     */
    ArrayList<String> digits = new ArrayList<>();
    /**
     * First complete 4-digit entry. While it is empty, a full entry is taken as the first stage.
     * Once set it stays set, so after a mismatch the next full entry is again checked against it.
     */
    String oneTimePassword = "";
    private Intent applockService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_activity_set_app_lock);
        getWindow().setStatusBarColor(Constant.Accent_color);
        // Passes the stored "language" preference, defaulting to "en", to Constant.getSet before
        // any views are looked up; onResume passes it again.
        Constant.getSet(All_SetAppLockGalleryActivity.this, Pref.getStringValue(getApplicationContext(),"language","en"));
        // Registers this screen with Constant under its class name.
        Constant.addActivities("All_SetAppLockGalleryActivity",this);
        relativeMain=findViewById(R.id.relative_main_view);
        galleryText=findViewById(R.id.txt_gallery_view);
        setPassText=findViewById(R.id.set_pss_txt_view);
        toggle1=findViewById(R.id.toggle1_view);
        toggle2=findViewById(R.id.toggle2_view);
        toggle3=findViewById(R.id.toggle3_view);
        toggle4=findViewById(R.id.toggle4_view);
        button0=findViewById(R.id.buttonZero_view);
        button1=findViewById(R.id.button1_view);
        button2=findViewById(R.id.button2_view);
        button3=findViewById(R.id.button3_view);
        button4=findViewById(R.id.button4_view);
        button5=findViewById(R.id.button5_view);
        button6=findViewById(R.id.button6_view);
        button7=findViewById(R.id.button7_view);
        button8=findViewById(R.id.button8_view);
        button9=findViewById(R.id.button9_view);
        removePoint=findViewById(R.id.remove_point_view);
        lockTitleText=findViewById(R.id.lockTitleText_view);
        // Colours come from static fields on Constant rather than from the layout, so each view is
        // tinted here one by one.
        relativeMain.setBackgroundColor(Constant.Backgound_color);
        galleryText.setTextColor(Constant.Text_color);
        setPassText.setTextColor(Constant.Text_color);
        lockTitleText.setTextColor(Constant.Text_color);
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
        // On a black background the dot toggles get the white dot drawable so they stay visible;
        // other backgrounds keep the layout's drawable.
        if (Constant.Backgound_color == Color.BLACK){
            toggle1.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
            toggle2.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
            toggle3.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
            toggle4.setBackground(getResources().getDrawable(R.drawable.dot_s_white));
        }
        // All eleven keys share onClick, which tells them apart by view id.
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
        // Defaults to false when the extra is absent, which selects the path that opens the
        // gallery after saving.
        changePass = getIntent().getBooleanExtra("changePass", false);
        // Paired with Lock_FlipLock.resume and Pause in onResume and onPause.
        Lock_FlipLock.sensorCreate(this);

    }

    @Override
    public void onClick(View view) {
        // Every digit key follows the same pattern. It appends only while fewer than 4 digits are
        // entered, then always calls exitActivity, which acts only at exactly 4. So extra
        // taps at 4 digits are ignored.
        switch (view.getId()) {
            case R.id.button1_view:
                if (password.length() < 4) {
                    digits.add("1");
                    password = password + "1";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button2_view:
                if (password.length() < 4) {
                    digits.add("2");
                    password = password + "2";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button3_view:
                if (password.length() < 4) {
                    digits.add("3");
                    password = password + "3";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button4_view:
                if (password.length() < 4) {
                    digits.add("4");
                    password = password + "4";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button5_view:
                if (password.length() < 4) {
                    digits.add("5");
                    password = password + "5";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button6_view:
                if (password.length() < 4) {
                    digits.add("6");
                    password = password + "6";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button7_view:
                if (password.length() < 4) {
                    digits.add("7");
                    password = password + "7";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button8_view:
                if (password.length() < 4) {
                    digits.add("8");
                    password = password + "8";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.button9_view:
                if (password.length() < 4) {
                    digits.add("9");
                    password = password + "9";
                    InsertDot();
                }
                exitActivity();
                break;
            case R.id.buttonZero_view:
                if (password.length() < 4) {
                    digits.add("0");
                    password = password + "0";
                    InsertDot();
                }
                exitActivity();
                break;
            // Deletes one digit per tap. With two or more digits the loop body runs once, trims
            // the last character of password and the last list entry, and returns. With exactly
            // one digit the loop is skipped and everything is cleared. Example: "123" becomes
            // "12", and "1" becomes empty.
            case R.id.remove_point_view:
                if (digits.isEmpty()) {
                    return;
                }
                while (digits.size() != 1) {
                    // The regex ".$" matches the final character, so this drops the last digit.
                    password = password.replaceFirst(".$", "");
                    digits.remove(digits.size() - 1);
                    InsertDot();
                    if (!digits.isEmpty()) {
                        return;
                    }
                }
                digits.clear();
                password = "";
                InsertDot();
                return;
        }

    }

    /**
     * Checks the first n toggles and unchecks the rest, where n is password's length; a length
     * above 4 leaves the dots as they are. Example: length 2 lights toggle1 and toggle2 only.
     */
    void InsertDot() {
        switch (password.length()) {
            case 0:
                toggle1.setChecked(false);
                toggle2.setChecked(false);
                toggle3.setChecked(false);
                toggle4.setChecked(false);
                return;
            case 1:
                toggle1.setChecked(true);
                toggle2.setChecked(false);
                toggle3.setChecked(false);
                toggle4.setChecked(false);
                return;
            case 2:
                toggle1.setChecked(true);
                toggle2.setChecked(true);
                toggle3.setChecked(false);
                toggle4.setChecked(false);
                return;
            case 3:
                toggle1.setChecked(true);
                toggle2.setChecked(true);
                toggle3.setChecked(true);
                toggle4.setChecked(false);
                return;
            case 4:
                toggle1.setChecked(true);
                toggle2.setChecked(true);
                toggle3.setChecked(true);
                toggle4.setChecked(true);
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing until exactly 4 digits are entered. On the first full entry it remembers the
     * PIN and asks for it again; on the second it compares against the remembered PIN. Example:
     * 1234 then 1234 saves, while 1234 then 1243 shows a toast and clears the pad, keeping 1234 as
     * the PIN to match.
     */
    void exitActivity() {
        if (password.length() == 4) {
            if (oneTimePassword.equals("")) {
                oneTimePassword = password;
                lockTitleText.setText(getResources().getString(R.string.input_same_number));
                // Empties the pad for the confirmation entry while oneTimePassword keeps the first
                // entry.
                clearPassword();
            } else if (oneTimePassword.equals(password)) {
                // "FirstTime" defaults to true when unset, so the first setup always goes through
                // the recovery-question dialog, which writes the PIN on save. Without the dialog
                // the PIN is written here.
                if (Pref.getBooleanValue(getApplicationContext(),"FirstTime",true)) {
                    showSecurityDialog();
                } else if (!changePass) {
                    Pref.setStringValue(getApplicationContext(),"vaultPassword",oneTimePassword);
                    Pref.setBooleanValue(getApplicationContext(),"isPatternType",false);
                    startActivity(new Intent(getApplicationContext(), All_MainGalleryActivity.class));
                    finish();
                } else {
                    Pref.setStringValue(getApplicationContext(),"vaultPassword",oneTimePassword);
                    Pref.setBooleanValue(getApplicationContext(),"isPatternType",false);
                    finish();
                }
            } else {
                Toast.makeText(All_SetAppLockGalleryActivity.this, getResources().getString(R.string.not_match_firstPass), Toast.LENGTH_SHORT).show();
                clearPassword();
            }
        }
    }

    /**
     * Reached only from a confirmed PIN while "FirstTime" reads true. The dialog cannot be
     * cancelled, so the PIN is written only when Save succeeds with a non-empty answer.
     */
    public void showSecurityDialog() {
        final Dialog dialog = new Dialog(All_SetAppLockGalleryActivity.this, R.style.CustomDialog1);
        View view = getLayoutInflater().inflate(R.layout.lock_dialog_security, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // One-element array so the anonymous listener can update the chosen question; it stays
        // empty until onItemSelected fires.
        final String[] valueFromSpinner = {""};
        final Spinner spinner = view.findViewById(R.id.spinner_view);
        LinearLayout linearLay = view.findViewById(R.id.linear_lay);
        final EditText editText = view.findViewById(R.id.answer_txt_view);
        TextView button = view.findViewById(R.id.save_view);
        TextView button2 = view.findViewById(R.id.txt_view);
        LinearLayout relative_dialog = view.findViewById(R.id.lay);
        button2.setTextColor(Constant.Text_color);
        // The dark theme gives the inner layout a gray background and tints the dialog's
        // background drawable with the background colour.
        if (Constant.Backgound_color ==  Color.BLACK){
            linearLay.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            relative_dialog.getBackground().setColorFilter(Constant.Backgound_color, PorterDuff.Mode.SRC_ATOP);
        }
        editText.setTextColor(Constant.Text_color);
        String[] questionList = getResources().getStringArray(R.array.questions_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.lock_spinner_item_selected, questionList);
        adapter.setDropDownViewResource(R.layout.lock_item_spinner_dropdown);
        spinner.setAdapter(adapter);
        // Preselects a previously saved question by exact text match; if none matches, or none is
        // saved, position 0 is used. The loop keeps scanning, so the last matching position wins.
        int spinnerPosition = 0;
        String saveQuestion = Pref.getStringValue(getApplicationContext(), "saveQues", "");
        if (!saveQuestion.equalsIgnoreCase("")) {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(saveQuestion)) {
                    spinnerPosition = i;
                }
            }
        }
        spinner.setSelection(spinnerPosition);
        // A previously saved answer is prefilled so the user can keep it.
        String answer = Pref.getStringValue(getApplicationContext(), "saveAnswer", "");
        if (!answer.equalsIgnoreCase("")) {
            editText.setText(Pref.getStringValue(getApplicationContext(), "saveAnswer", ""));
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                valueFromSpinner[0] = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a fully empty answer is rejected. An answer made only of spaces passes here
                // and is stored as an empty string once the spaces are removed.
                if (editText.getText().toString().equals("")) {

                    Toast.makeText(All_SetAppLockGalleryActivity.this, getResources().getString(R.string.empty_answer_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // Hides the soft keyboard before leaving, and only when a view in the activity
                    // has focus.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        if (getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), 0);
                        }
                    }
                    Pref.setStringValue(getApplicationContext(),"vaultPassword",oneTimePassword);
                    Pref.setBooleanValue(getApplicationContext(),"isPatternType",false);
                    Pref.setStringValue(getApplicationContext(),"saveQues",valueFromSpinner[0]);
                    // Spaces are stripped before saving, so "my dog" is stored as "mydog".
                    Pref.setStringValue(getApplicationContext(),"saveAnswer",editText.getText().toString().replace(" ", ""));

                    startActivity(new Intent(getApplicationContext(), All_MainGalleryActivity.class));
                    Toast.makeText(All_SetAppLockGalleryActivity.this, getResources().getString(R.string.save_recovery_password_msg), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    System.out.println("----->>> save screen");
                    finish();
                }
            }
        });
        dialog.show();
    }


    /**
     * Returns true only for an active network that is both available and connected; any exception,
     * such as a null system service, yields false.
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

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncation; for example 10
     * dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dpToPx(float f) {
        return (int) ((f * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Does nothing when no digit is entered; otherwise it resets both the list and the string and
     * blanks all four dots.
     */
    public void clearPassword() {
        if (!digits.isEmpty()) {
            digits.clear();
            password = "";
            InsertDot();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        // Lock_FlipLock is resumed before the activity resumes and paused in onPause, so it runs
        // only while this screen is in the foreground.
        Lock_FlipLock.resume();
        super.onResume();
        // Re-applies the language each time the screen returns to the foreground.
        Constant.getSet(All_SetAppLockGalleryActivity.this, Pref.getStringValue(getApplicationContext(),"language","en"));
    }

    @Override
    protected void onPause() {
        Lock_FlipLock.Pause();
        super.onPause();

    }

    /**
     * Back always opens MainGalleryActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes, so a partly
     * entered or unconfirmed PIN is discarded without saving.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(All_SetAppLockGalleryActivity.this, MainGalleryActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }
}
