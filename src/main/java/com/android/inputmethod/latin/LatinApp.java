package com.android.inputmethod.latin;

import android.app.Application;

import cmcm.commercial.billing.BillingManager;

import com.ksmobile.keyboard.UsagePrefs;
import com.ksmobile.keyboard.commonutils.ContextHolder;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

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
        BillingManager.INSTANCE.initPurchasesStatus();
    }
}
