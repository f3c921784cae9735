/*
 * Base activity that adds a premium purchase flow to its subclasses. onCreate builds billingHelper
 * with the key from ProductKeys and, once the setup callback reports success, asks for inventory
 * through inventoryListener. inventoryListener and purchaseListener both store the premium state
 * with RecApp.setPro and then call the subclass hook onPremiumChanged. A purchase starts from
 * onNowClicked and comes back through onActivityResult under request code 10001. onDestroy nulls
 * billingHelper, and every callback checks for that null first, so callbacks arriving after
 * destruction do nothing.
 */
package com.eltarel.recorder.capture.editor.util.billing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.a.a.a.a.d_2;
import com.a.a.a.a.e_2;
import com.a.a.a.a.f_2;
import com.a.a.a.a.g;
import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecApp;
import com.eltarel.recorder.capture.editor.ads.AdBlockDialogFragment;
import com.eltarel.recorder.capture.editor.ui.dialog.IabErrorDialog;
import com.eltarel.recorder.capture.editor.ui.dialog.ProDialog;
import dagger.android.support.DaggerAppCompatActivity;

import timber.log.Timber;

public abstract class BillingActivity extends DaggerAppCompatActivity implements ProDialog.ProDialogListener {

	private d_2 billingHelper;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// compute your public key and store it in base64EncodedPublicKey
		final String base64EncodedPublicKey = ProductKeys.getPublicKey();

		Timber.d("Creating IAB helper.");
		billingHelper = new d_2(this, base64EncodedPublicKey);

		billingHelper.a(false);

		Timber.d("Starting setup.");

		// Start setup; the listener is called once setup completes.
		billingHelper.a(result -> {
			Timber.d("Setup finished.");

			// A failed setup is only logged and no inventory query runs, so the pro flag on RecApp
			// keeps whatever value it already had.
			if (!result.c()) {
				// Oh noes, there was a problem.
				Timber.w("Problem setting up In-App Billing: %s", result);
				return;
			}

			// Have we been disposed of in the meantime? If so, quit.
			if (billingHelper == null) return;

			// IAB is fully set up. Now, let's get an inventory of stuff we own.
			Timber.d("Setup successful. Querying inventory.");
			// Only an IllegalStateException whose message contains "async" produces a toast; any
			// other message is swallowed without logging.
			try {
				billingHelper.a(false, inventoryListener);
			} catch (IllegalStateException e) {
				if (e.getMessage().contains("async")) {
					Toast.makeText(this, getString(R.string.toast_iab_async_error), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	/**
	 * Listener that's called when we finish querying the items and subscriptions we own
	 */
	d_2.c_2 inventoryListener = new d_2.c_2() {

		@Override public void a(e_2 result, f_2 inventory) {
			Timber.d("Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (billingHelper == null) return;

			// Is it a failure?
			if (result.d()) {
				Timber.w("Failed to query inventory: %s", result);
				return;
			}

			Timber.d("Query inventory was successful.");

			// Do we have the premium upgrade?
			g premiumPurchase = inventory.a(ProductKeys.getPremiumSku());
			// Premium needs both an inventory entry for the premium SKU and a passing
			// verifyPurchase; a missing entry gives false, which also clears a pro flag set
			// earlier.
			boolean isPremium = (premiumPurchase != null) && verifyPurchase(premiumPurchase);
			Timber.d("User is %s", isPremium ? "PREMIUM" : "NOT PREMIUM");

			((RecApp) getApplication()).setPro(isPremium);

			onPremiumChanged();
		}
	};

	/**
	 * Listener that's called when we finish a purchase.
	 */
	d_2.a_2 purchaseListener = new d_2.a_2() {
		@Override public void a(e_2 result, g purchase) {
			Timber.d("Purchase finished: %s, purchase: %s", result, purchase);

			// if we were disposed of in the meantime, quit.
			if (billingHelper == null) return;

			if (result.d()) {
				Timber.w("Error purchasing: %s", result);

				// Result code -1005 returns silently; every other failure shows a toast that
				// includes result.b().
				if (result.a() == -1005) {
					return;
				}

				Toast.makeText(BillingActivity.this, getString(R.string.toast_iab_purchase_failure,
						result.b()), Toast.LENGTH_LONG).show();

				return;
			}
			if (!verifyPurchase(purchase)) {
				Timber.w("Error purchasing. Authenticity verification failed.");
				return;
			}

			Timber.d("Purchase successful.");

			// Only the premium SKU updates the pro flag; a successful purchase of any other SKU is
			// logged and otherwise ignored.
			if (purchase.b().equals(ProductKeys.getPremiumSku())) {
				Timber.d("Purchase is upgrade. Congratulating user.");

				Toast.makeText(BillingActivity.this, R.string.thanks, Toast.LENGTH_LONG)
						.show();

				((RecApp) getApplication()).setPro(true);

				onPremiumChanged();
			}
		}
	};

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		Timber.d("onActivityResult(%d, %d, %s)", requestCode, resultCode, data);
		// Only 10001, the request code onNowClicked passes, is offered to the helper; other codes
		// are logged and never reach super.
		if (requestCode == 10001) {
			if (billingHelper == null) return;

			if (!billingHelper.a(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Timber.d("onActivityResult handled by IABUtil.");
			}
		} else {
			Timber.w("Unknown request code: %d", requestCode);
		}
	}

	@Override protected void onDestroy() {
		// Nulling the field right after this call is what makes the listeners' null checks return
		// early.
		if (billingHelper != null) billingHelper.a();

		billingHelper = null;
		super.onDestroy();
	}

	abstract public void onPremiumChanged();

	boolean verifyPurchase(g purchase) {
		String payload = purchase.c();
		// for now we return true
		return true;
	}

	@Override public void onNowClicked(DialogFragment dialog) {

		if (!(dialog instanceof ProDialog) && !(dialog instanceof AdBlockDialogFragment)) return;

		try {
			// A "set up" message shows IabErrorDialog and an "async" message shows a toast; both
			// checks run independently, and other messages are only logged.
			billingHelper.a(BillingActivity.this, ProductKeys.getPremiumSku(), 10001, purchaseListener, "");
		} catch (IllegalStateException e) {
			Timber.e(e, "%s", e.getMessage());

			if (e.getMessage().contains("set up")) {
				new IabErrorDialog()
						.show(getSupportFragmentManager(), IabErrorDialog.TAG);
			}

			if (e.getMessage().contains("async")) {
				Toast.makeText(this, getString(R.string.toast_iab_async_error), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override public void onLaterClicked(DialogFragment dialog) {
		dialog.dismiss();
	}

}
