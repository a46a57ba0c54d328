package com.alvilin.hidepicture.photovault.photography.all_interfaces

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.alvilin.hidepicture.photovault.photography.models.ImgDateTaken
import com.alvilin.hidepicture.photovault.photography.models.Widget

/**
 * The app's Room database. Room.databaseBuilder instantiates the hand-written GalleryDatabase_Impl,
 * which creates the tables and hands out the checked-in DAO implementations.
 */
@Database(entities = [ImgDateTaken::class, Widget::class], version = 1)
abstract class GalleryDatabase : RoomDatabase() {

    abstract fun DateTakensDao(): DateTakensDao

    abstract fun WidgetsDao(): WidgetsDao

    companion object {
        const val DATABASE_NAME = "app_gallery.db"

        @Volatile
        private var db: GalleryDatabase? = null

        fun getInstance(context: Context): GalleryDatabase {
            if (db == null) {
                synchronized(GalleryDatabase::class) {
                    if (db == null) {
                        // The DAOs are small and also read outside the fetcher thread, so main
                        // thread queries are allowed.
                        db = Room.databaseBuilder(context.applicationContext, GalleryDatabase::class.java, DATABASE_NAME)
                                .allowMainThreadQueries()
                                .build()
                    }
                }
            }
            return db!!
        }
    }
}
