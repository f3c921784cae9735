// Stand-in for Fabric (an obfuscated library class): remembers the kits it is given and logs them under "Fabric".
package d.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c_2 {
  private static final Map<Class<?>, Object> KITS = new ConcurrentHashMap<>();
  private static final c_2 INSTANCE = new c_2();

  private c_2() {
  }

  /** Registers the kits; a kit of a class registered before is replaced. */
  public static c_2 a(Context context, Object... kits) {
    for (Object kit : kits) {
      if (kit != null) {
        KITS.put(kit.getClass(), kit);
        Log.i("Fabric", "kit registered: " + kit.getClass().getName());
      }
    }
    return INSTANCE;
  }

  /** The registered kit of this class, or null. */
  public static <T> T getKit(Class<T> type) {
    return type.cast(KITS.get(type));
  }
}
