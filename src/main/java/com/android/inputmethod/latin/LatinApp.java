/*
 * Runs once per process, before any service or activity starts. Each later step can read the
 * context holders set at the top, so those lines must stay first.
 */
package com.android.inputmethod.latin;

import android.app.Application;
import android.os.Handler;

import cmcm.commercial.billing.BillingManager;

import com.cmcm.adsdk.AdImageLoader;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.adsdk.MobvistaInitTask;
import com.cmcm.emoji.alive.AliveReporter;
import com.cmcm.keyboard.theme.billing.ThemeBillingManager;
import com.ksmobile.keyboard.UsagePrefs;
import com.ksmobile.keyboard.commonutils.ContextHolder;
import com.ksmobile.keyboard.commonutils.ServiceLocator;
import com.ksmobile.keyboard.commonutils.TaskExecutor;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

/**
 * The app's start: sets the shared context holders before anything else runs, loads the purchase
 * state and then the paid themes' products, starts the native ad SDK, registers the ad image
 * loader and starts the hourly alive report.
 */
public class LatinApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // ServiceLocator gets the context first because code such as KeyboardUtils reads the
        // context from it.
        ServiceLocator.init(this);
        ContextHolder.appContext = this;
        UsagePrefs.setContext(this);
        CommonPrefs.getInstance().recordLaunch();
        BillingManager.INSTANCE.initPurchasesStatus();
        // after the store connection above is up: one opened before it would replace it
        new Handler().post(ThemeBillingManager::getInstance);
        TaskExecutor.execute(4, new MobvistaInitTask(this));
        // Must be registered before any ad view asks for an image, since AdRoundVolleyImageView
        // fetches through this loader.
        CMAdManagerFactory.setImageDownloadListener(new AdImageLoader());
        AliveReporter.INSTANCE.reportAlive(this);
    }
}
