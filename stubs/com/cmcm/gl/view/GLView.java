package com.cmcm.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * STAND-IN for the maker's GL view framework (a renderer, not rebuilt here): a GLView is a plain
 * Android view. It extends ViewGroup only so that GLViewGroup, which must be a GLView, can hold
 * children; a plain GLView has none and lays out nothing.
 */
public class GLView extends ViewGroup {

    public interface OnClickListener {
        void onClick(GLView view);
    }

    public GLView(Context context) {
        super(context);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GLView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(listener == null ? null : new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                listener.onClick(GLView.this);
            }
        });
    }

    /** Params given in any other form are kept as GL params (which a FrameLayout parent reads too). */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params == null || params instanceof GLViewGroup.LayoutParams
                ? params : new GLViewGroup.LayoutParams(params));
    }

    @Override
    public GLViewGroup.LayoutParams getLayoutParams() {
        return (GLViewGroup.LayoutParams) super.getLayoutParams();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
