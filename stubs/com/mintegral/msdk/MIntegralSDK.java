package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the Mintegral ad SDK's entry point: init records the app id and key; native ad
 * handlers load nothing before it.
 */
public class MIntegralSDK {
    private static volatile Map<String, String> sConfig;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    public void init(Map<String, String> config, Context context) {
        sConfig = config;
    }

    public static boolean isInitialized() {
        return sConfig != null;
    }
}
