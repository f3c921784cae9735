/*
 * Robolectric tests of the pro purchase flow shared by the app's screens, checked mostly through
 * the lines written under the FirebaseAnalytics log tag. count() tallies the logged lines that
 * contain a given text, and idle() drains the main looper after each action so posted work has
 * run. The tests cover the unpaid state on each screen, a premium purchase set through d_2 before
 * launch, ProDialog's Later and cancel paths, and pressing Now before billing setup has run. The
 * @After hook clears purchases so that no test starts as pro.
 */
package com.eltarel.recorder.capture.editor.util.billing;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.support.v4.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.preference.*;
import android.view.Menu;
import android.widget.*;

import com.a.a.a.a.d_2;
import com.a.a.a.a.e_2;
import com.eltarel.recorder.capture.editor.*;
import com.eltarel.recorder.capture.editor.ads.AdBlockWarningActivity;
import com.eltarel.recorder.capture.editor.data.events.RecordingStopEvent;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.ui.RecActivity;
import com.eltarel.recorder.capture.editor.ui.dialog.*;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsActivity;
import com.squareup.otto.Bus;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

  @After public void clearPurchases() {
    d_2.clearPurchasesForTest();
  }

  @Test public void unpaidUserIsNotProAndThePurchaseFails() {
    // Each screen must log pro=false exactly once more when it is created. Counting before and
    // after makes the logs left by earlier screens irrelevant.
    for (Class<? extends Activity> screen
        : Arrays.asList(SettingsActivity.class, AdBlockWarningActivity.class, RecActivity.class)) {
      long before = count("user property pro=false");
      Robolectric.buildActivity(screen).setup();
      idle();
      assertEquals(screen.getSimpleName(), before + 1, count("user property pro=false"));
    }
    RecActivity activity = Robolectric.buildActivity(RecActivity.class).setup().get();
    idle();
    assertFalse(RecApp.from(activity).getPro());
    // proItemVisible() builds a fresh menu, so this reflects what onPrepareOptionsMenu decides
    // now.
    assertTrue(proItemVisible(activity));

    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_pro));
    idle();
    // The positive button must be logged as upgrade_now and, with no purchase set, must end in the
    // purchase-failure toast.
    click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
    assertEquals(1, count("item_id=upgrade_now"));
    assertTrue(ShadowToast.getTextOfLatestToast(),
        ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.toast_iab_purchase_failure, "")));
  }

  @Test public void testPurchaseMakesTheUserPro() throws Exception {
    // The purchase is set before the activity is built, so the pro check made at startup already
    // sees it.
    d_2.setPurchaseForTest(ProductKeys.getPremiumSku(), "");
    RecActivity activity = Robolectric.buildActivity(RecActivity.class).setup().get();
    idle();
    assertTrue(RecApp.from(activity).getPro());
    assertEquals(1, count("user property pro=true"));
    assertFalse(proItemVisible(activity));

    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
    idle();
    // The about dialog's first line must end with the pro string, followed by a newline.
    assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
        .startsWith("Screen Recorder " + activity.getString(R.string.pro) + "\n"));

    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    idle();
    PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
    // For a pro user the pro entry is removed, and shake toggles directly with no ProDialog.
    assertNull(prefs.findPreference(settings.getString(R.string.pref_key_pro)));
    CheckBoxPreference shake = (CheckBoxPreference) prefs.findPreference(settings.getString(R.string.pref_key_shake));
    boolean checked = shake.isChecked();
    click(prefs, shake);
    assertNotEquals(checked, shake.isChecked());
    assertNull(settings.getSupportFragmentManager().findFragmentByTag(ProDialog.TAG));

    // A saved recording of a pro user neither loads nor shows an ad.
    RecordConfig config = new RecordConfig(activity, activity.getFilesDir().getPath(), Uri.fromFile(activity.getFilesDir()));
    // Starts the service with the config under the "SCREENRECORD" extra, using flags 0 and start
    // id 1.
    ServiceController<RecService> service = Robolectric.buildService(RecService.class,
        new Intent(activity, RecService.class).putExtra("SCREENRECORD", config)).create().startCommand(0, 1);
    idle();
    ((Bus) ReflectionHelpers.getField(service.get(), "eventBus")).post(new RecordingStopEvent(true, false));
    idle();
    service.destroy();
    // After the stop event there must be no "loadAd" line under MobileAds, no ad_error event, and
    // no activity started from the application.
    assertEquals(0, ShadowLog.getLogsForTag("MobileAds").stream().filter(l -> l.msg.startsWith("loadAd")).count());
    assertEquals(0, count("item_id=ad_error"));
    assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
  }

  @Test public void proDialogFromSettingsAndLockedPreference_laterDismisses_cancelIsSilent() {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    idle();
    PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SettingsFragment");
    CheckBoxPreference shake = (CheckBoxPreference) prefs.findPreference(settings.getString(R.string.pref_key_shake));
    boolean checked = shake.isChecked();
    int toasts = ShadowToast.shownToastCount();
    // For an unpaid user, both the pro entry and the locked shake preference must open ProDialog.
    // Its negative button must then close the dialog and remove the fragment.
    for (Preference entry : Arrays.asList(prefs.findPreference(settings.getString(R.string.pref_key_pro)), shake)) {
      click(prefs, entry);
      AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
      assertTrue(pro.isShowing());
      assertNotNull(settings.getSupportFragmentManager().findFragmentByTag(ProDialog.TAG));
      click(pro, BUTTON_NEGATIVE);
      assertFalse(pro.isShowing());
      assertNull(settings.getSupportFragmentManager().findFragmentByTag(ProDialog.TAG));
    }
    assertEquals(checked, shake.isChecked());
    // Each of the two Later clicks logs upgrade_later, but only one of the two openings logs
    // pro_show from settings.
    assertEquals(2, count("item_id=upgrade_later"));
    assertEquals(1, count("from=settings, item_category=Upgrade, item_id=pro_show"));

    ((BillingActivity) settings).purchaseListener.a(new e_2(-1005, "User cancelled."), null);
    idle();
    assertEquals(toasts, ShadowToast.shownToastCount());
  }

  @Test public void nowBeforeBillingIsSetUpShowsIabErrorDialog() {
    // Created and resumed without idling: the stand-in's setup waits on the main looper.
    RecActivity activity = Robolectric.buildActivity(RecActivity.class).create().start().resume().get();
    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_pro));
    // Runs the pending transaction so the ProDialog fragment can be found before any idle.
    activity.getSupportFragmentManager().executePendingTransactions();
    // The Now button's listener, called before the looper runs the billing setup.
    activity.onNowClicked((ProDialog) activity.getSupportFragmentManager().findFragmentByTag(ProDialog.TAG));
    idle();
    DialogFragment error = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(IabErrorDialog.TAG);
    assertTrue(error.getDialog().isShowing());
    assertEquals(activity.getString(R.string.iab_error_message),
        shadowOf((AlertDialog) error.getDialog()).getMessage().toString());
  }

  private static boolean proItemVisible(RecActivity activity) {
    // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu and onPrepareOptionsMenu
    // to fill.
    Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
    activity.onCreateOptionsMenu(menu);
    activity.onPrepareOptionsMenu(menu);
    return menu.findItem(R.id.action_pro).isVisible();
  }

  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    idle();
  }

  private static void click(PreferenceFragment fragment, Preference preference) {
    ListView list = fragment.getView().findViewById(android.R.id.list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (list.getAdapter().getItem(i) == preference) {
        // Passes a null view and uses the position as the id.
        list.performItemClick(null, i, i);
        idle();
        return;
      }
    }
    fail("not on screen: " + preference.getKey());
  }

  private static long count(String text) {
    return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.contains(text)).count();
  }

  private static void idle() {
    ShadowLooper.idleMainLooper();
  }
}
