/*
 * Keeps the super-vip purchase flag in DataCenterHolder's superVipPurchased value, which reads,
 * observers, writes and the key all share. The constructor adds SUPER_VIP as the only product id
 * and keeps Account's default SKU type. setValue runs Account's handling before writing the stored
 * flag.
 */
package cmcm.commercial.billing;

import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.commonutils.observer.ValueObserver;

/**
 * super vip subscription; global, so it counts as vip and removes ads
 */
public class SuperVipAccount extends Account {
    public static final String SUPER_VIP = "super_vip";

    public SuperVipAccount() {
        mSkuList.add(SUPER_VIP);
        // isGlobal is set only in this account; RemoveAdAccount and ThemeAccount leave Account's
        // default.
        isGlobal = true;
    }

    @Override
    public boolean getValue() {
        return DataCenterHolder.getInstance().superVipPurchased.get();
    }

    @Override
    public void registerAccountChange(ValueObserver observer) {
        DataCenterHolder.getInstance().superVipPurchased.registerObserver(observer);
    }

    @Override
    public void removeAccountChange(ValueObserver observer) {
        DataCenterHolder.getInstance().superVipPurchased.unregisterObserver(observer);
    }

    @Override
    public void setValue(boolean isPurchased) {
        super.setValue(isPurchased);
        DataCenterHolder.getInstance().superVipPurchased.set(isPurchased);
    }

    @Override
    public String getKey() {
        return DataCenterHolder.getInstance().superVipPurchased.getKey();
    }
}
