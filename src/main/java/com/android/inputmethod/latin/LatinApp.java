package com.android.inputmethod.latin;

import android.app.Application;

/**
 * The app's start: sets the shared context holders before anything else runs.
 */
public class LatinApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
