// Stand-in for the Answers content view event (an obfuscated library class): content name, type and id with attributes.
package com.crashlytics.android.a;

public class m extends d_2<m> {
  String contentName;
  String contentType;
  String contentId;

  public m b(String contentName) {
    this.contentName = contentName;
    return this;
  }

  public m c(String contentType) {
    this.contentType = contentType;
    return this;
  }

  public m a(String contentId) {
    this.contentId = contentId;
    return this;
  }

  @Override
  public String toString() {
    return "contentName=" + contentName + " contentType=" + contentType + " contentId=" + contentId
        + " " + super.toString();
  }
}
