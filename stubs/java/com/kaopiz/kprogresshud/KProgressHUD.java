// Stand-in for KProgressHUD as forked for this app (not served by any registry): only the members MQProgressManager calls.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinner (or the custom view) and an optional label on a rounded box of the
 * background colour.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private DialogInterface.OnDismissListener onDismissListener;
    private boolean cancellable;
    private View customView;
    private Style style = Style.SPIN_INDETERMINATE;
    private int backgroundColor = Color.parseColor("#B0000000");
    private boolean statusBarTextColorDark;
    private String label;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Dismisses the dialog when it is showing; its dismiss listener is told.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Told whenever the dialog goes away, dismissed or cancelled.
     */
    public KProgressHUD setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Whether back or a touch outside closes the dialog.
     */
    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /**
     * Shown instead of the spinner.
     */
    public KProgressHUD setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * The spinner's style; SPIN_INDETERMINATE is the only one.
     */
    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * The colour of the box behind the spinner and label.
     */
    public KProgressHUD setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Kept only: this dialog does not draw over the status bar.
     */
    public KProgressHUD setStatusBarTextColorDark(boolean statusBarTextColorDark) {
        this.statusBarTextColorDark = statusBarTextColorDark;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Builds and shows the dialog.
     */
    public KProgressHUD show() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(10 * density);
        box.setBackground(background);

        box.addView(customView != null ? customView : new ProgressBar(context));

        if (label != null) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setTextColor(Color.WHITE);
            labelView.setPadding(0, padding / 2, 0, 0);
            box.addView(labelView);
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(cancellable);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
        return this;
    }
}
