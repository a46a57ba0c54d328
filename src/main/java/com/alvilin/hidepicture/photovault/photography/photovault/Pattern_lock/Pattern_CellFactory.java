package com.alvilin.hidepicture.photovault.photography.photovault.Pattern_lock;

import java.util.ArrayList;
import java.util.List;

public class Pattern_CellFactory {
    private List<Pattern_CellBean> cellBeanList;
    private int width;
    private int height;

    public Pattern_CellFactory(int width, int height) {
        this.width = width;
        this.height = height;
        cellBeanList = new ArrayList<Pattern_CellBean>();
        create();
    }


    /**
     * Lays out a 3x3 grid with ids 0 to 8 in row-major order (id = i * 3 + j).
     */
    private void create() {
        // Uses eighths of the size, so positions fall at 1, 4 and 7 units. For example, width 800
        // gives a unit of 100 and x values 100, 400 and 700. Dividing by 8f keeps fractions.
        float distanceOfWidth = width / 8f;
        float distanceOfHeight = height / 8f;
        int horizontal = 3;
        int vertical = 3;
        for (int i = 0; i < vertical; i++) {
            for (int j = 0; j < horizontal; j++) {
                Pattern_CellBean cellBean = new Pattern_CellBean(
                        i * 3 + j,
                        (j * 3 + 1) * distanceOfWidth,
                        (i * 3 + 1) * distanceOfHeight,
                        distanceOfWidth
                );

                cellBeanList.add(cellBean);
            }
        }

    }

    public List<Pattern_CellBean> getCellBeanList() {
        return cellBeanList;
    }
}
