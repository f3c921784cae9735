// Stand-in for the Crashlytics kit (an obfuscated library class): holds the core kit; the instance is the one registered with Fabric, or a default one.
package com.crashlytics.android;

import com.crashlytics.android.c.k;

public class a_2 {
  private static a_2 defaultInstance;

  public final k c;

  a_2(k core) {
    this.c = core;
  }

  /** The kit registered with Fabric, or a default one. */
  public static synchronized a_2 e() {
    a_2 registered = d.a.a.a.c_2.getKit(a_2.class);
    if (registered != null) {
      return registered;
    }
    if (defaultInstance == null) {
      defaultInstance = new a_2(new k.a_2().a());
    }
    return defaultInstance;
  }

  /** Builds the kit. */
  public static class a_3 {
    private k core;

    public a_3 a(k core) {
      this.core = core;
      return this;
    }

    public a_2 a() {
      return new a_2(core != null ? core : new k.a_2().a());
    }
  }
}
