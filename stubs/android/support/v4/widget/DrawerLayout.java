// Stand-in for the support library's DrawerLayout (an AAR this build cannot use), a FrameLayout that shows and hides its start drawer.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A child laid out with gravity start or left is the drawer. It is hidden after inflation and made
 * visible or gone by openDrawer and closeDrawer; there is no sliding.
 */
public class DrawerLayout extends FrameLayout {

  public DrawerLayout(Context context) {
    super(context);
  }

  public DrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (isDrawer(child)) {
        child.setVisibility(View.GONE);
      }
    }
  }

  public void openDrawer(View drawer) {
    drawer.setVisibility(View.VISIBLE);
    drawer.bringToFront();
  }

  public void closeDrawer(View drawer) {
    drawer.setVisibility(View.GONE);
  }

  public boolean isDrawerOpen(View drawer) {
    return drawer.getVisibility() == View.VISIBLE;
  }

  private static boolean isDrawer(View child) {
    ViewGroup.LayoutParams params = child.getLayoutParams();
    if (!(params instanceof FrameLayout.LayoutParams)) {
      return false;
    }
    int gravity = ((FrameLayout.LayoutParams) params).gravity;
    if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
      return false;
    }
    int horizontal = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    return horizontal == Gravity.START || horizontal == Gravity.LEFT;
  }
}
