/*
 * Account for the whole family of super VIP SKUs, counted as VIP and backed by the shared
 * themeCenterPurchased value for its flag, key and observers. setFlag narrows the SKU list to the
 * group picked by a bit flag, which changes what loadSKUsList queries. hasPurchased and
 * purchasedStatus first reset the flag to FLAG_ALL, so ownership is checked against every SKU, and
 * a narrowed list lasts only until the next of those two calls.
 */
package cmcm.commercial.billing;

import com.android.billingclient.api.d;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.commonutils.observer.ValueObserver;

import java.util.List;

/**
 * super vip account covering all super vip skus
 *
 */
public class ThemeCenterAccount extends Account {

    /**
     * Last flag applied. It starts at 0 while the constructor has already filled the full list, so
     * setFlag(0) before any other call leaves all 17 ids in place.
     */
    private int mFlag;

    public ThemeCenterAccount() {
        addAll();
        // Makes this account count in AccountManager.hasPurchasedVip.
        isGlobal = true;
    }

    @Override
    public boolean hasPurchased() {
        // set default for it
        setFlag(FLAG_ALL);
        // The reset also undoes any narrowing made through setFlag, so a caller that narrowed the
        // list for a query must narrow it again afterwards.
        return super.hasPurchased();
    }

    /**
     * restricts the sku list to the products selected by the flag
     */
    public void setFlag(int flag) {
        // Repeating the current flag leaves the list as it is, with no clear and rebuild.
        if (flag == mFlag) {
            return;
        }
        mFlag = flag;

        // Cleared before the branch chain, so a flag with none of the known bits, such as 1<<1,
        // leaves the list empty and loadSKUsList then queries no ids.
        mSkuList.clear();
        // FLAG_ALL is tested by equality first because it has every single bit set and would
        // otherwise match the year test. It alone gets all 17 ids, including "super_vip_year_ex",
        // which no single flag selects. After that only the first matching bit applies, tested
        // from bit 0 upward: FLAG_SUPER_VIP_MONTH | FLAG_SUPER_VIP_DIY_YEAR_MONTH = 0x20000010
        // fails the year bit, matches the month bit, and leaves only super_vip_month_ex.
        if (flag == FLAG_ALL) {
            addAll();
        } else if ((flag & FLAG_SUPER_VIP_YEAR) == FLAG_SUPER_VIP_YEAR) {
            mSkuList.add(SUPER_VIP_YEAR_EX2);
        } else if ((flag & FLAG_SUPER_VIP_MONTH) == FLAG_SUPER_VIP_MONTH) {
            mSkuList.add(SUPER_VIP_MONTH_EX);
        } else if ((flag & FLAG_SUPER_VIP_WEEK) == FLAG_SUPER_VIP_WEEK) {
            mSkuList.add(SUPER_VIP_WEEK);
        } else if ((flag & FLAG_SUPER_VIP_YEAR_MONTH_ONE) == FLAG_SUPER_VIP_YEAR_MONTH_ONE) {
            mSkuList.add(SUPER_VIP_YEAR_EX3);
            mSkuList.add(SUPER_VIP_MONTH_EX2);
        } else if ((flag & FLAG_SUPER_VIP_YEAR_TWO) == FLAG_SUPER_VIP_YEAR_TWO) {
            mSkuList.add(SUPER_VIP_YEAR_EX4);
        } else if ((flag & FLAG_SUPER_VIP_YEAR_MONTH_TWO) == FLAG_SUPER_VIP_YEAR_MONTH_TWO) {
            mSkuList.add(SUPER_VIP_YEAR_EX5);
            mSkuList.add(SUPER_VIP_MONTH_EX3);
        } else if ((flag & FLAG_SUPER_VIP_YEAR_HALFAYEAR_MONTH_ONE) == FLAG_SUPER_VIP_YEAR_HALFAYEAR_MONTH_ONE) {
            mSkuList.add(SUPER_VIP_YEAR_DISCOUNT);
            mSkuList.add(SUPER_VIP_HALFAYEAR_DISCOUNT);
            mSkuList.add(SUPER_VIP_MONTH_DISCOUNT);
        } else if ((flag & FLAG_SUPER_VIP_YEAR_HALFAYEAR_MONTH_TWO) == FLAG_SUPER_VIP_YEAR_HALFAYEAR_MONTH_TWO) {
            mSkuList.add(SUPER_VIP_YEAR_SAME);
            mSkuList.add(SUPER_VIP_HALFAYEAR_SAME);
            mSkuList.add(SUPER_VIP_MONTH_SAME);
        } else if ((flag & FLAG_SUPER_VIP_DIY_YEAR_MONTH) == FLAG_SUPER_VIP_DIY_YEAR_MONTH) {
            mSkuList.add(SUPER_VIP_MONTH_DIY);
            mSkuList.add(SUPER_VIP_YEAR_DIY);
        }
    }

