/*
 * Helpers that size and place GL views by writing to their layout params. createLayoutParams
 * builds params that match the parent container type. The other two methods mutate the params a
 * view already holds.
 */
package com.android.inputmethod.latin.utils;

import com.cmcm.gl.view.GLView;
import com.cmcm.gl.view.GLViewGroup;
import com.cmcm.gl.widget.GLFrameLayout;
import com.cmcm.gl.widget.GLRelativeLayout;

public final class GLLayoutUtils {
    /**
     * Only frame and relative layouts are supported as placers. A null placer raises
     * NullPointerException, and any other container raises IllegalArgumentException, so callers
     * must pass one of the two supported types.
     */
    public static GLViewGroup.MarginLayoutParams createLayoutParams(GLViewGroup placer,
            int width, int height) {
        if(placer instanceof GLFrameLayout) {
            return new GLFrameLayout.LayoutParams(width, height);
        } else if(placer instanceof GLRelativeLayout) {
            return new GLRelativeLayout.LayoutParams(width, height);
        } else {
            if(placer == null) {
                throw new NullPointerException("placer is null");
            } else {
                throw new IllegalArgumentException("placer is neither FrameLayout nor RelativeLayout: " + placer.getClass().getName());
            }
        }
    }
    
    public static void setMarginsAndSize(GLView view, int leftMargin, int topMargin, int width, int height) {
        GLViewGroup.LayoutParams params = view.getLayoutParams();
        // Views whose params lack margins are left unchanged without any error. Right and bottom
        // margins are always reset to 0, and the params object is changed in place without calling
        // setLayoutParams.
        if(params instanceof GLViewGroup.MarginLayoutParams) {
            GLViewGroup.MarginLayoutParams marginParams = (GLViewGroup.MarginLayoutParams)params;
            marginParams.width = width;
            marginParams.height = height;
            marginParams.setMargins(leftMargin, topMargin, 0, 0);
        }
    }
    
    public static void setViewHeight(GLView view, int height) {
        GLViewGroup.LayoutParams params = view.getLayoutParams();
        // Calling setLayoutParams only when the height actually changes avoids a redundant params
        // update; views with no params are ignored.
        if(params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
