/*
 * Connects dependency injection to RecorderFactory.createMessageSink. Each call resolves the
 * application and the log level string from their providers and hands them over, so the next sink
 * uses whatever log level the provider returns at that moment.
 */
package com.eltarel.recorder.capture.editor.projection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.eltarel.recorder.capture.editor.data.logging.MessageSink;

import javax.inject.Provider;

/**
 * Injection factory for MessageSink. The log level string is passed on to the ToastLogger, and
 * each get() creates a new sink.
 */
public final class ConfigProviderFactory implements Factory<MessageSink> {
    private final Provider<Application> applicationProvider;

    private final Provider<String> logLevelProvider;

    public ConfigProviderFactory(Provider<Application> applicationProvider, Provider<String> logLevelProvider) {
        this.applicationProvider = applicationProvider;
        this.logLevelProvider = logLevelProvider;
    }

    @Override
    public MessageSink get() {
        return provideMessageSink();
    }

    /**
     * A null sink from the factory method makes Preconditions.checkNotNull throw a
     * NullPointerException instead of returning null.
     */
    public MessageSink provideMessageSink() {
        return Preconditions.checkNotNull(
                RecorderFactory.createMessageSink(applicationProvider.get(), logLevelProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ConfigProviderFactory create(Provider<Application> applicationProvider, Provider<String> logLevelProvider) {
        return new ConfigProviderFactory(applicationProvider, logLevelProvider);
    }
}
