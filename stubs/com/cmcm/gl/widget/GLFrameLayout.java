package com.cmcm.gl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cmcm.gl.view.GLViewGroup;

/** STAND-IN for the maker's GL frame layout: the plain GLViewGroup layout. */
public class GLFrameLayout extends GLViewGroup {

    public GLFrameLayout(Context context) {
        super(context);
    }

    public GLFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends GLViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
