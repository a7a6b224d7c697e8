// Stand-in for SweetAlertDialog: a dialog that shows its title and content text, a confirm button
// (android.R.id.button1) and, once asked for, a cancel button (android.R.id.button2), each
// calling its listener or, without one, dismissing; PROGRESS_TYPE shows a spinner instead of the
// confirm button.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Lays out a plain vertical stack of spinner, title, text and two buttons; unlike
 * SweetAlertDialog, no type shows an icon and nothing animates, so the type only tints the title
 * or swaps the confirm button for the spinner.
 */
public class SweetAlertDialog extends Dialog {
  public static final int NORMAL_TYPE = 0;
  public static final int ERROR_TYPE = 1;
  public static final int WARNING_TYPE = 3;
  public static final int PROGRESS_TYPE = 5;

  public interface OnSweetClickListener {
    void onClick(SweetAlertDialog dialog);
  }

  public static class ProgressHelper {
    private final ProgressBar spinner;

    ProgressHelper(ProgressBar spinner) {
      this.spinner = spinner;
    }

    public void setBarColor(int color) {
      spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
  }

  private final TextView title, content;
  private final Button confirm, cancel;
  private final ProgressHelper progressHelper;

  public SweetAlertDialog(Context context, int type) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(40, 40, 40, 40);
    ProgressBar spinner = new ProgressBar(context);
    spinner.setVisibility(type == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
    progressHelper = new ProgressHelper(spinner);
    title = new TextView(context);
    title.setTextSize(20);
    title.setTextColor(type == ERROR_TYPE ? 0xFFC62828 : type == WARNING_TYPE ? 0xFFE65100 : 0xFF212121);
    content = new TextView(context);
    confirm = button(android.R.id.button1, "OK");
    confirm.setVisibility(type == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
    cancel = button(android.R.id.button2, "Cancel");
    cancel.setVisibility(View.GONE);
    for (View view : new View[] {spinner, title, content, confirm, cancel}) {
      layout.addView(view);
    }
    setContentView(layout);
  }

  private Button button(int id, String text) {
    Button button = new Button(getContext());
    button.setId(id);
    button.setText(text);
    button.setOnClickListener(v -> dismiss());
    return button;
  }

  public SweetAlertDialog setTitleText(String text) {
    title.setText(text);
    return this;
  }

  public SweetAlertDialog setContentText(String text) {
    content.setText(text);
    return this;
  }

  public SweetAlertDialog setConfirmText(String text) {
    confirm.setText(text);
    return this;
  }

  public SweetAlertDialog setCancelText(String text) {
    cancel.setText(text);
    return showCancelButton(true);
  }

  public SweetAlertDialog showCancelButton(boolean show) {
    cancel.setVisibility(show ? View.VISIBLE : View.GONE);
    return this;
  }

  public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
    confirm.setOnClickListener(v -> listener.onClick(this));
    return this;
  }

  public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
    cancel.setOnClickListener(v -> listener.onClick(this));
    return this;
  }

  public ProgressHelper getProgressHelper() {
    return progressHelper;
  }

  /**
   * Dismisses at once in this stub, unlike SweetAlertDialog, which plays its closing animation
   * first.
   */
  public void dismissWithAnimation() {
    dismiss();
  }
}
