package com.cmcm.gl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cmcm.gl.view.GLViewGroup;

/** STAND-IN for the maker's GL relative layout: children placed by gravity and margins only. */
public class GLRelativeLayout extends GLViewGroup {

    public GLRelativeLayout(Context context) {
        super(context);
    }

    public GLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends GLViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
