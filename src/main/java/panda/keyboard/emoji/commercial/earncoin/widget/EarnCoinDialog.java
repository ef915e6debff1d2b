/*
 * Dialog that inflates dialog_earn_coin and lets callers set its message text and show its
 * spinner.
 */
package panda.keyboard.emoji.commercial.earncoin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import panda.keybaord.emoji.commercial.R;

/**
 * A small dialog with a message, and a spinner while something loads.
 */
public class EarnCoinDialog extends Dialog {
    private final TextView messageView;
    private final View progressView;

    public EarnCoinDialog(Context context) {
        super(context);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.dialog_earn_coin);
        messageView = findViewById(R.id.earn_coin_message);
        progressView = findViewById(R.id.earn_coin_progress);
    }

    public void setMessage(int stringRes) {
        messageView.setText(stringRes);
    }

    public void showProgress() {
        // Nothing here hides the spinner again.
        progressView.setVisibility(View.VISIBLE);
    }
}
