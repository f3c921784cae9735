/*
 * Checks that ToastLogger shows shell output lines as toasts according to the level it is given,
 * going through every stored value of the log-level setting in array order. For each level it
 * resets the toast shadow, sends a relocation warning, an error and an empty line, and then idles
 * the looper so the toasts are posted. It records which of the two real lines appeared; comparing
 * with the total toast count proves nothing else, such as the empty line, was toasted.
 */
package com.eltarel.recorder.capture.editor.data.logging;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.eltarel.recorder.capture.editor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The shell output toasts obey the log level values the settings list stores (none, basic, all). */
@RunWith(RobolectricTestRunner.class)
public class ToastLoggerTest {

  @Test public void shellLinesAreToastedByTheStoredLogLevel() {
    Application app = RuntimeEnvironment.getApplication();
    String[] levels = app.getResources().getStringArray(R.array.log_level_values);
    // The default setting must be the second array entry, the middle level.
    assertEquals(app.getString(R.string.pref_default_log_level), levels[1]);
    String relocation = "WARNING: linker: screenrecord has text relocations";
    String error = "screenrecord: No such file or directory";
    List<List<String>> shown = new ArrayList<>();

    for (String level : levels) {
      ShadowToast.reset();
      MessageSink sink = new ToastLogger(app, level);
      sink.show(relocation);
      sink.show(error);
      sink.show("");
      ShadowLooper.idleMainLooper();
      List<String> texts = new ArrayList<>();
      for (String line : Arrays.asList(relocation, error)) {
        if (ShadowToast.showedToast(line)) {
          texts.add(line);
        }
      }
      assertEquals(texts.size(), ShadowToast.shownToastCount());
      shown.add(texts);
    }

    // Expected results in array order: no toasts, then only the error, then both lines.
    assertEquals(Arrays.asList(
        Arrays.asList(),
        Arrays.asList(error),
        Arrays.asList(relocation, error)), shown);
  }
}
