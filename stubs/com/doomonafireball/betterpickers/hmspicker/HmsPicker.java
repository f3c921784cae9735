// Stand-in for betterpickers' HmsPicker (an AAR this build cannot use): three number wheels for hours, minutes and seconds, with limits.
package com.doomonafireball.betterpickers.hmspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class HmsPicker extends LinearLayout {
  private final NumberPicker hoursPicker;
  private final NumberPicker minutesPicker;
  private final NumberPicker secondsPicker;
  private HmsView hmsView;
  private int minSeconds;
  private int maxSeconds = Integer.MAX_VALUE;
  private String maxMessage;

  public HmsPicker(Context context) {
    this(context, null);
  }

  public HmsPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    // These scroll wheels take the place of the library's keypad of digit buttons, so a time is
    // scrolled to rather than typed in.
    hoursPicker = wheel(context, 99);
    minutesPicker = wheel(context, 59);
    secondsPicker = wheel(context, 59);
  }

  private NumberPicker wheel(Context context, int max) {
    NumberPicker wheel = new NumberPicker(context);
    wheel.setMinValue(0);
    wheel.setMaxValue(max);
    wheel.setFormatter(value -> String.format(java.util.Locale.US, "%02d", value));
    wheel.setOnValueChangedListener((picker, oldValue, newValue) -> showTime());
    addView(wheel);
    return wheel;
  }

  /** The smallest accepted total, in seconds. */
  public void setMinTime(int seconds) {
    minSeconds = seconds;
  }

  /** The largest accepted total, in seconds, and the message shown when it is exceeded. */
  public void setMaxTime(int maxSeconds, String message) {
    this.maxSeconds = maxSeconds;
    this.maxMessage = message;
  }

  int getMinTime() {
    return minSeconds;
  }

  int getMaxTime() {
    return maxSeconds;
  }

  String getMaxTimeMessage() {
    return maxMessage;
  }

  /** Sets the wheels (values beyond a wheel's range are clamped) and the time view. */
  void setTime(int hours, int minutes, int seconds) {
    hoursPicker.setValue(clamp(hours, 99));
    minutesPicker.setValue(clamp(minutes, 59));
    secondsPicker.setValue(clamp(seconds, 59));
    showTime();
  }

  public int getHours() {
    return hoursPicker.getValue();
  }

  public int getMinutes() {
    return minutesPicker.getValue();
  }

  public int getSeconds() {
    return secondsPicker.getValue();
  }

  /** The view that shows the entered time. */
  void setHmsView(HmsView view) {
    hmsView = view;
  }

  private void showTime() {
    if (hmsView != null) {
      int minutes = getMinutes();
      int seconds = getSeconds();
      hmsView.setTime(getHours(), minutes / 10, minutes % 10, seconds / 10, seconds % 10);
    }
  }

  private static int clamp(int value, int max) {
    return Math.max(0, Math.min(max, value));
  }
}
