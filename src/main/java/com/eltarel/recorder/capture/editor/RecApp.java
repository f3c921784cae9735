/*
 * Application class that sets up crash reporting and logging, builds the Dagger component that
 * injects this class's own fields, and then loads time-zone rules, ads and leak detection at
 * start-up. It also holds an in-memory "pro" flag, which is mirrored to analytics and crash
 * reports when set. Other code reaches the instance through from(context).
 */
package com.eltarel.recorder.capture.editor;

import android.content.Context;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.data.logging.CrashlyticsTree;
import com.eltarel.recorder.capture.editor.di.AppComponent;
import com.eltarel.recorder.capture.editor.di.DaggerAppComponent;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.MobileAds;
import com.nortatia.loader.ZoneRulesLoader;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class RecApp extends DaggerApplication {

    /**
     * Set by RecAppInjector during injection; setPro dereferences it, so it must not be called
     * before injection.
     */
    Tracker analytics;

    /**
     * Not stored here, so it is false at the start of each process until setPro runs.
     */
    private boolean pro;

    public boolean getPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
        // The flag goes to analytics as the string "true" or "false" and to the crash report as a
        // boolean key.
        analytics.setUserProperty("pro", String.valueOf(pro));
        com.crashlytics.android.Crashlytics.getInstance().core.setBool("PRO", pro);
    }

    @Override public void onCreate() {
        final CrashlyticsCore crashlytics = new CrashlyticsCore.Builder().disabled(false).build();
        // Crash reporting and the logging tree are set before super.onCreate(), which runs the
        // injection, so log calls made from then on reach the tree.
        Fabric.with(this, new com.crashlytics.android.Crashlytics.Builder().core(crashlytics).build());

        Timber.plant(new CrashlyticsTree());

        super.onCreate();
        // Called after super.onCreate(); ZoneRulesLoader ignores any call after the first.
        ZoneRulesLoader.loadZoneRules(this);
        MobileAds.initialize(getApplicationContext(),
                getString(R.string.admob_app_id));
        com.squareup.leakcanary.LeakCanary.install(this);
    }

    public static RecApp from(Context context) {
        // Throws ClassCastException if the application object is not a RecApp.
        return ((RecApp) context.getApplicationContext());
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // The component is built with this application and used right away to inject this
        // instance's fields, then returned as the injector for the rest of the app.
        AppComponent appComponent = DaggerAppComponent.builder().application(this).build();
        appComponent.inject(this);
        return appComponent;
    }
}
