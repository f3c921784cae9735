// Stand-in for the billing sample's IabHelper (an obfuscated library class): billing is not reachable here, so it answers unpaid; only a test may set a purchase.
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
  private static final String TAG = "IabHelper";
  /** Response code for a purchase that could not be made (billing unavailable). */
  private static final int BILLING_UNAVAILABLE = -1008;
  /** The store's response code for a purchase of an item the user owns already. */
  private static final int ITEM_ALREADY_OWNED = 7;

  private static final Map<String, g> TEST_PURCHASES = new HashMap<>();

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean debugLogging;
  private boolean setupDone;
  private boolean disposed;

  /** Listener for the end of setup. */
  public interface b_3 {
    void a(e_2 result);
  }

  /** Listener for the end of an inventory query. */
  public interface c_2 {
    void a(e_2 result, f_2 inventory);
  }

  /** Listener for the end of a purchase. */
  public interface a_2 {
    void a(e_2 result, g purchase);
  }

  /**
   * Both arguments are ignored, so no purchase signature is ever checked, unlike the billing
   * sample's helper, which keeps the key for that.
   */
  public d_2(Context context, String base64PublicKey) {
  }

  /** For tests only: makes the sku owned, with this developer payload. */
  public static void setPurchaseForTest(String sku, String payload) {
    synchronized (TEST_PURCHASES) {
      TEST_PURCHASES.put(sku, new g(sku, payload));
    }
  }

  /** For tests only: forgets every purchase set by setPurchaseForTest. */
  public static void clearPurchasesForTest() {
    synchronized (TEST_PURCHASES) {
      TEST_PURCHASES.clear();
    }
  }

  public void a(boolean debugLogging) {
    this.debugLogging = debugLogging;
  }

  /** Starts setup; the listener gets a success result from the main looper. */
  public void a(b_3 listener) {
    debug("Starting setup.");
    mainHandler.post(() -> {
      if (disposed) {
        return;
      }
      setupDone = true;
      debug("Setup successful.");
      if (listener != null) {
        listener.a(new e_2(0, "Setup successful."));
      }
    });
  }

  /** Queries the owned purchases; the listener gets them from the main looper. */
  public void a(boolean querySkuDetails, c_2 listener) {
    // The sku-details flag is ignored and the inventory is read at call time, while the billing
    // sample's helper queries on a background thread.
    checkSetup(null);
    f_2 inventory = new f_2(snapshot());
    mainHandler.post(() -> {
      if (!disposed && listener != null) {
        listener.a(new e_2(0, "Inventory refresh successful."), inventory);
      }
    });
  }

  /** No purchase can be made: a sku a test has set is already owned, any other is unavailable. */
  public void a(Activity activity, String sku, int requestCode, a_2 listener, String payload) {
    checkSetup("launchPurchaseFlow");
    e_2 result = snapshot().containsKey(sku)
        ? new e_2(ITEM_ALREADY_OWNED, "Item already owned.")
        : new e_2(BILLING_UNAVAILABLE, "Billing unavailable: no purchase can be made here.");
    debug("Purchase of " + sku + ": " + result);
    if (listener != null) {
      listener.a(result, null);
    }
  }

  /** No purchase flow is ever pending, so no activity result is handled here. */
  public boolean a(int requestCode, int resultCode, Intent data) {
    // Always false, even for the request code a purchase used; the billing sample's helper returns
    // true for its own request code.
    return false;
  }

  /** Disposes the helper; it can no longer be used. */
  public void a() {
    debug("Disposing.");
    disposed = true;
    setupDone = false;
  }

  private void checkSetup(String operation) {
    if (!setupDone) {
      throw new IllegalStateException(operation == null
          ? "IAB helper is not set up."
          : "IAB helper is not set up. Can't perform operation: " + operation);
    }
  }

  private static Map<String, g> snapshot() {
    synchronized (TEST_PURCHASES) {
      return new HashMap<>(TEST_PURCHASES);
    }
  }

  private void debug(String message) {
    if (debugLogging) {
      Log.d(TAG, message);
    }
  }
}
