// Stand-in for betterpickers' HmsView (an AAR this build cannot use): shows a time as H:MM:SS.
package com.doomonafireball.betterpickers.hmspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HmsView extends TextView {
  private int hours;
  private int minutes;
  private int seconds;

  public HmsView(Context context) {
    this(context, null);
  }

  public HmsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTime(0, 0, 0, 0, 0);
  }

  /** Shows the time given as hours and single digits, e.g. (1, 0, 2, 0, 3) shows "1:02:03". */
  public void setTime(int hours, int minutesTens, int minutesOnes, int secondsTens, int secondsOnes) {
    this.hours = hours;
    this.minutes = minutesTens * 10 + minutesOnes;
    this.seconds = secondsTens * 10 + secondsOnes;
    setText(String.valueOf(hours) + ':' + minutesTens + minutesOnes + ':' + secondsTens + secondsOnes);
  }

  public int getHours() {
    return hours;
  }

  public int getMinutes() {
    return minutes;
  }

  public int getSeconds() {
    return seconds;
  }
}
