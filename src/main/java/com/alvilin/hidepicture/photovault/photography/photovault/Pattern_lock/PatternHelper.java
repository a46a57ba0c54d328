package com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock;

import android.content.Context;

import com.alvilin.hidepicture.photovault.photography.R;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import java.util.List;

/**
 * Checks drawn patterns against the one saved in Pref under PATTERN_KEY, stored as the cell ids
 * written one after another (for example "01258"). A too short or wrong pattern uses up one of
 * MAX_TIMES tries; once the tries are gone every later pattern is refused.
 */
public class PatternHelper {
    public static final String PATTERN_KEY = "pattern_value";
    public static final int MIN_SIZE = 4;
    public static final int MAX_TIMES = 5;

    private String message;
    private boolean isOk;
    private boolean isFinish;
    private int times;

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
