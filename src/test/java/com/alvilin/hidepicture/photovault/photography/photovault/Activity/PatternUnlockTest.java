/*
 * Unlock by pattern. Before each test, Pref is set to the pattern type with 01258 saved, and a
 * lock screen is built. draw then feeds the pad synthetic touch events, with cells numbered 0 to 8
 * row by row.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvilin.hidepicture.photovault.photography.AppTest;
import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock.PatternHelper;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PatternUnlockTest extends AppTest {
    Activity a;

    @Before
    public void showPatternLock() {
        Pref.setBooleanValue(app, "isPatternType", true);
        Pref.setStringValue(app, PatternHelper.PATTERN_KEY, "01258");
        a = Robolectric.buildActivity(All_AppLockGalleryActivity.class).setup().get();
    }

    /** Drags a finger over the pad through the centres of the given cells (ids 0-8), lifts it, and lets the shown pattern clear. */
    static String draw(Activity a, String cells) {
        View v = a.findViewById(R.id.pattern_lock_view);
        // The pad is split into eighths and cell centres sit at 1, 4 and 7 eighths; for cell 5, x
        // = (5%3*3+1)u = 7u and y = (5/3*3+1)u = 4u.
        float u = v.getWidth() / 8f;
        for (int i = 0; i < cells.length(); i++) {
            int id = cells.charAt(i) - '0';
            // The event time is the step index; the first touch is DOWN and the rest are MOVE.
            v.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (id % 3 * 3 + 1) * u, (id / 3 * 3 + 1) * u, 0));
        }
        // Lifting the finger ends the drag, so the screen checks the pattern.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 0, 0, 0));
        // The message is read before idling, while the screen still shows the result of this
        // attempt.
        String msg = ((TextView) a.findViewById(R.id.patter_text_msg_view)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return msg;
    }

    @Test
    public void savedPatternOpensTheVault() {
        // A zero width would put every cell at 0,0, so the layout is checked first.
        assertTrue(a.findViewById(R.id.pattern_lock_view).getWidth() > 0);
        assertEquals(a.getString(R.string.pattern_checking_success), draw(a, "01258"));
        assertEquals(All_MainGalleryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortAndWrongPatternsUseUpTheFiveTries() {
        // Five tries in all, counting too-short ones: 012 uses the first, 0125 leaves 3, the two
        // 3456 leave 1, and the fifth locks the pad.
        assertEquals(a.getString(R.string.pattern_size_error, 4), draw(a, "012"));
        assertEquals(a.getString(R.string.pattern_checking_error, 3), draw(a, "0125"));
        draw(a, "3456");
        draw(a, "3456");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.pattern_checking_no_times), draw(a, "3456"));
        assertEquals(a.getString(R.string.verification_failed), ShadowToast.getTextOfLatestToast());
        // Once out of tries, even the right pattern is refused.
        assertEquals(a.getString(R.string.pattern_checking_no_times), draw(a, "01258"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
