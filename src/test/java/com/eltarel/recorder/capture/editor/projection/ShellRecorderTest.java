/*
 * Drives ScreenrecordRecorder and ShellRecorder against a shell script written where the app
 * expects its screenrecord binary, so a real /bin/sh runs in place of the device tool. setUp
 * creates RecService only to borrow its Otto bus and tracker through reflection, then registers
 * Events to collect everything the recorders post. The shell work runs off the test thread, so
 * each test polls with waitFor, which keeps idling the main looper until a condition holds or ten
 * seconds pass. The EnabledHolder posts that close each command are the usual signal to stop
 * waiting. Dialog tests find fragments by tag on RecActivity and click their buttons.
 */
package com.eltarel.recorder.capture.editor.projection;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.*;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.content.*;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecService;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.data.events.*;
import com.eltarel.recorder.capture.editor.data.preferences.VersionCodeFactory;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.data.resolution.Resolution;
import com.eltarel.recorder.capture.editor.ui.RecActivity;
import com.eltarel.recorder.capture.editor.ui.dialog.*;
import com.eltarel.recorder.capture.editor.ui.prefs.SettingsActivity;
import com.eltarel.recorder.capture.editor.util.StorageUtils;
import com.eltarel.recorder.capture.editor.util.root.ProcessUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import eu.chainfire.libsuperuser.Shell;

import info.metadude.android.typedpreferences.IntPreference;

