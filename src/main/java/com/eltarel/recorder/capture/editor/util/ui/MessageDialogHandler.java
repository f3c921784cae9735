package com.eltarel.recorder.capture.editor.util.ui;

import android.os.Message;
import android.support.v4.a.n;
import android.support.v7.app.e_2;

import com.eltarel.recorder.capture.editor.ui.dialog.EnoentDialog;
import com.eltarel.recorder.capture.editor.ui.dialog.RootDialog;

public class MessageDialogHandler extends QueuedHandler {

	protected e_2 activity;

	private static final int MESSAGE_SU_FAILED = 0x00000001;
	private static final int MESSAGE_ENOENT_FAILED = 0x00000002;

	public final void setActivity(e_2 activity) {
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
		if (activity == null) return;

		final n fm = activity.f();

		switch (message.what) {

			case MESSAGE_SU_FAILED:
				if (fm.a(RootDialog.TAG) != null) return;
				new RootDialog()
						.a(fm, RootDialog.TAG);
				break;

			case MESSAGE_ENOENT_FAILED:
				if (fm.a(EnoentDialog.TAG) != null) return;
				new EnoentDialog()
						.a(fm, EnoentDialog.TAG);
				break;
			default:
				// unknown code
		}
	}

}
