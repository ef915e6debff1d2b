/*
 * Adds a horizontal ProgressBar across the top of the page, driven by KWebView's progress hook,
 * and offers release() to let go of clients and child views before the WebView is destroyed.
 */
package panda.keyboard.emoji.commercial.earncoin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A KWebView with a thin progress bar along its top while a page loads.
 */
public class ProgressWebView extends KWebView {
    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Three density-independent pixels: with density 2.0 the bar is 6 pixels high; the cast
        // drops any fraction.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView is an AbsoluteLayout, so the bar is placed at x 0, y 0 and spans the full width.
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    @Override
    protected void onProgressChanged(int progress) {
        // Null after release(), so late progress events are ignored.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            // Hidden at 100; any lower value shows it again, for example when a new page starts.
            mProgressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
        }
    }

    /** Lets go of the page's clients and the progress bar before the view is destroyed. */
    public void release() {
        // After this the KWebView callback receives no more page events.
        setWebViewClient(null);
        setWebChromeClient(null);
        removeAllViews();
        mProgressBar = null;
    }
}
