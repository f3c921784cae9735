/*
 * Displays the interstitial ad that InterstitialAdManager has already loaded. On creation it
 * attaches its listener and shows the ad if the ad exists and is loaded; otherwise it tracks an
 * error and finishes at once. The listener reports ad events to analytics and finishes the
 * activity when the ad closes or fails. onDestroy then has the manager drop the ad.
 */
package com.eltarel.recorder.capture.editor.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dagger.android.support.DaggerAppCompatActivity;
import timber.log.Timber;

public class InterstitialAdActivity extends DaggerAppCompatActivity {

  // Static
  // --------------------------------------------------------------------------

  public static void start(Context context) {
    Intent intent = new Intent(context, InterstitialAdActivity.class);
    // NEW_TASK is needed because InterstitialAdManager starts this with its Application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  // AdMob
  // --------------------------------------------------------------------------

  private final AdListener adListener = new AdListener() {

    // Closing the ad ends the activity, which in turn makes onDestroy release the ad.
    @Override
    public void onAdClosed() {
      analytics.selectContent(AnalyticsEvent.AD_DISMISSED);
      Timber.d("AdMob Interstitial closed");
      closeActivity();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      // The logged and tracked message is the code plus a description, e.g. an unknown code 42
      // gives "AdMob Request Error [42]: No matching error code."
      String errorMessage = "AdMob Request Error [" + errorCode + "]";
      switch (errorCode) {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
          errorMessage += ": Something happened internally; for instance, an invalid response was received from the ad server.";
          break;
        case AdRequest.ERROR_CODE_INVALID_REQUEST:
          errorMessage += ": The ad request was invalid; for instance, the ad unit ID was incorrect.";
          break;
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
          errorMessage += ": The ad request was unsuccessful due to network connectivity.";
          break;
        case AdRequest.ERROR_CODE_NO_FILL:
          errorMessage += ": The ad request was successful, but no ad was returned due to lack of ad inventory.";
          break;
        default:
          errorMessage += ": No matching error code.";
          break;
      }

      Timber.w(errorMessage);
      analytics.trackWithData(AnalyticsEvent.AD_ERROR, Event.Data.of("error", errorMessage));
      
      // A failed load leaves nothing to show, so the activity ends rather than staying blank.
      closeActivity();

    }

    @Override
    public void onAdLeftApplication() {
      // Leaving the app means the user clicked the ad; the activity does not finish here but waits
      // for onAdClosed.
      analytics.selectContent(AnalyticsEvent.AD_CLICKED);
      Timber.d("AdMob Interstitial clicked");
    }

    @Override
    public void onAdOpened() {
      analytics.track(AnalyticsEvent.AD_SHOW);
      Timber.d("AdMob Interstitial displayed");
    }

    @Override
    public void onAdLoaded() {
      Timber.d("AdMob Interstitial loaded");
    }
  };

  // Activity
  // --------------------------------------------------------------------------

  Tracker analytics;
  InterstitialAdManager adManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // DaggerAppCompatActivity injects adManager and analytics during this call, so both are usable
    // below.
    super.onCreate(savedInstanceState);

    final InterstitialAd interstitialAd = this.adManager.getInterstitialAd();
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.setAdListener(this.adListener);
      interstitialAd.show();
      Timber.d("InterstitialAdActivity created");
    }
    else {
      this.analytics.trackWithData(
          AnalyticsEvent.AD_ERROR,
          Event.Data.of("error", "Ad null or not loaded")
      );
      closeActivity();
    }
  }

  @Override
  protected void onDestroy() {
    Timber.d("InterstitialAdActivity destroyed");
    // Clears the ad's listener and drops the manager's ad, so a recreated activity or a later
    // showAd() finds no ad until requestAd() runs again.
    this.adManager.destroyInterstitialAd();
    super.onDestroy();
  }

  // Utils
  // --------------------------------------------------------------------------

  private void closeActivity() {
    finish();
  }
}
