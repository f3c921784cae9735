/*
 * Robolectric tests of RecService that start it the way RecActivity does through record(), which
 * writes the countdown and status preferences, builds a 640x480 config for clip.mp4 under folder,
 * posts a projection on the service's bus and sends the start command. Tests then drive the main
 * looper and read toasts, notification 6, analytics log lines and the stopped-by-self flag.
 * Per-test shadows stand in for device MediaRecorder failures, the instance fields change the
 * output between calls, and the @After step waits on leftover timer threads.
 */
package com.eltarel.recorder.capture.editor;

import static com.eltarel.recorder.capture.editor.ui.RecordScreenTest.field;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.MediaRecorder;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;
import com.eltarel.recorder.capture.editor.data.events.MediaProjectionHolder;
import com.eltarel.recorder.capture.editor.data.resolution.*;
import com.eltarel.recorder.capture.editor.ui.RecordScreenTest;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordScreenTest.TargetSdkCompat.class)
public class RecServiceTest {
  /** A device's MediaRecorder when no valid data was captured. */
  @Implements(MediaRecorder.class)
  public static class NoDataRecorder extends ShadowMediaRecorder {
    /**
     * Makes stop fail as with no captured data; the test using it expects the partial file to be
     * deleted afterwards.
     */
    @Implementation @Override protected void stop() {
      throw new RuntimeException("stop failed");
    }
  }

  /** A device's MediaRecorder opens its output path in prepare, which fails where a folder is. */
  @Implements(MediaRecorder.class)
  public static class OpeningRecorder extends ShadowMediaRecorder {
    @Implementation @Override protected void prepare() {
      if (getOutputPath() != null) {
        try {
          // Opening a folder path read-write throws FileNotFoundException, an IOException, before
          // the base prepare runs.
          new RandomAccessFile(getOutputPath(), "rw").close();
        } catch (IOException e) {
          throw RecServiceTest.<RuntimeException>rethrow(e); // as MediaRecorder.prepare throws it
        }
      }
      super.prepare();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T rethrow(Throwable t) throws T {
    throw (T) t;
  }

  /**
   * Instance fields are made fresh for each test, so changes to folder, uri and projection stay
   * within one test.
   */
  private final Context app = RuntimeEnvironment.getApplication();
  private File folder = new File(app.getExternalFilesDir(null), "Rec");
  /**
   * Null means the file Uri of folder is used.
   */
  private Uri uri;
  private boolean projection = true;
  private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

  /** A destroyed service's Timer may still be posting notification 6, which the next test would see. */
  @After public void awaitTimers() throws InterruptedException {
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      // Default java.util.Timer threads are named Timer-N; each gets at most a second, so a stuck
      // timer cannot hang the run.
      if (thread.getName().startsWith("Timer-")) thread.join(1000);
    }
  }

  /** As RecActivity starts it: the projection on the bus, then the start command. */
  private ServiceController<RecService> record(int timeLimit, String countdown, boolean ticker) {
    // commit writes synchronously, so the service sees the values when it is created.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(app.getString(R.string.pref_key_countdown), countdown)
        .putBoolean(app.getString(R.string.pref_key_notif_status), ticker).commit();
    // Robolectric's MimeTypeMap starts without mappings, so mp4 is mapped here.
    shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
    RecordConfig config = new RecordConfig(new Resolution(640, 480, 160), 8_000_000L, timeLimit,
        false, "clip", folder + "/clip.mp4", uri != null ? uri : Uri.fromFile(folder));
    // create() runs first because the bus posted to is the created service's own eventBus.
    var service = Robolectric.buildService(RecService.class,
        new Intent(app, RecService.class).putExtra("SCREENRECORD", config)).create();
    if (projection) {
      service.get().eventBus.post(new MediaProjectionHolder(app.getSystemService(MediaProjectionManager.class)
          .getMediaProjection(Activity.RESULT_OK, RecordScreenTest.projectionResult())));
    }
    return service.startCommand(0, 1);
  }

  @Test public void countdownToastsComeBeforeTheRecording() throws Exception {
    var service = record(300, "3", true);
    var toasts = new ArrayList<String>();
    ShadowLooper main = ShadowLooper.shadowMainLooper();
    // Up to 1000 rounds until notification 6 appears; a round runs one main-looper task or, when
    // idle, sleeps 10 ms so the countdown's timer can post.
    for (int i = 0; i < 1000 && shadowOf(notifications).getNotification(6) == null; i++) {
      String toast = ShadowToast.getTextOfLatestToast(); // each tick of the countdown is seen
      // Only new texts are added, so each countdown value appears once even when read on several
      // rounds.
      if (toast != null && !toasts.contains(toast)) toasts.add(toast);
      if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
    }
    String text = app.getString(R.string.countdown_text);
    // With countdown "3" the toasts must come as 3, 2, 1, all before the notification.
    assertEquals(asList(String.format(text, 3), String.format(text, 2), String.format(text, 1)), toasts);
    service.destroy();
  }

