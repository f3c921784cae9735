package com.eltarel.recorder.capture.editor.data.logging;

/**
 * Receives messages to be presented to the user.
 */
public interface MessageSink {
	/**
	 * In ToastLogger this may be called from any thread and may drop the message.
	 */
	void show(String message);
}
