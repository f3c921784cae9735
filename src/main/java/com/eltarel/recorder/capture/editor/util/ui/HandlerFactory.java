/*
 * Dagger factory for MessageDialogHandler; get, newHandler and the static obtainHandler each
 * return a new instance, so callers never share a handler.
 */
package com.eltarel.recorder.capture.editor.util.ui;

public final class HandlerFactory
		implements dagger.internal.Factory<MessageDialogHandler> {

	private static final HandlerFactory INSTANCE = new HandlerFactory();

	/**
	 * Retrieves a value.
	 *
	 * @return a value.
	 */
	@Override public MessageDialogHandler get() {
		return newHandler();
	}

	public MessageDialogHandler newHandler() {
		return new MessageDialogHandler();
	}

	public static MessageDialogHandler obtainHandler() {
		return new MessageDialogHandler();
	}
}
