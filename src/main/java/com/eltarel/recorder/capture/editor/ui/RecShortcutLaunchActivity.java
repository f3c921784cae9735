/*
 * Handles a launcher shortcut that either ends a running recording or starts a new one. onCreate
 * builds a RecordConfig, and when RecService is already running it posts EmptyMarker and finishes.
 * Otherwise it checks permissions, asking for any that are missing, and reaches
 * showPermissionRequest either directly or from onRequestPermissionsResult. The outcome comes back
 * through onActivityResult, which posts a MediaProjectionHolder, and through bus events:
 * onSuResult and onPermissionRequested finish the activity, and a true flag starts RecService with
 * the config. Bus events reach this activity only between onStart and onStop.
 */
package com.eltarel.recorder.capture.editor.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.StringPreference;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecApp;
import com.eltarel.recorder.capture.editor.RecService;
import com.eltarel.recorder.capture.editor.ads.InterstitialAdActivity;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;
import com.eltarel.recorder.capture.editor.projection.MediaProjectionHelper;
import com.eltarel.recorder.capture.editor.util.ServiceUtils;
import com.eltarel.recorder.capture.editor.util.ShortcutLauncher;
import com.eltarel.recorder.capture.editor.data.events.EmptyMarker;
import com.eltarel.recorder.capture.editor.data.events.NullableFlagHolder;
import com.eltarel.recorder.capture.editor.data.events.MediaProjectionHolder;
import com.eltarel.recorder.capture.editor.data.events.FlagHolder;
import com.eltarel.recorder.capture.editor.data.dao.Preset;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.data.resolution.Resolution;
import com.squareup.otto.Subscribe;

import java.util.List;

import timber.log.Timber;

