/*
 * Keeps the remove-ads purchase flag in DataCenterHolder's removeAdPurchased value: reads,
 * observer registration, writes and the key all use that one stored value. The constructor adds
 * REMOVE_ADS as the only product id and sets no SKU type, so Account's default type applies.
 * setValue runs Account's own handling before writing the stored flag.
 */
package cmcm.commercial.billing;

import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.commonutils.observer.ValueObserver;

/**
 * remove ads subscription; not global, so it does not count as vip
 */
public class RemoveAdAccount extends Account {
    public static final String REMOVE_ADS = "remove_ads";

    public RemoveAdAccount() {
        mSkuList.add(REMOVE_ADS);
    }

    @Override
    public boolean getValue() {
        return DataCenterHolder.getInstance().removeAdPurchased.get();
    }

    @Override
    public void registerAccountChange(ValueObserver observer) {
        DataCenterHolder.getInstance().removeAdPurchased.registerObserver(observer);
    }

    @Override
    public void removeAccountChange(ValueObserver observer) {
        DataCenterHolder.getInstance().removeAdPurchased.unregisterObserver(observer);
    }

    @Override
    public void setValue(boolean isPurchased) {
        super.setValue(isPurchased);
        DataCenterHolder.getInstance().removeAdPurchased.set(isPurchased);
    }

    @Override
    public String getKey() {
        return DataCenterHolder.getInstance().removeAdPurchased.getKey();
    }
}
