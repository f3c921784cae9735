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

public abstract class BillingActivity extends DaggerAppCompatActivity implements ProDialog.ProDialogListener {

	private d_2 billingHelper;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// compute your public key and store it in base64EncodedPublicKey
		final String base64EncodedPublicKey = ProductKeys.getPublicKey();

		f.a.a_2.a("Creating IAB helper.");
		billingHelper = new d_2(this, base64EncodedPublicKey);

		billingHelper.a(false);

		f.a.a_2.a("Starting setup.");

		// Start setup; the listener is called once setup completes.
		billingHelper.a(result -> {
			f.a.a_2.a("Setup finished.");

			if (!result.c()) {
				// Oh noes, there was a problem.
				f.a.a_2.c("Problem setting up In-App Billing: %s", result);
				return;
			}

			// Have we been disposed of in the meantime? If so, quit.
			if (billingHelper == null) return;

			// IAB is fully set up. Now, let's get an inventory of stuff we own.
			f.a.a_2.a("Setup successful. Querying inventory.");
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
			f.a.a_2.a("Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (billingHelper == null) return;

			// Is it a failure?
			if (result.d()) {
				f.a.a_2.c("Failed to query inventory: %s", result);
				return;
			}

			f.a.a_2.a("Query inventory was successful.");

			// Do we have the premium upgrade?
			g premiumPurchase = inventory.a(ProductKeys.getPremiumSku());
			boolean isPremium = (premiumPurchase != null) && verifyPurchase(premiumPurchase);
			f.a.a_2.a("User is %s", isPremium ? "PREMIUM" : "NOT PREMIUM");

			((RecApp) getApplication()).setPro(isPremium);

			onPremiumChanged();
		}
	};

	/**
	 * Listener that's called when we finish a purchase.
	 */
	d_2.a_2 purchaseListener = new d_2.a_2() {
		@Override public void a(e_2 result, g purchase) {
			f.a.a_2.a("Purchase finished: %s, purchase: %s", result, purchase);

			// if we were disposed of in the meantime, quit.
			if (billingHelper == null) return;

			if (result.d()) {
				f.a.a_2.c("Error purchasing: %s", result);

				if (result.a() == -1005) {
					return;
				}

				Toast.makeText(BillingActivity.this, getString(R.string.toast_iab_purchase_failure,
						result.b()), Toast.LENGTH_LONG).show();

				return;
			}
			if (!verifyPurchase(purchase)) {
				f.a.a_2.c("Error purchasing. Authenticity verification failed.");
				return;
			}

			f.a.a_2.a("Purchase successful.");

			if (purchase.b().equals(ProductKeys.getPremiumSku())) {
				f.a.a_2.a("Purchase is upgrade. Congratulating user.");

				Toast.makeText(BillingActivity.this, R.string.thanks, Toast.LENGTH_LONG)
						.show();

				((RecApp) getApplication()).setPro(true);

				onPremiumChanged();
			}
		}
	};

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		f.a.a_2.a("onActivityResult(%d, %d, %s)", requestCode, resultCode, data);
		if (requestCode == 10001) {
			if (billingHelper == null) return;

			if (!billingHelper.a(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				f.a.a_2.a("onActivityResult handled by IABUtil.");
			}
		} else {
			f.a.a_2.c("Unknown request code: %d", requestCode);
		}
	}

	@Override protected void onDestroy() {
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
			billingHelper.a(BillingActivity.this, ProductKeys.getPremiumSku(), 10001, purchaseListener, "");
		} catch (IllegalStateException e) {
			f.a.a_2.b(e, "%s", e.getMessage());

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
