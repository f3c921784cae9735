/*
 * Event payload that passes a MediaProjection reference between components; the reference is
 * stored as given and returned unchanged.
 */
package com.eltarel.recorder.capture.editor.data.events;

import android.media.projection.MediaProjection;

public class MediaProjectionHolder {
    final MediaProjection projection;

    public MediaProjectionHolder(MediaProjection projection) {
        this.projection = projection;
    }

    public MediaProjection getProjection() {
        return projection;
    }
}
