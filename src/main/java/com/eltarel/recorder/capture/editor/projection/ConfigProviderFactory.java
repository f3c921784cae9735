package com.eltarel.recorder.capture.editor.projection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.eltarel.recorder.capture.editor.data.logging.MessageSink;

import javax.inject.Provider;

/**
 * Injection factory for MessageSink. The location string is passed on as the ToastLogger folder,
 * and each get() creates a new sink.
 */
public final class ConfigProviderFactory implements Factory<MessageSink> {
    private final Provider<Application> applicationProvider;

    private final Provider<String> locationProvider;

    public ConfigProviderFactory(Provider<Application> applicationProvider, Provider<String> locationProvider) {
        this.applicationProvider = applicationProvider;
        this.locationProvider = locationProvider;
    }

    @Override
    public MessageSink get() {
        return provideConfigStore();
    }

    public MessageSink provideConfigStore() {
        // A null from the factory throws here, so consumers never receive a null sink.
        return Preconditions.checkNotNull(
                RecorderFactory.createConfigStore(applicationProvider.get(), locationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ConfigProviderFactory create(Provider<Application> applicationProvider, Provider<String> locationProvider) {
        return new ConfigProviderFactory(applicationProvider, locationProvider);
    }
}
