package com.ksmobile.keyboard.commonutils;

/**
 * Screen measures.
 */
public class ScreenUtils {
    /** The screen width in pixels, in the current orientation. */
    public static int getScreenWidth() {
        return ServiceLocator.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
