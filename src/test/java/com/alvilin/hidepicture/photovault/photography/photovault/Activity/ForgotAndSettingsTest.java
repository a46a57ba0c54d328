/*
 * Checks the forgot-PIN screen, the settings switches for vibration and key sound, the settings
 * rows that open other screens, and the recovery-question editor. Answers are stored in Pref under
 * saveAnswer with spaces removed, and the forgot screen compares typed text the same way. Screens
 * share state only through Pref: flags flipped in settings are read by a lock screen built
 * afterwards.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import static com.alvilin.hidepicture.photovault.photography.photovault.Activity.SetPinTest.pin;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.media.SoundPool;
import android.widget.EditText;
import android.widget.Spinner;

import com.alvilin.hidepicture.photovault.photography.AppTest;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgotAndSettingsTest extends AppTest {
    @Test
    public void forgotPinNeedsTheSavedAnswerSpacesIgnored() {
        // The stored answer has no spaces, the way the setup screens save it.
        Pref.setStringValue(app, "saveAnswer", "mydog");
        Activity a = Robolectric.buildActivity(All_ForgotGalleryActivity.class).setup().get();
        EditText answer = a.findViewById(R.id.answer_view);
        // An empty answer is refused with a toast.
        a.findViewById(R.id.reset_pass_view).performClick();
        assertEquals(a.getString(R.string.forgot_instert_answer), ShadowToast.getTextOfLatestToast());
        answer.setText("my cat");
        a.findViewById(R.id.reset_pass_view).performClick();
        assertEquals(a.getString(R.string.not_match_answer), ShadowToast.getTextOfLatestToast());
        // A wrong answer starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Spaces inside and around the text are ignored, so " my dog " matches mydog and the PIN
        // setup screen opens.
        answer.setText(" my dog ");
        a.findViewById(R.id.reset_pass_view).performClick();
        assertEquals(All_SetAppLockGalleryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a digit on a new lock screen; says whether it vibrated and whether the click sounded. */
    boolean[] tapDigitOnLockScreen() {
        // A fresh lock screen on each call, so it reads whatever flags Pref holds at that moment.
        All_AppLockGalleryActivity a = Robolectric.buildActivity(All_AppLockGalleryActivity.class).setup().get();
        pin(a, "7");
        // sp is the screen's SoundPool, and its shadow records whether the click resource was
        // played.
        return new boolean[]{shadowOf(a.getSystemService(Vibrator.class)).isVibrating(), shadowOf(a.sp).wasResourcePlayed(R.raw.click)};
    }

    @Test
    public void vibrateAndSoundSwitchesPersistAndTheLockScreenHonoursThem() {
        Activity s = Robolectric.buildActivity(All_SettingGalleryActivity.class).setup().get();
        // One click turns each feature off, so both start on.
        s.findViewById(R.id.switch_vibrate_view).performClick();
        s.findViewById(R.id.switch_sound_view).performClick();
        assertFalse(Pref.getBooleanValue(app, "vibrate_flag", true));
        assertFalse(Pref.getBooleanValue(app, "Sound_flag", true));
        assertArrayEquals(new boolean[]{false, false}, tapDigitOnLockScreen());
        // Clicking again turns both back on, and the next lock screen both vibrates and plays the
        // click.
        s.findViewById(R.id.switch_vibrate_view).performClick();
        s.findViewById(R.id.switch_sound_view).performClick();
        assertArrayEquals(new boolean[]{true, true}, tapDigitOnLockScreen());
    }

    @Test
    public void changePinAndRecoveryRowsOpenTheirScreens() {
        Activity s = Robolectric.buildActivity(All_SettingGalleryActivity.class).setup().get();
        s.findViewById(R.id.changePassword_view).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(All_SetAppLockGalleryActivity.class.getName(), i.getComponent().getClassName());
        // The changePass extra marks a change of an existing PIN; SetPinTest shows that such a
        // change skips the recovery dialog.
        assertTrue(i.getBooleanExtra("changePass", false));
        s.findViewById(R.id.passRecovery_view).performClick();
        assertEquals(All_PassRecoveryQuestionActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recoveryQuestionScreenSavesANewAnswerAndRefusesAnEmptyOrUnchangedOne() {
        String[] q = app.getResources().getStringArray(R.array.questions_list);
        // The first question and an answer are preset, so the screen opens showing them.
        Pref.setStringValue(app, "saveQues", q[0]);
        Pref.setStringValue(app, "saveAnswer", "mydog");
        Activity a = Robolectric.buildActivity(All_PassRecoveryQuestionActivity.class).setup().get();
        EditText answer = a.findViewById(R.id.answer_txt_view);
        assertEquals("mydog", answer.getText().toString());
        // Saving the unchanged answer is refused.
        a.findViewById(R.id.btn_ok_view).performClick();
        assertEquals(a.getString(R.string.already_save_answer), ShadowToast.getTextOfLatestToast());
        answer.setText("");
        a.findViewById(R.id.btn_ok_view).performClick();
        assertEquals(a.getString(R.string.empty_answer_msg), ShadowToast.getTextOfLatestToast());
        // An empty answer is refused and the screen stays open.
        assertFalse(a.isFinishing());
        ((Spinner) a.findViewById(R.id.spinner_view)).setSelection(2);
        // Idling lets the spinner's selection listener run before saving, so question 2 is what
        // gets stored.
        shadowOf(Looper.getMainLooper()).idle();
        answer.setText("red car");
        a.findViewById(R.id.btn_ok_view).performClick();
        assertEquals(q[2], Pref.getStringValue(app, "saveQues", ""));
        // "red car" is saved as redcar, without spaces, and the screen then closes.
        assertEquals("redcar", Pref.getStringValue(app, "saveAnswer", ""));
        assertTrue(a.isFinishing());
    }
}
