package com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock;

/**
 * One dot of the 3x3 pattern grid: its id (0 to 8), centre, touch radius and whether the current
 * pattern has passed through it.
 */
public class Pattern_CellBean {
    public final int id;
    public final float x;
    public final float y;
    public final float radius;
    public boolean isHit;

    public Pattern_CellBean(int id, float x, float y, float radius) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    /**
     * True when the point (touchX, touchY) lies inside this cell's circle.
     */
    public boolean isHit(float touchX, float touchY) {
        float dx = this.x - touchX;
        float dy = this.y - touchY;
        return Math.sqrt(dx * dx + dy * dy) <= radius;
    }
}
