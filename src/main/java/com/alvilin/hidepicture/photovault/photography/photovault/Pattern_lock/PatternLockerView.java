/*
 * Turns touch drags into an ordered list of cell ids and draws the result. Touch events feed
 * updateHit, which marks cells and grows hitList; onDraw reads that list and each cell's isHit to
 * draw the connecting path and the rings. The cells come from Pattern_CellFactory whenever the
 * size changes, and the ids in hitList are used as indices into that cell list. The listener hears
 * onStart, one onChange per new cell, onComplete with the finished list, and onClear after each
 * reset.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A square 3x3 pattern pad. A drag collects the ids of the cells it passes through; lifting the
 * finger completes the pattern, which stays shown (red after updateStatus(true)) until it is
 * cleared after CLEAR_DELAY or at the next touch, whichever comes first.
 */
public class PatternLockerView extends View {
    /**
     * Time a finished pattern stays on screen before clearHitState runs.
     */
    private static final long CLEAR_DELAY = 1000L;
    private static final int NORMAL_COLOR = Color.GRAY;
    private static final int HIT_COLOR = 0xFF2196F3;
    private static final int ERROR_COLOR = Color.RED;

    /**
     * One Paint serves every draw call, so each step sets its own style, width and colour before
     * drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Ids of hit cells in the order they were entered; an id appears at most once because a cell
     * already marked as hit is skipped.
     */
    private final List<Integer> hitList = new ArrayList<>();
    private List<Pattern_CellBean> cellBeanList = new ArrayList<>();
    private Pattern_OnPatternChangeListener listener;
    /**
     * isError picks the red colour; isDrawing is true between a down event and the matching up or
     * cancel, and it gates moves and the trailing line.
     */
    private boolean isError;
    private boolean isDrawing;
    /**
     * Last touch point, used to draw the loose line from the last hit cell to the finger.
     */
    private float endX;
    private float endY;

    /**
     * Posted after a completed pattern and removed again on the next down event and on detach, so
     * it never clears a pattern that is being drawn.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearHitState();
        }
    };

    public PatternLockerView(Context context) {
        super(context);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatternLockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPatternChangedListener(Pattern_OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the completed pattern in the error colour when isError is true.
     */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square: 600 wide by 900 high is measured as 600 by 600. If one side is 0 the
        // larger one is used, so 600 by 0 becomes 600 by 600 instead of collapsing.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cells are rebuilt for the new size, and the hits already made are marked on the new
        // cells so a pattern in progress survives a resize.
        cellBeanList = new Pattern_CellFactory(w, h).getCellBeanList();
        for (Integer id : hitList) {
            cellBeanList.get(id).isHit = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first size change there are no cells to draw.
        if (cellBeanList.isEmpty()) {
            return;
        }
        // All sizes come from the first cell's radius: with a radius of 80 the path is 10 wide, a
        // hit ring has radius 64 and a stroke of about 5.3, a hit dot has radius about 26.7 and an
        // idle dot radius 20.
        float radius = cellBeanList.get(0).radius;
        int activeColor = isError ? ERROR_COLOR : HIT_COLOR;

        // The path is drawn before the circles so the dots sit on top of the lines.
        if (!hitList.isEmpty()) {
            path.reset();
            for (int i = 0; i < hitList.size(); i++) {
                Pattern_CellBean cell = cellBeanList.get(hitList.get(i));
                if (i == 0) {
                    path.moveTo(cell.x, cell.y);
                } else {
                    path.lineTo(cell.x, cell.y);
                }
            }
            if (isDrawing) {
                path.lineTo(endX, endY);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 8f);
            paint.setColor(activeColor);
            canvas.drawPath(path, paint);
        }

        for (Pattern_CellBean cell : cellBeanList) {
            if (cell.isHit) {
                paint.setColor(activeColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius / 15f);
                canvas.drawCircle(cell.x, cell.y, radius * 0.8f, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cell.x, cell.y, radius / 3f, paint);
            } else {
                paint.setColor(NORMAL_COLOR);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cell.x, cell.y, radius / 4f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or before sizing leaves the touch to other views.
        if (!isEnabled() || cellBeanList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pattern still shown from the last try is cleared before the new one starts.
                removeCallbacks(clearRunnable);
                if (!hitList.isEmpty()) {
                    clearHitState();
                }
                isDrawing = true;
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    // Called after any old pattern is cleared, so a listener sees onClear before
                    // onStart when an old pattern was still shown.
                    listener.onStart(this);
                }
                updateHit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrawing) {
                    updateHit(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDrawing) {
                    break;
                }
                isDrawing = false;
                if (!hitList.isEmpty()) {
                    if (listener != null) {
                        // The listener gets a copy, so clearing hitList later does not empty the
                        // list it holds.
                        listener.onComplete(this, new ArrayList<>(hitList));
                    }
                    postDelayed(clearRunnable, CLEAR_DELAY);
                }
                // Redraws without the trailing line now that isDrawing is false.
                invalidate();
                break;
            default:
                // Other actions, such as a second finger going down, are not consumed.
                return false;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps a pending clear from running after the view has left the window.
        removeCallbacks(clearRunnable);
        super.onDetachedFromWindow();
    }

    private void updateHit(float x, float y) {
        endX = x;
        endY = y;
        // At most one new cell is added per event because of the break, and a cell already hit is
        // never added again.
        for (Pattern_CellBean cell : cellBeanList) {
            if (!cell.isHit && cell.isHit(x, y)) {
                cell.isHit = true;
                hitList.add(cell.id);
                if (listener != null) {
                    listener.onChange(this, new ArrayList<>(hitList));
                }
                break;
            }
        }
        invalidate();
    }

    private void clearHitState() {
        hitList.clear();
        for (Pattern_CellBean cell : cellBeanList) {
            cell.isHit = false;
        }
        // Reset so the next pattern starts in the normal hit colour, not red.
        isError = false;
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }
}
