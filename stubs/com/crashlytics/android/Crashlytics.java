// Stand-in for the Crashlytics kit (an AAR this build cannot use): holds the core kit; the instance is the one registered with Fabric, or a default one.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
  private static Crashlytics defaultInstance;

  public final CrashlyticsCore core;

  Crashlytics(CrashlyticsCore core) {
    this.core = core;
  }

  /** The kit registered with Fabric, or a default one. */
  public static synchronized Crashlytics getInstance() {
    Crashlytics registered = io.fabric.sdk.android.Fabric.getKit(Crashlytics.class);
    if (registered != null) {
      return registered;
    }
    // Falls back to a default kit, while the real getInstance only returns the kit registered with
    // Fabric.
    if (defaultInstance == null) {
      defaultInstance = new Crashlytics(new CrashlyticsCore.Builder().build());
    }
    return defaultInstance;
  }

  /** Builds the kit. */
  public static class Builder {
    private CrashlyticsCore core;

    public Builder core(CrashlyticsCore core) {
      this.core = core;
      return this;
    }

    public Crashlytics build() {
      return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
    }
  }
}
