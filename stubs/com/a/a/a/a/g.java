// Stand-in for the billing sample's Purchase (an obfuscated library class): the sku and developer payload of an owned item.
package com.a.a.a.a;

public class g {
  private final String sku;
  private final String developerPayload;

  g(String sku, String developerPayload) {
    this.sku = sku;
    this.developerPayload = developerPayload;
  }

  public String b() {
    return sku;
  }

  public String c() {
    return developerPayload;
  }
}
