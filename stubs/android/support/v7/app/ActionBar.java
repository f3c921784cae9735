// Stand-in for the appcompat ActionBar (an AAR this build cannot use), wrapping the platform ActionBar.
package android.support.v7.app;

/**
 * Only the home-as-up setter is passed through, while the appcompat ActionBar is abstract and
 * offers many more methods.
 */
public class ActionBar {
  private final android.app.ActionBar actionBar;

  public ActionBar(android.app.ActionBar actionBar) {
    this.actionBar = actionBar;
  }

  public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
    actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
  }
}
