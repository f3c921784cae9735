package com.eltarel.recorder.capture.editor.data.events;

/**
 * Event that carries no data.
 */
public class EmptyPlaceholder {
}
