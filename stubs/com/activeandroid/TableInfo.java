// Stand-in part of ActiveAndroid (a library this build cannot use): what a model class's annotations say about its table.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
  private static final Map<Class<?>, TableInfo> BY_TYPE = new ConcurrentHashMap<>();
  private static final Map<String, TableInfo> BY_NAME = new ConcurrentHashMap<>();

  final Class<? extends Model> type;
  final String tableName;
  final String idName;
  final List<Field> fields;

  private TableInfo(Class<? extends Model> type) {
    this.type = type;
    Table table = type.getAnnotation(Table.class);
    tableName = table != null ? table.name() : type.getSimpleName();
    idName = table != null ? table.id() : "Id";
    List<Field> columns = new ArrayList<>();
    for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
          // Throws for any column type other than strings, booleans and numbers, which
          // ActiveAndroid would map or serialise.
          sqlType(field);
          field.setAccessible(true);
          columns.add(field);
        }
      }
    }
    fields = Collections.unmodifiableList(columns);
  }

  /** The table of a model class (the class is remembered, so its table can be found by name). */
  public static TableInfo of(Class<? extends Model> type) {
    TableInfo info = BY_TYPE.computeIfAbsent(type, t -> new TableInfo(type));
    BY_NAME.putIfAbsent(info.tableName, info);
    return info;
  }

  /** The table of a model class used before, by table name; null when none is known. */
  public static TableInfo forTable(String tableName) {
    return BY_NAME.get(tableName);
  }

  public Class<? extends Model> getType() {
    return type;
  }

  public String getTableName() {
    return tableName;
  }

  public String getIdName() {
    return idName;
  }

  static String columnName(Field field) {
    return field.getAnnotation(Column.class).name();
  }

  String createSql() {
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
        .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
    for (Field field : fields) {
      sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field));
    }
    return sql.append(')').toString();
  }

  private static String sqlType(Field field) {
    Class<?> t = field.getType();
    if (t == String.class) {
      return "TEXT";
    }
    if (t == long.class || t == Long.class || t == int.class || t == Integer.class
        || t == boolean.class || t == Boolean.class) {
      return "INTEGER";
    }
    if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
      return "REAL";
    }
    throw new IllegalArgumentException("Unsupported column type " + t.getName() + " of field "
        + field.getDeclaringClass().getName() + "." + field.getName());
  }
}