/** Recording through the root shell (API 19 and older), its error dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ShellRecorderTest {
  private static final String SUPERSU = "eu.chainfire.supersu";

  private Application app;
  private Bus bus;
  private Tracker tracker;
  private File dir;
  /**
   * One instance per test, registered on the bus in setUp, so its lists start empty in each test.
   */
  private final Events events = new Events();

  /** What the recorders post on the app's bus. */
  public static class Events {
    /**
     * Subscribers may add while the test thread streams the list in of(); the copy-on-write list
     * lets that stream walk a snapshot without failing.
     */
    final List<Object> all = new CopyOnWriteArrayList<>();
    @Subscribe public void on(RecordingStopEvent e) { all.add(e); }
    @Subscribe public void on(EnabledHolder e) { all.add(e); }
    @Subscribe public void on(FlagHolder e) { all.add(e); }
    @Subscribe public void on(EmptyPlaceholder e) { all.add(e); }

    <T> List<T> of(Class<T> type) {
      // Filters by runtime type and keeps post order, so get(0) is the first event of that type.
      return all.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }
  }

  @Before public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // The service is created but never started, since it is needed only for its bus and tracker.
    RecService service = Robolectric.buildService(RecService.class).create().get();
    bus = ReflectionHelpers.getField(service, "eventBus");
    tracker = ReflectionHelpers.getField(service, "analytics");
    bus.register(events);
    dir = new File(app.getCacheDir(), "movies");
    // mkdirs returns false if the directory already exists, so this also proves each test starts
    // with a fresh cache.
    assertTrue(dir.mkdirs());
  }

  @Test public void recordsThroughTheRootShellAndPostsTheStopEvent() throws Exception {
    File args = new File(dir, "args");
    // The script writes its arguments to args, takes the last argument as the output path, writes
    // "data" plus a newline there, and prints a nonzero frame count.
    script("echo \"$@\" > " + args + "\nfor last; do :; done\necho data > \"$last\"\necho 'encoded 120 frames'");
    RecordConfig config = config("clip");
    newRecorder("basic").start(config);
    waitFor(() -> !events.of(EnabledHolder.class).isEmpty());

    // Arguments must arrive in this order, with the output path last.
    assertEquals("--verbose --size 720x1280 --bit-rate 4000000 --time-limit 30 --audio " + config.getPath(),
        new String(Files.readAllBytes(args.toPath()), UTF_8).trim());
    RecordingStopEvent stop = events.of(RecordingStopEvent.class).get(0);
    assertTrue(stop.isSuccessful() && stop.shouldDelay());
    // 5 bytes: the four letters of "data" plus the newline that echo adds.
    assertEquals(5, new File(config.getPath()).length());
    // stop found no leftover screenrecord to kill
    assertFalse(events.of(EnabledHolder.class).get(0).getEnabled());
  }

  /** The shell answers before open() returns, as when the starting thread is descheduled right after it. */
  @Implements(Shell.Builder.class)
  public static class ShadowLateOpen {
    @RealObject private Shell.Builder builder;

    /**
     * Runs the real open and then sleeps 300 ms before returning, so the shell's open callback has
     * already fired when the caller receives the session.
     */
    @Implementation protected Shell.Interactive open(Shell.OnCommandResultListener onOpen) throws InterruptedException {
      // Calling through a @Direct reflector reaches the real method and avoids re-entering this
      // shadow.
      Shell.Interactive session = reflector(BuilderReflector.class, builder).open(onOpen);
      Thread.sleep(300);
      return session;
    }
  }

  @ForType(Shell.Builder.class)
  interface BuilderReflector {
    @Direct Shell.Interactive open(Shell.OnCommandResultListener onOpen);
  }

  /**
   * The shadow only applies once libsuperuser classes are instrumented, which this Config
   * requests.
   */
  @Test @Config(instrumentedPackages = "eu.chainfire.libsuperuser", shadows = ShadowLateOpen.class)
  public void recordsWhenTheShellAnswersBeforeOpenReturns() throws Exception {
    File args = new File(dir, "args");
    script("echo \"$@\" > " + args);
    RecordConfig config = config("late");
    newRecorder("basic").start(config);
    waitFor(() -> !events.of(EnabledHolder.class).isEmpty());
    // The same arguments arriving shows the command is still sent when open returns after the
    // callback.
    assertEquals("--verbose --size 720x1280 --bit-rate 4000000 --time-limit 30 --audio " + config.getPath(),
        new String(Files.readAllBytes(args.toPath()), UTF_8).trim());
  }

  @Test public void zeroFramesPostNoStopEventAndAnEmptyOutputFileIsDeleted() throws Exception {
    // The script truncates the output to an empty file and reports zero frames.
    script("for last; do :; done\n: > \"$last\"\necho 'encoded 0 frames'");
    RecordConfig config = config("empty");
    // Waits for the first EnabledHolder, which signals the command has finished.
    record("basic", 1);
    assertTrue(events.of(RecordingStopEvent.class).isEmpty());
    assertFalse(new File(config.getPath()).exists());
  }

  @Test public void shellErrorLinesReachTheToastLoggerByLogLevel() throws Exception {
    // Both lines go to stderr, which the shell recorder passes to the message sink.
    script("echo 'linker: screenrecord has text relocations' >&2\necho 'screenrecord: No such file or directory' >&2");
    record("basic", 1);
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals("screenrecord: No such file or directory", ShadowToast.getTextOfLatestToast());
    // No SuperSU installed: shown, not reported as ENOENT.
    assertTrue(events.of(EmptyPlaceholder.class).isEmpty());
    // The error line reaches the crash reporter as an exception report; the relocation warning does not.
    assertTrue(logs("Crashlytics").contains("exception: java.lang.Throwable: screenrecord: No such file or directory"));
    assertFalse(logs("Crashlytics").contains("exception: java.lang.Throwable: linker"));

    // The EnabledHolder count adds up across recordings in the shared Events, so later calls wait
    // for 2 and then 3; "all" toasts both lines (1+2=3) and "none" adds nothing.
    record("all", 2);
    assertEquals(3, ShadowToast.shownToastCount());
    record("none", 3);
    assertEquals(3, ShadowToast.shownToastCount());
  }

  @Test public void enoentWithSuperSuNotifiesAndItsTapShowsEnoentDialog() throws Exception {
    // Registering a launcher activity under that package makes it appear installed to the
    // recorder.
    ComponentName superSu = new ComponentName(SUPERSU, SUPERSU + ".MainActivity");
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(superSu);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(superSu, launcher);
    script("echo 'screenrecord: No such file or directory' >&2");
    newRecorder("basic").start(config("enoent"));
    // ENOENT posts one EnabledHolder, the stop after the command another; waiting for both keeps the
    // shared shell session of this recording out of the next test.
    waitFor(() -> !events.of(EmptyPlaceholder.class).isEmpty() && events.of(EnabledHolder.class).size() >= 2);

    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The ENOENT notification must be posted under id 7, the id this lookup uses.
    Notification notification = shadowOf(nm).getNotification(7);
    assertEquals(app.getString(R.string.enoent_title), notification.extras.getString(Notification.EXTRA_TITLE));
    // The content PendingIntent's saved intent is what a tap would deliver to RecActivity.
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    ActivityController<RecActivity> controller = Robolectric.buildActivity(RecActivity.class, tap).setup();
    AlertDialog dialog = dialog(controller.get(), EnoentDialog.TAG);
    assertTrue(logs("FirebaseAnalytics").contains("item_id=no_file_directory_show"));

    // The positive button opens the settings screen.
    click(dialog, AlertDialog.BUTTON_POSITIVE);
    assertEquals(SettingsActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // Delivering the tap intent again makes the activity show a fresh ENOENT dialog.
    controller.newIntent(tap);
    click(dialog(controller.get(), EnoentDialog.TAG), AlertDialog.BUTTON_NEGATIVE);
    // The negative button launches the package named by SUPERSU.
    assertEquals(SUPERSU, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
  }

  @Test public void rootCheckResultIsRepostedAndNoRootShowsRootDialog() throws Exception {
    RecActivity activity = Robolectric.buildActivity(RecActivity.class).setup().get();
    ScreenrecordRecorder recorder = newRecorder("basic");
    // Resuming with an activity starts the root check, whose result arrives later on the bus.
    recorder.onActivityResumed(activity);
    waitFor(() -> !events.of(FlagHolder.class).isEmpty());
    // Root access depends on the machine running the test, so the result is read rather than
    // assumed.
    boolean rooted = events.of(FlagHolder.class).get(0).getFlag();
    assertTrue(logs("Answers").contains("name=suCheck {su_available=" + rooted + "}"));
    assertTrue(logs("FirebaseAnalytics").contains("user property rooted=" + rooted));

    int before = events.of(FlagHolder.class).size();
    // A null result is not reposted as a FlagHolder.
    bus.post(new NullableFlagHolder(null));
    assertEquals(before, events.of(FlagHolder.class).size());
    // False is reposted as FlagHolder(false) and opens the root dialog.
    bus.post(new NullableFlagHolder(false));
    assertFalse(events.of(FlagHolder.class).get(before).getFlag());
    AlertDialog root = dialog(activity, RootDialog.TAG);
    assertEquals(app.getString(R.string.root_dialog_title), shadowOf(root).getTitle().toString());
    assertTrue(logs("FirebaseAnalytics").contains("item_id=no_root_show"));
    // The neutral button opens the help dialog.
    click(root, AlertDialog.BUTTON_NEUTRAL);
    assertEquals(app.getString(R.string.root_help),
        shadowOf(dialog(activity, RootHelpDialog.TAG)).getTitle().toString());

    bus.post(new NullableFlagHolder(false));
    root = dialog(activity, RootDialog.TAG);
    // The negative button removes the dialog and starts nothing.
    click(root, AlertDialog.BUTTON_NEGATIVE);
    assertNull(activity.getSupportFragmentManager().findFragmentByTag(RootDialog.TAG));
    assertNull(shadowOf(activity).getNextStartedActivityForResult());

    bus.post(new NullableFlagHolder(false));
    // The positive button retries by starting an activity for result with request code 1.
    click(dialog(activity, RootDialog.TAG), AlertDialog.BUTTON_POSITIVE);
    // Retry asks the screen's own recorder again (on SDK 35 the capture request).
    assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
  }

  @Test public void binaryIsRefreshedOnlyWhenTheStoredVersionIsOlder() throws Exception {
    int current = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    File bin = script("exit 0");
    // Clearing the execute bit marks the file: only a rewrite by the recorder makes it executable
    // again.
    assertTrue(bin.setExecutable(false, false));
    versionStore().set(current);
    newRecorder("basic");
    // With the stored version equal to the current one, building the recorder leaves the binary
    // alone.
    assertFalse(Files.getPosixFilePermissions(bin.toPath()).contains(PosixFilePermission.OTHERS_EXECUTE));

    versionStore().set(current - 1);
    newRecorder("basic");
    // With a stored version one lower, the binary is rewritten and the current version is stored.
    assertTrue(Files.getPosixFilePermissions(bin.toPath()).contains(PosixFilePermission.OTHERS_EXECUTE));
    assertEquals(current, versionStore().get());
  }

  @Test public void onlyNumericProcessIdsReachTheShell() throws Exception {
    // Catches SIGINT itself, so it dies by the kill even where the runner ignores that signal.
    Process sleeper = new ProcessBuilder("perl", "-e",
        "$SIG{INT} = sub { exit 7 }; $| = 1; print \"ready\\n\"; sleep 30").start();
    // Blocks until "ready" is printed, so the SIGINT handler is installed before any kill.
    new java.io.BufferedReader(new java.io.InputStreamReader(sleeper.getInputStream())).readLine();
    File marker = new File(dir, "marker");
    try {
      // A pid followed by shell text is rejected with false; the touch never runs and the process
      // keeps living.
      assertFalse(ProcessUtils.killProcesses(sleeper.pid() + "; touch " + marker));
      assertFalse(marker.exists());
      assertTrue(sleeper.isAlive());
      // A plain numeric pid is accepted and the process dies through its handler with exit code 7.
      assertTrue(ProcessUtils.killProcesses(String.valueOf(sleeper.pid())));
      assertTrue(sleeper.waitFor(10, TimeUnit.SECONDS));
      assertEquals(7, sleeper.exitValue());
    } finally {
      // Runs even when an assertion fails, so the sleeper never outlives the test.
      sleeper.destroy();
    }
  }

  /** The API-19 pair as RecorderFactory builds it, on the app's bus and Tracker. */
  private ScreenrecordRecorder newRecorder(String logLevel) {
    // The message sink is picked by log level, in the same way the factory builds it for the app.
    Recorder shell = new ShellRecorder(app, bus, RecorderFactory.createMessageSink(app, logLevel));
    // Building the recorder compares the stored version and may rewrite the binary, as
    // binaryIsRefreshedOnlyWhenTheStoredVersionIsOlder shows.
    return new ScreenrecordRecorder(app, shell, dir.getPath(), versionStore(), bus, tracker);
  }

  private void record(String logLevel, int stops) throws Exception {
    newRecorder(logLevel).start(config("empty"));
    // stops is a running total across the test's recordings, not a per-call count.
    waitFor(() -> events.of(EnabledHolder.class).size() >= stops);
  }

  private IntPreference versionStore() {
    return VersionCodeFactory.create(() -> PreferenceManager.getDefaultSharedPreferences(app), () -> app).get();
  }

  private RecordConfig config(String name) {
    return new RecordConfig(new Resolution(720, 1280, 320), 4000000L, 30, true, name,
        dir + "/" + name + ".mp4", Uri.fromFile(dir));
  }

  /** The test's own screenrecord binary. */
  private File script(String body) throws Exception {
    // Writes to the path the app resolves for its binary, creating the parent directories first.
    File bin = new File(StorageUtils.binaryPath(app));
    bin.getParentFile().mkdirs();
    Files.write(bin.toPath(), ("#!/bin/sh\n" + body + "\n").getBytes(UTF_8));
    // Made executable for all users so the shell can run it.
    assertTrue(bin.setExecutable(true, false));
    return bin;
  }

  private static AlertDialog dialog(RecActivity activity, String tag) throws Exception {
    FragmentManager fm = activity.getSupportFragmentManager();
    // Dialog fragments appear after background results reach the main thread, so this waits rather
    // than looking them up once.
    waitFor(() -> fm.findFragmentByTag(tag) != null);
    AlertDialog dialog = (AlertDialog) ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  private static void click(AlertDialog dialog, int which) {
    dialog.getButton(which).performClick();
    ShadowLooper.idleMainLooper();
  }

  private static String logs(String tag) {
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
  }

  private static void waitFor(BooleanSupplier condition) throws Exception {
    long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
    // Idles the looper before each check and sleeps 10 ms between checks, failing with "timed out"
    // after ten seconds.
    for (ShadowLooper.idleMainLooper(); !condition.getAsBoolean(); ShadowLooper.idleMainLooper()) {
      assertTrue("timed out", System.nanoTime() < end);
      Thread.sleep(10);
    }
  }
}
