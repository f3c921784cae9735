// Stand-in for libsuperuser's Shell (an AAR this build cannot use): no device root here, commands run in a real `sh` process on this machine.
package eu.chainfire.libsuperuser;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Shell {
  private static final String TAG = "Shell";

  /** Exit code reported when the shell died (or was never there) before a command finished. */
  private static final int SHELL_DIED = -2;
  /** Exit code reported when the shell process could not be started. */
  private static final int SHELL_EXEC_FAILED = -3;

  private Shell() {
  }

  /** Receives the output lines of a session, one at a time. */
  public interface OnCommandLineListener {
    void onLine(String line);

    /** Part of the listener type; the session here only passes lines and never calls this. */
    void onCommandResult(int commandCode, int exitCode);
  }

  /** Receives the result of a command: its code, its exit status and its collected output. */
  public interface OnCommandResultListener {
    void onCommandResult(int commandCode, int exitCode, List<String> output);
  }

  /** One-shot commands ("su" here is the machine's own shell). */
  public static final class SU {
    private SU() {
    }

    /** Whether the shell runs as root: runs {@code id} and looks for uid=0. */
    public static boolean available() {
      List<String> output = run("id");
      if (output == null) {
        return false;
      }
      for (String line : output) {
        if (line.contains("uid=0")) {
          return true;
        }
      }
      return false;
    }

    /** Runs the command with {@code sh -c}; its stdout lines, or null when it cannot run. */
    public static List<String> run(String command) {
      Process process;
      try {
        process = new ProcessBuilder("sh", "-c", command)
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start();
      } catch (IOException e) {
        Log.w(TAG, "Cannot run: " + command, e);
        return null;
      }
      List<String> lines = new ArrayList<>();
      try {
        process.getOutputStream().close();
        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
          String line;
          while ((line = reader.readLine()) != null) {
            lines.add(line);
          }
        }
        process.waitFor();
        return lines;
      } catch (IOException e) {
        Log.w(TAG, "Failed reading output of: " + command, e);
        process.destroy();
        return null;
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        process.destroy();
        return null;
      }
    }
  }

  /** Builds an interactive session. */
  public static final class Builder {
    private boolean wantStderr;
    private boolean minimalLogging;
    private Handler handler;
    private OnCommandLineListener stdoutListener;
    private OnCommandLineListener stderrListener;

    /** Asks for a root shell; the machine's shell is used either way. */
    public Builder useSU() {
      return this;
    }

    /** Whether stderr lines also go into each command's collected output. */
    public Builder setWantSTDERR(boolean wantStderr) {
      this.wantStderr = wantStderr;
      return this;
    }

    /** With minimal logging, commands are not written to the log. */
    public Builder setMinimalLogging(boolean minimalLogging) {
      this.minimalLogging = minimalLogging;
      return this;
    }

    /** Handler the callbacks are posted on; without one they run on the reader threads. */
    public Builder setHandler(Handler handler) {
      // Unlike libsuperuser, no handler is made automatically for a caller on a Looper thread.
      this.handler = handler;
      return this;
    }

    public Builder setOnSTDOUTLineListener(OnCommandLineListener stdoutListener) {
      this.stdoutListener = stdoutListener;
      return this;
    }

    public Builder setOnSTDERRLineListener(OnCommandLineListener stderrListener) {
      this.stderrListener = stderrListener;
      return this;
    }

    /** Starts the shell; onOpen gets (0, 0, []) once it answers, or a negative exit code. */
    public Interactive open(OnCommandResultListener onOpen) {
      // Unlike libsuperuser, which checks the user id of a su shell before reporting the open and
      // can report a wrong-uid code, this open never checks the user.
      return new Interactive(this, onOpen);
    }
  }

  /** An open shell that runs queued commands one at a time, in order. */
  public static final class Interactive {
    private final Object lock = new Object();
    private final ArrayDeque<Command> queue = new ArrayDeque<>();
    private final String markerBase = "__SH_END_" + UUID.randomUUID().toString().replace("-", "");
    private final Handler handler;
    private final OnCommandLineListener stdoutListener;
    private final OnCommandLineListener stderrListener;
    private final boolean wantStderr;
    private final boolean minimalLogging;
    private final Process process;
    private final Writer stdin;
    private Command current;
    private int markerCount;
    private int openStreams = 2;
    private boolean closed;
    private boolean dead;

    Interactive(Builder builder, OnCommandResultListener onOpen) {
      handler = builder.handler;
      stdoutListener = builder.stdoutListener;
      stderrListener = builder.stderrListener;
      wantStderr = builder.wantStderr;
      minimalLogging = builder.minimalLogging;
      Process started = null;
      try {
        started = new ProcessBuilder("sh").start();
      } catch (IOException e) {
        Log.w(TAG, "Cannot start sh", e);
      }
      process = started;
      if (started == null) {
        stdin = null;
        dead = true;
        post(() -> onOpen.onCommandResult(0, SHELL_EXEC_FAILED, Collections.emptyList()));
        return;
      }
      stdin = new OutputStreamWriter(started.getOutputStream(), StandardCharsets.UTF_8);
      startReader("ShellStdout", started.getInputStream(), false);
      startReader("ShellStderr", started.getErrorStream(), true);
      // The open result is reported once the shell has answered a first command that does nothing.
      addCommand("true", 0, (code, exitCode, output) ->
          onOpen.onCommandResult(0, exitCode == 0 ? 0 : SHELL_DIED, Collections.emptyList()));
    }

    /** Queues a command; the listener gets (code, exit status, stdout lines) when it ends. */
    public void addCommand(String command, int code, OnCommandResultListener listener) {
      Command failed = null;
      synchronized (lock) {
        if (closed) {
          Log.w(TAG, "Session closed, command dropped: " + command);
          return;
        }
        Command cmd = new Command(command, code, listener, markerBase + "_" + (markerCount++));
        if (dead) {
          failed = cmd;
        } else {
          queue.add(cmd);
          if (current == null) {
            failed = writeNext();
          }
        }
      }
      if (failed != null) {
        reportDied(failed);
      }
    }

    /** Closes the session: exits the shell and ends its process; pending results are dropped. */
    public void close() {
      synchronized (lock) {
        if (closed) {
          return;
        }
        // Queued commands are dropped at once, whereas libsuperuser's close waits for the queue to
        // finish before it sends exit.
        closed = true;
        queue.clear();
        current = null;
      }
      if (process == null) {
        return;
      }
      try {
        stdin.write("exit\n");
        stdin.flush();
        stdin.close();
      } catch (IOException ignored) {
        // The shell is already gone.
      }
      process.descendants().forEach(ProcessHandle::destroy);
      process.destroy();
    }

    /** Writes the head of the queue to the shell. Holds the lock; returns the command if writing failed. */
    private Command writeNext() {
      Command cmd = queue.poll();
      if (cmd == null) {
        return null;
      }
      current = cmd;
      if (!minimalLogging) {
        Log.d(TAG, "[" + cmd.code + "] " + cmd.command);
      }
      try {
        stdin.write(cmd.command + "\n");
        stdin.write("echo " + cmd.marker + " $?\n");
        stdin.write("echo " + cmd.marker + " >&2\n");
        stdin.flush();
        return null;
      } catch (IOException e) {
        current = null;
        return cmd;
      }
    }

    private void startReader(String name, InputStream stream, boolean isStderr) {
      Thread thread = new Thread(() -> {
        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(stream, StandardCharsets.UTF_8))) {
          String line;
          while ((line = reader.readLine()) != null) {
            onLine(line, isStderr);
          }
        } catch (IOException ignored) {
          // The stream was closed with the process.
        }
        onStreamEnd();
      }, name);
      thread.setDaemon(true);
      thread.start();
    }

    private void onLine(String line, boolean isStderr) {
      Command finished = null;
      String text = line;
      boolean marker = false;
      int exitCode = 0;
      synchronized (lock) {
        Command cmd = current;
        int at = cmd == null ? -1 : line.indexOf(cmd.marker);
        if (at >= 0) {
          marker = true;
          text = line.substring(0, at);
          if (!isStderr) {
            exitCode = parseExit(line.substring(at + cmd.marker.length()));
          }
        }
        boolean isOutput = !marker || !text.isEmpty();
        if (isOutput && cmd != null && (!isStderr || wantStderr)) {
          cmd.output.add(text);
        }
      }
      // A line is passed on before its stream's end marker is handled, so lines come before the result.
      if (!text.isEmpty() || !marker) {
        OnCommandLineListener listener = isStderr ? stderrListener : stdoutListener;
        if (listener != null) {
          String passed = text;
          post(() -> {
            if (!isClosed()) {
              listener.onLine(passed);
            }
          });
        }
      }
      if (!marker) {
        return;
      }
      List<String> output;
      synchronized (lock) {
        Command cmd = current;
        if (cmd == null) {
          return;
        }
        if (isStderr) {
          cmd.stderrDone = true;
        } else {
          cmd.stdoutDone = true;
          cmd.exitCode = exitCode;
        }
        if (!cmd.stdoutDone || !cmd.stderrDone) {
          return;
        }
        finished = cmd;
        output = Collections.unmodifiableList(new ArrayList<>(cmd.output));
      }
      // The result is passed on before the next command is written, so it comes before that
      // command's lines. Until then the finished command stays current and new ones wait.
      Command done = finished;
      post(() -> {
        if (!isClosed()) {
          done.listener.onCommandResult(done.code, done.exitCode, output);
        }
      });
      Command failed = null;
      synchronized (lock) {
        if (current == done) {
          current = null;
          failed = writeNext();
        }
      }
      if (failed != null) {
        reportDied(failed);
      }
    }

    private void onStreamEnd() {
      List<Command> pending = new ArrayList<>();
      synchronized (lock) {
        openStreams--;
        if (openStreams > 0) {
          return;
        }
        dead = true;
        if (closed) {
          return;
        }
        if (current != null && !(current.stdoutDone && current.stderrDone)) {
          pending.add(current);
          current = null;
        }
        pending.addAll(queue);
        queue.clear();
      }
      for (Command cmd : pending) {
        reportDied(cmd);
      }
    }

    private void reportDied(Command cmd) {
      List<String> output = Collections.unmodifiableList(new ArrayList<>(cmd.output));
      post(() -> {
        if (!isClosed()) {
          cmd.listener.onCommandResult(cmd.code, SHELL_DIED, output);
        }
      });
    }

    private boolean isClosed() {
      synchronized (lock) {
        return closed;
      }
    }

    private void post(Runnable runnable) {
      if (handler != null) {
        handler.post(runnable);
      } else {
        runnable.run();
      }
    }

    private static int parseExit(String rest) {
      try {
        return Integer.parseInt(rest.trim());
      } catch (NumberFormatException e) {
        return SHELL_DIED;
      }
    }
  }

  private static final class Command {
    final String command;
    final int code;
    final OnCommandResultListener listener;
    final String marker;
    final List<String> output = new ArrayList<>();
    boolean stdoutDone;
    boolean stderrDone;
    int exitCode;

    Command(String command, int code, OnCommandResultListener listener, String marker) {
      this.command = command;
      this.code = code;
      this.listener = listener;
      this.marker = marker;
    }
  }
}
