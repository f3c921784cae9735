/*
 * Supplies the billing public key and premium SKU to BillingActivity, rebuilding both at runtime
 * rather than storing them as single literals. getPublicKey picks some entries of sKeyParts,
 * applies rot13 to a subset of them, and joins the picks with "/". getPremiumSku turns a literal
 * into bytes and passes them to a_2.a.
 */
package com.eltarel.recorder.capture.editor.util.billing;

import com.a.a.a.a.b_2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class ProductKeys {

	private static String[] sKeyParts = new String[] {
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmTjcJx2ug8WEnW6oCqHxSxRaZiD2r8ZQ04IKDuzQQimArHF+8b+peSE6igVb2XDkJ9X8NHiYCz",
			"yD3rElj+ap7vDVs",
			"i5sY",
			"YWKOlLwJ3RDcdTngt1",
			"USxO8yk",
			"rc46ElSQ73",
			"SoTjSYl8jnR",
			"LR7B7wyuRyZJg+68x4PE30FA8NAdf1at+Zyf43Ud",
			"8mk0bTeNGlhaPcZpUDIKXX3cgbZZiOZndelMwRN2HQQycWBsyO8X6ed9A3vScip8Uz41Ebfh4tPlkobo0wZNbPIRiCUCvgs9Akc24F",
			"He9Hu0sRPYev8OG3EIon",
			"7WNufMM7l+YjMsHi2WBsqzd7TauNIv5YfLtcfr5fkGyADYv5meSPbSD12XbIVT0Mtsj+p+A6K3YqjC8ucWnvpwwIDAQAB",
			"VMG5nijbMdkMRZbInU" };

	/**
	 * Despite the name, these are the indices that are kept; every other entry of sKeyParts is
	 * left out of the key.
	 */
	private static final int[] sSkipIndices = new int[] { 0, 1, 4, 6, 7, 8, 10 };
	/**
	 * Kept entries that get rot13 before joining; an index listed here has no effect unless it is
	 * also in sSkipIndices.
	 */
	private static final int[] sRotIndices = new int[] { 4, 7, 8 };

	public static String getPublicKey() {

		List<Integer> skipIndices = new ArrayList<>();
		for (int index : sSkipIndices) {
			skipIndices.add(index);
		}

		List<Integer> rotIndices = new ArrayList<>();
		for (int index : sRotIndices) {
			rotIndices.add(index);
		}

		String finalKey = "";
		for (int i = 0; i < sKeyParts.length; i++) {
			if (skipIndices.contains(i)) {
				String keyPart = sKeyParts[i];
				if (rotIndices.contains(i)) {
					keyPart = rot13(keyPart);
				}
				finalKey += keyPart + "/";
			}
		}

		// Drops the trailing "/" added after the last kept part, so seven kept parts give six
		// separators.
		return finalKey.substring(0, finalKey.length() - 1);
	}

	public static String getPremiumSku() {

		try {
			byte[] skuBytes = "cmVjX3Bybw==".getBytes("UTF-8");

			return new String(com.a.a.a.a.a_2.a(skuBytes), "UTF-8");
		} catch (b_2 | UnsupportedEncodingException e) {
			Timber.e(e, "%s", e.getMessage());
		}

		// Null comes back when decoding throws, so equals checks against the SKU then never match.
		return null;
	}

	public static String rot13(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Letters shift by 13 within their case, so 'a' becomes 'n' and 'n' becomes 'a'.
			// Digits, '+' and '/' pass through unchanged, and applying rot13 twice restores the
			// input.
			if (c >= 'a' && c <= 'm') c += 13;
			else if (c >= 'A' && c <= 'M') c += 13;
			else if (c >= 'n' && c <= 'z') c -= 13;
			else if (c >= 'N' && c <= 'Z') c -= 13;
			sb.append(c);
		}
		return sb.toString();
	}

}
