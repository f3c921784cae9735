/*
 * Handler that holds messages while paused. After pause, handleMessage copies the messages that
 * shouldQueue accepts into pendingMessages. flushPending then re-sends them in arrival order so
 * they reach processMessage.
 */
package com.eltarel.recorder.capture.editor.util.ui;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

public abstract class QueuedHandler extends Handler {

	// pending messages
	final Vector<Message> pendingMessages = new Vector<>();

	private boolean paused;

	/**
	 * Resets field: <tt>paused</tt> to false and re-sends the contents of the
	 * pending message queue
	 */
	public final void flushPending() {
		// Clearing the flag first lets the re-sent messages reach processMessage instead of being
		// queued again.
		paused = false;
		while (!pendingMessages.isEmpty()) {
			Message queuedMessage = pendingMessages.elementAt(0);
			pendingMessages.removeElementAt(0);
			sendMessage(queuedMessage);
		}
	}

	/** Sets the paused flag to true */
	public final void pause() {
		paused = true;
	}

	@Override public final void handleMessage(Message message) {
		if (paused) {
			if (shouldQueue(message)) {
				// A copy is stored because the Looper recycles the original Message once
				// handleMessage returns.
				Message messageCopy = new Message();
				messageCopy.copyFrom(message);
				pendingMessages.add(messageCopy);
			}
			return;
		}
		processMessage(message);
	}

	protected abstract boolean shouldQueue(Message message);

	protected abstract void processMessage(Message message);

}
