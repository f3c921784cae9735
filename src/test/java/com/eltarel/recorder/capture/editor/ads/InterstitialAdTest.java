/*
 * Exercises the interstitial ad flow end to end under Robolectric, with tests driving the ad
 * manager by posting events on the service's private Otto bus. startRecording builds and starts
 * RecService from a RecordConfig, and bus() reads that service's bus through reflection. Results
 * are checked in two ways: count() counts captured log lines under a tag, and the application's
 * next started activity is inspected. idle() drains the main looper after each post or click,
 * because posted work, activity setup and dialogs only run there. The service field is shared
 * between startRecording and stopService, which destroys it after each test.
 */
package com.eltarel.recorder.capture.editor.ads;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.a.a.a.a.d_2;
import com.eltarel.recorder.capture.editor.*;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.data.events.*;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.util.billing.ProductKeys;
import com.squareup.otto.Bus;

import dagger.Lazy;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Set only by startRecording; tests that never start a recording leave it null, which is why
   * stopService checks it.
   */
  private ServiceController<RecService> service;

  /**
   * Runs after every test, so a started RecService is always destroyed and its bus and ad manager
   * don't reach the next test.
   */
  @After public void stopService() {
    if (service != null) {
      service.destroy();
    }
    d_2.clearPurchasesForTest();
  }

  @Test public void savedRecordingShowsTheAdRequestedAtItsStart() throws Exception {
    RecService service = startRecording();
    // Starting a recording already requests one ad, before any stop event arrives.
    assertEquals(1, count("MobileAds", "loadAd"));

    // A successful stop is what sends the app to the ad activity using the ad requested when the
    // recording began.
    bus(service).post(new RecordingStopEvent(true, false));
    idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(InterstitialAdActivity.class.getName(), started.getComponent().getClassName());

    // The activity is built from the exact intent the service sent, so it sees the same extras it
    // would in the app.
    InterstitialAdActivity ad = Robolectric.buildActivity(InterstitialAdActivity.class, started).setup().get();
    idle();
    // One show is logged, and both the show and the dismissal are tracked; the activity then
    // finishes itself.
    assertEquals(1, count("MobileAds", "show "));
    assertEquals(1, count("FirebaseAnalytics", "item_id=ad_show"));
    assertEquals(1, count("FirebaseAnalytics", "item_id=ad_dismissed"));
    assertTrue(ad.isFinishing());
  }

  @Test public void failedRecordingDropsTheAd_aMissingAdIsReportedAndRunsTheAdBlockCheck() throws Exception {
    RecService service = startRecording();
    // The field holds a dagger Lazy, so get() returns the manager the service itself uses; the
    // cast is unchecked.
    InterstitialAdManager manager = ((Lazy<InterstitialAdManager>) ReflectionHelpers.getField(service, "ads")).get();
    assertTrue(manager.getInterstitialAd().isLoaded());

    // Posting EnabledHolder(true) makes the manager drop its loaded ad, as the null check below
    // proves.
    bus(service).post(new EnabledHolder(true));
    idle();
    assertNull(manager.getInterstitialAd());

    bus(service).post(new RecordingStopEvent(true, false));
    idle();
    // With no ad loaded, the stop reports an ad_error carrying that message and runs the ad block
    // check; the prefix match leaves the check's result open.
    assertEquals(1, count("FirebaseAnalytics", "error=Ad null or not loaded, item_category=Ad, item_id=ad_error"));
    assertEquals(1, count("FirebaseAnalytics", "event adBlock {ad_blocking="));
    Intent started = shadowOf(app).getNextStartedActivity();
    // Passes when nothing was started or when the started activity is anything but the ad
    // activity.
    assertTrue(started == null || !started.getComponent().getClassName().equals(InterstitialAdActivity.class.getName()));
  }

  @Test public void detectedAdBlockerOpensTheWarningWhoseLaterClosesIt() throws Exception {
    // A temporary hosts file lets AdBlockDetector read controlled content instead of the system
    // one.
    File hosts = File.createTempFile("hosts", "");
    hosts.deleteOnExit();
    Files.write(hosts.toPath(), "127.0.0.1 localhost\n# 127.0.0.1 admob.com\n".getBytes());
    // An ad host that appears only in a commented line is not a detection, so the callback must
    // receive false.
    new AdBlockDetector(hosts).detect((detected, result) -> assertFalse(detected));

    // Rewriting the same file with an ad host mapped to loopback on a live line now counts as
    // blocking.
    Files.write(hosts.toPath(), "127.0.0.1 localhost\n127.0.0.1 googleads.g.doubleclick.net\n".getBytes());
    // Uses the application's own tracker so events land under the same log tags that count()
    // reads.
    Tracker tracker = (Tracker) ReflectionHelpers.getField(RecApp.from(app), "analytics");
    // A fresh manager has no loaded ad, so showAd reports an error, runs detection, finds blocking
    // and opens the warning activity.
    new InterstitialAdManager(app, new AdBlockDetector(hosts), tracker).showAd();
    assertEquals(1, count("FirebaseAnalytics", "item_id=ad_error"));
    assertEquals(1, count("FirebaseAnalytics", "event adBlock {ad_blocking=true}"));
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(AdBlockWarningActivity.class.getName(), started.getComponent().getClassName());

    AdBlockWarningActivity warning = Robolectric.buildActivity(AdBlockWarningActivity.class, started).setup().get();
    idle();
    assertEquals(1, count("FirebaseAnalytics", "item_id=ad_block_warning"));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    // The negative button both closes the dialog and finishes the warning activity.
    dialog.getButton(BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertTrue(warning.isFinishing());
  }

  @Test public void warningNowStartsTheProPurchase() {
    // No purchase exists yet, so buying fails with the billing-unavailable message and pro stays
    // off.
    AdBlockWarningActivity warning = Robolectric.buildActivity(AdBlockWarningActivity.class).setup().get();
    idle();
    ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
    idle();
    // The toast text doubles as the assertion message, so a mismatch shows what was actually
    // toasted.
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
        .startsWith(warning.getString(R.string.toast_iab_purchase_failure, "Billing unavailable")));
    assertFalse(RecApp.from(app).getPro());

    // A test's own purchase: the inventory makes the user pro, and the store refuses buying it again.
    d_2.setPurchaseForTest(ProductKeys.getPremiumSku(), "");
    // A new activity is built so the warning reads the inventory after the purchase was added.
    warning = Robolectric.buildActivity(AdBlockWarningActivity.class).setup().get();
    idle();
    ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(warning.getString(R.string.toast_iab_purchase_failure, "Item already owned."),
        ShadowToast.getTextOfLatestToast());
    assertTrue(RecApp.from(app).getPro());
  }

  private RecService startRecording() {
    RecordConfig config = new RecordConfig(app, app.getFilesDir().getPath(), Uri.fromFile(app.getFilesDir()));
    Intent intent = new Intent(app, RecService.class).putExtra("SCREENRECORD", config);
    // Flags 0 and start id 1 are passed to onStartCommand, which reads the config from the intent
    // extra.
    service = Robolectric.buildService(RecService.class, intent).create().startCommand(0, 1);
    idle();
    return service.get();
  }

  private static Bus bus(RecService service) throws Exception {
    return (Bus) ReflectionHelpers.getField(service, "eventBus");
  }

  private static long count(String tag, String text) {
    // Matches by substring, so callers pass fragments; for example, "item_id=ad_show" matches a
    // whole event line that contains it.
    return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
  }

  private static void idle() {
    ShadowLooper.idleMainLooper();
  }
}
