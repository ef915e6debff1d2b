package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mintegral.msdk.MIntegralSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * STAND-IN for Mintegral's native ad handler. load() answers after a post to the main looper with
 * up to "ad_num" campaigns of the unit, taken from stubs/data/mintegral_campaigns.json (unit id
 * to campaign list); a unit with none, or a load before the SDK's init, fails. A registered view's
 * click is the campaign's click. Nothing is drawn.
 */
public class MtgNativeHandler {
    private final Map<String, Object> mProperties;
    private NativeListener.NativeAdListener mAdListener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        mProperties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        mAdListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        // The stand-in starts no downloads or redirections, so it has nothing to track.
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!MIntegralSDK.isInitialized()) {
                    mAdListener.onAdLoadError("EXCEPTION_SDK_NOT_INITIALIZED");
                    return;
                }
                List<Campaign> campaigns = new ArrayList<>();
                try {
                    JSONArray list = new JSONObject(StandInServer.readData("mintegral_campaigns.json"))
                            .optJSONArray(String.valueOf(mProperties.get("unit_id")));
                    Object num = mProperties.get("ad_num");
                    int max = num instanceof Integer ? (Integer) num : 1;
                    for (int i = 0; list != null && i < list.length() && i < max; i++) {
                        campaigns.add(new Campaign(list.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    mAdListener.onAdLoadError(e.toString());
                    return;
                }
                if (campaigns.isEmpty()) {
                    mAdListener.onAdLoadError("EXCEPTION_RETURN_EMPTY");
                } else {
                    mAdListener.onAdLoaded(campaigns, 0);
                }
            }
        });
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdListener.onAdClick(campaign);
            }
        });
    }

    public void unregisterView(View view, Campaign campaign) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }
}
