/*
 * Dagger factory that hands out a new MainThreadDispatcher on every get call, through one shared
 * static factory instance.
 */
package com.eltarel.recorder.capture.editor.data.events;

public final class DispatcherProvider implements dagger.internal.Factory<MainThreadDispatcher> {
    private static final DispatcherProvider instance = new DispatcherProvider();

    @Override
    public MainThreadDispatcher get() {
        return new MainThreadDispatcher();
    }

    public static DispatcherProvider getInstance() {
        return instance;
    }
}
