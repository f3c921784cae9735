// Stand-in for dagger-android's HasBroadcastReceiverInjector (an AAR this build cannot use).
package dagger.android;

import android.content.BroadcastReceiver;

/** Supplies the injector for broadcast receivers. */
public interface HasBroadcastReceiverInjector {
  AndroidInjector<BroadcastReceiver> broadcastReceiverInjector();
}
