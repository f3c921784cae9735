/*
 * Connects dependency injection to RecorderFactory.createRecorder. Each call resolves the
 * application, bus and message sink providers and lets the factory's SDK check choose the Recorder
 * type.
 */
package com.eltarel.recorder.capture.editor.projection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.eltarel.recorder.capture.editor.data.logging.MessageSink;
import com.squareup.otto.Bus;

import javax.inject.Provider;

/**
 * Injection factory for Recorder. Nothing is cached, so every get() builds a new recorder from
 * freshly resolved application, bus and message sink.
 */
public final class RecorderProviderFactory implements Factory<Recorder> {
    private final Provider<Application> applicationProvider;

    private final Provider<Bus> busProvider;

    /**
     * Resolved on every call, even though only the KitKat-and-older branch passes the sink on.
     */
    private final Provider<MessageSink> messageSinkProvider;

    public RecorderProviderFactory(Provider<Application> applicationProvider, Provider<Bus> busProvider, Provider<MessageSink> messageSinkProvider) {
        this.applicationProvider = applicationProvider;
        this.busProvider = busProvider;
        this.messageSinkProvider = messageSinkProvider;
    }

    @Override
    public Recorder get() {
        return createRecorder();
    }

    /**
     * A null from RecorderFactory makes Preconditions.checkNotNull throw a NullPointerException
     * with the message below. Each new MediaRecorderController registers itself on the bus in its
     * constructor, so repeated calls add more subscribers.
     */
    public Recorder createRecorder() {
        return Preconditions.checkNotNull(
                RecorderFactory.createRecorder(applicationProvider.get(), busProvider.get(), messageSinkProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RecorderProviderFactory create(Provider<Application> applicationProvider, Provider<Bus> busProvider, Provider<MessageSink> messageSinkProvider) {
        return new RecorderProviderFactory(applicationProvider, busProvider, messageSinkProvider);
    }
}
