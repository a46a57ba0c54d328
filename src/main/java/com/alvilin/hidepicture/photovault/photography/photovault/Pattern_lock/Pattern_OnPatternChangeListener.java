package com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock;

import java.util.List;

/**
 * Callbacks of PatternLockerView. hitList holds the ids (0 to 8) of the cells hit so far, in
 * order.
 */
public interface Pattern_OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitList);

    void onComplete(PatternLockerView view, List<Integer> hitList);

    void onClear(PatternLockerView view);
}
