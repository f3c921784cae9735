/*
 * Ties interstitial ads to recordings: starting a recording creates and loads a fresh ad, and
 * saving one shows it through InterstitialAdActivity if it has finished loading. A failed
 * recording drops the ad. When the ad is missing or not loaded at save time, the failure is
 * tracked and AdBlockDetector is asked whether ads are blocked, opening AdBlockWarningActivity if
 * so. The single interstitialAd field is the state shared by requestAd, showAd and
 * destroyInterstitialAd, and by InterstitialAdActivity, which reads it through getInterstitialAd.
 */
package com.eltarel.recorder.capture.editor.ads;

import android.app.Application;
import android.content.Context;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import timber.log.Timber;

public final class InterstitialAdManager {

  // Google AdMob
  // --------------------------------------------------------------------------

  private InterstitialAd interstitialAd;

  public InterstitialAdManager(Application app, AdBlockDetector adBlockDetector, Tracker analytics) {

    this.adBlockDetector = adBlockDetector;
    this.analytics = analytics;
    this.context = app;
  }

  public final InterstitialAd getInterstitialAd() {
    return this.interstitialAd;
  }

  public final void requestAd() {
    // Each call replaces the field with a new ad, so showAd only ever sees the most recent
    // request.
    this.interstitialAd = new InterstitialAd(this.context);

    final InterstitialAd interstitialAd = this.interstitialAd;
    if (interstitialAd != null) interstitialAd.setAdUnitId(this.context.getString(R.string.admob_interstitial_ad_unit));

    loadAdRequest();

    Timber.d("InterstitialAd requested");
  }

  public final void destroyInterstitialAd() {
    if (this.interstitialAd == null) {
      Timber.d("InterstitialAd null");
      return;
    }

    if (this.interstitialAd != null) this.interstitialAd.setAdListener(null);

    this.interstitialAd = null;

    Timber.d("InterstitialAd destroyed");
  }

  public final void showAd() {
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      // The Application context is passed here, which is why InterstitialAdActivity adds
      // FLAG_ACTIVITY_NEW_TASK.
      InterstitialAdActivity.start(this.context);
    } else {

      analytics.trackWithData(
          AnalyticsEvent.AD_ERROR,
          Event.Data.of("error", "Ad null or not loaded")
      );

      Timber.w("Ad null or not loaded");

      // Detection reports through this listener; its result goes to analytics in every case, but
      // the warning opens only when blocking was detected.
      adBlockDetector.detect(new AdBlockDetector.DetectionListener() {

        @Override
        public final void onDetected(boolean detected, AdBlockDetector.Result result) {

          analytics.sendEvent(new Event(
              "adBlock",
              Event.Data.of("ad_blocking", detected)
          ));

          if (detected) {

            Timber.w("Ad blocking detected: " + result.detail1 + ", " + result.detail2 + ", " + result.detail3);
            AdBlockWarningActivity.start(context);
          }
        }
      });
    }
  }

  /** A recording started: the ad is fetched now so it is ready when the recording is saved. */
  public final void onRecordingStarted() {
    requestAd();
  }

  /** A recording was saved: the ad fetched at its start is shown. */
  public final void onRecordingSaved() {
    showAd();
  }

  /** A recording failed: its ad is dropped unseen. */
  public final void onRecordingStopped() {
    destroyInterstitialAd();
  }

  private final void loadAdRequest() {
    // The listed devices are registered as AdMob test devices so they receive test ads.
    AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("AD071AA7FB287574B8A805EC148C011D")
        .addTestDevice("06DBE2C214E825E30871430F0F87FDE6")
        .addTestDevice("A5FA04AA83B6BA398DF45B30F18D537C")
        .build();

    final InterstitialAd interstitialAd = this.interstitialAd;
    if (interstitialAd != null) interstitialAd.loadAd(adRequest);
  }

  private final AdBlockDetector adBlockDetector;
  private final Tracker analytics;
  private final Context context;
}
