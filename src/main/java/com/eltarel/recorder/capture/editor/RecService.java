/*
 * A started service that runs one screen recording. start() passes a RecordConfig; onStartCommand
 * either counts down on a timer or begins at once, then starts the injected recorder and shows an
 * ongoing notification. The notification tap, the screen-off broadcast, a shake or a bus event all
 * end in recorder.stop(). The service tells other components its state with IntHolder values on
 * the bus: 2 for countdown, 1 for recording, 0 on destroy. It also listens for the recorder's stop
 * and result events; it stops itself, scans the saved file into the media store and schedules
 * NotificationAlarm. onCreate acquires a wake lock and registers the receiver and sensors, and
 * onDestroy releases them.
 */
package com.eltarel.recorder.capture.editor;

import dagger.android.DaggerService;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Toast;

import com.eltarel.recorder.capture.editor.ads.InterstitialAdManager;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Origin;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.data.events.EmptyMarker;
import com.eltarel.recorder.capture.editor.data.events.EmptyPlaceholder;
import com.eltarel.recorder.capture.editor.data.events.EnabledHolder;
import com.eltarel.recorder.capture.editor.data.events.IntHolder;
import com.eltarel.recorder.capture.editor.data.events.RecordingStopEvent;
import com.eltarel.recorder.capture.editor.projection.AbstractRecorder;
import com.eltarel.recorder.capture.editor.ui.RecActivity;
import com.eltarel.recorder.capture.editor.util.StorageUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

import info.metadude.android.typedpreferences.BooleanPreference;

/**
 * Acts as its own shake listener; hearShake stops the recording in the same way as the other stop
 * paths.
 */
public class RecService extends DaggerService implements com.squareup.seismic.ShakeDetector.Listener {

    private static final String TAG = "RecService";

    /**
     * The fields up to showTicker are filled by RecServiceInjector and are null until injection in
     * super.onCreate().
     */
    Bus eventBus;
    AbstractRecorder recorder;
    ContentResolver cr;
    dagger.Lazy<InterstitialAdManager> ads;
    Tracker analytics;
    javax.inject.Provider<Integer> countdown;
    BooleanPreference stopOnSleep;
    BooleanPreference stopOnShake;
    BooleanPreference showTouches;
    BooleanPreference showNotification;
    BooleanPreference showFinishedNotification;
    BooleanPreference showTicker;

    /**
     * Timer threads and the media-scanner callback post UI work and state changes here, so they
     * run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PowerManager.WakeLock wakeLock;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    /**
     * The countdown timer ticks every 500 ms before recording; the progress timer ticks every
     * second during it. onDestroy cancels both.
     */
    private Timer countdownTimer, progressTimer;
    private BroadcastReceiver stopReceiver;
    private com.squareup.seismic.ShakeDetector shakeDetector;
    private RecordConfig recording;
    /**
     * Taken from the config's time limit; it is the total and start value of the notification's
     * progress bar.
     */
    private int durationSeconds;

