// Stand-in for ButterKnife's Unbinder (the butterknife runtime is an AAR this build cannot use).
package butterknife;

/** Releases the bindings made for one target. */
public interface Unbinder {
  void unbind();

  /** Returned when the target has no generated binding. */
  Unbinder EMPTY = () -> { };
}
