package com.cmcm.gl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cmcm.gl.view.GLView;

/** STAND-IN for the maker's GL image view: a plain view that shows its background drawable. */
public class GLImageView extends GLView {

    public GLImageView(Context context) {
        super(context);
    }

    public GLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GLImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
