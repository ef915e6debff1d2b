/*
 * A frame that holds at most one child per tag, found through each child's view tag.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The keyboard area of the input view. showView puts a view there under a tag; the view shown
 * before under the same tag is replaced.
 */
public class KeyboardViewHost extends FrameLayout {

    public KeyboardViewHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showView(View view, String tag) {
        // Looking up the tag before adding means a second view shown under the same tag replaces
        // the first instead of stacking on it.
        View old = findViewWithTag(tag);
        if (old != null) {
            removeView(old);
        }
        view.setTag(tag);
        addView(view);
    }
}
