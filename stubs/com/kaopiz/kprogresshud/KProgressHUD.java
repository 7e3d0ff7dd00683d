package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the progress indicator library (not served here): a small dialog with a spinning
 * ProgressBar and a label. create(context) makes one, show() shows it and dismiss() dismisses it.
 */
public final class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.addView(new ProgressBar(context));
        label = new TextView(context);
        content.addView(label);
        dialog.setContentView(content);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
