/*
 * Scales by display density and rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so 28
 * px.
 */
package com.ksmobile.keyboard.commonutils;

/**
 * Converts density-independent sizes to pixels for the app's screen.
 */
public class DimenUtils {
    public static int dp2px(float dp) {
        float density = ServiceLocator.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
