/*
 * Supplies AbstractRecorder instances to dependency injection by resolving six providers and
 * passing them to RecorderFactory.createScreenrecordRecorder, which chooses between
 * ScreenrecordRecorder and MediaProjectionCapture by SDK level. Nothing is cached, so each get
 * builds a new recorder.
 */
package com.eltarel.recorder.capture.editor.projection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.squareup.otto.Bus;

import info.metadude.android.typedpreferences.IntPreference;

import javax.inject.Provider;

public final class ScreenrecordProviderFactory implements Factory<AbstractRecorder> {
    private final Provider<Application> applicationProvider;

    private final Provider<Bus> busProvider;

    private final Provider<Recorder> recorderProvider;

    private final Provider<Tracker> trackerProvider;

    private final Provider<String> locationProvider;

    private final Provider<IntPreference> versionProvider;

    /**
     * locationProvider supplies the storage location string and versionProvider the stored binary
     * version, in the same order createScreenrecordRecorder takes them.
     */
    public ScreenrecordProviderFactory(Provider<Application> applicationProvider, Provider<Recorder> recorderProvider, Provider<Tracker> trackerProvider,
                                       Provider<String> locationProvider, Provider<IntPreference> versionProvider, Provider<Bus> busProvider) {
        this.applicationProvider = applicationProvider;
        this.recorderProvider = recorderProvider;
        this.trackerProvider = trackerProvider;
        this.locationProvider = locationProvider;
        this.versionProvider = versionProvider;
        this.busProvider = busProvider;
    }

    @Override
    public AbstractRecorder get() {
        return provideScreenrecordRecorder();
    }

    /**
     * On KitKat and older each call constructs a ScreenrecordRecorder, whose constructor registers
     * it on the bus and may copy the binary, so repeated calls repeat that work. A null result
     * throws NullPointerException from checkNotNull.
     */
    public AbstractRecorder provideScreenrecordRecorder() {
        return Preconditions.checkNotNull(
                RecorderFactory.createScreenrecordRecorder(applicationProvider.get(), recorderProvider.get(), trackerProvider.get(), locationProvider.get(), versionProvider.get(), busProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point that forwards to the constructor argument for argument.
     */
    public static ScreenrecordProviderFactory create(Provider<Application> applicationProvider, Provider<Recorder> recorderProvider, Provider<Tracker> trackerProvider,
                                                     Provider<String> locationProvider, Provider<IntPreference> versionProvider, Provider<Bus> busProvider) {
        return new ScreenrecordProviderFactory(applicationProvider, recorderProvider, trackerProvider, locationProvider, versionProvider, busProvider);
    }
}
