/*
 * Robolectric tests that drive SettingsActivity and its SettingsFragment through the preference
 * list the way a user would, then check dialogs, started intents, summaries and stored values.
 * open() builds the activity and stores activity and fragment in fields, and pref(), row() and
 * click() all read those fields, so every test must call open() first. click() finds a
 * preference's row by identity in the list adapter, performs an item click, then idles the main
 * looper so posted dialogs and fragment transactions exist before the assertions run. The @After
 * hook resets purchases, so a test that makes the user pro does not change how the next test
 * starts.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.a.a.a.a.d_2;
import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.ui.RecActivity;
import com.eltarel.recorder.capture.editor.ui.dialog.ProDialog;
import com.eltarel.recorder.capture.editor.ui.dialog.ShowTouchesDialog;
import com.eltarel.recorder.capture.editor.util.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  /**
   * These are the preferences the pro lock covers. For an unpaid user each row must be disabled
   * and open ProDialog when clicked, and once pro is set each must be enabled. The loop's casts
   * treat anything that is not a ListPreference as a CheckBoxPreference, so adding another
   * preference type here would throw ClassCastException.
   */
  private static final int[] LOCKABLE = {R.string.pref_key_countdown, R.string.pref_key_touches,
      R.string.pref_key_recording_notif, R.string.pref_key_notif_status, R.string.pref_key_shake};

  /**
   * Set by open(). It is null until open() runs, and so is fragment.
   */
  private SettingsActivity activity;
  private SettingsFragment fragment;

  @After public void clearPurchases() {
    d_2.clearPurchasesForTest();
  }

  /**
   * Robolectric only records the intent the menu click starts, so the test checks its target class
   * and then replays that intent through open() to get a real SettingsActivity.
   */
  @Test public void opensFromMainMenuWithUpButtonAndLocksProOptionsForUnpaidUser() {
    RecActivity main = Robolectric.buildActivity(RecActivity.class).setup().get();
    // Idles so the main screen's posted setup has run before the menu item is clicked.
    ShadowLooper.idleMainLooper();
    shadowOf(main).clickMenuItem(R.id.action_settings);
    Intent started = shadowOf(main).getNextStartedActivity();
    assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    open(started);

    // Masks the display options with DISPLAY_HOME_AS_UP, so a nonzero result means the up arrow is
    // shown.
    assertNotEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    assertNotNull(fragment.tracker);
    // The activity and the fragment must hold the very same preference object, so a value stored
    // through one is seen by the other.
    assertSame(activity.fileDescriptorPreference, fragment.fileDescriptorPreference);
    assertNotNull(pref(R.string.pref_key_pro));
    for (int key : LOCKABLE) {
      Preference p = pref(key);
      // The state is turned into a string, such as "false" for a checkbox or the list's current
      // value, so one assertEquals can cover both preference types.
      String before = String.valueOf(p instanceof ListPreference
          ? ((ListPreference) p).getValue() : ((CheckBoxPreference) p).isChecked());
      assertFalse(row(p).isEnabled());
      click(p);
      // ProDialog is looked up in the support fragment manager, while ShowTouchesDialog in the
      // next test lives in the platform one.
      android.support.v4.app.DialogFragment pro = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ProDialog.TAG);
      assertNotNull("pro dialog for " + p.getKey(), pro);
      if (p instanceof ListPreference) {
        // If the pro dialog is still the latest dialog, the ListPreference did not also open its
        // own choice dialog.
        assertSame(pro.getDialog(), ShadowDialog.getLatestDialog()); // no list dialog opened
      }
      // The click must neither toggle the checkbox nor change the list value while the option is
      // locked.
      assertEquals(before, String.valueOf(p instanceof ListPreference
          ? ((ListPreference) p).getValue() : ((CheckBoxPreference) p).isChecked()));
      // Dismissing and idling removes the ProDialog fragment, so the next iteration's lookup
      // cannot find the previous preference's dialog.
      pro.dismiss();
      ShadowLooper.idleMainLooper();
    }

    // The home item must finish the activity.
    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }

  @Test public void proUnlocksEveryOptionAndShowTouchesMirrorsTheSystemSetting() {
    d_2.setPurchaseForTest(null, "");
    // show_touches is set to 1 before the activity opens, so the touches checkbox starts out
    // checked.
    Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "show_touches", 1);
    open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));

    assertNull(pref(R.string.pref_key_pro));
    for (int key : LOCKABLE) {
      assertTrue(row(pref(key)).isEnabled());
    }
    CheckBoxPreference shake = (CheckBoxPreference) pref(R.string.pref_key_shake);
    click(shake);
    assertTrue(shake.isChecked());
    assertNull(activity.getSupportFragmentManager().findFragmentByTag(ProDialog.TAG));

    CheckBoxPreference touches = (CheckBoxPreference) pref(R.string.pref_key_touches);
    assertTrue(touches.isChecked());
    // The click must leave the box checked, because it follows the system value, and open
    // ShowTouchesDialog instead. That dialog's neutral button then leads to the developer settings
    // screen.
    click(touches);
    assertTrue(touches.isChecked());
    DialogFragment dialog =
        (DialogFragment) activity.getFragmentManager().findFragmentByTag(ShowTouchesDialog.TAG);
    ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    // Idles so the button's handling has run and its intent is recorded.
    ShadowLooper.idleMainLooper();
    assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
        shadowOf(activity).getNextStartedActivity().getAction());
  }

  @Test public void recordingNotificationOffDisablesStatusAndOnRestoresIt() {
    d_2.setPurchaseForTest(null, "");
    open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    CheckBoxPreference recording = (CheckBoxPreference) pref(R.string.pref_key_recording_notif);
    CheckBoxPreference status = (CheckBoxPreference) pref(R.string.pref_key_notif_status);
    assertTrue(status.isChecked());

    // Unchecking the recording notification must both disable and uncheck status, and checking it
    // again must restore both.
    click(recording);
    assertFalse(status.isEnabled());
    assertFalse(status.isChecked());

    click(recording);
    assertTrue(status.isEnabled());
    assertTrue(status.isChecked());
  }

  @Test public void countdownAndLogLevelSummariesFollowTheValueAndRootIsRemoved() {
    d_2.setPurchaseForTest(null, "");
    open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    assertNull(pref(R.string.pref_key_root));
    ListPreference countdown = (ListPreference) pref(R.string.pref_key_countdown);
    // With the countdown value at zero the summary is countdown_summary_zero, and the log level
    // summary reads "Basic" by default.
    assertEquals(activity.getString(R.string.countdown_summary_zero), countdown.getSummary());
    assertEquals("Basic", pref(R.string.pref_key_log_level).getSummary());

    click(countdown);
    ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    // Picks the third entry (position 2). The assertions below expect its value to be "5" and the
    // summary to be countdown_summary_other formatted with "5".
    choices.performItemClick(null, 2, 2);
    ShadowLooper.idleMainLooper();

    assertEquals("5", countdown.getValue());
    assertEquals(activity.getString(R.string.countdown_summary_other, "5"), countdown.getSummary());
  }

  @Test public void pickedStorageTreeIsKeptAndShownAsItsPath() {
    // Registers a documents provider with the external-storage authority, so that a package
    // manager query for DocumentsContract.PROVIDER_INTERFACE finds it before the activity opens.
    ResolveInfo documents = new ResolveInfo();
    documents.providerInfo = new ProviderInfo();
    documents.providerInfo.authority = "com.android.externalstorage.documents";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
    open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    ListPreference storage = (ListPreference) pref(R.string.pref_key_storage_location);
    assertArrayEquals(StorageUtils.getStorageDirs(), storage.getEntries());

    Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies");
    pick(storage, tree);
    // The stored value is the document URI built from the tree and the id "primary:Movies", not
    // the tree URI itself. The tree URI is the one that must hold a persisted permission.
    String kept = DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Movies").toString();
    assertEquals(kept, activity.fileDescriptorPreference.get());
    assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    // The id "primary:Movies" is shown as the external storage directory followed by "/Movies".
    assertEquals(Environment.getExternalStorageDirectory() + "/Movies", storage.getSummary());

    // A tree from any other authority cannot be turned into a path, so the summary falls back to
    // unknown_storage_location_summary.
    pick(storage, Uri.parse("content://com.example.cloud/tree/x"));
    assertEquals(activity.getString(R.string.unknown_storage_location_summary), storage.getSummary());
  }

  @Test public void shareContactAndRateOpenTheirScreens() {
    open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    click(pref(R.string.pref_key_share));
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(activity.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));
    click(pref(R.string.pref_key_contact));
    // The mail intent is wrapped in the started intent's EXTRA_INTENT, the way a chooser carries
    // its target.
    Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());
    click(pref(R.string.pref_key_rate)); // tracked, then the preference's own link opens
    assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    // Analytics events are read back from the FirebaseAnalytics log tag. Only contact and rate are
    // checked there, not share.
    String events = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
    assertTrue(events.contains("item_id=contact") && events.contains("item_id=rate"));
  }

  /**
   * Clicking the storage preference must start ACTION_OPEN_DOCUMENT_TREE for a result instead of
   * opening its list dialog. A RESULT_OK carrying the tree is then delivered back to the activity.
   */
  private void pick(ListPreference storage, Uri tree) {
    click(storage);
    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
    assertFalse(storage.getDialog() != null && storage.getDialog().isShowing());
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
    ShadowLooper.idleMainLooper();
  }

  /**
   * Idles twice before looking up the fragment by the "SettingsFragment" tag. If that lookup gives
   * null, every later pref() call throws.
   */
  private void open(Intent intent) {
    activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    ShadowLooper.idleMainLooper();
    ShadowLooper.idleMainLooper();
    fragment = (SettingsFragment) activity.getFragmentManager().findFragmentByTag("SettingsFragment");
  }

  private Preference pref(int key) {
    return fragment.findPreference(activity.getString(key));
  }

  /**
   * Matches by identity against the adapter's items. A preference missing from the screen, such as
   * the pro entry after a purchase, fails with an AssertionError.
   */
  private int position(Preference p) {
    ListAdapter adapter = fragment.getListView().getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getItem(i) == p) {
        return i;
      }
    }
    throw new AssertionError(p.getKey() + " not on screen");
  }

  private android.view.View row(Preference p) {
    ListView list = fragment.getListView();
    // Asks the adapter for a fresh row with no view to reuse, so the row's enabled state reflects
    // the preference as it is now.
    return list.getAdapter().getView(position(p), null, list);
  }

  private void click(Preference p) {
    ListView list = fragment.getListView();
    int i = position(p);
    // Passes the adapter's item id, as a real tap on the row would.
    list.performItemClick(row(p), i, list.getAdapter().getItemId(i));
    ShadowLooper.idleMainLooper();
  }
}
