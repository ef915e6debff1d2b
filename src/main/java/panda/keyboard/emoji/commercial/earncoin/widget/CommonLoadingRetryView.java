/*
 * A FrameLayout with a progress bar and a retry text, both centered. It starts in the loading
 * state with the retry text hidden. showRetry swaps to the retry text and makes the whole view
 * visible again, even after hide. A tap on retry switches back to loading before calling the
 * caller's listener.
 */
package panda.keyboard.emoji.commercial.earncoin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.keyboard.theme.R;

/**
 * A loading indicator that turns into a retry button when a load fails.
 */
public class CommonLoadingRetryView extends FrameLayout {
    /**
     * Built in code rather than inflated, so both children exist as soon as the constructor
     * returns.
     */
    private final ProgressBar progressView;
    private final TextView retryView;

    public CommonLoadingRetryView(Context context) {
        this(context, null);
    }

    public CommonLoadingRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        retryView = new TextView(context);
        retryView.setText(R.string.loading_retry);
        // Starts hidden so the view first shows only the spinner.
        retryView.setVisibility(GONE);
        addView(retryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hide() {
        // Hides the whole view but leaves the children's states as they are.
        setVisibility(GONE);
    }

    public void showRetry() {
        // Makes the view visible again in case hide was called earlier.
        setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        retryView.setVisibility(VISIBLE);
    }

    /** A tap on the retry text shows the loading indicator again, then runs the listener. */
    public void setOnRetryClickListener(final OnClickListener listener) {
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swap happens before the listener runs, so a listener that calls showRetry or
                // hide at once has the last word.
                retryView.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
                // A null listener passed in throws NullPointerException here on the first tap.
                listener.onClick(v);
            }
        });
    }
}
