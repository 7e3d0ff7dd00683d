package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the progress indicator library (not served here): a small dialog with a spinning
 * ProgressBar and a label. f.a(context) makes one, b() shows it and c() dismisses it.
 */
public final class f {
    public enum b { a }

    private final Dialog dialog;
    private final TextView label;

    private f(Context context) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.addView(new ProgressBar(context));
        label = new TextView(context);
        content.addView(label);
        dialog.setContentView(content);
    }

    public static f a(Context context) {
        return new f(context);
    }

    public f a(b style) {
        return this;
    }

    public f a(String text) {
        label.setText(text);
        return this;
    }

    public f a() {
        return this;
    }

    public void b() {
        dialog.show();
    }

    public void c() {
        dialog.dismiss();
    }
}
