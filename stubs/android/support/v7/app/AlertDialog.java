// Stand-in for the support library's AlertDialog (appcompat-v7), under the member names its
// callers use: the Builder hands each call to the platform's AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

  public static class Builder {
    private final android.app.AlertDialog.Builder builder;

    public Builder(Context context) {
      builder = new android.app.AlertDialog.Builder(context);
    }

    /** Sets the message. */
    public Builder b(CharSequence message) {
      builder.setMessage(message);
      return this;
    }

    /** Sets whether the dialog can be cancelled. */
    public Builder a(boolean cancelable) {
      builder.setCancelable(cancelable);
      return this;
    }

    /** Sets the positive button. */
    public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(text, listener);
      return this;
    }

    /** Sets the negative button. */
    public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(text, listener);
      return this;
    }

    /** Creates the dialog. */
    public android.app.AlertDialog b() {
      return builder.create();
    }
  }
}
