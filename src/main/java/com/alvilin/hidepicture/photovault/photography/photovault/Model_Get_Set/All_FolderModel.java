package com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set;

import java.io.Serializable;

/**
 * A hidden file shown in the vault lists; isSelected marks it for a bulk action.
 */
public class All_FolderModel implements Serializable {
    private String name;
    private String path;
    public boolean isSelected;

    public All_FolderModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
