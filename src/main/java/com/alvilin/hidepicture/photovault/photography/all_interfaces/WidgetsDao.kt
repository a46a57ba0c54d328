/*
 * Room DAO for the widgets table, which maps each home screen widget id to a folder path.
 */
package com.alvilin.hidepicture.photovault.photography.all_interfaces

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alvilin.hidepicture.photovault.photography.models.Widget

/**
 * Implemented by the checked-in WidgetsDao_Impl (room-compiler is not run).
 */
@Dao
interface WidgetsDao {
    /**
     * widget_id has a unique index, so inserting a widget whose id already exists replaces that
     * row. The returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(widget: Widget): Long

    @Query("DELETE FROM widgets WHERE widget_id = :widgetId")
    fun deleteWidgetId(widgetId: Int)

    @Query("SELECT * FROM widgets")
    fun getWidgets(): List<Widget>
}
