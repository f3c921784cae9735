// Stand-in for ButterKnife's internal Utils (the butterknife runtime is an AAR this build cannot use), used by the generated _ViewBinding classes.
package butterknife.internal;

import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Utils {
  private Utils() {
  }

  /** Throws IllegalStateException naming the id and the binding when the view is missing. */
  public static View findRequiredView(View source, int id, String who) {
    View view = source.findViewById(id);
    if (view == null) {
      throw new IllegalStateException("Required view '" + resourceName(source, id) + "' with ID "
          + id + " for " + who + " was not found.");
    }
    return view;
  }

  public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
    return castView(findRequiredView(source, id, who), id, who, cls);
  }

  /** Throws IllegalStateException when the view is not a cls. */
  public static <T> T castView(View view, int id, String who, Class<T> cls) {
    try {
      return cls.cast(view);
    } catch (ClassCastException e) {
      throw new IllegalStateException("View '" + resourceName(view, id) + "' with ID " + id
          + " for " + who + " was of the wrong type.", e);
    }
  }

  /** Throws IllegalStateException when a listener argument does not fit the method parameter. */
  public static <T> T castParam(Object value, String from, int fromPos, String to, int toPos,
      Class<T> cls) {
    try {
      return cls.cast(value);
    } catch (ClassCastException e) {
      throw new IllegalStateException("Parameter #" + (fromPos + 1) + " of method '" + from
          + "' was of the wrong type for parameter #" + (toPos + 1) + " of method '" + to + "'.", e);
    }
  }

  /** An unmodifiable list of the given views. */
  @SafeVarargs
  public static <T> List<T> listOf(T... views) {
    return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(views)));
  }

  private static String resourceName(View view, int id) {
    try {
      return view.getResources().getResourceEntryName(id);
    } catch (Resources.NotFoundException e) {
      return String.valueOf(id);
    }
  }
}
