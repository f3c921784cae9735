/*
 * Starts screen capture through the platform media projection service. Each time an activity
 * resumes, it launches the system's capture-permission screen with request code 1, which
 * MediaProjectionHelper.obtainProjection expects. The instance registers itself on the Otto bus at
 * construction. When a MediaProjectionHolder is posted with a non-null projection, it answers by
 * posting FlagHolder(true), and a null projection is dropped without a reply.
 */
package com.eltarel.recorder.capture.editor.projection

import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.widget.Toast
import com.eltarel.recorder.capture.editor.R
import com.eltarel.recorder.capture.editor.analytics.Tracker
import com.eltarel.recorder.capture.editor.data.events.FlagHolder
import com.eltarel.recorder.capture.editor.data.events.MediaProjectionHolder
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

/**
 * Screen capture based on [MediaProjectionManager], available from API level 21 (Lollipop).
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class MediaProjectionCapture(context: Context, capture: Recorder, analytics: Tracker, storageLocation: String,
                             private val bus: Bus) : AbstractRecorder(context, capture, analytics, storageLocation) {

    init {
        // Listen for the media projection delivered after the capture permission request.
        bus.register(this)
    }

    override fun getRecorderName(): String {
        return "media-projection"
    }

    override fun onActivityResumed(activity: Activity) {
        val projectionManager: MediaProjectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        try {
            // Request code 1 must stay in step with the check in
            // MediaProjectionHelper.obtainProjection, or the result is discarded there.
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 1)
        } catch (e: ActivityNotFoundException) {
            // Devices without the system capture activity show a toast instead of crashing.
            Toast.makeText(activity, R.string.toast_screen_capture_missing, Toast.LENGTH_LONG).show()
        }

    }

    @Subscribe
    fun onMediaProjectionObtained(projectionHolder: MediaProjectionHolder) {
        if (projectionHolder.projection == null) {
            return
        }
        bus.post(FlagHolder(true))
    }
}
