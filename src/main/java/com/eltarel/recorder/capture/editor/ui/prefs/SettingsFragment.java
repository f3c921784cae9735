/*
 * Builds the preference screen from XML, finds its preferences by key, and wires them to two
 * change listeners and one click handler. changeListener couples the notification-status box to
 * the recording-notification box. On Marshmallow and later it also makes the touches box mirror
 * the system setting. summaryUpdater turns stored list values into summaries. refreshUnlockState,
 * called by the host activity, locks or unlocks five preferences by pro status and shows the
 * stored storage-tree path.
 */
package com.eltarel.recorder.capture.editor.ui.prefs;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.metadude.android.typedpreferences.StringPreference;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.RecApp;
import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Origin;
import com.eltarel.recorder.capture.editor.ui.dialog.ShowTouchesDialog;
import com.eltarel.recorder.capture.editor.util.ServiceUtils;
import com.eltarel.recorder.capture.editor.util.StorageUtils;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class SettingsFragment extends PreferenceFragment
    implements Preference.OnPreferenceClickListener {

    /**
     * Both fields are assigned by AndroidInjection.inject in onCreate; tracker is used in click
     * handling and fileDescriptorPreference in refreshUnlockState.
     */
    Tracker tracker;
    StringPreference fileDescriptorPreference;

    private ListPreference storageLocationPref;
    private UnlockableListPreference countdownPref;
    private UnlockableCheckBoxPreference touchesPref;
    private UnlockableCheckBoxPreference recordingNotifPref;
    private UnlockableCheckBoxPreference notifStatusPref;
    private UnlockableCheckBoxPreference shakePref;

    /**
     * Remembers the user's last notification-status choice, because the box is force-unchecked
     * while recording notifications are off.
     */
    private boolean notifStatusEnabled;

    /**
     * Returning false rejects the new value so it is neither persisted nor shown; only the touches
     * branch does that.
     */
    Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference.getKey().equals(getString(R.string.pref_key_recording_notif))) {
                // Example: status checked, then recording notifications turned off, so status
                // becomes unchecked and disabled while notifStatusEnabled stays true; turning
                // recording notifications back on re-checks it.
                if ((Boolean) newValue) {
                    notifStatusPref.setChecked(notifStatusEnabled);
                    notifStatusPref.setEnabled(true);
                } else {
                    // setChecked does not go through change listeners, so this programmatic
                    // uncheck leaves notifStatusEnabled unchanged.
                    notifStatusPref.setEnabled(false);
                    notifStatusPref.setChecked(false);
                }
            }

            if (preference.getKey().equals(getString(R.string.pref_key_notif_status))) {
                notifStatusEnabled = (boolean) newValue;
            }

            // The touches box always shows the system show_touches value: the toggle is rejected
            // and the box re-synced, while the click handler opens ShowTouchesDialog instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    preference.getKey().equals(getString(R.string.pref_key_touches))) {

                touchesPref.setChecked(isShowTouchesEnabled());
                return false;
            }

            return true;
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inject dependencies
        dagger.android.AndroidInjection.inject(this);

        addPreferencesFromResource(R.xml.preferences);

        getChildFragmentManager().executePendingTransactions();

        storageLocationPref = (ListPreference) findPreference(getString(R.string.pref_key_storage_location));
        Preference rootPref = findPreference(getString(R.string.pref_key_root));
        countdownPref = (UnlockableListPreference) findPreference(getString(R.string.pref_key_countdown));
        touchesPref = (UnlockableCheckBoxPreference) findPreference(getString(R.string.pref_key_touches));
        recordingNotifPref = (UnlockableCheckBoxPreference) findPreference(getString(R.string.pref_key_recording_notif));
        notifStatusPref = (UnlockableCheckBoxPreference) findPreference(getString(R.string.pref_key_notif_status));
        shakePref = (UnlockableCheckBoxPreference) findPreference(getString(R.string.pref_key_shake));
        Preference proPref = findPreference(getString(R.string.pref_key_pro));
        Preference rateAppPref = findPreference(getString(R.string.pref_key_rate));
        Preference shareAppPref = findPreference(getString(R.string.pref_key_share));
        Preference contactPref = findPreference(getString(R.string.pref_key_contact));
        Preference logLevelPref = findPreference(getString(R.string.pref_key_log_level));

        notifStatusEnabled = getPreferenceManager().getSharedPreferences()
                .getBoolean(getString(R.string.pref_key_notif_status), true);

        // Entries and values are the same paths, so the stored value is the directory path itself.
        String[] storageDirs = StorageUtils.getStorageDirs();
        storageLocationPref.setEntries(storageDirs);
        storageLocationPref.setEntryValues(storageDirs);
        // Default to the first storage location
        if (storageLocationPref.getValue() == null) {
            // With no stored value, the first directory returned becomes the selection.
            storageLocationPref.setValueIndex(0);
        }

        recordingNotifPref.setOnPreferenceChangeListener(changeListener);
        notifStatusPref.setOnPreferenceChangeListener(changeListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            touchesPref.setOnPreferenceChangeListener(changeListener);
            touchesPref.setOnPreferenceClickListener(this);
        }

        // Registered on every version, but onPreferenceClick only intercepts it from Lollipop on;
        // earlier versions keep the normal list dialog.
        storageLocationPref.setOnPreferenceClickListener(this);
        proPref.setOnPreferenceClickListener(this);
        rateAppPref.setOnPreferenceClickListener(this);
        shareAppPref.setOnPreferenceClickListener(this);
        contactPref.setOnPreferenceClickListener(this);

        // Each gets summaryUpdater as its change listener plus an immediate summary from the
        // stored value.
        bindSummary(rootPref);
        bindSummary(countdownPref);
        bindSummary(logLevelPref);

        // Below Lollipop the summary is the path chosen from the list; from Lollipop on,
        // refreshUnlockState sets it from the stored tree URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bindSummary(storageLocationPref);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the root setting is forced to the on-record value and its row is
            // removed, so it cannot be changed here.
            getPreferenceManager().getSharedPreferences().edit()
                    .putString(getString(R.string.pref_key_root),
                            getString(R.string.root_on_record))
                    .apply();

            PreferenceCategory defaults =
                    (PreferenceCategory) findPreference(getString(R.string.pref_key_defaults));
            defaults.removePreference(rootPref);
        }
    }

    @Override public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Re-reads the system value each time the fragment starts, so a change made outside
            // this screen shows when the user returns.
            touchesPref.setChecked(isShowTouchesEnabled());
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setFitsSystemWindows(true);
        }
        return view;
    }

    /**
     * Matched in SettingsActivity.onActivityResult; the picker is started through the activity, so
     * the result goes there.
     */
    static final int REQUEST_CODE_STORAGE_LOCATION = 21;

    /**
     * Returning true marks the click as handled; returning false lets the platform continue its
     * default handling of the preference.
     */
    @Override public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals(getString(R.string.pref_key_storage_location)) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ListPreference shows its dialog in onClick before the click listener runs, so that
            // dialog is closed before the tree picker opens.
            if (preference instanceof ListPreference) {
                ((ListPreference) preference).getDialog().dismiss();
            }
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            getActivity().startActivityForResult(i, REQUEST_CODE_STORAGE_LOCATION);
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                preference.getKey().equals(getString(R.string.pref_key_touches))) {

            ShowTouchesDialog showTouchesDialog = ShowTouchesDialog.newInstance();
            showTouchesDialog.show(getFragmentManager(), ShowTouchesDialog.TAG);

            return true;
        } else if (preference.getKey().equals(getString(R.string.pref_key_pro))) {
            tracker.trackWithOrigin(AnalyticsEvent.PRO_SHOW, Origin.SETTINGS);
            ServiceUtils.showUpgrade((android.support.v7.app.AppCompatActivity) getActivity());
            return true;
        } else if (preference.getKey().equals(getString(R.string.pref_key_rate))) {
            // Only tracks the event; returning false leaves the rest of the click to the
            // preference's default handling.
            tracker.selectContent(AnalyticsEvent.RATE);
            return false;
        } else if (preference.getKey().equals(getString(R.string.pref_key_share))) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            String message = getString(R.string.share_message);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    getString(R.string.share_subject));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
            startActivity(emailIntent);
            return true;
        } else if (preference.getKey().equals(getString(R.string.pref_key_contact))) {
            ServiceUtils.sendFeedback(getActivity());
            tracker.selectContent(AnalyticsEvent.CONTACT);
            return true;
        }

        return false;
    }

    /**
     * Reads the system show_touches value. A value of 1 means enabled; any other value, or a
     * missing setting (which is logged), gives false.
     */
    private boolean isShowTouchesEnabled() {
        try {
            return Settings.System.getInt(getActivity().getContentResolver(),
                    "show_touches") == 1;
        } catch (Settings.SettingNotFoundException e) {
            Timber.e(e, e.getMessage());
            return false;
        }
    }

    /**
     * Calls summaryUpdater once with the stored string, or an empty string when the key is absent,
     * so the summary is right before any change.
     */
    private void bindSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryUpdater);
        summaryUpdater.onPreferenceChange(preference, PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }

    /**
     * Always accepts the value; only ListPreferences get a summary, and other preference types
     * pass through unchanged.
     */
    private final Preference.OnPreferenceChangeListener summaryUpdater = (preference, value) -> {
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.findIndexOfValue(stringValue);

            if (preference.getKey().equals(getString(R.string.pref_key_countdown))) {
                // Countdown values are numeric strings: "0" gives the zero summary, while "5"
                // gives the other summary formatted with "5".
                if (Integer.parseInt(stringValue) == 0) {
                    preference.setSummary(getString(R.string.countdown_summary_zero));
                } else {
                    preference.setSummary(getString(R.string.countdown_summary_other, stringValue));
                }
            } else {
                // Shows the label of the matching entry, so a value at index 2 shows entry 2;
                // findIndexOfValue returns -1 for an unknown value, which clears the summary.
                preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);
            }
        }

        return true;
    };

    /**
     * Pro status unlocks all five preferences and drops the lock listener; otherwise they are
     * locked and their clicks go to the activity.
     */
    public void refreshUnlockState() {
        UnlockListener lockListener = null;
        boolean unlocked = false;
        if (RecApp.from(getActivity()).getPro()) {
            unlocked = true;
            // The removal is posted to the current thread's looper and runs later; the null checks
            // make repeat calls harmless once the upgrade row is gone.
            new Handler().post(() -> {
                PreferenceCategory support = (PreferenceCategory) findPreference(
                        getString(R.string.pref_key_support));
                Preference upgrade = findPreference(getString(R.string.pref_key_pro));

                if (support != null && upgrade != null) {
                    support.removePreference(upgrade);
                }
            });
        } else {
            // Requires the host activity to implement UnlockListener, as SettingsActivity does.
            lockListener = (UnlockListener) getActivity();
        }

        List<Unlockable> unlockables =
                Arrays.asList(countdownPref, touchesPref, recordingNotifPref, notifStatusPref, shakePref);
        for (Unlockable unlockable : unlockables) {
            unlockable.setUnlocked(unlocked);
            // setUnlocked triggers a rebind, so each row's enabled look updates at once.
            unlockable.setLockListener(lockListener);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The preference's value is parsed as a URI. A path that cannot be resolved falls back
            // to the unknown-location label.
            String path = StorageUtils.pathFromUri(getActivity(), Uri.parse(fileDescriptorPreference.get()));
            if (path == null) {
                path = getString(R.string.unknown_storage_location_summary);
            }
            storageLocationPref.setSummary(path);
        }
    }
}
