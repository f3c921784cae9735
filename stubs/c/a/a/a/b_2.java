// Stand-in for a typed int preference wrapper (from an obfuscated library): reads and writes one SharedPreferences key.
package c.a.a.a;

import android.content.SharedPreferences;

public class b_2 {
  private final SharedPreferences preferences;
  private final String key;
  private final int defaultValue;

  public b_2(SharedPreferences preferences, String key, int defaultValue) {
    this.preferences = preferences;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  /** The stored value, or the default when the key is unset. */
  public int a() {
    return preferences.getInt(key, defaultValue);
  }

  public void a(int value) {
    preferences.edit().putInt(key, value).apply();
  }
}
