// Stand-in for the Answers event base (an AAR this build cannot use): keeps custom attributes in insertion order.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
  final Map<String, Object> attributes = new LinkedHashMap<>();

  public T putCustomAttribute(String key, String value) {
    // Every attribute is kept unchecked; the Answers kit caps their number and length.
    attributes.put(key, value);
    return self();
  }

  public T putCustomAttribute(String key, Number value) {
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
