/*
 * Plain mutable static field; it stays null until the start assigns it.
 */
package com.ksmobile.keyboard.commonutils;

import android.content.Context;

/**
 * The application context, set by the start before the first AccountManager.getInstance().
 */
public class ContextHolder {
    public static Context appContext;
}
