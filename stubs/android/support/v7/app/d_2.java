// Stand-in for the appcompat AlertDialog (an AAR this build cannot use), built on the platform AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class d_2 extends AlertDialog {

  protected d_2(Context context) {
    super(context);
  }

  /** getButton. */
  public Button a(int which) {
    return getButton(which);
  }

  /** Collects the dialog's parts; every setter returns this builder. */
  public static class a_2 {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence neutralText;
    private DialogInterface.OnClickListener neutralListener;

    public a_2(Context context) {
      this.context = context;
    }

    /** Title. */
    public a_2 a(CharSequence title) {
      this.title = title;
      return this;
    }

    /** Title. */
    public a_2 a(int titleId) {
      return a(context.getText(titleId));
    }

    /** Message. */
    public a_2 b(CharSequence message) {
      this.message = message;
      return this;
    }

    /** Message. */
    public a_2 b(int messageId) {
      return b(context.getText(messageId));
    }

    /** Custom view. */
    public a_2 b(View view) {
      this.view = view;
      return this;
    }

    /** Positive button. */
    public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
      positiveText = text;
      positiveListener = listener;
      return this;
    }

    /** Positive button. */
    public a_2 a(int textId, DialogInterface.OnClickListener listener) {
      return a(context.getText(textId), listener);
    }

    /** Negative button. */
    public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
      negativeText = text;
      negativeListener = listener;
      return this;
    }

    /** Negative button. */
    public a_2 b(int textId, DialogInterface.OnClickListener listener) {
      return b(context.getText(textId), listener);
    }

    /** Neutral button. */
    public a_2 c(int textId, DialogInterface.OnClickListener listener) {
      neutralText = context.getText(textId);
      neutralListener = listener;
      return this;
    }

    /** Creates the dialog. */
    public d_2 b() {
      d_2 dialog = new d_2(context);
      if (title != null) {
        dialog.setTitle(title);
      }
      if (message != null) {
        dialog.setMessage(message);
      }
      if (view != null) {
        dialog.setView(view);
      }
      if (positiveText != null) {
        dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
      }
      if (negativeText != null) {
        dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
      }
      if (neutralText != null) {
        dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
      }
      return dialog;
    }
  }
}
