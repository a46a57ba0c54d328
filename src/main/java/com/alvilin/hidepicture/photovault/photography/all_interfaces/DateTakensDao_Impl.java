/*
 * Implements the Room DAO for the date_takens table. insertAll writes a whole list in one
 * transaction through an insertion adapter, whose bind maps each ImgDateTaken onto seven
 * placeholders. The two queries read six columns and rebuild ImgDateTaken objects with a null id.
 * Each query takes a pooled RoomSQLiteQuery and closes the cursor and releases the statement in a
 * finally block. Every method first asserts that it is not running inside a suspending
 * transaction.
 */
package com.alvilin.hidepicture.photovault.photography.all_interfaces;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvilin.hidepicture.photovault.photography.models.ImgDateTaken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DateTakensDao_Impl implements DateTakensDao {
  private final RoomDatabase __db;

  /**
   * The adapter is built once in the constructor and reused by every insertAll call.
   */
  private final EntityInsertionAdapter<ImgDateTaken> __insertionAdapterOfImgDateTaken;

  public DateTakensDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImgDateTaken = new EntityInsertionAdapter<ImgDateTaken>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts with an existing row on a key replaces it instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `date_takens` (`id`,`full_path`,`filename`,`parent_path`,`date_taken`,`last_fixed`,`last_modified`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImgDateTaken value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFullPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFullPath());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilename());
        }
        if (value.getParentPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParentPath());
        }
        stmt.bindLong(5, value.getTaken());
        // last_fixed is bound as a long here but read back with getInt in both queries.
        stmt.bindLong(6, value.getLastFixed());
        stmt.bindLong(7, value.getLastModified());
      }
    };
  }

  @Override
  public void insertAll(final List<ImgDateTaken> takens) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImgDateTaken.insert(takens);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ImgDateTaken> getDateTakensFromPath(final String parentPath) {
    // COLLATE NOCASE makes the comparison case-insensitive for ASCII letters, so "/DCIM" matches a
    // stored "/dcim".
    final String _sql = "SELECT full_path, filename, parent_path, date_taken, last_fixed, last_modified FROM date_takens WHERE parent_path = ? COLLATE NOCASE";
    // Takes a statement from Room's pool sized for one argument; the finally block returns it with
    // release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null parentPath binds NULL, and "= NULL" is never true in SQL, so the result is then an
    // empty list.
    if (parentPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentPath);
    }
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is not copied and no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name before the loop; a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfFullPath = CursorUtil.getColumnIndexOrThrow(_cursor, "full_path");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "date_taken");
      final int _cursorIndexOfLastFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_fixed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      // The list is sized from the row count. No matching rows gives an empty list, never null.
      final List<ImgDateTaken> _result = new ArrayList<ImgDateTaken>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpFullPath;
        if (_cursor.isNull(_cursorIndexOfFullPath)) {
          _tmpFullPath = null;
        } else {
          _tmpFullPath = _cursor.getString(_cursorIndexOfFullPath);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final String _tmpParentPath;
        if (_cursor.isNull(_cursorIndexOfParentPath)) {
          _tmpParentPath = null;
        } else {
          _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        }
        final long _tmpTaken;
        _tmpTaken = _cursor.getLong(_cursorIndexOfTaken);
        final int _tmpLastFixed;
        _tmpLastFixed = _cursor.getInt(_cursorIndexOfLastFixed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        // id is not in the SELECT, so every returned object carries a null id.
        _result.add(new ImgDateTaken(null,_tmpFullPath,_tmpFilename,_tmpParentPath,_tmpTaken,_tmpLastFixed,_tmpLastModified));
      }
      return _result;
    } finally {
      // This runs even if mapping a row throws, so the cursor and the pooled statement are never
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImgDateTaken> getAllDateTakens() {
    // Uses the same row mapping without a filter. With no ORDER BY, row order is whatever SQLite
    // returns.
    final String _sql = "SELECT full_path, filename, parent_path, date_taken, last_fixed, last_modified FROM date_takens";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFullPath = CursorUtil.getColumnIndexOrThrow(_cursor, "full_path");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "date_taken");
      final int _cursorIndexOfLastFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_fixed");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      final List<ImgDateTaken> _result = new ArrayList<ImgDateTaken>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpFullPath;
        if (_cursor.isNull(_cursorIndexOfFullPath)) {
          _tmpFullPath = null;
        } else {
          _tmpFullPath = _cursor.getString(_cursorIndexOfFullPath);
        }
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        final String _tmpParentPath;
        if (_cursor.isNull(_cursorIndexOfParentPath)) {
          _tmpParentPath = null;
        } else {
          _tmpParentPath = _cursor.getString(_cursorIndexOfParentPath);
        }
        final long _tmpTaken;
        _tmpTaken = _cursor.getLong(_cursorIndexOfTaken);
        final int _tmpLastFixed;
        _tmpLastFixed = _cursor.getInt(_cursorIndexOfLastFixed);
        final long _tmpLastModified;
        _tmpLastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.add(new ImgDateTaken(null,_tmpFullPath,_tmpFilename,_tmpParentPath,_tmpTaken,_tmpLastFixed,_tmpLastModified));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters by returning an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
