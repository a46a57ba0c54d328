/*
 * Holds one hidden file's record: an id, the path it was hidden from, the path it is kept at now,
 * and a folder name. Only the two paths can be read back through getters here.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.utils;

/**
 * One row of DatabaseHelper's HideList table.
 */
public class HideList {
    private int id;
    private String originalPath;
    private String hidePath;
    private String folderName;

    /**
     * Leaves every field unset for the setters to fill.
     */
    public HideList() {
    }

    public HideList(int id, String originalPath, String hidePath, String folderName) {
        this.id = id;
        this.originalPath = originalPath;
        this.hidePath = hidePath;
        this.folderName = folderName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getHidePath() {
        return hidePath;
    }

    public void setHidePath(String hidePath) {
        this.hidePath = hidePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
