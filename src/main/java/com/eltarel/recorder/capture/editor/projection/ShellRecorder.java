/*
 * Records the screen by running the bundled screenrecord binary in a superuser shell. start()
 * stores the config and opens the shell on a new handler thread; once the open succeeds,
 * startRecording() queues the command, and when it finishes the callback posts a stop event if the
 * output reports frames, deletes an empty output file and calls stop(). stop() kills screenrecord
 * processes on another thread and closes the shell. Failures post EnabledHolder(true) on the event
 * bus.
 */
package com.eltarel.recorder.capture.editor.projection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.eltarel.recorder.capture.editor.data.events.EmptyPlaceholder;
import com.eltarel.recorder.capture.editor.data.events.EnabledHolder;
import com.eltarel.recorder.capture.editor.data.events.RecordingStopEvent;
import com.eltarel.recorder.capture.editor.data.logging.MessageSink;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.util.ServiceUtils;
import com.eltarel.recorder.capture.editor.util.StorageUtils;
import com.eltarel.recorder.capture.editor.util.root.ProcessUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class ShellRecorder implements Recorder {

  /**
   * Static, so every instance shares one session; closeShell sets it to null, and startRecording
   * treats null as not open.
   */
  private static eu.chainfire.libsuperuser.Shell.Interactive shellSession;
  private final Context context;
  private final com.squareup.otto.Bus eventBus;
  private final MessageSink outputSink;
  /**
   * Volatile because openShell writes these fields, while closeShell can read them on the shell's
   * callback thread.
   */
  private volatile Looper looper;
  private volatile Handler handler;
  /**
   * Set by start() and read later by buildCommand and by the result callback for the output path.
   */
  private RecordConfig settings;

  public ShellRecorder(Context context, com.squareup.otto.Bus eventBus, MessageSink outputSink) {
    this.context = context;
    this.eventBus = eventBus;
    this.outputSink = outputSink;
  }

  @Override public void start(RecordConfig settings) {
    this.settings = settings;
    openShell(new eu.chainfire.libsuperuser.Shell.OnCommandResultListener() {
      @Override public void onCommandResult(int commandCode, int exitCode, List<String> output) {
        // A non-zero exit means su gave no shell, so the session is closed and EnabledHolder(true)
        // is posted.
        if (exitCode == 0) {
          Timber.d("Opened root shell");
          startRecording();
        } else {
          Timber.e("Error opening root shell: exitCode %d", exitCode);
          closeShell();
          eventBus.post(new EnabledHolder(true));
        }
      }
    });
  }

  @Override public void stop() {
    // The kill runs on its own thread, so closeShell does not wait for it to finish.
    killStaleProcesses();
    closeShell();
  }

  /**
   * Holds this recorder's lock until the session is stored, so that the open callback, which can
   * run before open() returns, waits in startRecording() and then finds it.
   */
  private synchronized void openShell(eu.chainfire.libsuperuser.Shell.OnCommandResultListener openCallback) {
    // Each open makes a new handler thread; the shell delivers its callbacks through this handler,
    // and closeShell later quits the stored looper.
    final HandlerThread shellHandlerThread = new HandlerThread("ShellCallbackHandler");
    shellHandlerThread.start();
    looper = shellHandlerThread.getLooper();
    handler = new Handler(looper);
    shellSession = new eu.chainfire.libsuperuser.Shell.Builder().useSU()
        .setWantSTDERR(true)
        .setMinimalLogging(true)
        .setHandler(handler)
        .setOnSTDOUTLineListener(new eu.chainfire.libsuperuser.Shell.OnCommandLineListener() {
          @Override public void onCommandResult(int commandCode, int exitCode) {
            Timber.d("Command code: %d \n Exit code: %d", commandCode, exitCode);
          }

          @Override public void onLine(final String line) {
            Timber.d(line);
          }
        })
        .setOnSTDERRLineListener(new eu.chainfire.libsuperuser.Shell.OnCommandLineListener() {
          @Override public void onCommandResult(int commandCode, int exitCode) {
            Timber.e("Command code: %d \n Exit code: %d", commandCode, exitCode);
          }

          @Override public void onLine(final String line) {
            if (!line.contains("text relocations")) {
              Timber.e(new Throwable(line), line);
            }
            // A "No such file or directory" line while the eu.chainfire.supersu package is
            // installed posts EmptyPlaceholder and then EnabledHolder(true); every stderr line
            // still reaches the sink.
            if (line.contains("No such file or directory")
                && ServiceUtils.isPackageInstalled(context, "eu.chainfire.supersu")) {
              eventBus.post(new EmptyPlaceholder());
              eventBus.post(new EnabledHolder(true));
            }
            outputSink.show(line);
          }
        })
        .open(openCallback);
  }

  private synchronized void startRecording() {
    // Null here means the session was closed before the open callback ran, so recording is
    // dropped.
    if (shellSession == null) {
      Timber.e("Root shell session must be open before starting recording");
      closeShell();
      eventBus.post(new EnabledHolder(true));
      return;
    }
    String command = buildCommand();
    Timber.d("%s", command);
    shellSession.addCommand(command, 5, new eu.chainfire.libsuperuser.Shell.OnCommandResultListener() {
      @Override public void onCommandResult(int commandCode, int exitCode, List<String> output) {
        Timber.i(Arrays.toString(output.toArray()));
        for (String s : output) {
          // post a stop event when the output reports a positive frame count
          if (s.contains("frames")) {
            // Takes the first run of digits, so "encoded 120 frames" gives 120 > 0 and posts
            // RecordingStopEvent(true, true); a line with no digits posts nothing, and each
            // matching line posts its own event.
            Matcher digitMatcher = Pattern.compile("\\d+").matcher(s);
            if (digitMatcher.find() && Integer.parseInt(digitMatcher.group()) > 0) {
              eventBus.post(new RecordingStopEvent(true, true));
            }
          }
        }
        // remove empty output files
        File file = new File(settings.getPath());
        // A missing file also reports length 0, so delete() is tried on it too and its result is
        // ignored.
        if (file.length() == 0L) {
          //noinspection ResultOfMethodCallIgnored
          file.delete();
        }
        stop();
        Timber.d("Recording stopped");
      }
    });
    Timber.d("Recording started");
  }

  /**
   * Kills running {@code screenrecord} processes on a separate thread.
   */
  private void killStaleProcesses() {
    // Makes a new thread per call; on success the thread quits, otherwise its looper quits,
    // pending messages are dropped and EnabledHolder(false) is posted.
    final HandlerThread killThread = new HandlerThread("PidKillThread");
    killThread.start();
    final Looper killLooper = killThread.getLooper();
    final Handler killHandler = new Handler(killLooper);
    killHandler.post(new Runnable() {
      @Override public void run() {
        String pid = ProcessUtils.findProcessIds("screenrecord");
        // An empty pid string, or a failed kill, takes the else branch.
        if (!TextUtils.isEmpty(pid) && ProcessUtils.killProcesses(pid)) {
          killThread.quitSafely();
        } else {
          killLooper.quitSafely();
          killHandler.removeCallbacksAndMessages(null);
          eventBus.post(new EnabledHolder(false));
        }
      }
    });
  }

  private void closeShell() {
    // Each step checks for null, so this can run before openShell or more than once.
    if (shellSession != null) {
      shellSession.close();
    }
    shellSession = null;
    if (looper != null) {
      looper.quitSafely();
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Builds {@code screenrecord} command from application preferences.
   *
   * @return Command with parameters to execute in root shell.
   */
  private String buildCommand() {
    final String programPath = StorageUtils.binaryPath(context);
    // Options are joined with single spaces, --audio appears only when audio is on, and the output
    // path comes last; the binary is app_bin/screenrecord under the app's data directory.
    return programPath
        + " --verbose" // enable verbose output
        + " --size " + settings.getSize().toShortString() // set output frame size
        + " --bit-rate " + settings.getBitRate() // set bitrate
        + " --time-limit " + settings.getTimeLimit() // set maximum recording time
        + (settings.getAudio() ? " --audio" : "") // enable audio recording
        + " " + settings.getPath();
  }
}
