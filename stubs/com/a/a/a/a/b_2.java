// Stand-in for the billing sample's Base64 decoder exception (an obfuscated library class): thrown when decoding fails.
package com.a.a.a.a;

public class b_2 extends Exception {
  public b_2(String message) {
    super(message);
  }
}
