/*
 * Shows a themed rating dialog with rate, feedback and cancel buttons, attached to the keyboard's
 * window when a token is given. Its constructor sets dimming, window type, vertical offset and a
 * width capped by a dimension resource. show stores the show time and shown flag in CommonPrefs,
 * hands the content view to RatingDialogController and sends a show report. A click dismisses the
 * dialog first, which notifies the controller, and then records the chosen result.
 */
package com.android.inputmethod.latin.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class RatingDialog extends Dialog implements
        DialogInterface.OnCancelListener, View.OnClickListener {


    private View contentView;

    public RatingDialog(final Context context, IBinder token) {
        super(context, R.style.pure_dialog_style);
        // The same params object is edited and written back, first with the 0.8 dim amount that
        // subclasses may override through applyDimAmount.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        applyDimAmount(layoutParams);
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With a token, the window becomes an attached dialog of that window, and
        // FLAG_ALT_FOCUSABLE_IM is added to it. Without a token, the default dialog type stays.
        if (token != null) {
            layoutParams.token = token;
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        int offset = context.getResources().getDimensionPixelSize(R.dimen.theme_rating_offset_y);
        // A negative y moves the dialog up by the theme_rating_offset_y dimension.
        layoutParams.y = -offset;

        // 布局
        LayoutInflater inflate = ThemeInflaterHelper.createInflater(new ThemeContext(
                context), LayoutInflater.from(context));
        // The layout is inflated through the theme-aware inflater, so theme attributes resolve in
        // the content.
        contentView = inflate.inflate(R.layout.rating_wizard_layout, null);
        this.setContentView(contentView);
        getWindow().setLayout(this.getDialogWidth(),
                WindowManager.LayoutParams.WRAP_CONTENT);

        this.findViewById(R.id.btn_rating_star).setOnClickListener(this);
        this.findViewById(R.id.btn_feed_back).setOnClickListener(this);
        this.findViewById(R.id.rating_btn_cancel).setOnClickListener(this);

        // Outside touches do not close the dialog, so only the three buttons end it.
        this.setCanceledOnTouchOutside(false);
    }

    public void applyDimAmount(WindowManager.LayoutParams lp) {
        lp.dimAmount = 0.8f;
    }


    public int getDialogWidth() {
        // Width is 90% of the screen width, capped at theme_dialog_max_width. For example, a 1080
        // px screen gives 972 px unless the cap is smaller.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9f);
        int maxWidth = getContext().getResources().getDimensionPixelSize(R.dimen.theme_dialog_max_width);
        return Math.min(width, maxWidth);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        // Every button dismisses first. Rating then stores result 3 and the rated time. Feedback
        // stores result 2. Cancel only reports, with click values 1, 2 and 3 respectively.
        this.dismiss();
        if (v.getId() == R.id.btn_rating_star) {
            RatingLauncher.launch(this.getContext());
            CommonPrefs.getInstance().setRatingResult(3);
            CommonPrefs.getInstance().setRatedTime(System.currentTimeMillis());

            InfocReporter.report(false, "cminput_rate_click", "value",
                    String.valueOf(1));
        } else if (v.getId() == R.id.btn_feed_back) {
            Intent intent = new Intent(this.getContext(), FeedBackActivity.class);
            // NEW_TASK lets the activity start from a context that may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getContext().startActivity(intent);
            CommonPrefs.getInstance().setRatingResult(2);

            InfocReporter.report(false, "cminput_rate_click", "value",
                    String.valueOf(2));
        } else if (v.getId() == R.id.rating_btn_cancel) {
            InfocReporter.report(false, "cminput_rate_click", "value",
                    String.valueOf(3));
        }
    }

    @Override
    public void show() {
        // The show time is stored and the view attached to the controller before super.show.
        // onShown runs only after the window is up.
        CommonPrefs.getInstance().setRatingShowTime(System.currentTimeMillis());

        RatingDialogController.getInstance().attachView(contentView);

        super.show();
        RatingDialogController.getInstance().onShown();

        InfocReporter.report(false, "cminput_rate_show", "value", String.valueOf(1));
        CommonPrefs.getInstance().setRatingShown(true);
    }

    @Override
    public void dismiss() {
        // The controller is told after the window has been removed.
        super.dismiss();

        RatingDialogController.getInstance().onDismissed();
    }
}
