/*
 * Tip dialog whose views are built in prepare(), so setMessage must come before prepare and
 * prepare before show. prepare() adds the message and a close button. The close button and a
 * cancel such as the back key both reach notifyClose, which tells the OnCloseListener. A plain
 * dismiss() from code skips it.
 */
package panda.keyboard.emoji.commercial.earncoin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import panda.keybaord.emoji.commercial.R;

/**
 * Tip shown while a game's reward ad is checked or loaded. The close button (or back) closes it
 * and tells the OnCloseListener; a dismiss() from code does not.
 */
public class GameTipDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Defaults to 0; the text view reads it in prepare, so later changes are not shown.
     */
    @StringRes
    private int messageRes;

    private OnCloseListener onCloseListener;

    public GameTipDialog(Context context) {
        super(context);
    }

    public void setMessage(@StringRes int messageRes) {
        this.messageRes = messageRes;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /** Builds the views (the message and the close button); call before show(). */
    public void prepare() {
        // Must come before setContentView, since Android throws when a window feature is requested
        // after content is set; calling prepare a second time therefore fails here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.game_tip_padding);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText(messageRes);
        root.addView(message);
        Button close = new Button(context);
        // The fixed id lets other code find the button in the dialog.
        close.setId(R.id.game_tip_close);
        close.setText(R.string.game_tip_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so the button calls notifyClose
                // itself and the listener hears once.
                dismiss();
                notifyClose();
            }
        });
        root.addView(close);
        setContentView(root);
        // Touches outside do not cancel the dialog; only the button or back closes it.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back presses cancel the dialog, and this reports them as a close.
                notifyClose();
            }
        });
    }

    private void notifyClose() {
        // With no listener set, closing simply dismisses.
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }
}
