/*
 * Shows the ad-blocking warning. On first creation the activity opens an AdBlockDialogFragment
 * that cannot be cancelled and records the warning once in analytics. The dialog reports its
 * button clicks back to this activity. After a "later" click has been passed on to
 * BillingActivity, the activity finishes.
 */
package com.eltarel.recorder.capture.editor.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.util.billing.BillingActivity;
import timber.log.Timber;

public class AdBlockWarningActivity
    extends BillingActivity
    implements AdBlockDialogFragment.AdBlockDialogListener {

  // Static
  // --------------------------------------------------------------------------

  public static void start(Context context) {
    Intent intent = new Intent(context, AdBlockWarningActivity.class);
    // The flag lets callers start this from a non-Activity context, such as the Application
    // context that InterstitialAdManager passes.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  // AdBlockDialogListener
  // --------------------------------------------------------------------------

  @Override
  public void onLaterClicked(DialogFragment dialog) {
    super.onLaterClicked(dialog);
    finish();
  }

  // BillingActivity
  // --------------------------------------------------------------------------

  @Override
  public void onPremiumChanged() {
  }

  // Activity
  // --------------------------------------------------------------------------

  Tracker analytics;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A recreated activity gets its dialog back from the fragment manager, and the warning was
    // already tracked.
    if (savedInstanceState != null) {
      return;
    }

    AdBlockDialogFragment fragment = new AdBlockDialogFragment();
    // Back or a tap outside cannot dismiss the dialog, so only its buttons close it.
    fragment.setCancelable(false);
    fragment.show(getSupportFragmentManager(), AdBlockDialogFragment.TAG);

    // analytics must already be set by AdBlockWarningActivityInjector, or this throws
    // NullPointerException.
    this.analytics.track(AnalyticsEvent.AD_BLOCK_WARNING);
  }

  @Override
  protected void onDestroy() {
    Timber.d("AdBlockWarningActivity destroyed");
    super.onDestroy();
  }
}
