/*
 * Stores Widget rows in the `widgets` table through a RoomDatabase. insertOrUpdate writes one row
 * with INSERT OR REPLACE. deleteWidgetId removes rows by widget_id using a reusable prepared
 * statement. getWidgets reads every row back into new Widget objects. Both write methods begin a
 * transaction and end it in a finally block, and every method first asserts it is not running
 * inside a suspending transaction.
 */
package com.alvilin.hidepicture.photovault.photography.all_interfaces;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alvilin.hidepicture.photovault.photography.models.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WidgetsDao_Impl implements WidgetsDao {
  private final RoomDatabase __db;

  /**
   * Binds a Widget's fields to the insert's three 1-based placeholders, in the column order of the
   * query: 1 id, 2 widget_id, 3 folder_path.
   */
  private final EntityInsertionAdapter<Widget> __insertionAdapterOfWidget;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWidgetId;

  public WidgetsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWidget = new EntityInsertionAdapter<Widget>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique constraint get deleted and rewritten
        // instead of failing, so one call serves as both insert and update.
        return "INSERT OR REPLACE INTO `widgets` (`id`,`widget_id`,`folder_path`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Widget value) {
        // A null id is bound as SQL NULL rather than a number, so the statement leaves the id
        // choice to the table.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // widget_id is bound without a null check, unlike the id and folder_path fields around it.
        stmt.bindLong(2, value.getWidgetId());
        if (value.getFolderPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderPath());
        }
      }
    };
    // Compiled once and handed out through acquire/release, so repeated deletes reuse the same
    // statement.
    this.__preparedStmtOfDeleteWidgetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM widgets WHERE widget_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertOrUpdate(final Widget widget) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row.
      long _result = __insertionAdapterOfWidget.insertAndReturnId(widget);
      // Only marking success before endTransaction commits the write; if the insert throws,
      // endTransaction rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWidgetId(final int widgetId) {
    __db.assertNotSuspendingTransaction();
    // Each acquire must be paired with the release in the finally block below, or the shared
    // statement is never handed back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWidgetId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, widgetId);
    __db.beginTransaction();
    try {
      // Deletes every row whose widget_id matches; no matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWidgetId.release(_stmt);
    }
  }

  @Override
  public List<Widget> getWidgets() {
    final String _sql = "SELECT * FROM widgets";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws here
      // instead of mid-read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
      final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_path");
      // Presized to the row count, so an empty table returns an empty list, never null.
      final List<Widget> _result = new ArrayList<Widget>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Widget _item;
        final Integer _tmpId;
        // id is read into an Integer so a NULL column stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpFolderPath;
        if (_cursor.isNull(_cursorIndexOfFolderPath)) {
          _tmpFolderPath = null;
        } else {
          _tmpFolderPath = _cursor.getString(_cursorIndexOfFolderPath);
        }
        _item = new Widget(_tmpId,_tmpWidgetId,_tmpFolderPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, so this always returns an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
