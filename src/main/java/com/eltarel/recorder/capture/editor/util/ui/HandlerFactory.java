package com.eltarel.recorder.capture.editor.util.ui;

public final class HandlerFactory
		implements a.b.c_2 {

	private static final HandlerFactory INSTANCE = new HandlerFactory();

	/**
	 * Retrieves a value.
	 *
	 * @return a value.
	 */
	@Override public MessageDialogHandler c() {
		return newHandler();
	}

	public MessageDialogHandler newHandler() {
		return new MessageDialogHandler();
	}

	public static MessageDialogHandler obtainHandler() {
		return new MessageDialogHandler();
	}
}
