// Stand-in for the appcompat AlertDialog (an AAR this build cannot use), built on the platform AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Extends the platform AlertDialog, while the appcompat AlertDialog extends AppCompatDialog, so
 * here it can be cast to android.app.AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

  protected AlertDialog(Context context) {
    super(context);
  }

  /** Collects the dialog's parts; every setter returns this builder. */
  public static class Builder {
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

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder setTitle(int titleId) {
      return setTitle(context.getText(titleId));
    }

    public Builder setMessage(CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder setMessage(int messageId) {
      return setMessage(context.getText(messageId));
    }

    public Builder setView(View view) {
      this.view = view;
      return this;
    }

    public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
      positiveText = text;
      positiveListener = listener;
      return this;
    }

    public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
      return setPositiveButton(context.getText(textId), listener);
    }

    public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
      negativeText = text;
      negativeListener = listener;
      return this;
    }

    public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
      return setNegativeButton(context.getText(textId), listener);
    }

    /**
     * Only the resource-id form exists here, while the appcompat Builder also accepts a
     * CharSequence.
     */
    public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
      neutralText = context.getText(textId);
      neutralListener = listener;
      return this;
    }

    public AlertDialog create() {
      AlertDialog dialog = new AlertDialog(context);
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
