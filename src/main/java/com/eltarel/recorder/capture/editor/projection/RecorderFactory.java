package com.eltarel.recorder.capture.editor.projection;

import android.app.Application;
import android.os.Build;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.data.logging.MessageSink;
import com.eltarel.recorder.capture.editor.data.logging.ToastLogger;
import com.squareup.otto.Bus;

import info.metadude.android.typedpreferences.IntPreference;

public class RecorderFactory {
    static Recorder createRecorder(Application application, Bus bus, MessageSink configStore) {
        // API 19 (KitKat) and below get ShellRecorder. Anything newer gets
        // MediaRecorderController, which only the newer branch receives.
        return (Build.VERSION.SDK_INT <= 19) ? new ShellRecorder(application, bus, configStore) : new MediaRecorderController(application, bus);
    }

    static MessageSink createConfigStore(Application application, String configFolder) {
        return new ToastLogger(application, configFolder);
    }

    static AbstractRecorder createScreenrecordRecorder(Application application, Recorder recorder, Tracker analytics, String configFolder, IntPreference screenrecordVersion, Bus bus) {
        // The cut-off matches createRecorder's (KITKAT is 19), so the wrapper and the Recorder it
        // wraps always come from the same API branch.
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) ? new ScreenrecordRecorder(application, recorder, configFolder, screenrecordVersion, bus, analytics) :
                new MediaProjectionCapture(application, recorder, analytics, configFolder, bus);
    }
}
