/*
 * Drives the shell screenrecord path. Construction registers the object on the bus and copies the
 * bundled screenrecord binary into app storage when it is missing or outdated. Each activity
 * resume cancels any running root check and starts a new RootCheckTask on the same bus. Su results
 * arriving as NullableFlagHolder are reposted as FlagHolder once they carry a value.
 */
package com.eltarel.recorder.capture.editor.projection;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.eltarel.recorder.capture.editor.analytics.Tracker;
import com.eltarel.recorder.capture.editor.util.StorageUtils;
import com.eltarel.recorder.capture.editor.util.root.RootCheckTask;
import com.eltarel.recorder.capture.editor.data.events.FlagHolder;
import com.eltarel.recorder.capture.editor.data.events.NullableFlagHolder;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import info.metadude.android.typedpreferences.IntPreference;

import java.io.File;

public final class ScreenrecordRecorder extends AbstractRecorder {
    private final Bus bus;
    private final IntPreference versionStore;
    /**
     * Kept here as well because the base class holds its own copy privately, and RootCheckTask
     * needs it.
     */
    private final Tracker analytics;
    private RootCheckTask currentTask;

    public ScreenrecordRecorder(Context context, Recorder capture, String storageLocation, IntPreference versionCode, Bus bus, Tracker analytics) {
        super(context, capture, analytics, storageLocation);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(capture, "capture");
        Intrinsics.checkParameterIsNotNull(storageLocation, "storageLocation");
        Intrinsics.checkParameterIsNotNull(versionCode, "versionCode");
        Intrinsics.checkParameterIsNotNull(bus, "bus");
        Intrinsics.checkParameterIsNotNull(analytics, "analytics");
        this.versionStore = versionCode;
        this.bus = bus;
        this.analytics = analytics;
        this.bus.register(this);
        // Runs during construction, after bus registration, so the binary is checked once per
        // instance.
        this.installBinary();
    }

    @Override
    protected String getRecorderName() {
        return "screenrecord";
    }

    private final void installBinary() {
        File binary = new File(StorageUtils.binaryPath(this.getContext()));
        int currentVersion;
        try {
            currentVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "%s", e.getMessage());
            currentVersion = -1;
        }
        // Recopies when the binary is missing or versionStore.get() is below the installed version
        // code, so an app update refreshes it. If the lookup failed, currentVersion is -1 and only
        // a missing binary triggers the copy.
        if (!binary.exists() || this.versionStore.get() < currentVersion) {
            StorageUtils.copyAsset(this.getContext(), "screenrecord", "bin");
            File dest = new File(getContext().getApplicationInfo().dataDir + File.separator + "app_bin" + File.separator + "screenrecord");
            // Permissions are set on dataDir/app_bin/screenrecord; a failure is only logged and
            // the version is still recorded.
            if (!StorageUtils.setPermissions(dest)) {
                Timber.w("Failed to set permissions on screenrecord binary");
            }

            // Example: stored version 40 and installed 41 trigger a copy and store 41, so the next
            // construction skips the copy.
            this.versionStore.set(currentVersion);
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.startTask();
    }

    @Subscribe
    public final void onSuResult(NullableFlagHolder event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if(event.getValue() == null) {
            return;
        }

        this.bus.post(new FlagHolder(event.getValue()));
    }



    /**
     * Cancelling first keeps at most one task registered on the bus. The new task is registered
     * before execute so it can receive events from the moment it runs.
     */
    private final void startTask() {
        this.cancelTask();
        RootCheckTask task = new RootCheckTask(this.bus, this.analytics);
        this.bus.register(task);
        task.execute();
        this.currentTask = task;
    }

    /**
     * The old task is unregistered so it no longer gets bus events; currentTask keeps pointing at
     * it until startTask replaces it.
     */
    private final void cancelTask() {
        RootCheckTask task = this.currentTask;
        if(task != null) {
            task.cancel(true);
            this.bus.unregister(task);
        }

    }
}
