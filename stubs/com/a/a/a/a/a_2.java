// Stand-in for the billing sample's Base64 helper (an obfuscated library class): it has no working decoder.
package com.a.a.a.a;

public final class a_2 {
  private a_2() {
  }

  /** Always throws: base64 decoding is not available in this stand-in. */
  public static byte[] a(byte[] source) throws b_2 {
    throw new b_2("Base64 decoding is not available in this stand-in.");
  }
}
