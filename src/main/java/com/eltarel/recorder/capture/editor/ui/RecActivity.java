/*
 * Hosts the record form in the support fragment manager and the preset list in the framework one,
 * routes menu and dialog callbacks, and runs the start of a recording as a chain.
 * onRecordRequested keeps the config in pendingConfig and may stop at the overwrite dialog;
 * startRecording then asks for missing permissions, and once they are settled permissionRequester
 * is asked to check, and the FlagHolder answer on the bus starts RecService. Every refusal along
 * the way clears pendingConfig, so a later answer without a pending start does nothing. The bus is
 * heard from onStart to onStop.
 */
package com.eltarel.recorder.capture.editor.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.StringPreference;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecApp;
import com.eltarel.recorder.capture.editor.RecService;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Origin;
import com.eltarel.recorder.capture.editor.data.dao.Preset;
import com.eltarel.recorder.capture.editor.data.events.EmptyMarker;
import com.eltarel.recorder.capture.editor.data.events.FlagHolder;
import com.eltarel.recorder.capture.editor.data.events.MediaProjectionHolder;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;
import com.eltarel.recorder.capture.editor.projection.MediaProjectionHelper;
import com.eltarel.recorder.capture.editor.ui.dialog.AboutDialog;
import com.eltarel.recorder.capture.editor.ui.dialog.AddPresetDialog;
import com.eltarel.recorder.capture.editor.ui.dialog.OverwriteDialog;
import com.eltarel.recorder.capture.editor.ui.dialog.RootDialog;
import com.eltarel.recorder.capture.editor.ui.dialog.RootHelpDialog;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsActivity;
import com.eltarel.recorder.capture.editor.ui.presets.PresetListFragment;
import com.eltarel.recorder.capture.editor.util.ServiceUtils;
import com.eltarel.recorder.capture.editor.util.ShortcutLauncher;
import com.eltarel.recorder.capture.editor.util.StorageUtils;
import com.eltarel.recorder.capture.editor.util.billing.BillingActivity;
import com.eltarel.recorder.capture.editor.util.ui.MessageDialogHandler;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.List;

/**
 * Main screen: the record form, the presets drawer and the menu. A start asks for the missing
 * permissions, then for the capture (or the root check), and starts RecService once the bus
 * reports it granted.
 */
