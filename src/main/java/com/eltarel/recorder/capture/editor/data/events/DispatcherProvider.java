package com.eltarel.recorder.capture.editor.data.events;

public final class DispatcherProvider implements a.b.c_2 {
    private static final DispatcherProvider instance = new DispatcherProvider();

    @Override
    public Object c() {
        return get();
    }

    /**
     * Builds a new dispatcher on every call, so callers never share one.
     */
    public MainThreadDispatcher get() {
        return new MainThreadDispatcher();
    }

    public static DispatcherProvider getInstance() {
        return instance;
    }
}
