// Stand-in for Fabric (an AAR this build cannot use): remembers the kits it is given and logs them under "Fabric".
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Fabric {
  private static final Map<Class<?>, Object> KITS = new ConcurrentHashMap<>();
  private static final Fabric INSTANCE = new Fabric();

  private Fabric() {
  }

  /** Registers the kits; a kit of a class registered before is replaced. */
  public static Fabric with(Context context, Object... kits) {
    for (Object kit : kits) {
      if (kit != null) {
        // Every call registers kits here, whereas Fabric's own with sets itself up on the first
        // call only.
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
