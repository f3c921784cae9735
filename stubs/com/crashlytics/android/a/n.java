// Stand-in for the Answers custom event (an obfuscated library class): a named event with attributes.
package com.crashlytics.android.a;

public class n extends d_2<n> {
  final String name;

  public n(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "name=" + name + " " + super.toString();
  }
}
