// Stand-in for the support library's NotificationCompat (an AAR this build cannot use), built on the platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class NotificationCompat {
  private NotificationCompat() {
  }

  /** Builder; every setter returns this builder. */
  public static class Builder {
    private final Notification.Builder builder;

    @SuppressWarnings("deprecation")
    public Builder(Context context) {
      builder = new Notification.Builder(context);
    }

    public Builder setSmallIcon(int icon) {
      builder.setSmallIcon(icon);
      return this;
    }

    public Builder setLargeIcon(Bitmap icon) {
      builder.setLargeIcon(icon);
      return this;
    }

    public Builder setTicker(CharSequence ticker) {
      builder.setTicker(ticker);
      return this;
    }

    public Builder setContentTitle(CharSequence title) {
      builder.setContentTitle(title);
      return this;
    }

    public Builder setContentText(CharSequence text) {
      builder.setContentText(text);
      return this;
    }

    public Builder setContentIntent(PendingIntent intent) {
      builder.setContentIntent(intent);
      return this;
    }

    public Builder setAutoCancel(boolean autoCancel) {
      builder.setAutoCancel(autoCancel);
      return this;
    }

    public Builder setOngoing(boolean ongoing) {
      builder.setOngoing(ongoing);
      return this;
    }

    public Builder addAction(Action action) {
      builder.addAction(action.action);
      return this;
    }

    public Builder setColor(int color) {
      builder.setColor(color);
      return this;
    }

    public Builder setStyle(BigPictureStyle style) {
      builder.setStyle(style.style);
      return this;
    }

    public Notification build() {
      return builder.build();
    }
  }

  /** Action button. */
  public static class Action {
    final Notification.Action action;

    Action(Notification.Action action) {
      this.action = action;
    }

    public static class Builder {
      private final Notification.Action.Builder builder;

      @SuppressWarnings("deprecation")
      public Builder(int icon, CharSequence title, PendingIntent intent) {
        builder = new Notification.Action.Builder(icon, title, intent);
      }

      public Action build() {
        return new Action(builder.build());
      }
    }
  }

  public static class BigPictureStyle {
    final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

    public BigPictureStyle bigPicture(Bitmap picture) {
      style.bigPicture(picture);
      return this;
    }

    public BigPictureStyle setSummaryText(CharSequence summary) {
      style.setSummaryText(summary);
      return this;
    }
  }
}
