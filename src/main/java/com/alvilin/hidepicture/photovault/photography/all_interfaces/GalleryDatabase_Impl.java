/*
 * Supplies the open helper, the invalidation tracker and the DAO objects that RoomDatabase asks
 * for. createOpenHelper wraps a RoomOpenHelper whose delegate creates or drops the two tables. On
 * open, that delegate keeps the database handle and starts change tracking, and the factory from
 * the configuration then builds the helper. Each DAO getter creates its implementation on first
 * use and reuses it for this database object, using double-checked locking on a volatile field.
 */
package com.alvilin.hidepicture.photovault.photography.all_interfaces;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Room glue for GalleryDatabase, found by Room.databaseBuilder through its name. It creates the
 * date_takens and widgets tables and hands out one instance of each DAO.
 */
public final class GalleryDatabase_Impl extends GalleryDatabase {
  // Stored in room_master_table; an existing file with another hash is refused. Change it together
  // with the schema and the version.
  private static final String IDENTITY_HASH = "4f0c7b1d2e9a6c3b8d5e0f1a2b3c4d5e";

  /**
   * Volatile so that a DAO assigned inside the synchronized block is seen fully built by threads
   * that read it on the unlocked fast path.
   */
  private volatile DateTakensDao _dateTakensDao;

  private volatile WidgetsDao _widgetsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to Delegate is the schema version and must match the version in @Database. The
    // identity hash is passed both as the current hash and as the legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The unique indexes make INSERT OR REPLACE overwrite the row of the same path or widget.
        db.execSQL("CREATE TABLE IF NOT EXISTS `date_takens` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `full_path` TEXT NOT NULL, `filename` TEXT NOT NULL, `parent_path` TEXT NOT NULL, `date_taken` INTEGER NOT NULL, `last_fixed` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_date_takens_full_path` ON `date_takens` (`full_path`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `widgets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `widget_id` INTEGER NOT NULL, `folder_path` TEXT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_widgets_widget_id` ON `widgets` (`widget_id`)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `date_takens`");
        db.execSQL("DROP TABLE IF EXISTS `widgets`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // RoomDatabase.isOpen reads mDatabase, and transactions need the invalidation tracker.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // sqliteOpenHelperFactory comes from the builder's configuration; the database file name given
    // to it is config.name.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean there are no shadow tables or views. Only the tables named here can be
    // observed for changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "date_takens", "widgets");
  }

  @Override
  public void clearAllTables() {
    // This refuses to run on the main thread, even though the DAOs are allowed there. Both deletes
    // run in one transaction, so neither table is emptied unless both deletes succeed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `date_takens`");
      _db.execSQL("DELETE FROM `widgets`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public DateTakensDao DateTakensDao() {
    // Once the DAO exists, it is returned without taking the lock.
    if (_dateTakensDao != null) {
      return _dateTakensDao;
    }
    synchronized (this) {
      if (_dateTakensDao == null) {
        _dateTakensDao = new DateTakensDao_Impl(this);
      }
      return _dateTakensDao;
    }
  }

  @Override
  public WidgetsDao WidgetsDao() {
    if (_widgetsDao != null) {
      return _widgetsDao;
    }
    synchronized (this) {
      if (_widgetsDao == null) {
        _widgetsDao = new WidgetsDao_Impl(this);
      }
      return _widgetsDao;
    }
  }
}
