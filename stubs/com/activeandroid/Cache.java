// Stand-in for ActiveAndroid's Cache (a library this build cannot use): owns the app's "Application.db" and keeps one live instance per saved row.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Cache {
  private static final String DATABASE_NAME = "Application.db";

  private static Context context;
  private static Object application;
  private static SQLiteOpenHelper helper;
  private static final Set<Class<?>> createdTables = new HashSet<>();
  /**
   * Weak references, where ActiveAndroid keeps entities in a bounded LruCache that holds them
   * strongly.
   */
  private static final Map<String, WeakReference<Model>> entities = new HashMap<>();

  private Cache() {
  }

  /**
   * Opens the database for the context's application. The app's ContentProvider calls this when it
   * is created; later use finds the running application by itself.
   */
  public static synchronized void initialize(Context context) {
    // Takes a Context where ActiveAndroid's Cache takes a Configuration, and a repeat call for
    // another application reopens the database instead of being ignored.
    Context appContext = context.getApplicationContext() != null
        ? context.getApplicationContext() : context;
    if (appContext == Cache.context && helper != null) {
      return;
    }
    if (helper != null) {
      try {
        helper.close();
      } catch (RuntimeException ignored) {
        // The old database may already be gone with its application.
      }
    }
    Cache.context = appContext;
    application = currentApplication();
    helper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, 1) {
      // ActiveAndroid's helper creates every model's table on create and runs migration scripts on
      // upgrade; this one does neither.
      @Override
      public void onCreate(SQLiteDatabase db) {
        // Tables are created when their model class is first used.
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
    createdTables.clear();
    entities.clear();
  }

  /** The application context the database belongs to. */
  public static synchronized Context getContext() {
    ensureInitialized();
    return context;
  }

  /** The database; the model's table is created first if needed. */
  public static synchronized SQLiteDatabase openDatabase(Class<? extends Model> type) {
    ensureInitialized();
    SQLiteDatabase db = helper.getWritableDatabase();
    if (type != null && createdTables.add(type)) {
      db.execSQL(TableInfo.of(type).createSql());
    }
    return db;
  }

  /** Rows of the model's table matching the where clause (null for all), as live instances. */
  public static synchronized <T extends Model> List<T> select(
      Class<T> type, String where, String[] args, boolean single) {
    TableInfo info = TableInfo.of(type);
    String sql = "SELECT * FROM " + info.tableName
        + (where == null ? "" : " WHERE " + where) + (single ? " LIMIT 1" : "");
    List<T> rows = new ArrayList<>();
    try (Cursor cursor = openDatabase(type).rawQuery(sql, args)) {
      while (cursor.moveToNext()) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(info.idName));
        T entity = type.cast(getEntity(type, id));
        if (entity == null) {
          entity = newInstance(type);
        }
        entity.loadFromCursor(info, cursor);
        addEntity(entity);
        rows.add(entity);
      }
    }
    return rows;
  }

  static synchronized void addEntity(Model entity) {
    entities.put(key(entity.getClass(), entity.getId()), new WeakReference<>(entity));
  }

  static synchronized void removeEntity(Model entity) {
    entities.remove(key(entity.getClass(), entity.getId()));
  }

  private static Model getEntity(Class<?> type, long id) {
    WeakReference<Model> ref = entities.get(key(type, id));
    return ref == null ? null : ref.get();
  }

  private static String key(Class<?> type, Long id) {
    return type.getName() + "#" + id;
  }

  private static <T extends Model> T newInstance(Class<T> type) {
    try {
      Constructor<T> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
    }
  }

  /** Reopens for the running application when it changed (each Robolectric test has a new one). */
  private static void ensureInitialized() {
    // ActiveAndroid's Cache neither looks up the running application nor checks that it was
    // initialised.
    Object current = currentApplication();
    if (current instanceof Context && (helper == null || current != application)) {
      initialize((Context) current);
    }
    if (helper == null) {
      throw new IllegalStateException("The database is not initialised: call "
          + "com.activeandroid.Cache.initialize(context) first, or declare "
          + "com.activeandroid.content.ContentProvider in the manifest.");
    }
  }

  private static Object currentApplication() {
    try {
      return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }
}
