// Stand-in for ActiveAndroid's ContentProvider (a library this build cannot use): serves the model tables as content://<package>/<table>[/<id>] and opens the database at app start.
package com.activeandroid.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.Arrays;
import java.util.List;

public class ContentProvider extends android.content.ContentProvider {
  private static volatile String authority;

  @Override
  public boolean onCreate() {
    Context context = getContext();
    // Initialises from the Context directly, where ActiveAndroid builds its configuration from
    // manifest metadata.
    Cache.initialize(context);
    authority = context.getPackageName();
    return true;
  }

  /** content://&lt;authority&gt;/&lt;table&gt;, plus /&lt;id&gt; when the id is non-null. */
  public static Uri createUri(Class<? extends Model> type, Long id) {
    String auth = authority != null ? authority : Cache.getContext().getPackageName();
    Uri.Builder builder = new Uri.Builder().scheme("content").authority(auth)
        .appendPath(TableInfo.of(type).getTableName());
    if (id != null) {
      builder.appendPath(String.valueOf(id));
    }
    return builder.build();
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Target target = new Target(uri, selection, selectionArgs);
    Cursor cursor = target.db.query(target.table, projection, target.selection, target.args,
        null, null, sortOrder);
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    Target target = new Target(uri, null, null);
    // Throws on a failed insert, where ActiveAndroid's provider returns null.
    long id = target.db.insertOrThrow(target.table, null, values);
    Uri table = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority())
        .appendPath(target.table).build();
    Uri inserted = ContentUris.withAppendedId(table, id);
    getContext().getContentResolver().notifyChange(inserted, null);
    return inserted;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    Target target = new Target(uri, selection, selectionArgs);
    int rows = target.db.update(target.table, values, target.selection, target.args);
    getContext().getContentResolver().notifyChange(uri, null);
    return rows;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    Target target = new Target(uri, selection, selectionArgs);
    int rows = target.db.delete(target.table, target.selection, target.args);
    getContext().getContentResolver().notifyChange(uri, null);
    return rows;
  }

  @Override
  public String getType(Uri uri) {
    List<String> segments = uri.getPathSegments();
    String kind = segments.size() > 1 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
    return kind + "vnd." + uri.getAuthority() + "." + (segments.isEmpty() ? "" : segments.get(0));
  }

  /** The table a uri names, with the id segment (if any) added to the selection as a parameter. */
  private static final class Target {
    final SQLiteDatabase db;
    final String table;
    final String selection;
    final String[] args;

    Target(Uri uri, String selection, String[] selectionArgs) {
      List<String> segments = uri.getPathSegments();
      if (segments.isEmpty()) {
        throw new IllegalArgumentException("No table in " + uri);
      }
      table = segments.get(0);
      TableInfo info = TableInfo.forTable(table);
      // A known model's table is created on first use; an unknown name is queried as it is.
      db = Cache.openDatabase(info == null ? null : info.getType());
      // The id segment narrows the selection; ActiveAndroid's provider ignores it and applies only
      // the given selection.
      if (segments.size() > 1) {
        String idName = info != null ? info.getIdName() : "_id";
        String idClause = idName + " = ?";
        this.selection = selection == null || selection.isEmpty()
            ? idClause : "(" + selection + ") AND " + idClause;
        String[] base = selectionArgs == null ? new String[0] : selectionArgs;
        String[] all = Arrays.copyOf(base, base.length + 1);
        all[base.length] = segments.get(1);
        this.args = all;
      } else {
        this.selection = selection;
        this.args = selectionArgs;
      }
    }
  }
}
