// Stand-in for the Answers event base (an obfuscated library class): keeps custom attributes in insertion order.
package com.crashlytics.android.a;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class d_2<T extends d_2<T>> {
  final Map<String, Object> attributes = new LinkedHashMap<>();

  public T a(String key, String value) {
    attributes.put(key, value);
    return self();
  }

  public T a(String key, Number value) {
    attributes.put(key, value);
    return self();
  }

  @SuppressWarnings("unchecked")
  private T self() {
    return (T) this;
  }

  @Override
  public String toString() {
    return attributes.toString();
  }
}
