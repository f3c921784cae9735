package com.eltarel.recorder.capture.editor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.eltarel.recorder.capture.editor.R;

/**
 * Returns a launcher shortcut that opens {@link RecShortcutLaunchActivity}.
 */
public class RecShortcutConfigActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The shortcut this activity returns opens RecShortcutLaunchActivity.
    Intent shortcutIntent = new Intent(this, RecShortcutLaunchActivity.class);

    // Then, set up the container intent (the response to the caller)
    Intent intent = new Intent();
    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.shortcut_name));
    Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
        this, R.drawable.ic_launcher);
    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

    // Now, return the result to the caller
    setResult(RESULT_OK, intent);
    // Finishing at once means no screen is shown. The caller only receives the name, icon and
    // launch intent as the result.
    finish();
  }
}
