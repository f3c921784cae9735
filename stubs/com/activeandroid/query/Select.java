// Stand-in for ActiveAndroid's Select (a library this build cannot use): starts a query for the rows of a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
  public Select() {
  }

  public From from(Class<? extends Model> type) {
    return new From(type);
  }
}
