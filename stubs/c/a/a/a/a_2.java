// Stand-in for a typed boolean preference wrapper (from an obfuscated library): reads and writes one SharedPreferences key.
package c.a.a.a;

import android.content.SharedPreferences;

public class a_2 {
  private final SharedPreferences preferences;
  private final String key;
  private final boolean defaultValue;

  public a_2(SharedPreferences preferences, String key, boolean defaultValue) {
    this.preferences = preferences;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  /** The stored value, or the default when the key is unset. */
  public boolean a() {
    return preferences.getBoolean(key, defaultValue);
  }

  public void a(boolean value) {
    preferences.edit().putBoolean(key, value).apply();
  }
}
