/*
 * Keeps the remaining seconds in a field and shows them as two-digit minutes and seconds inside
 * the caller's format. The count steps down from a Runnable posted on the view itself.
 * setCountdown should run before start so the first tick has a span to restart with.
 */
package com.cmcm.keyboard.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down once a second, showing mm:ss through a format; at zero it starts the whole span
 * again.
 */
public class CountdownTextView extends TextView {
    private String format = "%s";
    private long remainSeconds;
    private int totalSeconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // At 1 or below the next value is totalSeconds, never 0. With a total of 60 the text
            // goes 00:02, 00:01, 01:00.
            remainSeconds = remainSeconds > 1 ? remainSeconds - 1 : totalSeconds;
            show();
            postDelayed(this, 1000);
        }
    };

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdown(String format, long remainSeconds, int totalSeconds) {
        this.format = format;
        this.remainSeconds = remainSeconds;
        this.totalSeconds = totalSeconds;
        show();
    }

    /** Starts the count after delay milliseconds. */
    public void start(long delay) {
        removeCallbacks(tick);
        // The extra 1000 ms gives the set value its own full second on screen. Removing callbacks
        // first keeps two tick chains from running at once.
        postDelayed(tick, delay + 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain on detach, so start must be called again after the view is attached
        // again.
        removeCallbacks(tick);
    }

    private void show() {
        setText(String.format(format, String.format(Locale.US, "%02d:%02d", remainSeconds / 60, remainSeconds % 60)));
    }
}
