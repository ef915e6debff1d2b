package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer;

/**
 * STAND-IN for Google Play Billing's client (obfuscated member names as the app calls them). It
 * answers unpaid: the user owns nothing and every purchase flow ends cancelled. Product details
 * come from stubs/data/billing_catalog.json (it sells every SKU the accounts ask for but
 * purchase_theme_2, whose screen falls back when it has no price). Callbacks arrive on the main
 * looper, as Play's do.
 * Only a test's own call to {@link #grantPurchaseForTest} gives an owned purchase.
 */
public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponse {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static final String CATALOG_FILE = "billing_catalog.json";

    /** The user's owned SKUs, shared by every client; empty unless a test grants one. */
    private static final Set<String> sOwnedSkus = new LinkedHashSet<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private volatile boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /** newBuilder */
    public static Builder a(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        /** setListener */
        public Builder a(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /** build */
        public BillingClient a() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(mListener);
        }
    }

    /** isReady */
    public boolean a() {
        return mReady;
    }

    /** startConnection: setup finishes OK after a post to the main looper. */
    public void a(final BillingClientStateListener listener) {
        // Setup always ends OK here without contacting any service, whereas Play's client can
        // report a failure code when it cannot connect.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /** endConnection */
    public void b() {
        mReady = false;
    }

    /** isFeatureSupported: subscriptions are supported once connected. */
    public int a(String feature) {
        if (!mReady) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
    }

    /**
     * launchBillingFlow: the user leaves the flow without paying (USER_CANCELED, no purchases),
     * unless a test granted this SKU: then it ends OK with the owned purchases of its type.
     */
    public int a(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        // The activity goes unused, so no purchase screen opens; Play's client starts its purchase
        // screen from it.
        final SkuDetails details = params.getSkuDetails();
        if (findInCatalog(details.getSku(), details.getType()) == null) {
            return BillingResponse.ITEM_UNAVAILABLE;
        }
        final boolean paid;
        synchronized (sOwnedSkus) {
            paid = sOwnedSkus.contains(details.getSku());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    mListener.onPurchasesUpdated(BillingResponse.OK, queryPurchases(details.getType()));
                } else {
                    mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    /** querySkuDetailsAsync: the catalog entries of the params' type whose SKU was asked for. */
    public void a(g params, final h listener) {
        if (!mReady) {
            respond(listener, BillingResponse.SERVICE_DISCONNECTED, null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        // The catalog is read from the local data file on the calling thread; Play's client asks
        // the Play Store instead.
        try {
            for (SkuDetails details : readCatalog()) {
                if (details.getType().equals(params.getSkuType())
                        && params.getSkusList().contains(details.getSku())) {
                    found.add(details);
                }
            }
        } catch (IOException e) {
            respond(listener, BillingResponse.ERROR, null);
            return;
        }
        respond(listener, BillingResponse.OK, found);
    }

    /** queryPurchases: the owned purchases of one type, or null when not connected. */
    public List<d> queryPurchases(String skuType) {
        if (!mReady) {
            return null;
        }
        List<d> purchases = new ArrayList<>();
        synchronized (sOwnedSkus) {
            for (String sku : sOwnedSkus) {
                if (findInCatalog(sku, skuType) != null) {
                    purchases.add(new d(sku));
                }
            }
        }
        return purchases;
    }

    /** TEST ONLY: the user owns this catalog SKU; a flow for it ends paid, queries list it. */
    public static void grantPurchaseForTest(String sku) {
        synchronized (sOwnedSkus) {
            sOwnedSkus.add(sku);
        }
    }

    /** TEST ONLY: the user owns nothing again. */
    public static void clearPurchasesForTest() {
        synchronized (sOwnedSkus) {
            sOwnedSkus.clear();
        }
    }

    private void respond(final h listener, final int code, final List<SkuDetails> details) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(code, details);
            }
        });
    }

    private static SkuDetails findInCatalog(String sku, String skuType) {
        try {
            for (SkuDetails details : readCatalog()) {
                if (details.getSku().equals(sku) && details.getType().equals(skuType)) {
                    return details;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static List<SkuDetails> readCatalog() throws IOException {
        File file = new File(StandInServer.dataDir, CATALOG_FILE);
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, new TypeToken<List<SkuDetails>>() { }.getType());
    }
}
