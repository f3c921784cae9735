/*
 * Records the screen by feeding a MediaProjection into a MediaRecorder through a VirtualDisplay.
 * The projection arrives as a MediaProjectionHolder bus event and must be stored before start.
 * start then builds and prepares the recorder, opens the output file, attaches a virtual display
 * to the recorder's surface and starts recording. stop, the max-duration callback and the error
 * callback share one teardown that frees every resource and posts bus events. A failure while
 * building the recorder or display cleans up and posts EnabledHolder(true).
 */
package com.eltarel.recorder.capture.editor.projection;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.provider.DocumentFile;
import android.view.Surface;
import android.widget.Toast;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.data.events.EnabledHolder;
import com.eltarel.recorder.capture.editor.data.events.MediaProjectionHolder;
import com.eltarel.recorder.capture.editor.data.events.RecordingStopEvent;
import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;
import com.eltarel.recorder.capture.editor.util.StorageUtils;
import com.eltarel.recorder.capture.editor.data.resolution.Resolution;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import timber.log.Timber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaRecorderController implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, Recorder {
    /**
     * Main-looper handler used by showToast, so toasts raised inside createMediaRecorder reach the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Bus bus;

    /**
     * Set only by onMediaProjectionObtained and cleared by releaseProjection, which stop always
     * calls, so a new projection has to be posted before each recording.
     */
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private RecordConfig config;
    private ParcelFileDescriptor outputDescriptor;
    private Uri outputUri;

    MediaRecorderController(Context context, Bus bus) {
        this.context = context;
        this.bus = bus;
        bus.register(this);
    }

    @Override
    public void start(RecordConfig config) {
        this.config = config;
        mediaRecorder = createMediaRecorder();
        // A null recorder means createMediaRecorder already showed a toast and freed what it had
        // allocated; only the EnabledHolder(true) post is left to do here.
        if (mediaRecorder == null) {
            bus.post(new EnabledHolder(true));
            return;
        }

        // Needs the prepared recorder's surface and a projection. Without a projection this is
        // null, and what createMediaRecorder set up is freed as after a failed prepare.
        virtualDisplay = createVirtualDisplay();
        if (virtualDisplay == null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            deleteOutput(outputUri);
            releaseProjection();
            closeOutputDescriptor();
            bus.post(new EnabledHolder(true));
            return;
        }

        try {
            // An IllegalStateException from start is logged and reported with a toast shown
            // directly on the calling thread.
            mediaRecorder.start();
        } catch (IllegalStateException e) {
            Timber.e(e, "%s", e.getMessage());

            String message = context.getString(R.string.toast_mediarecorder_start_error);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void stop() {
        // Teardown order is projection, recorder, then virtual display and descriptor. Each step
        // checks for null, so stop does nothing harmful when start never got that far or when stop
        // runs twice.
        releaseProjection();

        boolean hasError = false;
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no usable data was recorded;
                // the partial output file is then deleted and the stop event reports failure.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Timber.e(e, "%s", e.getMessage());

                hasError = true;
                deleteOutput(outputUri);
            }

            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            // Posted only when a recorder existed; the first argument is true when stop succeeded.
            bus.post(new RecordingStopEvent(!hasError, false));
        }

        if (virtualDisplay != null) {
            virtualDisplay.getSurface().release();
            virtualDisplay.release();
            virtualDisplay = null;
        }

        closeOutputDescriptor();
        bus.post(new EnabledHolder(hasError));
        config = null;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Fires when the limit from setMaxDuration is reached, so a 60 s time limit ends the
        // recording after 60000 ms through the normal stop path.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stop();
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // what and extra are only logged and shown; every error ends the recording.
        Timber.e("[MediaRecorder Error] What: %d, Extra: %d", what, extra);

        String message = context.getString(R.string.toast_mediarecorder_error, what);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

        stop();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onMediaProjectionObtained(MediaProjectionHolder event) {
        if (event.getProjection() == null) {
            return;
        }

        mediaProjection = event.getProjection();
    }

    /**
     * Builds the recorder in the order MediaRecorder requires: sources, output format, encoders
     * and their parameters, output file, then prepare. On success the recorder is prepared and
     * outputUri is set. On failure it shows a toast, releases the recorder and the projection, and
     * returns null.
     */
    private MediaRecorder createMediaRecorder() {
        MediaRecorder mediaRecorder = new MediaRecorder();
        mediaRecorder.setOnInfoListener(this);
        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        // Audio is optional; when off, neither the microphone source nor the AAC encoder is set,
        // giving a video-only MP4.
        if (config.getAudio()) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (config.getAudio()) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncodingBitRate(64000);
        }
        mediaRecorder.setVideoFrameRate(config.getSize().getFrameRate());
        mediaRecorder.setVideoSize(config.getSize().getWidth(), config.getSize().getHeight());
        mediaRecorder.setVideoEncodingBitRate((int) config.getBitRate());
        // The time limit is in seconds and MediaRecorder wants milliseconds, e.g. 300 becomes
        // 300000.
        mediaRecorder.setMaxDuration((int) TimeUnit.MILLISECONDS.convert(config.getTimeLimit(), TimeUnit.SECONDS));

        // Use the Storage Access Framework if possible.
        Uri outputDirectory = config.getUri();
        DocumentFile videoFolder = null;
        // Storage Access Framework tree URIs use fromTreeUri. Other URIs are resolved to a
        // filesystem path; without one, videoFolder stays null.
        if (DocumentFile.isDocumentUri(context, outputDirectory)) {
            videoFolder = DocumentFile.fromTreeUri(context, outputDirectory);
        } else {
            String outputPath = StorageUtils.pathFromUri(context, outputDirectory);
            if (outputPath != null) {
                File outputDirectoryFile = new File(outputPath);
                videoFolder = DocumentFile.fromFile(outputDirectoryFile);
            }
        }

        // A missing or unresolvable folder triggers the fallback below; only a successful mkdirs
        // lets creation continue, otherwise null is returned with a not-found toast.
        if (videoFolder == null || !videoFolder.exists()) {
            // Fall back to creating the directory from the uri's file path.
            String path = StorageUtils.pathFromUri(context, outputDirectory);
            boolean folderCreated = false;
            if (path != null) {
                File pathFile = new File(path);
                if (pathFile.mkdirs()) {
                    folderCreated = true;
                } else {
                    Timber.e("Failed to create output directory: %s", pathFile.getAbsolutePath());
                }
            }

            if (!folderCreated) {
                showToast(context.getString(R.string.toast_mediarecorder_fnf_error));
                mediaRecorder.reset();
                mediaRecorder.release();
                releaseProjection();

                return null;
            }
        }

        // A null result from createFile aborts the same way a missing folder does.
        DocumentFile file = videoFolder.createFile("video/mp4", config.getFilename());
        if (file == null) {
            showToast(context.getString(R.string.toast_mediarecorder_fnf_error));
            mediaRecorder.reset();
            mediaRecorder.release();
            releaseProjection();

            return null;
        }
        outputUri = file.getUri();
        try {
            outputDescriptor = context.getContentResolver().openFileDescriptor(outputUri, "w");
        } catch (FileNotFoundException e) {
            Timber.e(e, "No file found for Uri: %s", outputUri.toString());
        }

        // Without a descriptor the recorder writes to the filesystem path resolved from outputUri
        // instead.
        if (outputDescriptor == null) {
            String path = StorageUtils.pathFromUri(context, outputUri);
            File outputFile = new File(path);
            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            Timber.i("Output File path: %s", outputFile.getAbsolutePath());
        } else {
            mediaRecorder.setOutputFile(outputDescriptor.getFileDescriptor());
            Timber.i("Output FileDescriptor Uri: %s", outputUri.toString());
        }

        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            Timber.e(e, "Failed to prepare MediaRecorder: %s", e.getMessage());

            // The file already exists at this point, so unlike the earlier failures it is deleted
            // and the descriptor closed.
            String message = e instanceof FileNotFoundException
                    ? context.getString(R.string.toast_mediarecorder_fnf_error)
                    : context.getString(R.string.toast_mediarecorder_prepare_error);
            showToast(message);
            mediaRecorder.reset();
            mediaRecorder.release();
            deleteOutput(outputUri);
            releaseProjection();
            closeOutputDescriptor();

            return null;
        }

        return mediaRecorder;
    }

    /**
     * Needs mediaRecorder already prepared, because getSurface throws IllegalStateException before
     * prepare; that case and a SecurityException from the projection both yield null with a toast.
     */
    private VirtualDisplay createVirtualDisplay() {
        if (mediaProjection == null) {
            return null;
        }

        Surface surface;
        try {
            surface = mediaRecorder.getSurface();
        } catch (IllegalStateException e) {
            Timber.e(e, "%s", e.getMessage());

            String message = context.getString(R.string.toast_surface_error);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            return null;
        }

        try {
            int width = config.getSize().getWidth();
            int height = config.getSize().getHeight();
            int density = config.getSize().getDensity();
            // A density of 0 in the config means the current display's density is used.
            if (density == 0) {
                density = Resolution.fromDisplay(context).getDensity();
            }

            return mediaProjection.createVirtualDisplay("RecVirtualDisplay",
                    width, height, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    surface, null, null);
        } catch (SecurityException e) {
            Timber.e(e, "%s", e.getMessage());

            String message = context.getString(R.string.toast_virtual_display_error);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            return null;
        }
    }

    private void releaseProjection() {
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "TryFinallyCanBeTryWithResources"})
    private void deleteOutput(Uri outputFile) {
        if (outputFile == null) {
            return;
        }

        try {
            // count is the number of rows the content resolver removed; 0 is logged as failure but
            // not otherwise handled. Providers that reject the uri throw, which is logged as a
            // warning.
            int count = context.getContentResolver().delete(outputFile, null, null);
            Timber.i("File clean-up %s", (count > 0) ? "success" : "failure");
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            Timber.w("%s", e.getMessage());
        }
    }

    private void closeOutputDescriptor() {
        if (outputDescriptor != null) {
            try {
                outputDescriptor.close();
            } catch (IOException e) {
                Timber.e(e, "%s", e.getMessage());
            }
            // Reset to null even when close throws, so later calls do nothing.
            outputDescriptor = null;
        }
    }

    private void showToast(final String message) {
        // Posts to the main looper so it can be called from any thread; the other toasts in this
        // class are shown on the calling thread.
        handler.post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }
}
