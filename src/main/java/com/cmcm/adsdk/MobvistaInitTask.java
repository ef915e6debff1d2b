/*
 * Initialises the Mintegral SDK with the application context and MobvistaNativeAdapter's id and
 * key. A static flag records that this happened, so later runs return at once and initialized can
 * report it.
 */
package com.cmcm.adsdk;

import android.content.Context;

import com.cmcm.adsdk.adapter.MobvistaNativeAdapter;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

import java.util.Map;

/**
 * Initialises the Mintegral SDK once with the app's id and key. MobvistaNativeAdapter loads
 * nothing before this has run.
 */
public class MobvistaInitTask implements Runnable {
    private static volatile boolean sInitialized;

    private final Context mContext;

    public MobvistaInitTask(Context context) {
        // The application context is kept so the task holds no Activity alive.
        mContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        if (sInitialized) {
            return;
        }
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, String> config = sdk.getMTGConfigurationMap(MobvistaNativeAdapter.APP_ID,
                MobvistaNativeAdapter.APP_KEY);
        sdk.init(config, mContext);
        // The flag is set only after init returns, so if init throws, the next run tries again.
        sInitialized = true;
    }

    public static boolean initialized() {
        return sInitialized;
    }
}
