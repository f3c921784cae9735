/*
 * Loads the time-zone database bundled in the app's assets once per process and registers it as
 * the zone-rules provider for ThreeTenBP.
 */
package com.nortatia.loader;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class ZoneRulesLoader {

  private static final AtomicBoolean initialized = new AtomicBoolean();

  public static void loadZoneRules(Application application) {
    // The Application overload delegates to the Context one.
    loadZoneRules((Context) application);
  }

  // Registers the time-zone rules bundled in the assets; only the first call has an effect.
  public static void loadZoneRules(Context app) {
    // getAndSet sets the flag before loading, so if loading throws, later calls still return here.
    if (initialized.getAndSet(true)) {
      return;
    }

    InputStream stream = null;
    TzdbZoneRulesProvider tzdb;
    try {
      stream = app.getAssets().open("org/threeten/bp/TZDB.dat");
      tzdb = new TzdbZoneRulesProvider(stream);
    } catch (IOException e) {
      // A missing asset becomes an unchecked exception, which stops start-up when the call comes
      // from RecApp.onCreate.
      throw new IllegalStateException("TZDB.dat missing from assets.", e);
    } finally {
      if (stream != null) {
        // Errors on close are ignored.
        try { stream.close(); } catch (IOException ioe) {}
      }
    }

    ZoneRulesProvider.registerProvider(tzdb);
  }

}
