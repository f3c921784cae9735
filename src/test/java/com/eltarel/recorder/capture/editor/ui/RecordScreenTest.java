/*
 * End-to-end test of a recording: RecActivity's form, the permission request and capture consent,
 * then RecService. The service must record through MediaRecorder into a VirtualDisplay, post an
 * ongoing notification, stop on the second click, scan the file and post a finished notification
 * whose delete action removes the MediaStore row. Two shadows are installed for every test:
 * MediaScanner makes scanFile insert a MediaStore row and answer at once, and TargetSdkCompat
 * answers one compat change as off. Private fields of the service and its recorder are read
 * through field(), which searches up the class chain.
 */
package com.eltarel.recorder.capture.editor.ui;

import static android.Manifest.permission.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.display.VirtualDisplay;
import android.media.*;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.*;
import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecService;
import com.eltarel.recorder.capture.editor.data.resolution.*;
import java.io.File;
import java.lang.reflect.*;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordScreenTest.MediaScanner.class, RecordScreenTest.TargetSdkCompat.class})
public class RecordScreenTest {
  /** The media scanner: files the video in MediaStore, answers its Uri. */
  @Implements(MediaScannerConnection.class)
  public static class MediaScanner {
    /**
     * scanned and answered are written by the last scanFile call and read by the test.
     */
    static String scanned;
    static Uri answered;

