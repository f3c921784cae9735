/*
 * Turns message codes into dialogs on the activity given through setActivity: RootDialog for code
 * 1 and EnoentDialog for code 2. Because shouldQueue always returns true, every message received
 * while paused is held until flushPending.
 */
package com.eltarel.recorder.capture.editor.util.ui;

import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.eltarel.recorder.capture.editor.ui.dialog.EnoentDialog;
import com.eltarel.recorder.capture.editor.ui.dialog.RootDialog;

public class MessageDialogHandler extends QueuedHandler {

	protected AppCompatActivity activity;

	private static final int MESSAGE_SU_FAILED = 0x00000001;
	private static final int MESSAGE_ENOENT_FAILED = 0x00000002;

	public final void setActivity(AppCompatActivity activity) {
		this.activity = activity;
	}

	MessageDialogHandler() {
		super();
	}

	/**
	 * Always queue messages
	 *
	 * @return always true
	 */
	@Override protected final boolean shouldQueue(Message message) { return true; }

	/**
	 * Displays the dialog that matches the message code
	 */
	@Override protected final void processMessage(Message message) {
		// Without an activity, an unpaused message is dropped rather than queued, so setActivity
		// has to be called before such messages arrive.
		if (activity == null) return;

		final FragmentManager fm = activity.getSupportFragmentManager();

		switch (message.what) {

			case MESSAGE_SU_FAILED:
				// The tag lookup stops a second copy of the same dialog from showing, for example
				// when flushing a queue of repeated codes.
				if (fm.findFragmentByTag(RootDialog.TAG) != null) return;
				new RootDialog()
						.show(fm, RootDialog.TAG);
				break;

			case MESSAGE_ENOENT_FAILED:
				if (fm.findFragmentByTag(EnoentDialog.TAG) != null) return;
				new EnoentDialog()
						.show(fm, EnoentDialog.TAG);
				break;
			// Codes other than 1 and 2 are ignored.
			default:
				// unknown code
		}
	}

}