public class RecActivity extends BillingActivity implements RecFragment.RecFragmentListener,
    PresetListFragment.PresetListListener, AddPresetDialog.PresetDialogListener,
    OverwriteDialog.OverwriteDialogListener, RootDialog.RootDialogListener {

  /**
   * Intent extra holding one of the message codes below; an intent without it reads as 0 and shows
   * nothing.
   */
  private static final String EXTRA_MESSAGE = "message";
  // Message codes MessageDialogHandler turns into dialogs.
  private static final int MESSAGE_SU_FAILED = 1;
  private static final int MESSAGE_ENOENT_FAILED = 2;
  private static final String TAG_REC = "RecFragment";
  private static final String TAG_PRESETS = "PresetListFragment";

  Bus eventBus;
  AbstractRecorder permissionRequester;
  ShortcutLauncher permissionHelper;
  MessageDialogHandler handler;
  Tracker analytics;
  StringPreference fileDescriptorPreference;
  BooleanPreference minimisePreference;
  StringPreference rootPreference;
  StringPreference storageLocationPreference;
  BooleanPreference showTouchesPreference;

  View contentView;
  DrawerLayout mDrawerLayout;
  Toolbar mToolbar;
  LinearLayout mDrawerContainerLayout;

  private Unbinder unbinder;
  /** The config of the start in progress, kept until the capture is granted or refused. */
  private RecordConfig pendingConfig;

  public static Intent createRootIntent(Context context) {
    return createMessageIntent(context, MESSAGE_SU_FAILED);
  }

  public static Intent createEnoentIntent(Context context) {
    return createMessageIntent(context, MESSAGE_ENOENT_FAILED);
  }

  private static Intent createMessageIntent(Context context, int message) {
    Intent intent = new Intent(context, RecActivity.class);
    intent.putExtra(EXTRA_MESSAGE, message);
    // NEW_TASK lets a context that is not an activity start this intent; CLEAR_TOP drops any
    // activities above an existing RecActivity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // The default preset is made once, from the display, the first time the app starts.
    if (Preset.getDefault() == null) {
      // The default's output comes from the storage location and file descriptor preferences as
      // they stand at that moment.
      RecordConfig defaults = new RecordConfig(this, storageLocationPreference.get(), Uri.parse(fileDescriptorPreference.get()));
      new Preset(Preset.DEFAULT_NAME, getString(R.string.default_preset), defaults).save();
    }

    // Paired with setActivity(null) in onDestroy, so the handler points at this instance only
    // while it lives.
    handler.setActivity(this);
    // After recreation both fragment managers restore their fragments, so adding them again would
    // replace the restored ones and their state.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, new RecFragment(), TAG_REC)
          .commit();
      // The preset list lives in the framework manager, not the support one, so closePresets must
      // look it up there.
      getFragmentManager().beginTransaction()
          .replace(R.id.left_drawer, new PresetListFragment(), TAG_PRESETS)
          .commit();
    }
    // Called from both onCreate and onNewIntent so the message is shown whichever way the intent
    // arrives.
    showMessage(getIntent());
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    showMessage(intent);
  }

  private void showMessage(Intent intent) {
    // Any value other than the two codes, including the default 0, returns before anything is
    // tracked or shown.
    int message = intent.getIntExtra(EXTRA_MESSAGE, 0);
    if (message == MESSAGE_SU_FAILED) {
      analytics.track(AnalyticsEvent.NO_ROOT_SHOW);
    } else if (message == MESSAGE_ENOENT_FAILED) {
      analytics.track(AnalyticsEvent.NO_FILE_DIRECTORY_SHOW);
    } else {
      return;
    }
    // The code itself is the message's what, so the handler tells the two dialogs apart by it.
    handler.sendEmptyMessage(message);
  }

  @Override protected void onStart() {
    super.onStart();
    // Registered until onStop, so the capture result that arrives before onResume is heard.
    eventBus.register(this);
  }

  @Override protected void onResume() {
    super.onResume();
    handler.flushPending();
    // Unless the root check waits for a recording, it runs whenever the screen shows.
    if (!getString(R.string.root_on_record).equals(rootPreference.get())) {
      permissionRequester.onActivityResumed(this);
    }
  }

  @Override protected void onPause() {
    handler.pause();
    super.onPause();
  }

  @Override protected void onStop() {
    eventBus.unregister(this);
    super.onStop();
  }

  @Override protected void onDestroy() {
    handler.setActivity(null);
    unbinder.unbind();
    super.onDestroy();
  }

  // Menu
  // --------------------------------------------------------------------------

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // Hidden for pro users; onPremiumChanged invalidates the menu so this runs again after a
    // purchase.
    menu.findItem(R.id.action_pro).setVisible(!RecApp.from(this).getPro());
    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // The home button, made visible in onCreate, toggles the drawer the same as the menu item;
      // only the tracked origin differs.
      togglePresets(Origin.HOME);
    } else if (id == R.id.action_presets) {
      togglePresets(Origin.MENU);
    } else if (id == R.id.action_add_preset) {
      analytics.trackWithOrigin(AnalyticsEvent.PRESET_ADD, Origin.MENU);
      new AddPresetDialog().show(getSupportFragmentManager(), AddPresetDialog.TAG);
    } else if (id == R.id.action_settings) {
      analytics.trackWithOrigin(AnalyticsEvent.SETTINGS_SHOW, Origin.MENU);
      startActivity(new Intent(this, SettingsActivity.class));
    } else if (id == R.id.action_about) {
      analytics.trackWithOrigin(AnalyticsEvent.ABOUT_SHOW, Origin.MENU);
      new AboutDialog().show(getSupportFragmentManager(), AboutDialog.TAG);
    } else if (id == R.id.action_pro) {
      analytics.trackWithOrigin(AnalyticsEvent.PRO_SHOW, Origin.MENU);
      ServiceUtils.showUpgrade(this);
    } else {
      return super.onOptionsItemSelected(item);
    }
    return true;
  }

  private void togglePresets(Origin origin) {
    if (mDrawerLayout.isDrawerOpen(mDrawerContainerLayout)) {
      closePresets();
      analytics.trackWithOrigin(AnalyticsEvent.PRESETS_HIDE, origin);
    } else {
      mDrawerLayout.openDrawer(mDrawerContainerLayout);
      analytics.trackWithOrigin(AnalyticsEvent.PRESETS_SHOW, origin);
    }
  }

  private void closePresets() {
    // Ends the list's action mode first so a selection does not stay active behind the closed
    // drawer.
    PresetListFragment presets = (PresetListFragment) getFragmentManager().findFragmentByTag(TAG_PRESETS);
    if (presets != null) {
      presets.finishActionMode();
    }
    mDrawerLayout.closeDrawer(mDrawerContainerLayout);
  }

  private RecFragment recFragment() {
    // Looked up in the support manager, where onCreate added it; null if asked before that
    // asynchronous commit has run.
    return (RecFragment) getSupportFragmentManager().findFragmentByTag(TAG_REC);
  }

  @Override public void onPremiumChanged() {
    invalidateOptionsMenu();
  }

  // Recording
  // --------------------------------------------------------------------------

  @Override public void onRecordRequested(RecordConfig config) {
    // A null config comes with STOP_CLICK tracking: only an EmptyMarker is posted, and
    // pendingConfig is left as it is.
    if (config == null) {
      analytics.trackWithOrigin(AnalyticsEvent.STOP_CLICK, Origin.HOME);
      eventBus.post(new EmptyMarker());
      return;
    }
    pendingConfig = config;
    // An existing recording of that name is only replaced once the user agrees.
    String folder = StorageUtils.pathFromUri(this, config.getUri());
    if (folder != null && new File(folder, config.getFilename() + ".mp4").exists()) {
      OverwriteDialog.newInstance(config.getFilename()).show(getSupportFragmentManager(), OverwriteDialog.TAG);
      return;
    }
    startRecording();
  }

  private void startRecording() {
    analytics.trackWithOrigin(AnalyticsEvent.RECORD_CLICK, Origin.HOME);
    // Required permissions are worked out from the pending config and the show touches setting.
    List<String> permissions = permissionHelper.requiredPermissions(pendingConfig, showTouchesPreference.get());
    // With everything held the check starts at once; otherwise the answer comes back through
    // onRequestPermissionsResult.
    if (permissionHelper.hasPermissions(permissions)) {
      permissionRequester.onActivityResumed(this);
    } else {
      permissionHelper.requestPermissions(permissions);
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 0 is handled, and only while a start is pending; a result arriving after a
    // cancel is dropped.
    if (requestCode != 0 || pendingConfig == null) {
      return;
    }
    // permissions and grantResults are parallel arrays, read by the same index.
    for (int i = 0; i < permissions.length; i++) {
      if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
        continue;
      }
      // Denied audio records without it; denied settings turn show touches off.
      if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
        pendingConfig = pendingConfig.withAudio(false);
      }
      if (permissions[i].equals(Manifest.permission.WRITE_SETTINGS) && !permissionHelper.canWriteSettings()) {
        showTouchesPreference.set(false);
      }
    }
    // Storage alone decides: missing audio or settings still record, but without
    // WRITE_EXTERNAL_STORAGE the pending start is dropped.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      permissionRequester.onActivityResumed(this);
    } else {
      pendingConfig = null;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is the capture result; every other code goes on to BillingActivity.
    if (requestCode != 1) {
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
    // Below Lollipop there is no projection API, so the holder carries null there just as on a
    // refusal.
    MediaProjection projection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? MediaProjectionHelper.obtainProjection(this, requestCode, resultCode, data) : null;
    if (projection == null) {
      pendingConfig = null;
    }
    // Posted even when null, with pendingConfig already cleared for that case.
    eventBus.post(new MediaProjectionHolder(projection));
  }

  /**
   * Bus answer to a permission check. A false flag always clears the pending start and shows the
   * root failure dialog, even when nothing was pending; a true flag without a pending config, as
   * after a check from onResume, does nothing.
   */
  @Subscribe public void onPermissionRequested(FlagHolder granted) {
    if (!granted.getFlag()) {
      pendingConfig = null;
      analytics.track(AnalyticsEvent.NO_ROOT_SHOW);
      handler.sendEmptyMessage(MESSAGE_SU_FAILED);
      return;
    }
    if (pendingConfig == null) {
      return;
    }
    RecService.start(this, pendingConfig);
    // Cleared right after the start, so a second true flag finds nothing and cannot start the
    // service twice.
    pendingConfig = null;
    if (minimisePreference.get()) {
      moveTaskToBack(true);
    }
  }

  // Presets
  // --------------------------------------------------------------------------

  @Override public void onPresetSelected(long id) {
    // An id whose row is gone, for example deleted in the list meanwhile, is ignored.
    Preset preset = Preset.load(Preset.class, id);
    if (preset == null) {
      return;
    }
    analytics.trackWithOrigin(AnalyticsEvent.PRESET_SELECT, Origin.HOME);
    recFragment().applyPreset(preset);
    closePresets();
  }

  @Override public void onPresetsDeleted(List<Long> ids) {
    // Each id is loaded and deleted on its own and ids already gone are skipped; a deleted default
    // is made again by onCreate on the next start.
    for (Long id : ids) {
      Preset preset = Preset.load(Preset.class, id);
      if (preset != null) {
        preset.delete();
      }
    }
  }

  // Dialogs
  // --------------------------------------------------------------------------

  @Override public void onNowClicked(DialogFragment dialog) {
    if (dialog instanceof AddPresetDialog) {
      RecFragment form = recFragment();
      // The typed text is read from the dialog's own view and becomes both name and display name.
      EditText name = (EditText) dialog.getDialog().findViewById(R.id.preset_edittext);
      // An invalid form saves nothing.
      if (form.validateInputs()) {
        String text = name.getText().toString();
        new Preset(text, text, form.buildConfig()).save();
        analytics.trackWithOrigin(AnalyticsEvent.PRESET_SAVE, Origin.HOME);
      }
    } else if (dialog instanceof OverwriteDialog) {
      // pendingConfig may already be null if the chain ended meanwhile, in which case agreeing
      // does nothing.
      if (pendingConfig != null) {
        startRecording();
      }
    } else if (dialog instanceof RootDialog) {
      // Reruns the same check that onResume and startRecording use.
      permissionRequester.onActivityResumed(this);
    } else {
      super.onNowClicked(dialog);
    }
  }

  @Override public void onLaterClicked(DialogFragment dialog) {
    if (dialog instanceof OverwriteDialog) {
      // Declining the overwrite drops the pending start.
      pendingConfig = null;
    }
    super.onLaterClicked(dialog);
  }

  @Override public void onHelp(DialogFragment dialog) {
    // Any help request, from whichever dialog, shows the root help dialog.
    new RootHelpDialog().show(getSupportFragmentManager(), RootHelpDialog.TAG);
  }
}
