/*
 * Exit dialog for the given activity. Yes finishes that activity, no only closes the dialog, and
 * the rate row or button opens this app's store page. All four views share one click handler, and
 * each click ends by dismissing the dialog.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public final class RateExitDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so that the yes button can finish the owning activity and not just the dialog.
     */
    public Activity activity;
    public Button yesButton, noButton, rateButton;
    LinearLayout rateLayout;

    public RateExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The rate row and the rate button map to the same store action.
            case R.id.ll_rateus:
            case R.id.btn_rateus:
                intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme needs an app store that can handle it. Without one,
                // startActivity throws ActivityNotFoundException and the dialog only closes.
                intent.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            case R.id.btn_yes:
                // The owning activity finishes here, and the dialog is still dismissed below.
                activity.finish();
                break;
            case R.id.btn_no:
                dismiss();
                break;
        }
        // Runs after every case, so the no button calls dismiss twice; the second call has no
        // effect.
        dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        rateLayout = findViewById(R.id.ll_rateus);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        rateButton = findViewById(R.id.btn_rateus);
        rateLayout.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }
}
