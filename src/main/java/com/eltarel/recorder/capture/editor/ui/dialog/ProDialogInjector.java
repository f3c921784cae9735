/*
 * Assigns the tracker field of a ProDialog from outside the class, which works because both
 * classes are in this package.
 */
package com.eltarel.recorder.capture.editor.ui.dialog;

import com.eltarel.recorder.capture.editor.analytics.Tracker;

public final class ProDialogInjector {
    public static void setTracker(ProDialog proDialog, Tracker tracker) {
        proDialog.tracker = tracker;
    }
}
