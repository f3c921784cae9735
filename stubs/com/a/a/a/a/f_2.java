// Stand-in for the billing sample's Inventory (an obfuscated library class): the purchases owned, by sku.
package com.a.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
  private final Map<String, g> purchases;

  f_2(Map<String, g> purchases) {
    this.purchases = new HashMap<>(purchases);
  }

  /** The purchase of this sku, or null when it is not owned. */
  public g a(String sku) {
    return purchases.get(sku);
  }
}
