/*
 * Hosts the settings screen: it installs the toolbar with an up button, adds the settings fragment
 * under a fixed tag on first creation, and receives the folder chosen in the document-tree picker
 * the fragment starts. A picked tree gets a persistable read/write grant, and its URI string is
 * stored in the injected string preference. onPremiumChanged then makes the fragment refresh its
 * lock state and storage summary. Locked preferences report clicks back through showUpgradeDialog.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import info.metadude.android.typedpreferences.StringPreference;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.util.ServiceUtils;
import com.eltarel.recorder.capture.editor.util.billing.BillingActivity;
import com.eltarel.recorder.capture.editor.util.ui.UiUtils;

import timber.log.Timber;

public class SettingsActivity extends BillingActivity implements UnlockListener {

  @BindView(R.id.toolbar) Toolbar mToolbar;

  StringPreference fileDescriptorPreference;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_settings);
    ButterKnife.bind(this);

    // Applies the status bar color only on API 19 and 20; Lollipop and later fall outside this
    // range.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      UiUtils.setStatusBarColor(this, R.color.material_red_600);
    }

    setSupportActionBar(mToolbar);
    // Show the up button on the action bar
    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // After recreation the fragment manager restores the existing fragment, so returning here
    // avoids replacing it with a second, fresh instance.
    if (savedInstanceState != null) {return;}
    // The tag must match the one onPremiumChanged looks up.
    getFragmentManager().beginTransaction()
        .replace(R.id.container, new SettingsFragment(), "SettingsFragment").commit();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == SettingsFragment.REQUEST_CODE_STORAGE_LOCATION
        && resultCode == Activity.RESULT_OK) {
      Uri uri = data.getData();
      android.support.v4.provider.DocumentFile documentFile = android.support.v4.provider.DocumentFile.fromTreeUri(this, uri);
      Timber.d("Picked directory %s", documentFile.getName());

      // Persisting the grant lets the stored tree URI stay usable in later sessions, not only
      // while this result's grant lasts.
      getContentResolver().takePersistableUriPermission(uri,
          Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

      fileDescriptorPreference.set(documentFile.getUri().toString());

      // Reused to refresh the fragment, whose refreshUnlockState reads the newly stored URI for
      // the summary.
      onPremiumChanged();
    }
  }

  @Override public void onPremiumChanged() {
    SettingsFragment settingsFragment =
        (SettingsFragment) getFragmentManager().findFragmentByTag("SettingsFragment");
    if (settingsFragment != null) {
      settingsFragment.refreshUnlockState();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * The preference argument is ignored, so every locked preference opens the same upgrade screen.
   */
  @Override public void showUpgradeDialog(Preference preference) {
    ServiceUtils.showUpgrade(this);
  }
}
