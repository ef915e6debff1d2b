/*
 * Stores the display fields shared by all network ads; the network adapter fills them through the
 * setters and the views read them through the getters. Subclasses supply view registration and
 * unregistration, the network's own ad object and the network key from NativeAd, while getSource
 * and getRawString are derived from what is stored here. The impression listener is protected so
 * subclasses can reach it when the view is registered.
 */
package com.cmcm.adsdk.base;

import android.view.View;

import com.cmcm.adsdk.nativead.NativeAd;

/**
 * One network ad: holds its display fields, filled by the network adapter, and leaves view
 * registration to the adapter's ad class.
 */
public abstract class CMBaseNativeAd implements NativeAd {

    /** Told once the ad has been shown (its view registered). */
    public interface ImpressionListener {
        void onLoggingImpression();
    }

    /**
     * Null until setImpressionListener is called.
     */
    protected ImpressionListener mImpressionListener;

    private String mTitle;
    private String mAdBody;
    private String mAdCoverImageUrl;
    private String mAdIconUrl;
    private String mAdCallToAction;
    private String mAdSocialContext;
    /**
     * Zero until the adapter sets a rating.
     */
    private double mAdStarRate;
    private boolean mIsDownloadApp;

    public void setImpressionListener(ImpressionListener listener) {
        mImpressionListener = listener;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setAdBody(String adBody) {
        mAdBody = adBody;
    }

    public void setAdCoverImageUrl(String url) {
        mAdCoverImageUrl = url;
    }

    public void setAdIconUrl(String url) {
        mAdIconUrl = url;
    }

    public void setAdCallToAction(String callToAction) {
        mAdCallToAction = callToAction;
    }

    public void setAdSocialContext(String socialContext) {
        mAdSocialContext = socialContext;
    }

    public void setAdStarRate(double starRate) {
        mAdStarRate = starRate;
    }

    public void setIsDownloadApp(boolean isDownloadApp) {
        mIsDownloadApp = isDownloadApp;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAdBody() {
        return mAdBody;
    }

    @Override
    public String getAdCoverImageUrl() {
        return mAdCoverImageUrl;
    }

    public String getAdIconUrl() {
        return mAdIconUrl;
    }

    public String getAdCallToAction() {
        return mAdCallToAction;
    }

    public String getAdSocialContext() {
        return mAdSocialContext;
    }

    public double getAdStarRate() {
        return mAdStarRate;
    }

    @Override
    public boolean isDownLoadApp() {
        return mIsDownloadApp;
    }

    @Override
    public abstract boolean registerViewForInteraction(View view);

    public abstract void unregisterView();

    /** The network's own ad object. */
    public abstract Object getAdObject();

    /**
     * The display text at a position, in the order title, body, call to action, social context,
     * cover url, icon url; null for any other position.
     */
    public String getRawString(int position) {
        // The order here differs from the field order: position 0 is the title, 2 the call to
        // action and 4 the cover url.
        String[] fields = {mTitle, mAdBody, mAdCallToAction, mAdSocialContext, mAdCoverImageUrl,
                mAdIconUrl};
        // Positions below 0 or from 6 up give null, and so does any field that was never set.
        return position >= 0 && position < fields.length ? fields[position] : null;
    }

    /** Where the ad came from: its network key. */
    public String getSource() {
        // The source is whatever key the subclass returns from getAdTypeName.
        return getAdTypeName();
    }
}
