// Stand-in for ActiveAndroid's Model (a library this build cannot use): a row of the table its @Table names, saved and loaded through platform SQLite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.content.ContentProvider;

import java.lang.reflect.Field;
import java.util.List;

public abstract class Model {
  private Long id;

  public Model() {
  }

  /** The row id, or null before the first save. */
  public final Long getId() {
    return id;
  }

  /** Inserts the row, or updates it when it has an id; returns the id. */
  public final Long save() {
    TableInfo info = TableInfo.of(getClass());
    SQLiteDatabase db = Cache.openDatabase(getClass());
    ContentValues values = toValues(info);
    if (id == null) {
      // Throws on failure, where ActiveAndroid's save stores the -1 that a failed insert returns.
      id = db.insertOrThrow(info.tableName, null, values);
    } else {
      String[] args = {String.valueOf(id)};
      // An update that matches no row inserts the row under its id; ActiveAndroid's save only
      // updates.
      if (db.update(info.tableName, values, info.idName + " = ?", args) == 0) {
        values.put(info.idName, id);
        db.insertOrThrow(info.tableName, null, values);
      }
    }
    Cache.addEntity(this);
    notifyChange();
    return id;
  }

  /** Deletes the row. */
  public final void delete() {
    if (id == null) {
      return;
    }
    TableInfo info = TableInfo.of(getClass());
    Cache.openDatabase(getClass())
        .delete(info.tableName, info.idName + " = ?", new String[] {String.valueOf(id)});
    Cache.removeEntity(this);
    notifyChange();
  }

  /** The row with this id, or null when there is none. */
  public static <T extends Model> T load(Class<T> type, long id) {
    List<T> rows = Cache.select(type, TableInfo.of(type).idName + " = ?",
        new String[] {String.valueOf(id)}, true);
    return rows.isEmpty() ? null : rows.get(0);
  }

  private void notifyChange() {
    Cache.getContext().getContentResolver()
        .notifyChange(ContentProvider.createUri(getClass(), id), null);
  }

  private ContentValues toValues(TableInfo info) {
    ContentValues values = new ContentValues();
    // Only strings, booleans and numbers are written; ActiveAndroid also stores dates, enums, byte
    // arrays and model references.
    for (Field field : info.fields) {
      String column = TableInfo.columnName(field);
      Object value;
      try {
        value = field.get(this);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
      if (value == null) {
        values.putNull(column);
      } else if (value instanceof String) {
        values.put(column, (String) value);
      } else if (value instanceof Boolean) {
        values.put(column, ((Boolean) value) ? 1 : 0);
      } else if (value instanceof Long) {
        values.put(column, (Long) value);
      } else if (value instanceof Integer) {
        values.put(column, (Integer) value);
      } else if (value instanceof Double) {
        values.put(column, (Double) value);
      } else if (value instanceof Float) {
        values.put(column, (Float) value);
      }
    }
    return values;
  }

  /** Fills the id and the fields from the current row of the cursor. */
  final void loadFromCursor(TableInfo info, Cursor cursor) {
    id = cursor.getLong(cursor.getColumnIndexOrThrow(info.idName));
    for (Field field : info.fields) {
      int index = cursor.getColumnIndex(TableInfo.columnName(field));
      if (index < 0) {
        continue;
      }
      try {
        field.set(this, read(field.getType(), cursor, index));
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private static Object read(Class<?> t, Cursor cursor, int index) {
    boolean isNull = cursor.isNull(index);
    if (t == String.class) {
      return isNull ? null : cursor.getString(index);
    }
    if (isNull && !t.isPrimitive()) {
      return null;
    }
    if (t == long.class || t == Long.class) {
      return cursor.getLong(index);
    }
    if (t == int.class || t == Integer.class) {
      return cursor.getInt(index);
    }
    if (t == boolean.class || t == Boolean.class) {
      return cursor.getInt(index) != 0;
    }
    if (t == double.class || t == Double.class) {
      return cursor.getDouble(index);
    }
    return cursor.getFloat(index);
  }
}