    /**
     * Appends without clearing; setFlag clears first, and the constructor starts from the empty
     * list built by Account.
     */
    private void addAll() {
        mSkuList.add("super_vip_year_ex");
        mSkuList.add(SUPER_VIP_YEAR_EX2);
        mSkuList.add(SUPER_VIP_MONTH_EX);
        mSkuList.add(SUPER_VIP_WEEK);
        mSkuList.add(SUPER_VIP_YEAR_EX3);
        mSkuList.add(SUPER_VIP_MONTH_EX2);
        mSkuList.add(SUPER_VIP_YEAR_EX4);
        mSkuList.add(SUPER_VIP_YEAR_EX5);
        mSkuList.add(SUPER_VIP_MONTH_EX3);
        mSkuList.add(SUPER_VIP_YEAR_DISCOUNT);
        mSkuList.add(SUPER_VIP_HALFAYEAR_DISCOUNT);
        mSkuList.add(SUPER_VIP_MONTH_DISCOUNT);
        mSkuList.add(SUPER_VIP_YEAR_SAME);
        mSkuList.add(SUPER_VIP_HALFAYEAR_SAME);
        mSkuList.add(SUPER_VIP_MONTH_SAME);
        mSkuList.add(SUPER_VIP_MONTH_DIY);
        mSkuList.add(SUPER_VIP_YEAR_DIY);
    }

    @Override
    public boolean purchasedStatus(List<d> purchases) {
        // set default for it
        setFlag(FLAG_ALL);
        // Same reset as in hasPurchased, so purchases are matched against all 17 ids whatever flag
        // was set before.
        return super.purchasedStatus(purchases);
    }

    /**
     * Single bits at 0, 4, 8, 12, 16, 20, 24, 28 and 29; setFlag tests them in ascending bit
     * order, not in the order declared here.
     */
    public static final int FLAG_SUPER_VIP_YEAR = 1<<0;
    public static final int FLAG_SUPER_VIP_YEAR_TWO = 1<<16;
    public static final int FLAG_SUPER_VIP_YEAR_MONTH_ONE = 1<<12;
    public static final int FLAG_SUPER_VIP_YEAR_MONTH_TWO = 1<<20;
    public static final int FLAG_SUPER_VIP_YEAR_HALFAYEAR_MONTH_ONE = 1<<24;
    public static final int FLAG_SUPER_VIP_YEAR_HALFAYEAR_MONTH_TWO = 1<<28;
    public static final int FLAG_SUPER_VIP_MONTH = 1<<4;
    public static final int FLAG_SUPER_VIP_WEEK = 1<<8;
    public static final int FLAG_SUPER_VIP_DIY_YEAR_MONTH = 1<<29;
    public static final int FLAG_ALL = 0x31111111; // 1<<0 | 1<<4 | 1<<8 | 1<<12 | 1<<16 | 1<<20 | 1<<24 | 1<<28 | 1<<29


    public static final String SUPER_VIP_YEAR_EX2 = "super_vip_year_ex2";
    public static final String SUPER_VIP_MONTH_EX = "super_vip_month_ex";
    public static final String SUPER_VIP_WEEK = "super_vip_week";
    public static final String SUPER_VIP_YEAR_EX3 = "super_vip_year_ex3";
    public static final String SUPER_VIP_MONTH_EX2 = "super_vip_month_ex2";
    public static final String SUPER_VIP_YEAR_EX4 = "super_vip_year_ex4";
    public static final String SUPER_VIP_YEAR_EX5 = "super_vip_year_ex5";
    public static final String SUPER_VIP_MONTH_EX3 = "super_vip_month_ex3";
    public static final String SUPER_VIP_YEAR_DISCOUNT = "super_vip_year_discount";
    public static final String SUPER_VIP_HALFAYEAR_DISCOUNT = "super_vip_halfayear_discount";
    public static final String SUPER_VIP_MONTH_DISCOUNT = "super_vip_month_discount";
    public static final String SUPER_VIP_YEAR_SAME = "super_vip_year_same";
    public static final String SUPER_VIP_HALFAYEAR_SAME = "super_vip_halfayear_same";
    public static final String SUPER_VIP_MONTH_SAME = "super_vip_month_same";
    public static final String SUPER_VIP_MONTH_DIY = "super_vip_month_diy";
    public static final String SUPER_VIP_YEAR_DIY = "super_vip_year_diy";

    @Override
    public boolean getValue() {
        // Reads the shared themeCenterPurchased value, so every ThemeCenterAccount instance sees
        // the same purchased flag.
        return DataCenterHolder.getInstance().themeCenterPurchased.get();
    }

    @Override
    public void registerAccountChange(ValueObserver observer) {
        DataCenterHolder.getInstance().themeCenterPurchased.registerObserver(observer);
    }

    @Override
    public void removeAccountChange(ValueObserver observer) {
        DataCenterHolder.getInstance().themeCenterPurchased.unregisterObserver(observer);
    }

    @Override
    public void setValue(boolean isPurchased) {
        super.setValue(isPurchased);
        // Written on every call, whether or not it differs from the current value.
        DataCenterHolder.getInstance().themeCenterPurchased.set(isPurchased);
    }

    @Override
    public String getKey() {
        return DataCenterHolder.getInstance().themeCenterPurchased.getKey();
    }
}