    /**
     * Only the first path is used. The MIME type is always video/mp4 whatever types holds, and the
     * listener is called before scanFile returns.
     */
    @Implementation protected static void scanFile(Context c, String[] paths, String[] types,
        MediaScannerConnection.OnScanCompletedListener listener) {
      scanned = paths[0];
      ContentValues video = new ContentValues();
      video.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(scanned).getName());
      video.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
      answered = c.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
      listener.onScanCompleted(scanned, answered);
    }
  }

  /** As for targetSdk 25: a projection needs no callback (an API 34 rule). */
  @Implements(android.app.compat.CompatChanges.class)
  public static class TargetSdkCompat {
    @Implementation protected static boolean isChangeEnabled(long id) {
      // Every other change id is answered by Compatibility as usual.
      return id != 269849258L && android.compat.Compatibility.isChangeEnabled(id);
    }
  }

  /** Android's capture consent: a result carrying a projection token. */
  public static Intent projectionResult() {
    // Boolean methods on the proxy answer true, int methods 0 and all others null. Attaching it
    // under the IMediaProjection descriptor lets queryLocalInterface on the binder return it.
    Object token = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
        new Class<?>[] {IMediaProjection.class}, (p, m, args) ->
            m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null);
    Binder binder = new Binder();
    binder.attachInterface((IInterface) token, "android.media.projection.IMediaProjection");
    Bundle extras = new Bundle();
    extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
    return new Intent().putExtras(extras);
  }

  public static Object field(Object target, String name) throws Exception {
    // The loop ends only by returning. A name declared in no class ends in a NullPointerException
    // once the walk passes Object.
    for (Class<?> c = target.getClass(); ; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
      } catch (NoSuchFieldException e) { /* declared further up */ }
    }
  }

  private final Context app = RuntimeEnvironment.getApplication();
  // Recordings go into folder, location/Rec, which also becomes the file-descriptor preference's
  // Uri.
  private final File location = app.getExternalFilesDir(null), folder = new File(location, "Rec");
  private RecActivity activity;

  private void start(boolean minimise, boolean touches) {
    // The preferences are written before the activity is built, so it reads them when it is
    // created.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(app.getString(R.string.pref_key_storage_location), location.getPath())
        .putString(app.getString(R.string.pref_key_file_descriptor), Uri.fromFile(folder).toString())
        .putBoolean(app.getString(R.string.pref_key_minimise), minimise)
        .putBoolean(app.getString(R.string.pref_key_touches), touches).commit();
    // The mapping lets MIME lookups for the mp4 extension answer video/mp4.
    shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
    activity = Robolectric.buildActivity(RecActivity.class).setup().get();
  }

  private void clickRecord(boolean audio, String... fields) {
    int[] ids = {R.id.widthEditText, R.id.heightEditText, R.id.bitrateEditText, R.id.filenameEditText};
    // fields gives the width, height and bitrate in that order, so at least three are needed. The
    // filename is always "trip.mp4".
    for (int i = 0; i < 4; i++) ((TextView) activity.findViewById(ids[i])).setText(i < 3 ? fields[i] : "trip.mp4");
    ((Checkable) activity.findViewById(R.id.audioCheckedTextView)).setChecked(audio);
    button().performClick();
    ShadowLooper.idleMainLooper();
  }

  private void assertRefused(int toast, String... form) {
    clickRecord(false, form);
    assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
  }

  private void answerOverwrite(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    ShadowLooper.idleMainLooper();
  }

  private TextView button() { return activity.findViewById(R.id.recButton); }

  private List<String> asked() {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // Returns null when no request has been made yet. Once a request has been made, this keeps
    // returning the last one.
    return request == null ? null : asList(request.requestedPermissions);
  }

  private ShadowActivity.IntentForResult captureRequest() {
    ShadowActivity.IntentForResult found = null, next;
    // All queued for-result starts are taken, and permission-screen entries are skipped. The last
    // other start is returned, or null if there was none.
    while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
      if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) found = next;
    }
    return found;
  }

  /** An explicit broadcast reaches its manifest receiver as Android delivers it. */
  private void deliver(PendingIntent pending) throws Exception {
    // The receiver class is named by the saved explicit intent. It is instantiated and given the
    // intent directly with the application context.
    Intent intent = shadowOf(pending).getSavedIntent();
    ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance())
        .onReceive(app, intent);
  }

  @Test public void startRecordStopAndFinishedNotification() throws Exception {
    start(true, true);
    // A typed "trip.mp4" is saved as "trip.mp4.mp4": an older "trip.mp4" is neither asked about nor overwritten.
    assertTrue(folder.mkdirs() && new File(folder, "trip.mp4").createNewFile());
    clickRecord(true, "640", "480", "5");
    String[] asked = asked().toArray(new String[0]);
    // Show touches is on, but the system already lets the app write settings: that is not asked.
    assertEquals(asList(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE), asList(asked));
    shadowOf(activity.getApplication()).grantPermissions(asked);
    // All-zero results mean PERMISSION_GRANTED for each permission, matching the grant just made
    // on the shadow.
    activity.onRequestPermissionsResult(0, asked, new int[asked.length]);
    var capture = captureRequest();
    assertEquals(1, capture.requestCode);
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, projectionResult());

    Intent started = shadowOf(activity.getApplication()).getNextStartedService();
    RecordConfig config = started.getParcelableExtra("SCREENRECORD");
    config.getPath(); // fills in the name
    // Bitrate "5" becomes 5_000_000, the default time limit is 300 s, and the density is taken
    // from the display. The path adds ".mp4" to the typed "trip.mp4".
    assertEquals(new RecordConfig(new Resolution(640, 480, Resolution.fromDisplay(activity).getDensity()),
        5_000_000L, 300, true, "trip.mp4", location + "/Rec/trip.mp4.mp4", Uri.fromFile(folder)), config);
    // The minimise preference is on, so the task goes to the back once recording starts.
    assertTrue(shadowOf(activity).isTaskMovedToBack());

    var service = Robolectric.buildService(RecService.class, started).create().startCommand(0, 1);
    assertEquals(app.getString(R.string.stop), button().getText().toString());
    // The path to the recorder is service.recorder.capture. The VirtualDisplay must render into
    // the MediaRecorder's own input surface.
    Object controller = field(field(service.get(), "recorder"), "capture");
    MediaRecorder recorder = (MediaRecorder) field(controller, "mediaRecorder");
    assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
    VirtualDisplay mirror = (VirtualDisplay) field(controller, "virtualDisplay");
    assertSame(recorder.getSurface(), mirror.getSurface());
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    Notification recording = shadowOf(nm).getNotification(6);
    assertTrue((recording.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    assertEquals(app.getString(R.string.recording_started), recording.tickerText.toString());
    assertEquals("com.eltarel.recorder.capture.editor.STOP_RECORDING",
        shadowOf(recording.contentIntent).getSavedIntent().getAction());

    // A second click while recording stops it: the file is scanned, the service stops itself and
    // the button reads start again.
    button().performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(new File(folder, "trip.mp4.mp4").getPath(), MediaScanner.scanned);
    assertTrue(new File(MediaScanner.scanned).exists());
    assertTrue(shadowOf(service.get()).isStoppedBySelf());
    service.destroy();
    assertEquals(app.getString(R.string.start), button().getText().toString());

    // The finished notification is posted by the receiver of the next scheduled alarm, which is
    // delivered here by hand.
    deliver(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation);
    Notification finished = shadowOf(nm).getNotification(9);
    Intent view = shadowOf(finished.contentIntent).getSavedIntent();
    assertEquals(MediaScanner.answered, view.getData());
    assertEquals(app.getString(R.string.share), finished.actions[0].title.toString());
    assertEquals(app.getString(R.string.delete), finished.actions[1].title.toString());
    // Delete clears the notification at once, but the MediaStore row goes later. So the query is
    // polled every 10 ms, up to 1000 times (about 10 s).
    deliver(finished.actions[1].actionIntent);
    assertNull(shadowOf(nm).getNotification(9));
    int rows = 1;
    for (int i = 0; i < 1000 && rows > 0; i++) {
      Thread.sleep(10);
      try (Cursor left = app.getContentResolver().query(view.getData(), null, null, null, null)) {
        rows = left.getCount();
      }
    }
    assertEquals(0, rows);
  }

  @Test public void mistakesStartNothingAndOnlyMissingPermissionsAreAsked() throws Exception {
    start(false, false);
    // An empty width, a zero height and an empty bitrate are each refused with their own toast,
    // and no permission is ever asked.
    assertRefused(R.string.toast_invalid_width, "", "480", "5");
    assertRefused(R.string.toast_invalid_height, "640", "0", "5");
    assertRefused(R.string.toast_invalid_bit_rate, "640", "480", "");
    assertNull(asked());

    // "trip.mp4.mp4" already exists, so the overwrite question appears. Declining it asks nothing.
    assertTrue(folder.mkdirs() && new File(folder, "trip.mp4.mp4").createNewFile());
    clickRecord(true, "640", "480", "5");
    answerOverwrite(AlertDialog.BUTTON_NEGATIVE);
    assertNull(asked());
    shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
    clickRecord(true, "640", "480", "5");
    answerOverwrite(AlertDialog.BUTTON_POSITIVE);
    // Once the overwrite is confirmed, only the still missing storage permission is asked, since
    // RECORD_AUDIO is already granted.
    assertEquals(asList(WRITE_EXTERNAL_STORAGE), asked());
    // A result of -1 is PERMISSION_DENIED. Without storage, no capture request follows.
    activity.onRequestPermissionsResult(0, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {-1});
    assertNull(captureRequest());
  }
}
