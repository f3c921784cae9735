// Stand-in for the billing sample's IabResult (an obfuscated library class): a response code with its message.
package com.a.a.a.a;

public class e_2 {
  private final int response;
  private final String message;

  public e_2(int response, String message) {
    this.response = response;
    // Kept as given; the billing sample's result appends the response's description to it.
    this.message = message;
  }

  public int a() {
    return response;
  }

  public String b() {
    return message;
  }

  public boolean c() {
    return response == 0;
  }

  public boolean d() {
    return !c();
  }

  @Override
  public String toString() {
    return "IabResult: " + message + " (response: " + response + ")";
  }
}
