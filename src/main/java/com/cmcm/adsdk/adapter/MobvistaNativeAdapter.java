/*
 * Loads one native ad through the Mintegral SDK and wraps it in the shared native-ad type.
 * loadNativeAd checks the extras and SDK initialization on the caller's thread, reporting failure
 * at once, then builds an inner ad object on TaskExecutor and calls its loadAd. The inner object
 * creates an MtgNativeHandler for the "placementid" in extras and registers itself as the
 * listener. When the SDK calls back, it copies the first campaign into the base ad fields and
 * notifies success, while load errors and thrown exceptions go to notifyNativeAdFailed. The
 * campaign stored on load is later used by registerViewForInteraction and unregisterView.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.View;

import com.cmcm.adsdk.MobvistaInitTask;
import com.cmcm.adsdk.base.CMBaseNativeAd;
import com.ksmobile.keyboard.commonutils.TaskExecutor;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

public class MobvistaNativeAdapter extends NativeloaderAdapter {

    private static final String AD_MOBVISTA_PACKAGE = "com.mobvista.native";

    @Override
    public void loadNativeAd(@NonNull final Context context, @NonNull final Map<String, Object>
            extras) {
        // Invalid extras fail straight away, before any background work, with a numeric code
        // passed as a string.
        if (!extrasAreValid(extras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // The SDK must already have been initialized elsewhere, or no handler is built.
        if (!MobvistaInitTask.initialized()) {
            notifyNativeAdFailed("sdk not initialized");
            return;
        }

        // Building and loading run through TaskExecutor with 4 as its first argument, so this
        // method returns before any result. Outcomes arrive later through the inner object's
        // callbacks.
        TaskExecutor.execute(4, new Runnable() {
            @Override
            public void run() {
                // Each call creates a fresh inner ad that keeps references to this context and
                // these extras.
                MobvistaNativeAd cmMobvistaNativeAd = new MobvistaNativeAd(context, extras);
                cmMobvistaNativeAd.loadAd();
            }
        });
    }

    @Override
    public String getAdKeyType() {
        // "mv" is also returned by the inner ad's getAdTypeName and is the value
        // UniversalAdUtils.isMobvistaAds tests for.
        return "mv";
    }

    @Override
    public String getReportPkgName(String str) {
        // The argument is ignored, so every ad reports the same fixed package name.
        return AD_MOBVISTA_PACKAGE;
    }

    @Override
    public int getReportRes(String str) {
        return 3020;
    }

    @Override
    public long getDefaultCacheTime() {
        // Loaded ads default to a one-hour cache time, which is 3,600,000 ms.
        return DateUtils.HOUR_IN_MILLIS;
    }

    // Constants
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * A non-static inner class, so its callbacks can reach the outer adapter's notify methods. It
     * is both the ad handed to callers and the SDK's load listener.
     */
    private class MobvistaNativeAd extends CMBaseNativeAd implements NativeListener.NativeAdListener {
        MtgNativeHandler nativeHandle;
        private Context mContext;
        private Map<String, Object> mExtras;
        /**
         * Null until onAdLoaded stores the first loaded campaign. It is then passed to
         * registerView and unregisterView.
         */
        Campaign campaign;
        /**
         * Holds the view last registered so that unregisterView detaches the same one.
         */
        View mView;

        public MobvistaNativeAd(@NonNull Context context,@Nullable Map<String, Object> extras ) {
            mContext = context;
            mExtras = extras;
        }

        public void loadAd() {
            // The placement id is cast to String from extras. Setting "ad_num" to 1 asks for a
            // single ad, which matches onAdLoaded using only the first element.
            Map<String, Object> properties =
                    MtgNativeHandler.getNativeProperties((String) mExtras.get("placementid"));
            properties.put("ad_num", 1);

            // Any Throwable from building, wiring or starting the handler is reported as a failure
            // using its toString text.
            try {
                nativeHandle = new MtgNativeHandler(properties, mContext);
                nativeHandle.setAdListener(this);
                nativeHandle.setTrackingListener(new NativeListener.NativeTrackingListener() {
                    @Override
                    public void onDismissLoading(Campaign campaign) {

                    }

                    @Override
                    public void onDownloadFinish(Campaign campaign) {

                    }

                    @Override
                    public void onDownloadProgress(int progress) {

                    }

                    @Override
                    public void onDownloadStart(Campaign campaign) {

                    }

                    @Override
                    public boolean onInterceptDefaultLoadingDialog() {
                        return false;
                    }

                    @Override
                    public void onFinishRedirection(Campaign campaign, String url) {

                    }

                    @Override
                    public void onRedirectionFailed(Campaign campaign, String url) {

                    }

                    @Override
                    public void onShowLoading(Campaign campaign) {

                    }

                    @Override
                    public void onStartRedirection(Campaign campaign, String url) {

                    }

                });
                // Results come back through onAdLoaded or onAdLoadError, because this object was
                // set as the ad listener above.
                nativeHandle.load();
            } catch (Throwable e) {
                MobvistaNativeAdapter.this.notifyNativeAdFailed(e.toString());
            }
        }

        @Override
        public boolean registerViewForInteraction(View v) {
            // A null view is refused with false, and nothing is registered or logged.
            if (v == null) {
                return false;
            }
            nativeHandle.registerView(v, campaign);
            mView = v;
            // The impression is reported at registration time, not when the view is shown.
            if (mImpressionListener != null) {
                mImpressionListener.onLoggingImpression();
            }
            return true;
        }

        @Override
        public void unregisterView() {
            nativeHandle.unregisterView(mView, campaign);
            mView = null;
        }

        @Override
        public Object getAdObject() {
            return campaign;
        }

        @Override
        public void onAdLoaded(List<Campaign> list, int template) {
            // A null or empty list counts as a failure. With several campaigns, only index 0 is
            // kept.
            if (list != null && list.size() > 0) {
                campaign = list.get(0);
                // The fields are filled before success is notified, so listeners see populated
                // data.
                updateData();
                MobvistaNativeAdapter.this.notifyNativeAdLoaded(this);
            }else{
                MobvistaNativeAdapter.this.notifyNativeAdFailed("onAdLoaded but no ad");
            }
        }

        @Override
        public void onLoggingImpression(int adSourceType) {

        }

        @Override
        public void onAdLoadError(String message) {
            MobvistaNativeAdapter.this.notifyNativeAdFailed(message);
        }

        @Override
        public void onAdClick(Campaign clickedCampaign) {
            // The clicked campaign argument is ignored, and the click is reported for this
            // wrapper.
            notifyNativeAdClick(this);
        }

        /**
         * Copies display fields from the stored campaign into the base-class setters. It relies on
         * onAdLoaded having set campaign first.
         */
        private void updateData() {
            setTitle(campaign.getAppName());
            setAdBody(campaign.getAppDesc());
            setAdCoverImageUrl(campaign.getImageUrl());
            setAdIconUrl(campaign.getIconUrl());
            setAdCallToAction(campaign.getAdCall());
            setAdSocialContext(campaign.getAdCall());
            setAdStarRate(campaign.getRating());
        }

        @Override
        public String getAdTypeName() {
            return "mv";
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {

        }
    }
}
