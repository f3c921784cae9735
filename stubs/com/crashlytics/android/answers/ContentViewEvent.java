// Stand-in for the Answers content view event (an AAR this build cannot use): content name, type and id with attributes.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
  String contentName;
  String contentType;
  String contentId;

  public ContentViewEvent putContentName(String contentName) {
    this.contentName = contentName;
    return this;
  }

  public ContentViewEvent putContentType(String contentType) {
    this.contentType = contentType;
    return this;
  }

  public ContentViewEvent putContentId(String contentId) {
    this.contentId = contentId;
    return this;
  }

  @Override
  public String toString() {
    return "contentName=" + contentName + " contentType=" + contentType + " contentId=" + contentId
        + " " + super.toString();
  }
}
