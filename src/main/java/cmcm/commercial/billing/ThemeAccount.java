/*
 * Gives each premium theme its own purchase flag. The constructor sets the INAPP type, adds the
 * single product id, and fetches from DataCenterHolder.themePurchased the stored value for that
 * id. Reads, writes, observers and the key all use that value.
 */
package cmcm.commercial.billing;

import com.android.billingclient.api.BillingClient;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.commonutils.observer.ValueObserver;

/**
 * one premium theme bought once (in-app); not global, so it is neither vip nor remove-ad
 */
public class ThemeAccount extends Account {
    private final DataCenterHolder.BooleanValue mPurchased;

    public ThemeAccount(String skuId) {
        mSkuType = BillingClient.SkuType.INAPP;
        mSkuList.add(skuId);
        mPurchased = DataCenterHolder.getInstance().themePurchased(skuId);
    }

    @Override
    public boolean getValue() {
        return mPurchased.get();
    }

    @Override
    public void registerAccountChange(ValueObserver observer) {
        mPurchased.registerObserver(observer);
    }

    @Override
    public void removeAccountChange(ValueObserver observer) {
        mPurchased.unregisterObserver(observer);
    }

    @Override
    public void setValue(boolean isPurchased) {
        // Account's own setValue runs before the stored flag is written.
        super.setValue(isPurchased);
        mPurchased.set(isPurchased);
    }

    @Override
    public String getKey() {
        return mPurchased.getKey();
    }
}
