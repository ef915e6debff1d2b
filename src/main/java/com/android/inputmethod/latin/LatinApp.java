package com.android.inputmethod.latin;

import android.app.Application;

import cmcm.commercial.billing.BillingManager;

import com.cmcm.adsdk.AdImageLoader;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.emoji.alive.AliveReporter;
import com.ksmobile.keyboard.UsagePrefs;
import com.ksmobile.keyboard.commonutils.ContextHolder;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

/**
 * The app's start: sets the shared context holders before anything else runs, registers the ad
 * image loader and starts the hourly alive report.
 */
public class LatinApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.init(this);
        ContextHolder.appContext = this;
        UsagePrefs.setContext(this);
        BillingManager.INSTANCE.initPurchasesStatus();
        CMAdManagerFactory.setImageDownloadListener(new AdImageLoader());
        AliveReporter.INSTANCE.reportAlive(this);
    }
}
