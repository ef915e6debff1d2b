/*
 * Both calls go through BillingManager.startConnection, with a listener that does the work once
 * connected. querySKUList builds an INAPP query for the given product ids and hands it, with the
 * caller's listener, to InappQuerySkuListener. updatePurchasesStatus uses QueryPurchasesListener
 * with the INAPP type and ServiceLocator's context.
 */
package cmcm.commercial.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import java.util.List;

/**
 * in-app products: product details and owned purchases
 */
public class InappBillingManager {

    public static void querySKUList(List<String> skuList, Context context, h listener) {
        g.a params = g.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        BillingManager.INSTANCE.startConnection(context, new InappQuerySkuListener(listener, params));
    }

    public static void updatePurchasesStatus() {
        BillingManager.INSTANCE.startConnection(ServiceLocator.getInstance().getContext(),
                new QueryPurchasesListener(BillingClient.SkuType.INAPP));
    }
}
