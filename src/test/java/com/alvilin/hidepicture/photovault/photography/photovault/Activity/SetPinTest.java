/*
 * Tests the PIN setup screen, which takes a PIN twice; on a first setup it then asks for a
 * recovery question and answer in a dialog before saving. pin and dot1 are shared with the other
 * lock-screen tests. pin clicks keys by digit, and dot1 reads the first entry dot to tell whether
 * input was cleared.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvilin.hidepicture.photovault.photography.AppTest;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetPinTest extends AppTest {
    /**
     * Indexed by digit, so KEYS[7] is the 7 key.
     */
    static final int[] KEYS = {R.id.buttonZero_view, R.id.button1_view, R.id.button2_view, R.id.button3_view, R.id.button4_view,
            R.id.button5_view, R.id.button6_view, R.id.button7_view, R.id.button8_view, R.id.button9_view};

    /** Taps the PIN pad's keys for the digits given. */
    static void pin(Activity a, String digits) {
        // Only characters 0-9 work; any other gives an index outside KEYS.
        for (char c : digits.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
    }

    /**
     * The first dot is on while at least one digit is entered, so off means the entry was cleared.
     */
    static boolean dot1(Activity a) {
        return ((ToggleButton) a.findViewById(R.id.toggle1_view)).isChecked();
    }

    @Test
    public void matchingEntriesAndAnswerSaveThePinAndOpenTheVault() {
        Activity a = Robolectric.buildActivity(All_SetAppLockGalleryActivity.class).setup().get();
        // After four digits the title asks for the same number again, and the entry is cleared for
        // the second try.
        pin(a, "1234");
        assertEquals(a.getString(R.string.input_same_number), ((TextView) a.findViewById(R.id.lockTitleText_view)).getText().toString());
        assertFalse(dot1(a));
        // A matching second entry opens the recovery dialog.
        pin(a, "1234");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((Spinner) d.findViewById(R.id.spinner_view)).setSelection(1);
        // Idling lets the dialog's spinner apply question 1.
        shadowOf(Looper.getMainLooper()).idle();
        // Saving with no answer is refused, and nothing is stored yet.
        d.findViewById(R.id.save_view).performClick();
        assertEquals(a.getString(R.string.empty_answer_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("", Pref.getStringValue(app, "vaultPassword", ""));
        ((EditText) d.findViewById(R.id.answer_txt_view)).setText("my dog");
        // With an answer, the PIN, the PIN type, question 1 and the answer without spaces are
        // stored, and the vault opens.
        d.findViewById(R.id.save_view).performClick();
        assertEquals("1234", Pref.getStringValue(app, "vaultPassword", ""));
        assertFalse(Pref.getBooleanValue(app, "isPatternType", true));
        assertEquals(a.getResources().getStringArray(R.array.questions_list)[1], Pref.getStringValue(app, "saveQues", ""));
        assertEquals("mydog", Pref.getStringValue(app, "saveAnswer", ""));
        assertEquals(All_MainGalleryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPinChangedWithoutTheRecoveryDialogIsStored() {
        // With FirstTime false and changePass set, a matching pair is saved at once with no
        // dialog.
        Pref.setBooleanValue(app, "FirstTime", false);
        Pref.setStringValue(app, "vaultPassword", "1234");
        Activity a = Robolectric.buildActivity(All_SetAppLockGalleryActivity.class,
                new Intent(app, All_SetAppLockGalleryActivity.class).putExtra("changePass", true)).setup().get();
        pin(a, "5678");
        pin(a, "5678");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("5678", Pref.getStringValue(app, "vaultPassword", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void mismatchSaysSoClearsAndKeepsTheFirstEntry() {
        Activity a = Robolectric.buildActivity(All_SetAppLockGalleryActivity.class).setup().get();
        pin(a, "1234");
        // A different second entry is refused and cleared.
        pin(a, "5678");
        assertEquals(a.getString(R.string.not_match_firstPass), ShadowToast.getTextOfLatestToast());
        assertFalse(dot1(a));
        assertNull(ShadowDialog.getLatestDialog());
        // The first entry is still held, so entering 1234 again counts as the match.
        pin(a, "1234");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
