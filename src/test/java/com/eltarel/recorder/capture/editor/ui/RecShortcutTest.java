/*
 * Tests of the home-screen shortcut. RecShortcutConfigActivity answers ACTION_CREATE_SHORTCUT with
 * a launch intent. RecShortcutLaunchActivity either stops a running RecService, or asks for the
 * permissions it lacks, requests screen-capture consent and starts RecService with a RecordConfig.
 * Each test first sets state through default SharedPreferences, the shadow application's
 * permissions and the write-settings app op. It then launches the activity, answers its permission
 * request (code 0) with answerPermissions and its capture request (code 1) with grantCapture. The
 * result is read from toasts, snackbar views, queued started intents and the config extra.
 */
package com.eltarel.recorder.capture.editor.ui;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_SETTINGS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecApp;
import com.eltarel.recorder.capture.editor.RecService;
import com.eltarel.recorder.capture.editor.ads.InterstitialAdActivity;
import com.eltarel.recorder.capture.editor.data.dao.Preset;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.data.resolution.Resolution;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home-screen shortcut that starts and stops a recording. */
@RunWith(RobolectricTestRunner.class)
public class RecShortcutTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The package: Uri that both settings screens are expected to open with.
   */
  private static final String PKG = "package:com.eltarel.recorder.capture.editor";

  @Test
  public void shortcutStartsARecording() throws Exception {
    // The storage folder and the document-tree Uri set here reappear as the config's path prefix
    // and its Uri.
    prefs().putString(app.getString(R.string.pref_key_storage_location), "/sdcard/Movies")
        .putString(app.getString(R.string.pref_key_file_descriptor), "content://docs/tree/movies").commit();
    // The config activity finishes as soon as it is created, with RESULT_OK and the shortcut's
    // name, icon resource and launch intent in its result.
    Activity config = Robolectric.buildActivity(RecShortcutConfigActivity.class,
        new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
    assertTrue(config.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
    Intent result = shadowOf(config).getResultIntent();
    assertEquals(app.getString(R.string.shortcut_name), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
    assertEquals(app.getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
    Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    assertEquals(RecShortcutLaunchActivity.class.getName(), shortcut.getComponent().getClassName());
    // The launcher is another app: it may start only an exported activity.
    assertTrue(app.getPackageManager().getActivityInfo(shortcut.getComponent(), 0).exported);

    // Storage is denied, so the launch asks for it. answerPermissions grants only storage, so
    // every other requested permission comes back denied.
    shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
    Activity activity = Robolectric.buildActivity(RecShortcutLaunchActivity.class, shortcut).setup().get();
    answerPermissions(activity, WRITE_EXTERNAL_STORAGE);
    RecordConfig started = grantCapture(activity);
    // With no preset starred, the config holds the default values: 8 Mb/s, 300 s and the size from
    // Resolution.fromCamera set for the current orientation.
    assertEquals(Resolution.fromCamera(activity).forOrientation(activity), started.getSize());
    assertEquals(8000000L, started.getBitRate());
    assertEquals(300, started.getTimeLimit());
    assertFalse(started.getAudio());
    assertTrue(started.getPath(), started.getPath().startsWith("/sdcard/Movies/Rec/"));
    assertEquals(Uri.parse("content://docs/tree/movies"), started.getUri());
    // A non-pro launch also starts the interstitial ad activity after the capture.
    assertEquals(InterstitialAdActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void shortcutStopsARunningRecording() {
    // A created RecService that ActivityManager lists as running makes the shortcut stop it. It
    // then asks nothing, starts nothing and finishes.
    RecService service = Robolectric.buildService(RecService.class).create().get();
    ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
    running.service = new ComponentName(app, RecService.class);
    shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));

    Activity activity = launch();
    assertTrue(shadowOf(service).isStoppedBySelf());
    assertEquals(app.getString(R.string.toast_shortcut_stopped), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getLastRequestedPermission());
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void deniedAudioRecordsWithoutAudioAndAloneIsNamed() {
    prefs().putBoolean(app.getString(R.string.pref_key_auto_rotate), true).commit();
    Preset preset = new Preset();
    preset.resolution = "1280x720@320";
    preset.bitRate = 4000000;
    preset.timeLimit = 60;
    preset.audio = true;
    preset.save();
    // Starring makes this preset the one shortcut launches start from.
    Preset.starById(preset.getId());
    RecApp.from(app).setPro(true);
    shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);

    Activity activity = launch();
    answerPermissions(activity, WRITE_EXTERNAL_STORAGE); // RECORD_AUDIO denied
    RecordConfig started = grantCapture(activity);
    assertFalse(started.getAudio());
    assertEquals(new Resolution(720, 1280, 320), started.getSize());
    assertEquals(4000000L, started.getBitRate());
    assertEquals(60, started.getTimeLimit());
    assertNull("pro users see no ad", shadowOf(activity).getNextStartedActivity());

    activity = launch(); // storage is held: RECORD_AUDIO alone is asked
    answerPermissions(activity);
    assertSnackbar(activity, R.string.snackbar_audio_permission);
    // Three seconds let the audio snackbar time out. Since storage is held, the activity stays
    // open and goes on to the capture request instead of finishing.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the bar times out, storage is held
    assertFalse("open for the capture's result", activity.isFinishing());
    assertFalse(grantCapture(activity).getAudio());
  }

  @Test
  public void deniedWriteSettingsTurnsThePreferenceOffAndItsActionOpensTheSystemScreen() {
    String key = app.getString(R.string.pref_key_touches);
    prefs().putBoolean(key, true).commit();
    shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
    shadowOf(app).denyPermissions(WRITE_SETTINGS);
    writeSettingsMode(AppOpsManager.MODE_ERRORED);
    Activity activity = launch();
    assertEquals(Arrays.asList(WRITE_SETTINGS),
        Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    answerPermissions(activity);
    // Denying WRITE_SETTINGS turns the show-touches preference off.
    assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, true));
    clickSettings(activity, R.string.snackbar_system_settings_permission, Settings.ACTION_MANAGE_WRITE_SETTINGS);
    // Opening the system screen from the snackbar sets the preference back on.
    assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false));
    // Once the system screen allows it, the next launch asks nothing and goes on to the capture.
    writeSettingsMode(AppOpsManager.MODE_ALLOWED);
    activity = launch();
    assertNull(shadowOf(activity).getLastRequestedPermission());
    // Nothing is asked, so the first request started is the capture, with code 1.
    assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
  }

  @Test
  public void deniedStorageOrSeveralNameThemAndOpenTheAppDetails() {
    shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
    Activity activity = launch();
    answerPermissions(activity);
    assertSnackbar(activity, R.string.snackbar_storage_permission);
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the bar times out
    assertNull("no storage, no capture request", shadowOf(activity).getNextStartedActivity());
    assertTrue(activity.isFinishing());

    // Storage stays denied from the first launch, so this launch lacks two permissions.
    prefs().putBoolean(app.getString(R.string.pref_key_touches), true).commit();
    shadowOf(app).denyPermissions(WRITE_SETTINGS);
    writeSettingsMode(AppOpsManager.MODE_ERRORED);
    activity = launch();
    answerPermissions(activity);
    clickSettings(activity, R.string.snackbar_multiple_permissions, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
  }

  /** What the system screen for writing settings says for this app. */
  private void writeSettingsMode(int mode) {
    // The mode is set for this process's uid and package, which is what the app op check for
    // WRITE_SETTINGS reads.
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
        AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
  }

  private android.content.SharedPreferences.Editor prefs() {
    return PreferenceManager.getDefaultSharedPreferences(app).edit();
  }

  private static Activity launch() {
    // The activity is built without an intent, and the looper is run so its posted start-up work
    // is done before the test checks.
    Activity activity = Robolectric.buildActivity(RecShortcutLaunchActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /** Answers the last request as the system does: the named permissions granted, the rest denied. */
  private void answerPermissions(Activity activity, String... granted) {
    // The permission request is expected under code 0, which keeps it apart from the capture
    // request's code 1.
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(0, request.requestCode);
    // The permission screen sits in both started-activity queues, so it is taken from both. Later
    // getNextStartedActivity checks then see only what the activity itself starts.
    shadowOf(activity).getNextStartedActivityForResult(); // the system's permission screen
    shadowOf(activity).getNextStartedActivity();
    shadowOf(app).grantPermissions(granted);
    int[] results = new int[request.requestedPermissions.length];
    for (int i = 0; i < results.length; i++) {
      // Each result is what checkSelfPermission now says. For example, for [RECORD_AUDIO,
      // WRITE_EXTERNAL_STORAGE] with storage granted, the results are [PERMISSION_DENIED,
      // PERMISSION_GRANTED], that is [-1, 0].
      results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
    }
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    ShadowLooper.idleMainLooper();
  }

  /** Checks the capture request (code 1), grants it and returns the config RecService got. */
  private RecordConfig grantCapture(Activity activity) {
    // The permission toast is shown before the capture request. The request must target the
    // component of the system's screen-capture intent.
    assertEquals(app.getString(R.string.toast_shortcut_permission), ShadowToast.getTextOfLatestToast());
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(1, request.requestCode);
    assertEquals(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(),
        request.intent.getComponent());
    shadowOf(activity).getNextStartedActivity(); // the same capture request
    // The consent result carries a Binder whose local interface is an IMediaProjection proxy.
    // asBinder returns the same token, and every other call returns null.
    Binder token = new Binder();
    token.attachInterface((IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IMediaProjection.class},
        (proxy, method, args) -> method.getName().equals("asBinder") ? token : null),
        IMediaProjection.class.getName());
    Bundle extras = new Bundle();
    extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
    ShadowLooper.idleMainLooper();
    Intent service = shadowOf(app).getNextStartedService();
    assertEquals(RecService.class.getName(), service.getComponent().getClassName());
    // After starting RecService with the consent, the launch activity finishes. The config is read
    // from the service intent's "SCREENRECORD" extra.
    assertTrue(activity.isFinishing());
    return service.getParcelableExtra("SCREENRECORD");
  }

  private static TextView[] assertSnackbar(Activity activity, int message) {
    // The snackbar is taken to be the last child of the content view, with the message at child 0
    // and the action button at child 1.
    ViewGroup content = activity.findViewById(android.R.id.content);
    ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    TextView[] views = {(TextView) bar.getChildAt(0), (TextView) bar.getChildAt(1)};
    assertEquals(activity.getString(message), views[0].getText().toString());
    assertEquals(activity.getString(R.string.action_settings), views[1].getText().toString());
    return views;
  }

  /** Clicks the Settings action (a settings app is present): it opens the screen for this app. */
  private void clickSettings(Activity activity, int message, String action) {
    // A ResolveInfo for the expected intent, with package: Uri data, is registered so that a
    // settings activity is found for it. The snackbar action must then start exactly that action
    // and Uri, with no capture request after it.
    Intent screen = new Intent(action, Uri.parse(PKG));
    ResolveInfo settings = new ResolveInfo();
    settings.activityInfo = new ActivityInfo();
    settings.activityInfo.applicationInfo = new ApplicationInfo();
    settings.activityInfo.packageName = settings.activityInfo.applicationInfo.packageName = "settings";
    settings.activityInfo.name = "settings.Settings";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(screen, settings);
    assertSnackbar(activity, message)[1].performClick();
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(action, opened.getAction());
    assertEquals(Uri.parse(PKG), opened.getData());
    ShadowLooper.idleMainLooper();
    assertNull("no capture request after the action", shadowOf(activity).getNextStartedActivity());
    assertTrue(activity.isFinishing());
  }
}
