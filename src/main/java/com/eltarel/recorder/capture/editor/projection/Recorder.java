/*
 * Contract for the capture engine: start with a config, then stop.
 */
package com.eltarel.recorder.capture.editor.projection;

import com.eltarel.recorder.capture.editor.data.resolution.RecordConfig;

public interface Recorder {
    void start(RecordConfig recordConfig);

    void stop();
}
