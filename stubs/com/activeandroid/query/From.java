// Stand-in for ActiveAndroid's From (a library this build cannot use): a query on one model's table, with where clauses whose values are bound as parameters.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
  private final Class<? extends Model> type;
  private final StringBuilder where = new StringBuilder();
  private final List<String> args = new ArrayList<>();

  From(Class<? extends Model> type) {
    this.type = type;
  }

  /** Adds a clause (joined to earlier ones with AND); each ? is bound to the next argument. */
  public From where(String clause, Object... args) {
    if (where.length() > 0) {
      where.append(" AND ");
    }
    where.append('(').append(clause).append(')');
    for (Object arg : args) {
      this.args.add(toArg(arg));
    }
    return this;
  }

  /** All matching rows. */
  @SuppressWarnings("unchecked")
  public <T extends Model> List<T> execute() {
    return (List<T>) Cache.select(type, whereOrNull(), argsOrNull(), false);
  }

  /** The first matching row, or null. */
  @SuppressWarnings("unchecked")
  public <T extends Model> T executeSingle() {
    List<? extends Model> rows = Cache.select(type, whereOrNull(), argsOrNull(), true);
    return rows.isEmpty() ? null : (T) rows.get(0);
  }

  private String whereOrNull() {
    return where.length() == 0 ? null : where.toString();
  }

  private String[] argsOrNull() {
    return args.isEmpty() ? null : args.toArray(new String[0]);
  }

  private static String toArg(Object arg) {
    if (arg == null) {
      throw new IllegalArgumentException("A where argument cannot be null; use IS NULL instead.");
    }
    if (arg instanceof Boolean) {
      return ((Boolean) arg) ? "1" : "0";
    }
    if (arg instanceof Model) {
      return String.valueOf(((Model) arg).getId());
    }
    return String.valueOf(arg);
  }
}
