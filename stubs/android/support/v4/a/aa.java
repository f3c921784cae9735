// Stand-in for the support library's NotificationCompat (an AAR this build cannot use), built on the platform Notification.Builder.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class aa {
  private aa() {
  }

  /** Builder; every setter returns this builder. */
  public static class c_2 {
    private final Notification.Builder builder;

    @SuppressWarnings("deprecation")
    public c_2(Context context) {
      builder = new Notification.Builder(context);
    }

    /** Small icon. */
    public c_2 a(int icon) {
      builder.setSmallIcon(icon);
      return this;
    }

    /** Large icon. */
    public c_2 a(Bitmap icon) {
      builder.setLargeIcon(icon);
      return this;
    }

    /** Ticker. */
    public c_2 c(CharSequence ticker) {
      builder.setTicker(ticker);
      return this;
    }

    /** Title. */
    public c_2 a(CharSequence title) {
      builder.setContentTitle(title);
      return this;
    }

    /** Text. */
    public c_2 b(CharSequence text) {
      builder.setContentText(text);
      return this;
    }

    /** Content intent. */
    public c_2 a(PendingIntent intent) {
      builder.setContentIntent(intent);
      return this;
    }

    /** Auto cancel. */
    public c_2 b(boolean autoCancel) {
      builder.setAutoCancel(autoCancel);
      return this;
    }

    /** Ongoing. */
    public c_2 a(boolean ongoing) {
      builder.setOngoing(ongoing);
      return this;
    }

    /** Adds an action. */
    public c_2 a(a_2 action) {
      builder.addAction(action.action);
      return this;
    }

    /** Accent color. */
    public c_2 b(int color) {
      builder.setColor(color);
      return this;
    }

    /** Style. */
    public c_2 a(b_2 style) {
      builder.setStyle(style.style);
      return this;
    }

    /** Builds the notification. */
    public Notification a() {
      return builder.build();
    }
  }

  /** Action button. */
  public static class a_2 {
    final Notification.Action action;

    a_2(Notification.Action action) {
      this.action = action;
    }

    public static class a_3 {
      private final Notification.Action.Builder builder;

      @SuppressWarnings("deprecation")
      public a_3(int icon, CharSequence title, PendingIntent intent) {
        builder = new Notification.Action.Builder(icon, title, intent);
      }

      public a_2 a() {
        return new a_2(builder.build());
      }
    }
  }

  /** Big picture style. */
  public static class b_2 {
    final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

    /** Picture. */
    public b_2 a(Bitmap picture) {
      style.bigPicture(picture);
      return this;
    }

    /** Summary text. */
    public b_2 a(CharSequence summary) {
      style.setSummaryText(summary);
      return this;
    }
  }
}
