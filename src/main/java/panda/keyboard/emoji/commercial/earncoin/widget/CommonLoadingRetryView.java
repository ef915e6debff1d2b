package panda.keyboard.emoji.commercial.earncoin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A loading indicator that turns into a retry button when a load fails.
 */
public class CommonLoadingRetryView extends FrameLayout {
    public CommonLoadingRetryView(Context context) {
        super(context);
    }

    public CommonLoadingRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
