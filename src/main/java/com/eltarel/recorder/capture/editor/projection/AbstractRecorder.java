/*
 * Wraps a Recorder with session bookkeeping and analytics. start logs the config, makes sure a
 * "Rec" subfolder of the output directory exists, starts the capture and reports a session start
 * event. stop reports the elapsed session and then stops the capture. Each instance holds one
 * random session id shared by all its events, and stop measures against the instant start
 * recorded. Subclasses supply the recorder name and react to activity resumes.
 */
package com.eltarel.recorder.capture.editor.projection;

import android.app.Activity;
import android.content.Context;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.AnalyticsEvent;
import com.eltarel.recorder.capture.editor.analytics.mapper.model.Event.Data;
import com.eltarel.recorder.capture.editor.data.logging.CrashlyticsTree;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public abstract class AbstractRecorder {
    private final Context context;
    private final Recorder capture;
    private final Tracker analytics;
    /**
     * Random UUID fixed at construction, so repeated start and stop cycles on one instance all
     * report this same id.
     */
    private final String sessionId;
    private final String outputDirectory;
    /**
     * Written only by start, after the capture has started; stop reads it but never resets it.
     */
    private org.threeten.bp.Instant startTime;

    protected AbstractRecorder(Context context, Recorder capture, Tracker analytics, String outputDirectory) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(capture, "capture");
        Intrinsics.checkParameterIsNotNull(analytics, "analytics");
        Intrinsics.checkParameterIsNotNull(outputDirectory, "outputDirectory");
        this.context = context;
        this.capture = capture;
        this.analytics = analytics;
        this.outputDirectory = outputDirectory;
        this.sessionId = UUID.randomUUID().toString();
        // The static Instant.EPOCH marks that no start has happened; buildStopEvent compares
        // against it by reference.
        this.startTime = org.threeten.bp.Instant.EPOCH;
    }

    protected final Context getContext() {
        return this.context;
    }

    public abstract void onActivityResumed(Activity activity);

    /**
     * Creates outputDir plus a "Rec" child, e.g. "/storage/Movies" becomes "/storage/Movies/Rec".
     * An existing directory returns early, and a failed mkdirs is only logged, so start goes on to
     * the capture regardless.
     */
    private final void ensureOutputDirectory(String outputDir) {
        File outputDirFile = new File(outputDir + File.separator + "Rec");
        Timber.d("%s", outputDirFile.getPath());
        if (outputDirFile.isDirectory()) {
            return;
        }

        if (!outputDirFile.mkdirs()) {
            Timber.e("Failed to create output directory: %s", outputDirFile.getAbsolutePath());
        }

    }

    /**
     * The folder exists before the capture starts, and the start instant is taken only after
     * capture.start and the start event return, so setup time does not count towards the duration
     * stop reports.
     */
    public final void start(RecordConfig recordConfig) {
        Intrinsics.checkParameterIsNotNull(recordConfig, "recordConfig");
        CrashlyticsTree.logConfig(recordConfig);
        this.ensureOutputDirectory(this.outputDirectory);
        this.capture.start(recordConfig);
        Tracker analytics = this.analytics;
        AnalyticsEvent event = AnalyticsEvent.SESSION_START;
        String sessionId = this.sessionId;
        Intrinsics.checkExpressionValueIsNotNull(sessionId, "sessionId");
        analytics.selectContentWithData(event, this.buildStartEvent(sessionId, recordConfig));
        this.startTime = org.threeten.bp.Instant.now();
    }

    public final void stop() {
        // The end instant is read before capture.stop runs, so teardown time is excluded. Calling
        // stop twice after one start measures both times from that same start.
        org.threeten.bp.Instant endTime = org.threeten.bp.Instant.now();
        Tracker analytics = this.analytics;
        AnalyticsEvent event = AnalyticsEvent.SESSION_STOP;
        String sessionId = this.sessionId;
        Intrinsics.checkExpressionValueIsNotNull(sessionId, "sessionId");
        org.threeten.bp.Instant startTime = this.startTime;
        Intrinsics.checkExpressionValueIsNotNull(startTime, "startTime");
        Intrinsics.checkExpressionValueIsNotNull(endTime, "endTime");
        analytics.selectContentWithData(event, this.buildStopEvent(sessionId, startTime, endTime));
        this.capture.stop();
    }

    private final Data buildStartEvent(String sessionId, RecordConfig recordConfig) {
        // The config's time limit goes out under "duration", next to the recorder name, session id
        // and the other config values.
        Map config = MapsKt.mapOf(new Pair[]{TuplesKt.to("recorder", this.getRecorderName()), TuplesKt.to("session_id", sessionId), TuplesKt.to("size", recordConfig.getSize()), TuplesKt.to("bit_rate", recordConfig.getBitRate()), TuplesKt.to("duration", recordConfig.getTimeLimit()), TuplesKt.to("audio", recordConfig.getAudio()), TuplesKt.to("filename", recordConfig.getFilename()), TuplesKt.to("path", recordConfig.getPath())});
        return new Data(config);
    }


    private final Data buildStopEvent(String sessionId, org.threeten.bp.Instant startTime, org.threeten.bp.Instant endTime) {
        // No start time was recorded, so only the session is reported.
        if (startTime == org.threeten.bp.Instant.EPOCH) {
            return Data.of("session_id", sessionId);
        }
        // Example: a start at 10.000 s and a stop at 72.750 s give "duration" 62 (whole seconds
        // from getSeconds) and "value" 62750 milliseconds.
        org.threeten.bp.Duration elapsedTime = org.threeten.bp.Duration.between(startTime, endTime);
        Intrinsics.checkExpressionValueIsNotNull(elapsedTime, "elapsedTime");
        Map config = MapsKt.mapOf(new Pair[]{TuplesKt.to("session_id", sessionId), TuplesKt.to("duration", elapsedTime.getSeconds()), TuplesKt.to("value", elapsedTime.toMillis())});

        return new Data(config);
    }

    protected abstract String getRecorderName();
}
