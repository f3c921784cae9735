// Stand-in for dagger-android's generated DispatchingAndroidInjector_Factory (an AAR this build cannot use).
package dagger.android;

import java.util.Map;

import javax.inject.Provider;

public final class DispatchingAndroidInjector_Factory {
  private DispatchingAndroidInjector_Factory() {
  }

  public static <T> DispatchingAndroidInjector<T> newDispatchingAndroidInjector(
      Map<Class<? extends T>, Provider<AndroidInjector.Factory<? extends T>>> injectorFactories) {
    return new DispatchingAndroidInjector<>(injectorFactories);
  }
}
