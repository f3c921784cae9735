// Stand-in for Timber (an AAR this build cannot use): logs to android.util.Log and to the planted trees.
package f.a;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 {
  private static final List<a_3> TREES = new CopyOnWriteArrayList<>();

  private a_2() {
  }

  /** A log sink that receives every message logged through this class. */
  public abstract static class a_3 {
    protected abstract void a(int priority, String tag, String message, Throwable t);
  }

  /** Plants a tree. A tree of the same class planted earlier is replaced, so an app restart does not double it. */
  public static void a(a_3 tree) {
    if (tree == null) {
      throw new NullPointerException("tree == null");
    }
    for (a_3 planted : TREES) {
      if (planted.getClass() == tree.getClass()) {
        TREES.remove(planted);
      }
    }
    TREES.add(tree);
  }

  public static void a(String message, Object... args) {
    log(Log.DEBUG, null, message, args);
  }

  public static void b(String message, Object... args) {
    log(Log.ERROR, null, message, args);
  }

  public static void b(Throwable t, String message, Object... args) {
    log(Log.ERROR, t, message, args);
  }

  public static void c(String message, Object... args) {
    log(Log.WARN, null, message, args);
  }

  public static void d(String message, Object... args) {
    log(Log.ERROR, null, message, args);
  }

  private static void log(int priority, Throwable t, String message, Object[] args) {
    String text = message == null ? "" : message;
    if (args != null && args.length > 0) {
      text = String.format(text, args);
    }
    String tag = callerTag();
    switch (priority) {
      case Log.DEBUG:
        Log.d(tag, text, t);
        break;
      case Log.WARN:
        Log.w(tag, text, t);
        break;
      default:
        Log.e(tag, text, t);
        break;
    }
    for (a_3 tree : TREES) {
      tree.a(priority, tag, text, t);
    }
  }

  private static String callerTag() {
    for (StackTraceElement element : new Throwable().getStackTrace()) {
      String name = element.getClassName();
      if (!name.equals(a_2.class.getName())) {
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        if (inner > 0) {
          name = name.substring(0, inner);
        }
        return name.isEmpty() ? "App" : name;
      }
    }
    return "App";
  }
}
