package com.eltarel.recorder.capture.editor.analytics.mapper;

import dagger.internal.Factory;

public final class BundleMapperProvider implements Factory<BundleMapper> {

    /**
     * One shared provider; the mappers it makes are never shared.
     */
    private static final BundleMapperProvider INSTANCE = new BundleMapperProvider();

    /**
     * Same as createMapper: a new BundleMapper on every call.
     */
    @Override
    public BundleMapper get() {
        return createMapper();
    }

    /** Creates a new {@link BundleMapper} on every call. */
    public BundleMapper createMapper() {
        return new BundleMapper();
    }

    /**
     * Static method for getting singleton instance of {@link BundleMapperProvider}.
     *
     * @return Instance of {@link BundleMapperProvider}.
     */
    public static BundleMapperProvider getInstance() {
        return INSTANCE;
    }
}
