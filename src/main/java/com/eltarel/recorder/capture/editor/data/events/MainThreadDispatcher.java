package com.eltarel.recorder.capture.editor.data.events;

import android.os.Handler;
import android.os.Looper;

/**
 * Bus that runs its calls on the main thread. Calls made from any other thread are
 * posted to the main looper and handled there.
 */
public class MainThreadDispatcher extends com.squareup.otto.Bus {
    /**
     * Bound to the main looper, so every posted call runs on the main thread in the order it was
     * posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void register(final Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main thread, call directly.
            super.register(value);
        } else {
            // Off the main thread the call is posted and re-enters this override, so the looper
            // check passes before super is reached. The caller returns before the call has run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadDispatcher.this.register(value);
                }
            });
        }
    }

    @Override
    public void unregister(final Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main thread, call directly.
            super.unregister(value);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadDispatcher.this.unregister(value);
                }
            });
        }
    }

    @Override
    public void post(final Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main thread, call directly.
            super.post(value);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainThreadDispatcher.this.post(value);
                }
            });
        }
    }
}
