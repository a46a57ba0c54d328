package com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock;

import android.content.Context;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import java.util.List;

/**
 * Checks drawn patterns against the one saved in Pref under PATTERN_KEY, stored as the cell ids
 * written one after another (for example "01258"). A too short or wrong pattern uses up one of
 * MAX_TIMES tries; once the tries are gone every later pattern is refused. Setting a pattern takes
 * the same drawing twice, and only then saves it.
 */
public class PatternHelper {
    public static final String PATTERN_KEY = "pattern_value";
    public static final int MIN_SIZE = 4;
    public static final int MAX_TIMES = 5;

    private String message;
    private boolean isOk;
    private boolean isFinish;
    private int times;
    private String firstPattern;

    /**
     * The first long enough drawing is kept; a second one that matches it is saved under
     * PATTERN_KEY and finishes. A short drawing or a second one that differs is refused, keeping
     * the first.
     */
    public void validateForSetting(List<Integer> hitList) {
        isOk = false;
        Context context = Pattern_ContextUtils.getContext();
        if (hitList == null || hitList.size() < MIN_SIZE) {
            message = context.getString(R.string.pattern_size_error, MIN_SIZE);
        } else if (firstPattern == null) {
            firstPattern = convert2String(hitList);
            isOk = true;
            message = context.getString(R.string.pattern_draw_again);
        } else if (firstPattern.equals(convert2String(hitList))) {
            Pref.setStringValue(context, PATTERN_KEY, firstPattern);
            isOk = isFinish = true;
            message = context.getString(R.string.pattern_set_success);
        } else {
            message = context.getString(R.string.pattern_set_mismatch);
        }
    }

    public void validateForChecking(List<Integer> hitList) {
        if (isFinish && !isOk) {
            return;
        }
        isOk = false;
        Context context = Pattern_ContextUtils.getContext();
        if (hitList == null || hitList.size() < MIN_SIZE) {
            times++;
            message = context.getString(R.string.pattern_size_error, MIN_SIZE);
        } else if (convert2String(hitList).equals(Pref.getStringValue(context, PATTERN_KEY, ""))) {
            isOk = true;
            message = context.getString(R.string.pattern_checking_success);
        } else {
            times++;
            message = context.getString(R.string.pattern_checking_error, MAX_TIMES - times);
        }
        isFinish = isOk || times >= MAX_TIMES;
        if (isFinish && !isOk) {
            message = context.getString(R.string.pattern_checking_no_times);
        }
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return isOk;
    }

    public boolean isFinish() {
        return isFinish;
    }

    private static String convert2String(List<Integer> hitList) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : hitList) {
            sb.append(id);
        }
        return sb.toString();
    }
}
