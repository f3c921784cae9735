// Stand-in for the Answers custom event (an AAR this build cannot use): a named event with attributes.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
  final String name;

  public CustomEvent(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "name=" + name + " " + super.toString();
  }
}