public class RecShortcutLaunchActivity extends dagger.android.support.DaggerAppCompatActivity {
    /**
     * The non-private fields are filled by RecShortcutLaunchActivityInjector and read from
     * onCreate onward.
     */
    BooleanPreference autoRotatePreference;
    StringPreference storageLocationPreference;
    StringPreference fileDescriptorPreference;
    BooleanPreference showTouchesPreference;
    com.squareup.otto.Bus bus;
    ShortcutLauncher shortcutLauncher;
    AbstractRecorder permissionRequester;
    /**
     * Stays null until showPermissionRequest runs; onSuResult cancels it so the hint does not
     * outlive the answer.
     */
    private Toast toast;
    /**
     * Built in onCreate, stripped of audio in onRequestPermissionsResult if RECORD_AUDIO is
     * denied, and passed to RecService in onPermissionRequested.
     */
    private RecordConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A starred preset wins over the defaults. Both branches take the storage location and the
        // output folder URI from the injected preferences.
        Preset preset = Preset.getStarred();
        if (preset == null) {
            config = new RecordConfig(this, storageLocationPreference.get(), Uri.parse(fileDescriptorPreference.get()));
        } else {
            config = new RecordConfig(preset, storageLocationPreference.get(), Uri.parse(fileDescriptorPreference.get()));
        }
        // When autoRotatePreference is set, the size is re-fitted to this activity's current
        // orientation.
        if (autoRotatePreference.get()) {
            Resolution size = config.getSize().forOrientation(this);
            config = config.withSize(size);
        }
        // The config is built before this check, but on this path it is never used; the activity
        // only posts EmptyMarker, shows a toast and closes.
        if (ServiceUtils.isServiceRunning(this, RecService.class)) {
            bus.post(new EmptyMarker());
            Toast.makeText(getApplicationContext(), R.string.toast_shortcut_stopped, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The list depends on the config and on whether show touches is on, so it must be computed
        // after the config is final.
        List<String> permissions = shortcutLauncher.requiredPermissions(config, showTouchesPreference.get());
        // When every permission is already held, the projection step starts at once; otherwise the
        // answer arrives in onRequestPermissionsResult.
        if (!shortcutLauncher.hasPermissions(permissions)) {
            shortcutLauncher.requestPermissions(permissions);
        } else {
            showPermissionRequest();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is kept to the visible lifetime, so events posted while the activity is
        // stopped do not reach its @Subscribe methods.
        bus.register(this);
    }

    @Override
    protected void onStop() {
        bus.unregister(this);
        super.onStop();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes through obtainProjection. A null projection is still posted
        // so that listeners learn the attempt failed; with a projection, the activity stays open
        // for the bus events that follow.
        MediaProjection mediaProjection = MediaProjectionHelper.obtainProjection(this, requestCode, resultCode, data);
        if (mediaProjection == null) {
            bus.post(new MediaProjectionHolder(null));
            finish();
        } else {
            bus.post(new MediaProjectionHolder(mediaProjection));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 0 is handled; results with any other code are ignored.
            case 0: {
                // Starts from the current storage grant, so storage granted earlier counts even
                // when it is not in this request.
                boolean allRequiredGranted = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                int size = permissions.length;
                int count = 0;
                // Decisions are made only at the last index. With [RECORD_AUDIO denied,
                // WRITE_EXTERNAL_STORAGE granted] the last entry is granted, so
                // showPermissionRequest runs and no snackbar appears. The reverse order ends on a
                // denial, which shows the audio snackbar. An empty array runs no iteration, so
                // neither path fires and the activity stays open.
                for (int i = 0; i < size; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Timber.i("%s permission granted", permission);
                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            allRequiredGranted = true;
                        }
                        if (i == size - 1 && allRequiredGranted) {
                            showPermissionRequest();
                        }
                    } else {
                        Timber.w("%s permission denied", permission);
                        count++;
                        // A denied WRITE_SETTINGS turns show touches off, but only when settings
                        // still cannot be written.
                        if (permission.equals(Manifest.permission.WRITE_SETTINGS) && !shortcutLauncher.canWriteSettings()) {
                            showTouchesPreference.set(false);
                        }
                        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                            config = config.withAudio(false);
                        }
                        if (i == size - 1 && count >= 1) {
                            ShortcutLauncher.SettingsActionListener settingsAction = new ShortcutLauncher.SettingsActionListener(this, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            int messageRes = R.string.snackbar_multiple_permissions;
                            // With exactly one denial, the last entry is the denied one, so the
                            // permission checked here picks the matching message. Two or more
                            // denials keep the generic message and the app-details settings
                            // screen.
                            if (count == 1) {
                                if (permission.equals(Manifest.permission.WRITE_SETTINGS)) {
                                    messageRes = R.string.snackbar_system_settings_permission;
                                    // For WRITE_SETTINGS the action opens the write-settings
                                    // screen instead, and it switches show touches back on before
                                    // that screen opens.
                                    settingsAction = new ShortcutLauncher.SettingsActionListener(this, Settings.ACTION_MANAGE_WRITE_SETTINGS) {
                                        @Override
                                        public void onClick(View v) {
                                            showTouchesPreference.set(true);
                                            super.onClick(v);
                                        }
                                    };
                                }
                                if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                                    messageRes = R.string.snackbar_audio_permission;
                                }
                                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    messageRes = R.string.snackbar_storage_permission;
                                }
                            }
                            // A final copy is needed so the anonymous callback can read the flag.
                            final boolean finalAllRequiredGranted = allRequiredGranted;
                            Snackbar.make(
                                    getWindow().getDecorView().findViewById(android.R.id.content),
                                    messageRes,
                                    0)
                                    .setAction(R.string.action_settings, settingsAction)
                                    .setCallback(new Snackbar.Callback() {
                                        @Override
                                        public void onDismissed(Snackbar bar, int event) {
                                            // After the projection request the activity stays
                                            // open for its result and the bus events.
                                            if (finalAllRequiredGranted && event != 1) {
                                                showPermissionRequest();
                                            } else {
                                                finish();
                                            }
                                            super.onDismissed(bar, event);
                                        }
                                    }).show();
                        }
                    }
                }
            }
        }
    }


    /**
     * Hands this activity to permissionRequester and keeps the toast so that onSuResult can cancel
     * it.
     */
    private void showPermissionRequest() {
        permissionRequester.onActivityResumed(this);
        toast = Toast.makeText(getApplicationContext(), R.string.toast_shortcut_permission, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Subscribe
    public void onSuResult(NullableFlagHolder marker) {
        if (toast != null) {
            toast.cancel();
        }
        // check if null
        if (marker.getValue() == null || marker.getValue()) {
            return;
        }
        Toast.makeText(getApplicationContext(), R.string.toast_root_shortcut, Toast.LENGTH_LONG).show();
        Intent intent = RecActivity.createRootIntent(this);
        // The notification opens RecActivity's root intent. FLAG_UPDATE_CURRENT refreshes an
        // existing matching PendingIntent, and posting again with id 3 replaces an earlier notice.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_rec)
                .setTicker(getString(R.string.error_ticker))
                .setContentTitle(getString(R.string.root_dialog_title))
                .setContentText(getString(R.string.details))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(3, notification);
        finish();
    }

    @Subscribe
    public void onPermissionRequested(FlagHolder marker) {
        // A false flag is ignored and the activity stays open.
        if (!marker.getFlag()) {
            return;
        }
        // The config used here already has any change from onCreate's orientation fit and any
        // audio removal from the permission result.
        RecService.start(getApplicationContext(), config);

        if (!RecApp.from(this).getPro()) {
            InterstitialAdActivity.start(this);
        }

        finish();
    }
}
