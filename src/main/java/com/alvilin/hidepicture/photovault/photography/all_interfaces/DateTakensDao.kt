/*
 * Room DAO for the date_takens table. insertAll writes rows and replaces any row whose unique
 * full_path already exists. The two queries read rows back, either for one folder or for all
 * folders.
 */
package com.alvilin.hidepicture.photovault.photography.all_interfaces

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.alvilin.hidepicture.photovault.photography.models.ImgDateTaken

/**
 * Implemented by the checked-in DateTakensDao_Impl (room-compiler is not run).
 */
@Dao
interface DateTakensDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(takens: List<ImgDateTaken>)

    /**
     * parent_path is matched case-insensitively, so "/sdcard/DCIM" also returns rows stored under
     * "/SDCARD/dcim".
     */
    @Query("SELECT full_path, filename, parent_path, date_taken, last_fixed, last_modified FROM date_takens WHERE parent_path = :parentPath COLLATE NOCASE")
    fun getDateTakensFromPath(parentPath: String): List<ImgDateTaken>

    @Query("SELECT full_path, filename, parent_path, date_taken, last_fixed, last_modified FROM date_takens")
    fun getAllDateTakens(): List<ImgDateTaken>
}
