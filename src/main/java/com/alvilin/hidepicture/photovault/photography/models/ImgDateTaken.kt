package com.alvilin.hidepicture.photovault.photography.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Row of the date_takens table: the date a file was taken (ms), keyed by its unique full path.
 */
@Entity(tableName = "date_takens", indices = [Index(value = ["full_path"], unique = true)])
data class ImgDateTaken(
        @PrimaryKey(autoGenerate = true) var id: Int?,
        @ColumnInfo(name = "full_path") var fullPath: String,
        @ColumnInfo(name = "filename") var filename: String,
        @ColumnInfo(name = "parent_path") var parentPath: String,
        @ColumnInfo(name = "date_taken") var taken: Long,
        @ColumnInfo(name = "last_fixed") var lastFixed: Int,
        @ColumnInfo(name = "last_modified") var lastModified: Long)
