/*
 * Sends Timber log calls to Crashlytics and stores a recording configuration as crash-report keys.
 * Once planted, log drops the lowest priorities, logs the rest and reports throwables only at
 * ERROR; logConfig is static and needs no tree.
 */
package com.eltarel.recorder.capture.editor.data.logging;

import android.util.Log;

import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // VERBOSE and DEBUG are dropped before reaching Crashlytics.
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }

        final LogMessage logMessage = new LogMessage(priority, tag, message);
        com.crashlytics.android.Crashlytics.getInstance().core.log(priority, tag, logMessage.format());
        if (t == null) {
            return;
        }
        // At WARN or INFO an attached throwable is not reported; only the message line above is
        // kept.
        if (priority == Log.ERROR) {
            com.crashlytics.android.Crashlytics.getInstance().core.logException(t);
        }
    }

    /**
     * Reads getPath, which may substitute the filename into the config's stored path.
     */
    public static void logConfig(RecordConfig config) {
        com.crashlytics.android.Crashlytics.getInstance().core.setString("PATH", config.getPath());
        com.crashlytics.android.Crashlytics.getInstance().core.setString("URI", config.getUri().toString());
        com.crashlytics.android.Crashlytics.getInstance().core.setString("SIZE", config.getSize().toString());
        com.crashlytics.android.Crashlytics.getInstance().core.setLong("BIT_RATE", config.getBitRate());
        com.crashlytics.android.Crashlytics.getInstance().core.setInt("TIME_LIMIT", config.getTimeLimit());
        com.crashlytics.android.Crashlytics.getInstance().core.setBool("AUDIO", config.getAudio());
    }
}
