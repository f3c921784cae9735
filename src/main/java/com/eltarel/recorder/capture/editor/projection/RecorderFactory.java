/*
 * Picks the capture implementation by platform level: KitKat and older get ShellRecorder and
 * ScreenrecordRecorder, newer versions get MediaRecorderController and MediaProjectionCapture.
 * createRecorder and createScreenrecordRecorder use the same check, so on one device both choices
 * always come from the same branch.
 */
package com.eltarel.recorder.capture.editor.projection;

import android.app.Application;
import android.os.Build;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.data.logging.MessageSink;
import com.eltarel.recorder.capture.editor.data.logging.ToastLogger;
import com.squareup.otto.Bus;

import info.metadude.android.typedpreferences.IntPreference;

public class RecorderFactory {
    static Recorder createRecorder(Application application, Bus bus, MessageSink messageSink) {
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) ? new ShellRecorder(application, bus, messageSink) : new MediaRecorderController(application, bus);
    }

    static MessageSink createMessageSink(Application application, String logLevel) {
        // The log level string is passed through unchanged to ToastLogger.
        return new ToastLogger(application, logLevel);
    }

    static AbstractRecorder createScreenrecordRecorder(Application application, Recorder recorder, Tracker analytics, String storageLocation, IntPreference screenrecordVersion, Bus bus) {
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) ? new ScreenrecordRecorder(application, recorder, storageLocation, screenrecordVersion, bus, analytics) :
                new MediaProjectionCapture(application, recorder, analytics, storageLocation, bus);
    }
}