    /**
     * A null context or config is ignored; the config travels as the parcelable extra
     * "SCREENRECORD", which onStartCommand reads.
     */
    public static void start(Context context, RecordConfig config) {
        if (context == null) {
            return;
        }
        if (config == null) {
            return;
        }
        Intent intent = new Intent(context, RecService.class);
        intent.putExtra("SCREENRECORD", config);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        // super.onCreate() performs the injection, so every injected field is used only after this
        // line.
        super.onCreate();
        eventBus.register(this);

        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.eltarel.recorder.capture.editor.STOP_RECORDING")) {
                        Timber.d("Notification Touched");
                        // The event argument is unused, so null is passed when stopping directly.
                        stopRecording(null /* empty */);
                        analytics.selectContentWithData(
                                AnalyticsEvent.RECORDING_STOP,
                                Event.Data.of("from", Origin.NOTIFICATION.getValue())
                        );
                    }
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        Timber.d("Screen Off");
                        stopRecording(null /* empty */);
                        analytics.selectContentWithData(
                                AnalyticsEvent.RECORDING_STOP,
                                Event.Data.of("from", Origin.SCREEN_OFF.getValue())
                        );
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eltarel.recorder.capture.editor.STOP_RECORDING");
        // The preference is read once here, so changing it takes effect only when the service is
        // created again.
        if (stopOnSleep.get()) {
            filter.addAction(Intent.ACTION_SCREEN_OFF);
        }
        registerReceiver(stopReceiver, filter);

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        shakeDetector = new com.squareup.seismic.ShakeDetector(this);
        // The detector is always created, because onDestroy calls stop() on it even when it was
        // never started.
        if (stopOnShake.get()) {
            shakeDetector.start(sensorManager);
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        countdownTimer = new Timer();
        progressTimer = new Timer();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and CPU on while recording; ON_AFTER_RELEASE keeps the
        // screen on a little longer once the lock is released.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);

        // The show_touches system setting is written only on Lollipop MR1 and older; onDestroy
        // resets it to 0 under the same conditions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (showTouches.get()) {
                android.provider.Settings.System.putInt(cr, "show_touches", 1);
            }
        }
        // The isHeld check keeps the lock from being acquired twice.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Timber.d("Received start id %d: %s", startId, intent);

        // A null intent means the system restarted the service after killing it (START_STICKY
        // below). The recorder is stopped and NOT_STICKY is returned so the system does not
        // restart it again.
        if (intent == null) {
            Timber.e("Rec. service restarted by system");
            handler.post(() -> Toast.makeText(RecService.this,
                    getString(R.string.toast_service_killed), Toast.LENGTH_LONG).show());

            stopRecording(null /* empty */);
            stopSelf();
            return START_NOT_STICKY;
        } else {
            // Without the extra, the previous config and duration are kept.
            if (intent.hasExtra("SCREENRECORD")) {
                recording = intent.getParcelableExtra("SCREENRECORD");
                durationSeconds = recording.getTimeLimit();
            }
        }

        // The provider is read on each start, so the current countdown setting applies.
        final int countdownSeconds = countdown.get();
        if (countdownSeconds > 0) {
            eventBus.post(new IntHolder(2));

            TimerTask countdownTask = new TimerTask() {
                // The toast is created once and its text is replaced on each tick before it is
                // shown.
                int remainingMillis = countdownSeconds * 1000;
                @SuppressLint("ShowToast")
                Toast toast = Toast.makeText(
                        RecService.this, String.format(getString(R.string.countdown_text), remainingMillis), Toast.LENGTH_SHORT);

                // The body is posted to the main handler, so remainingMillis changes only on the
                // main thread. With 3 seconds, ticks at 3000, 2500, 2000, 1500 and 1000 ms show 3,
                // 2, 2, 1 and 1; the tick at 500 hides the toast, and the tick at 0 begins
                // recording.
                @Override public void run() {
                    handler.post(() -> {
                        if (remainingMillis > 500) {
                            toast.setText(String.format(getString(R.string.countdown_text), remainingMillis / 1000));
                            toast.show();
                        }
                        if (remainingMillis == 500) {
                            toast.cancel();
                        }
                        if (remainingMillis == 0) {
                            // This clears every pending message on the shared handler, then stops
                            // the timer so no further tick runs after recording begins.
                            handler.removeCallbacksAndMessages(null);
                            countdownTimer.cancel();
                            countdownTimer.purge();
                            beginRecording();
                        }
                        remainingMillis -= 500;
                    });
                }
            };

            // No initial delay, then one tick every 500 ms.
            countdownTimer.schedule(countdownTask, 0, 500);
        } else {
            beginRecording();
        }
        // START_STICKY makes the system restart the service with a null intent after a kill, which
        // the branch above handles.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        progressTimer.cancel();
        countdownTimer.cancel();

        // State 0 is posted while the service is still registered on the bus.
        eventBus.post(new IntHolder(0));

        eventBus.unregister(this);
        unregisterReceiver(stopReceiver);
        shakeDetector.stop();

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (showTouches.get()) {
                android.provider.Settings.System.putInt(cr, "show_touches", 0);
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    // Called by the shake detector: stops the recording.
    @Override
    public void hearShake() {
        Timber.d("Shake detected");
        stopRecording(null /* empty */);
        // Each stop path logs RECORDING_STOP with its own origin: notification, screen off or
        // shake.
        analytics.selectContentWithData(
                AnalyticsEvent.RECORDING_STOP,
                Event.Data.of("from", Origin.SHAKE.getValue())
        );
    }

    @Subscribe
    public void onRecordingStopped(EnabledHolder stopped) {
        // The ad hook runs only when the event is enabled, but the service stops itself in every
        // case.
        if (stopped.getEnabled()) {
            ads.get().onRecordingStopped();
        }

        stopSelf();
    }

    @Subscribe
    public void onRecordingResult(final RecordingStopEvent event) {
        if (!event.isSuccessful()) {
            return;
        }
        // For non-pro users the saved-ad hook runs even when there is no config to build a Uri
        // from.
        if (!RecApp.from(RecService.this).getPro()) {
            ads.get().onRecordingSaved();
        }
        if (recording == null) {
            return;
        }
        final Uri uri;
        // On Lollipop and later the config builds the Uri; on older versions a file Uri is made
        // from its path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uri = recording.buildFileUri();
        } else {
            uri = Uri.fromFile(new File(recording.getPath()));
        }

        // A one-element array, because scanFile takes a String array.
        final String[] paths = new String[1];
        paths[0] = StorageUtils.pathFromUri(RecService.this, uri);
        // With no resolvable path, the alarm is scheduled at once, whatever the flag says.
        // Otherwise it waits for the scanner callback, which is posted to the main thread and
        // fires only when showFinishedNotification is on.
        if (paths[0] == null) {
            StorageUtils.scanMedia(RecService.this, uri);
            scheduleAlarm(event.shouldDelay(), uri);
        } else {
            MediaScannerConnection.scanFile(getApplicationContext(), paths, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, final Uri uri) {
                            Timber.d("Media scanner completed.");

                            handler.post(() -> {
                                // The preference is read when the posted callback runs, not when
                                // the recording ended.
                                if (showFinishedNotification.get()) {
                                    scheduleAlarm(event.shouldDelay(), uri);
                                }
                            });
                        }
                    });
        }
    }

    @Subscribe
    public void stopRecording(EmptyMarker empty) {
        synchronized (this) {
            recorder.stop();
        }
    }

    @Subscribe
    public void onENOENTError(EmptyPlaceholder empty) {
        // Uses notification id 7, apart from the recording (6) and finished (9) notifications.
        Intent intent = RecActivity.createEnoentIntent(this);
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_stat_rec)
                .setTicker(getString(R.string.error_ticker))
                .setContentTitle(getString(R.string.enoent_title))
                .setContentText(getString(R.string.details))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        notificationManager.notify(7, notification);
    }

    private void beginRecording() {
        // State 1 is posted before the recorder starts.
        eventBus.post(new IntHolder(1));
        recorder.start(recording);

        if (showNotification.get()) {
            // Only when this notification is shown does startForeground run.
            showRecordingNotification ();
        }

        if (!RecApp.from(this).getPro()) {
            ads.get().onRecordingStarted();
        }
    }

    private void showRecordingNotification() {
        // Tapping sends the stop-action broadcast, which stopReceiver turns into stopRecording.
        notificationBuilder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_stat_rec)
                .setContentTitle(getString(R.string.recording))
                .setContentText(getString(R.string.notification_text))
                .setContentIntent(PendingIntent.getBroadcast(this,
                        0, new Intent("com.eltarel.recorder.capture.editor.STOP_RECORDING"), 0))
                .setAutoCancel(false)
                .setOngoing(true)
                .setUsesChronometer(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(android.support.v4.content.ContextCompat.getColor(this, R.color.material_red_600))
                    .setCategory(Notification.CATEGORY_SERVICE);

        } else {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notif_large_rec);
            notificationBuilder.setLargeIcon(icon);
        }
        if (showTicker.get()) {
            notificationBuilder.setTicker(getString(R.string.recording_started));
        } else {
            // Without a ticker the notification gets minimum priority.
            notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        }

        notificationManager.notify(6, notificationBuilder.build());
        // The same id 6 is used for notify and startForeground, so only one recording notification
        // appears.
        startForeground(6, notificationBuilder.build());

        // Counts down from durationSeconds once a second on the timer thread. With 90, the first
        // tick shows "-01:30" and a full bar; the value 0 still gets one update, "-00:00", after
        // cancel().
        TimerTask notificationCounter = new TimerTask() {
            int remaining = durationSeconds;
            @Override public void run() {
                if (remaining == 0) {
                    cancel();
                }
                updateProgress(durationSeconds, remaining--);
            }

            private void updateProgress(int duration, int remaining) {
                int minutes = remaining / 60;
                int seconds = remaining % 60;
                // Locale.ENGLISH gives ASCII digits whatever the device locale is.
                String m = String.format(Locale.ENGLISH, "%02d", minutes);
                String s = String.format(Locale.ENGLISH, "%02d", seconds);

                // The bar's current value is the remaining time, so the bar shrinks toward empty.
                notificationBuilder.setProgress(duration,  remaining, false);
                notificationBuilder.setContentInfo(String.format("-%s:%s", m, s));
                notificationManager.notify(6, notificationBuilder.build());
            }
        };

        progressTimer.schedule(notificationCounter, 0, 1000);
    }

    /**
     * Schedules NotificationAlarm for the saved Uri, either now or 2000 ms later. An RTC alarm
     * does not wake a sleeping device.
     */
    private void scheduleAlarm(boolean delay, Uri uri) {
        Intent alarmIntent = new Intent(this, NotificationAlarm.class);
        // The read grant goes with the Uri, so the alarm's receiver can hand it on.
        alarmIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        alarmIntent.setData(uri);
        PendingIntent notificationAlarm = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long delayTime = delay ? 2000 : 0;
        am.setExact(AlarmManager.RTC, System.currentTimeMillis() + delayTime, notificationAlarm);
    }
}
