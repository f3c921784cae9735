// Stand-in for dagger-android's DispatchingAndroidInjector (an AAR this build cannot use).
package dagger.android;

import java.util.Map;

import javax.inject.Provider;

/** Injects an instance with the factory bound to its exact class. */
public final class DispatchingAndroidInjector<T> implements AndroidInjector<T> {
  private final Map<Class<? extends T>, Provider<AndroidInjector.Factory<? extends T>>> injectorFactories;

  DispatchingAndroidInjector(
      Map<Class<? extends T>, Provider<AndroidInjector.Factory<? extends T>>> injectorFactories) {
    this.injectorFactories = injectorFactories;
  }

  /** Injects the instance if a factory is bound for its class; returns whether it did. */
  public boolean maybeInject(T instance) {
    Provider<AndroidInjector.Factory<? extends T>> provider = injectorFactories.get(instance.getClass());
    if (provider == null) {
      return false;
    }
    @SuppressWarnings("unchecked")
    AndroidInjector.Factory<T> factory = (AndroidInjector.Factory<T>) provider.get();
    factory.create(instance).inject(instance);
    return true;
  }

  @Override public void inject(T instance) {
    if (!maybeInject(instance)) {
      throw new IllegalArgumentException("No injector factory bound for " + instance.getClass().getName());
    }
  }
}
