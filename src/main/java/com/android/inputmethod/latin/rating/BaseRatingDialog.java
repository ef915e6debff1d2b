/*
 * Builds the rating prompt's window, inflates its themed layout and wires three buttons; every
 * click dismisses the dialog first, then acts. show and dismiss keep RatingDialogController in
 * step, so its isShowing is true only while a prompt is up, and other prompts over the keyboard
 * hold back. The show time, shown flag, rating result and rated time are written to CommonPrefs.
 */
package com.android.inputmethod.latin.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.android.inputmethod.latin.R;
import com.android.inputmethod.latin.settings.FeedBackActivity;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.common.data.ThemeInflaterHelper;
import com.ksmobile.keyboard.commonutils.RatingLauncher;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import theme.layout.inflate.support.ThemeContext;

/**
 * A rating prompt attached to the keyboard's window (rate, feedback, cancel), keeping the same
 * records as RatingDialog. Its show event is reported by the task that schedules it.
 */
public class BaseRatingDialog extends Dialog implements View.OnClickListener {
    private final View contentView;

    public BaseRatingDialog(Context context, IBinder token) {
        super(context, R.style.pure_dialog_style);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Darkens what lies behind to 80%, which takes effect once FLAG_DIM_BEHIND is added below.
        layoutParams.dimAmount = 0.8f;
        // Only when a window token is given does the dialog become an attached dialog of that
        // window; without one it keeps the default dialog window type.
        if (token != null) {
            layoutParams.token = token;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            // FLAG_ALT_FOCUSABLE_IM changes how the dialog window relates to the input method.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // A negative y moves the window up from its default position by the offset dimension.
        layoutParams.y = -context.getResources().getDimensionPixelSize(R.dimen.theme_rating_offset_y);
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Inflating through the theme context lets the layout take the current keyboard theme's
        // styling.
        LayoutInflater inflater = ThemeInflaterHelper.createInflater(new ThemeContext(context),
                LayoutInflater.from(context));
        contentView = inflater.inflate(R.layout.rating_wizard_layout, null);
        setContentView(contentView);
        // Width is 90% of the screen, capped at the max dimension: on a 1080 px screen that is 972
        // px, so with a 900 px cap the dialog is 900 px wide.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.theme_dialog_max_width);
        getWindow().setLayout(Math.min(width, maxWidth), WindowManager.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.btn_rating_star).setOnClickListener(this);
        findViewById(R.id.btn_feed_back).setOnClickListener(this);
        findViewById(R.id.rating_btn_cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first clears the controller's showing state before another screen opens.
        dismiss();
        if (v.getId() == R.id.btn_rating_star) {
            RatingLauncher.launch(getContext());
            // Only the rate button stores a rated time; feedback stores its own result code and no
            // time, and cancel only reports the click.
            CommonPrefs.getInstance().setRatingResult(3);
            CommonPrefs.getInstance().setRatedTime(System.currentTimeMillis());
            InfocReporter.report(false, "cminput_rate_click", "value", "1");
        } else if (v.getId() == R.id.btn_feed_back) {
            Intent intent = new Intent(getContext(), FeedBackActivity.class);
            // The dialog's context may not be an activity, and starting an activity from such a
            // context needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            CommonPrefs.getInstance().setRatingResult(2);
            InfocReporter.report(false, "cminput_rate_click", "value", "2");
        } else if (v.getId() == R.id.rating_btn_cancel) {
            InfocReporter.report(false, "cminput_rate_click", "value", "3");
        }
    }

    @Override
    public void show() {
        // attachView must come before super.show and onShown after it, because onShown marks the
        // prompt as showing only when a view is attached.
        CommonPrefs.getInstance().setRatingShowTime(System.currentTimeMillis());
        RatingDialogController.getInstance().attachView(contentView);
        super.show();
        RatingDialogController.getInstance().onShown();
        CommonPrefs.getInstance().setRatingShown(true);
    }

    @Override
    public void dismiss() {
        // Clearing the controller once the window is gone lets other prompts show again.
        super.dismiss();
        RatingDialogController.getInstance().onDismissed();
    }
}
