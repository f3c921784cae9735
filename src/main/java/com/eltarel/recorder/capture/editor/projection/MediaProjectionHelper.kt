/*
 * Turns the result of the capture-permission request into a MediaProjection. It logs a warning and
 * returns null for any request code other than 1. It shows a toast and returns null when the
 * result code is not RESULT_OK.
 */
package com.eltarel.recorder.capture.editor.projection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.widget.Toast
import com.eltarel.recorder.capture.editor.R
import timber.log.Timber

object MediaProjectionHelper {

    @JvmStatic
    fun obtainProjection(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): MediaProjection? {
        if (requestCode != 1) {
            Timber.w("Unknown request code: %d", requestCode)
            return null
        }
        if (resultCode != Activity.RESULT_OK) {
            Toast.makeText(activity, activity.getString(R.string.toast_screen_capture), Toast.LENGTH_LONG).show()
            return null
        }
        val mediaProjectionManager: MediaProjectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // getMediaProjection is given the result code and Intent from the permission screen
        // unchanged.
        return mediaProjectionManager.getMediaProjection(resultCode, data)
    }

}