  @Test public void notificationCountsTheTimeLeftWithoutTickerWhenStatusIsOff() throws Exception {
    var service = record(90, "0", false);
    Notification shown = shadowOf(notifications).getNotification(6);
    // Progress reads as 90 while absent; the loop waits up to about ten seconds for the first
    // value below the limit.
    for (int i = 0; i < 1000 && shown.extras.getInt(Notification.EXTRA_PROGRESS, 90) == 90; i++) {
      Thread.sleep(10);
      shown = shadowOf(notifications).getNotification(6);
    }
    int left = shown.extras.getInt(Notification.EXTRA_PROGRESS);
    // The info text counts down as minutes and seconds: 89 left gives "-01:29", which this format
    // fits for 60 to 99 seconds left.
    assertEquals(String.format("-01:%02d", left - 60), shown.extras.getString(Notification.EXTRA_INFO_TEXT));
    assertEquals(90, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    // Status off means no ticker text.
    assertNull(shown.tickerText);
    // Tapping it stops the recording and reports where the stop came from.
    shown.contentIntent.send();
    ShadowLooper.idleMainLooper();
    assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
        .anyMatch(log -> log.msg.contains("recording_stop") && log.msg.contains("from=notification")));
    service.destroy();
  }

  @Test public void screenOffAndShakeStopWhenOnAndAFolderThatCannotBeMadeEndsTheRecording() throws Exception {
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean(app.getString(R.string.pref_key_screen), true)
        .putBoolean(app.getString(R.string.pref_key_shake), true).commit();
    var service = record(300, "0", true);
    // Screen off stops the first service and a shake the second; both origins must reach the
    // analytics log.
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    ShadowLooper.idleMainLooper();
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();
    service = record(300, "0", true);
    service.get().hearShake();
    ShadowLooper.idleMainLooper();
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();
    String stops = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
    assertTrue(stops.contains("from=screen_off") && stops.contains("from=shake"));

    // A folder under /proc cannot be created, which must end in the file-not-found toast and a
    // self stop.
    folder = new File("/proc/no-such-folder/Rec");
    service = record(300, "0", true);
    ShadowLooper.idleMainLooper();
    assertEquals(app.getString(R.string.toast_mediarecorder_fnf_error), ShadowToast.getTextOfLatestToast());
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();
  }

  @Test @Config(shadows = OpeningRecorder.class)
  public void setupFailuresFreeWhatTheyOpenedAndEndTheRecording() throws Exception {
    projection = false; // the prepared recorder, its descriptor and the empty file are freed
    var service = record(300, "0", true);
    Object capture = field(service.get().recorder, "capture");
    assertNull(field(capture, "mediaRecorder"));
    assertNull(field(capture, "outputDescriptor"));
    // Exactly one deletion, of the output's file Uri, is expected.
    assertEquals(asList(Uri.fromFile(new File(folder, "clip.mp4"))),
        shadowOf(app.getContentResolver()).getDeletedUris());
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();

    projection = true;
    folder = new File(folder, "taken");
    assertTrue(new File(folder, "clip.mp4").mkdirs()); // no file can be made where a folder is
    // The folder's file Uri, then a Uri that gives no path.
    for (Uri output : asList(null, Uri.parse("content://docs/tree/movies"))) {
      uri = output;
      // Reset each round so the previous round's toast cannot pass the check.
      ShadowToast.reset();
      service = record(300, "0", true);
      ShadowLooper.idleMainLooper();
      assertEquals(app.getString(R.string.toast_mediarecorder_fnf_error), ShadowToast.getTextOfLatestToast());
      assertTrue(shadowOf(service.get()).isStoppedBySelf());
      service.destroy();
    }
  }

  @Test @Config(shadows = NoDataRecorder.class)
  public void recorderErrorEndsTheServiceAndTheFailedStopDeletesThePartialFile() throws Exception {
    var service = record(300, "0", true);
    MediaRecorder recorder = (MediaRecorder) field(field(service.get().recorder, "capture"), "mediaRecorder");
    ((ShadowMediaRecorder) Shadow.extract(recorder)).getErrorListener().onError(recorder, 100, 0);
    assertEquals(app.getString(R.string.toast_mediarecorder_error, 100), ShadowToast.getTextOfLatestToast());
    assertEquals(asList(Uri.fromFile(new File(folder, "clip.mp4"))),
        shadowOf(app.getContentResolver()).getDeletedUris());
    // No alarm may be left scheduled after the error ends the service.
    assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();
  }
}
