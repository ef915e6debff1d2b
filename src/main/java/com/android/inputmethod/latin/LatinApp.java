package com.android.inputmethod.latin;

import android.app.Application;

import com.ksmobile.keyboard.UsagePrefs;
import com.ksmobile.keyboard.commonutils.ContextHolder;
import com.ksmobile.keyboard.commonutils.ServiceLocator;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

/**
 * The app's start: sets the shared context holders before anything else runs.
 */
public class LatinApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.init(this);
        ContextHolder.appContext = this;
        UsagePrefs.setContext(this);
        CommonPrefs.getInstance().recordLaunch();
    }
}
