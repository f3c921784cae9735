// Stand-in for dagger-android's AndroidInjector (an AAR this build cannot use).
package dagger.android;

/** Injects the members of one instance of T. */
public interface AndroidInjector<T> {
  void inject(T instance);

  /** Creates the injector for a given instance. */
  interface Factory<T> {
    AndroidInjector<T> create(T instance);
  }

  /** A factory that is first seeded with the instance and then builds the injector. */
  abstract class Builder<T> implements Factory<T> {
    @Override public final AndroidInjector<T> create(T instance) {
      seedInstance(instance);
      return build();
    }

    public abstract void seedInstance(T instance);

    public abstract AndroidInjector<T> build();
  }
}
