/*
 * Base for a purchasable account. It keeps the SKU ids to match and query, the SKU type (default
 * "subs"), whether the account counts toward VIP, and fetched SKU details, while subclasses decide
 * where the purchased flag is stored and observed. hasPurchased reads that stored flag after
 * asking BillingManager to refresh once the last check is older than a day; purchasedStatus
 * instead computes ownership from a given purchase list.
 */
package cmcm.commercial.billing;

import com.android.billingclient.api.d;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.h;
import com.ksmobile.keyboard.commonutils.observer.ValueObserver;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public abstract class Account {
    private List<SkuDetails> mSkuDetailsList;
    protected List mSkuList;
    protected String mSkuType = "subs";
    protected boolean isGlobal;

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    protected static final long STAMP_TIMEOUT = 24 * 60 * 60 * 1000l;

    public Account() {
        mSkuList = new ArrayList();
    }

    /**
     * Queries details for every id currently in mSkuList, so a subclass that changes the list
     * changes what is queried.
     */
    public void loadSKUsList(h listener) {
        BillingManager.INSTANCE.querySKUList(mSkuList, mSkuType, ServiceLocator.getInstance().getContext(), listener);
    }

    // true for accounts that count as vip
    public boolean isGlobal() {
        return isGlobal;
    }

    public boolean hasPurchased() {
        long stamp = BillingManager.INSTANCE.getLastCheckTime();
        // if this check has timeout, start force refresh data
        if (Math.abs(System.currentTimeMillis() - stamp) > STAMP_TIMEOUT) {
            BillingManager.INSTANCE.updatePurchasesStatus(mSkuType);
        }

        // Returns the stored flag at once, without using anything the refresh produces.
        return getValue();
    }

    public boolean purchasedStatus(List<d> purchases) {
        // A null purchase list counts as not purchased.
        if (purchases != null) {
            return hasPurchasedSku(purchases, mSkuList);
        } else {
            return false;
        }
    }

    public abstract String getKey();

    public abstract boolean getValue();

    public void setValue(boolean isPurchased) {
        if (getValue() == isPurchased) {
            return;
        }
    }

    public abstract void registerAccountChange(ValueObserver observer);

    public abstract void removeAccountChange(ValueObserver observer);

    public String getSkuType() {
        return mSkuType;
    }

    public void setSkuDetailsList(List<SkuDetails> skuDetailsList) {
        mSkuDetailsList = skuDetailsList;
    }

    /**
     * True on the first purchase whose a() value is in skuList; an empty purchase list gives
     * false.
     */
    public static boolean hasPurchasedSku(List<d> purchases, List<String> skuList) {
        for (d purchase : purchases) {
            if (skuList.contains(purchase.a())) {
                return true;
            }
        }
        return false;
    }

    public List<SkuDetails> getSkuDetailsList() {
        return mSkuDetailsList;
    }
}
