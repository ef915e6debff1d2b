package com.google.android.gms.ads;

/**
 * STAND-IN for Google Mobile Ads' ad request (see MobileAds).
 */
public class AdRequest {
    /** The request had an empty ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
