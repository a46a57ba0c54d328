package com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set;

import java.io.Serializable;

/**
 * One media file of an album; isChecked marks it as picked in the gallery grid.
 */
public class AlbumFile implements Serializable {
    private String name;
    private String path;
    public boolean isChecked;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
