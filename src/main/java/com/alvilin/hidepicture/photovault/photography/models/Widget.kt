package com.alvilin.hidepicture.photovault.photography.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Row of the widgets table: the folder shown by one home screen widget (unique widget_id).
 */
@Entity(tableName = "widgets", indices = [Index(value = ["widget_id"], unique = true)])
data class Widget(
        @PrimaryKey(autoGenerate = true) var id: Int?,
        @ColumnInfo(name = "widget_id") var widgetId: Int,
        @ColumnInfo(name = "folder_path") var folderPath: String)
