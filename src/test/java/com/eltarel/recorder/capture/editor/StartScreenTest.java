/*
 * Resolves the launcher class from the package manager's launch intent, drives it to a visible
 * state, draws the decor view into an ARGB bitmap and walks the view tree for texts before
 * checking the form fields.
 */
package com.eltarel.recorder.capture.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eltarel.recorder.capture.editor.data.resolution.Resolution;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does (RecApp, then the launcher activity of the manifest), saves the
 * screen to target/screen.png and prints the texts on it. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

  @Test
  public void launcherShowsTheRecordFormFilledFromTheDefaultPreset() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() takes the activity through create, start, resume and visible.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    // Runs posted main-looper work, such as fragment commits from onCreate, before the screen is
    // read.
    ShadowLooper.idleMainLooper();

    View root = activity.getWindow().getDecorView();
    // Sized from the decor view after layout.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // A relative path: target must exist under the working directory, or FileOutputStream throws.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    List<String> texts = new ArrayList<>();
    collectTexts(root, texts);
    System.out.println("Texts on screen: " + texts);

    Resolution display = Resolution.fromDisplay(activity);
    assertEquals(String.valueOf(display.getWidth()), text(activity, R.id.widthEditText));
    assertEquals(String.valueOf(display.getHeight()), text(activity, R.id.heightEditText));
    assertEquals("8", text(activity, R.id.bitrateEditText));
    // A duration of 300 seconds shows as "00:05:00".
    assertEquals("00:05:00", text(activity, R.id.durationButton));
    assertEquals(activity.getString(R.string.start), text(activity, R.id.recButton));
    assertTrue(texts.contains(activity.getString(R.string.app_name)));
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static void collectTexts(View view, List<String> texts) {
    // GONE and INVISIBLE views are skipped together with their whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = view instanceof EditText ? ((EditText) view).getText() : ((TextView) view).getText();
      // Empty texts, such as blank fields, are left out.
      if (text.length() > 0) {
        texts.add(text.toString());
      }
    }
    if (view instanceof ViewGroup) {
      // Depth-first in child order, so parents' texts come before their children's.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
