// Stand-in for the support library's Fragment (an AAR this build cannot use), built on the platform DialogFragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.a.n;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Platform lifecycle callbacks are forwarded to the short hooks the app overrides. When added into
 * a container the platform DialogFragment shows no dialog, so this acts as a plain fragment there.
 */
public class Fragment extends android.app.DialogFragment {

  // Platform callbacks
  // --------------------------------------------------------------------------

  /** Only this overload is hooked; the platform calls onAttach(Activity) from here itself. */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    a(context);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    a(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return a(inflater, container, savedInstanceState);
  }

  @Override public void onStart() {
    super.onStart();
    f();
  }

  @Override public void onResume() {
    super.onResume();
    w();
  }

  @Override public void onPause() {
    x();
    super.onPause();
  }

  @Override public void onDestroyView() {
    h();
    super.onDestroyView();
  }

  // Hooks
  // --------------------------------------------------------------------------

  /** onAttach; passes an Activity host on to {@link #a(Activity)}. */
  public void a(Context context) {
    if (context instanceof Activity) {
      a((Activity) context);
    }
  }

  /** onAttach(Activity). */
  public void a(Activity activity) {
  }

  /** onCreate. */
  public void a(Bundle savedInstanceState) {
  }

  /** onCreateView. */
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /** onStart, called after the platform start, so a dialog is already showing. */
  public void f() {
  }

  /** onResume. */
  public void w() {
  }

  /** onPause. */
  public void x() {
  }

  /** onDestroyView. */
  public void h() {
  }

  // Accessors
  // --------------------------------------------------------------------------

  /** getActivity. */
  public Activity p() {
    return getActivity();
  }

  /** getFragmentManager. */
  public n r() {
    return new n(getFragmentManager());
  }

  /** getArguments. */
  public Bundle l() {
    return getArguments();
  }

  /** setArguments. */
  public void g(Bundle args) {
    setArguments(args);
  }

  /** getString. */
  public String a(int resId) {
    return getString(resId);
  }

  /** getString with format arguments. */
  public String a(int resId, Object... formatArgs) {
    return getString(resId, formatArgs);
  }

  /** startActivity. */
  public void a(Intent intent) {
    startActivity(intent);
  }
}
