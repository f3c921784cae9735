package com.eltarel.recorder.capture.editor.analytics.mapper;

import dagger.internal.Factory;

public final class CrashlyticsMapperProvider implements Factory<CrashlyticsMapper> {

    /**
     * One shared provider; the mappers it makes are never shared.
     */
    private static final CrashlyticsMapperProvider INSTANCE = new CrashlyticsMapperProvider();

    /**
     * Same as createMapper: a new mapper on every call.
     */
    @Override
    public CrashlyticsMapper get() {
        return createMapper();
    }

    /** Creates a new {@link CrashlyticsMapper} on every call. */
    public CrashlyticsMapper createMapper() {
        return new CrashlyticsMapper();
    }

    /**
     * Static method for getting singleton instance of {@link CrashlyticsMapperProvider}.
     *
     * @return Instance of {@link CrashlyticsMapperProvider}.
     */
    public static CrashlyticsMapperProvider getInstance() {
        return INSTANCE;
    }
}
