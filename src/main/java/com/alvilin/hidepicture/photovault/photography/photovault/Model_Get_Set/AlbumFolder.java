package com.alvilin.hidepicture.photovault.photography.photovault.Model_Get_Set;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named album with its files, in the order they were added.
 */
public class AlbumFolder implements Serializable {
    private String name;
    private ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }

    // Adds one file to the album.
    public void setAlbumFiles(AlbumFile albumFile) {
        albumFiles.add(albumFile);
    }
}
