// Stand-in for ButterKnife (the butterknife runtime is an AAR this build cannot use); finds the generated _ViewBinding class by reflection.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class ButterKnife {
  private ButterKnife() {
  }

  /** Sets a value on a view; index is the view's position in the list passed to apply. */
  public interface Setter<T extends View, V> {
    void set(T view, V value, int index);
  }

  /** Binds against the activity's decor view. */
  public static Unbinder bind(Activity target) {
    return bind(target, target.getWindow().getDecorView());
  }

  /**
   * Runs the generated binding of the target's class, or of its nearest superclass that has one.
   * Without any binding this returns {@link Unbinder#EMPTY}.
   */
  public static Unbinder bind(Object target, View source) {
    Constructor<?> constructor = findBindingConstructor(target.getClass());
    if (constructor == null) {
      return Unbinder.EMPTY;
    }
    try {
      return (Unbinder) constructor.newInstance(target, source);
    } catch (IllegalAccessException | InstantiationException e) {
      throw new RuntimeException("Unable to invoke " + constructor, e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new RuntimeException("Unable to create binding instance.", cause);
    }
  }

  private static Constructor<?> findBindingConstructor(Class<?> targetClass) {
    for (Class<?> cls = targetClass; cls != null; cls = cls.getSuperclass()) {
      String name = cls.getName();
      // Framework and library classes never have a generated binding.
      if (name.startsWith("android.") || name.startsWith("java.")) {
        return null;
      }
      try {
        Class<?> binding = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
        return binding.getConstructor(cls, View.class);
      } catch (ClassNotFoundException e) {
        // No binding for this class; try its superclass.
      } catch (NoSuchMethodException e) {
        throw new RuntimeException("Unable to find binding constructor for " + cls.getName(), e);
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T extends View> T findById(View view, int id) {
    return (T) view.findViewById(id);
  }

  public static <T extends View, V> void apply(List<T> views, Setter<? super T, V> setter, V value) {
    for (int i = 0; i < views.size(); i++) {
      setter.set(views.get(i), value, i);
    }
  }
}
