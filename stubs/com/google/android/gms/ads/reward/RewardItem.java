package com.google.android.gms.ads.reward;

/**
 * STAND-IN for Google Mobile Ads' reward (see MobileAds).
 */
public class RewardItem {
    /**
     * There is no getType or getAmount here, unlike Google's RewardItem.
     */
    private final String mType;
    private final int mAmount;

    public RewardItem(String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    @Override
    public String toString() {
        return mAmount + " " + mType;
    }
}
