/*
 * Drives BillingManager against the BillingClient used in tests, whose purchases the tests grant
 * and clear. It covers the startup refresh guarded by a time stamp, product details per account,
 * the purchase flow and later refreshes. Each test starts with every shared AccountManager account
 * unpaid and the receiver re-registered. tearDown removes the counting listener and clears granted
 * purchases, so the next test owns nothing. Answers often arrive through the main looper, so tests
 * idle it before asserting.
 */
package cmcm.commercial.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.h;
import com.ksmobile.common.data.DataCenterHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * The process-wide instance. told counts listener's calls once a test registers it.
     */
    private final AccountManager manager = AccountManager.getInstance();
    private int told;
    private final AccountManager.AccountChangedListener listener = new AccountManager.AccountChangedListener() {
        @Override
        public void accountChanged() {
            told++;
        }
    };

    /**
     * Robolectric gives each test a new Android but keeps the process's singletons and stored
     * values: start unpaid and attach the account receiver to this test's Android.
     */
    @Before
    public void setUp() {
        ShadowLooper.idleMainLooper();
        for (Account account : manager.getAccounts()) {
            account.setValue(false);
        }
        manager.unRegisterAccountChangeReceiver();
        manager.registerAccountChangeReceiver();
    }

    @After
    public void tearDown() {
        manager.unregistAccountChangedListener(listener);
        BillingClient.clearPurchasesForTest();
    }

    /** Loads an account's product details the way the screens do, waiting for the answer. */
    private static List<String> loadSkus(final Account account) throws InterruptedException {
        // -100 only marks "no answer yet"; the loop below stops as soon as the callback overwrites
        // it.
        final int[] code = {-100};
        account.loadSKUsList(new h() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                code[0] = responseCode;
                // Stores the details on the account, as the screens do, so they are read back from
                // the account below.
                account.setSkuDetailsList(skuDetailsList);
            }
        });
        // Polls for up to 5 s, idling the main looper between 5 ms sleeps, because the answer may
        // be posted from another thread. On timeout the marker remains and the assert below fails.
        long end = System.currentTimeMillis() + 5000;
        while (code[0] == -100 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertEquals(BillingClient.BillingResponse.OK, code[0]);
        List<String> skus = new ArrayList<>();
        for (SkuDetails details : account.getSkuDetailsList()) {
            // Each entry reads sku, a space, then price, for example "purchase_theme_1 $0.99".
            skus.add(details.getSku() + " " + details.getPrice());
        }
        return skus;
    }

    @Test
    public void startIsUnpaidAndProductDetailsFollowTheFlag() throws Exception {
        // A stamp of 0 counts as stale, so initPurchasesStatus asks the store. With nothing
        // granted, every account stays unpaid.
        DataCenterHolder.getInstance().hasPurchasedStamp.set(0L);
        BillingManager.INSTANCE.initPurchasesStatus();
        ShadowLooper.idleMainLooper();
        assertTrue(BillingManager.INSTANCE.isReady());
        for (Account account : manager.getAccounts()) {
            assertFalse(account.getValue());
        }
        ThemeCenterAccount themeCenter = (ThemeCenterAccount) manager.getThemeCenterAccount();
        // The flag picks which products the theme-center account asks for; this one gives the
        // monthly and yearly DIY subscriptions.
        themeCenter.setFlag(ThemeCenterAccount.FLAG_SUPER_VIP_DIY_YEAR_MONTH);
        List<String> skus = loadSkus(themeCenter);
        assertEquals(2, skus.size());
        assertTrue(skus.contains("super_vip_month_diy $2.99"));
        assertTrue(skus.contains("super_vip_year_diy $14.99"));
        SkuDetails month = themeCenter.getSkuDetailsList().get(0);
        assertEquals("USD", month.getPriceCurrencyCode());

        assertEquals("[purchase_theme_1 $0.99]", loadSkus(manager.getThemeOneAccount()).toString());
        // a product the store does not sell gives an empty list
        assertEquals(0, loadSkus(manager.getThemeTwoAccount()).size());
    }

    @Test
    public void purchaseFlowCancelsUnlessPaidAndThenUnlocksSubscriptions() throws Exception {
        manager.registAccountChangedListener(listener);
        ThemeCenterAccount themeCenter = (ThemeCenterAccount) manager.getThemeCenterAccount();
        themeCenter.setFlag(ThemeCenterAccount.FLAG_SUPER_VIP_WEEK);
        loadSkus(themeCenter);
        SkuDetails week = themeCenter.getSkuDetailsList().get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // startPurchase answers OK even though nothing was granted. The purchase then ends unpaid
        // and no listener call happens.
        assertEquals(Integer.valueOf(BillingClient.BillingResponse.OK),
                BillingManager.INSTANCE.startPurchase(week, BillingClient.SkuType.SUBS, activity));
        ShadowLooper.idleMainLooper();
        assertFalse(manager.hasPurchasedVip());
        assertEquals(0, told);

        // Once the product is granted, the same purchase call succeeds.
        BillingClient.grantPurchaseForTest("super_vip_week");
        BillingManager.INSTANCE.startPurchase(week, BillingClient.SkuType.SUBS, activity);
        ShadowLooper.idleMainLooper();
        assertTrue(manager.hasPurchasedVip());
        // a global subscription unlocks every subscription account, not the in-app themes
        assertTrue(manager.getRemoveAdAccount().getValue());
        assertTrue(manager.getSuperVipAccount().getValue());
        assertFalse(manager.getThemeOneAccount().getValue());
        // Exactly one change event for the purchase, however many accounts it unlocked.
        assertEquals(1, told);

        // the subscription ends: the next refresh locks the subscription accounts again
        BillingClient.clearPurchasesForTest();
        // Refreshing subscriptions with nothing granted turns them off and sends a second event.
        BillingManager.INSTANCE.updatePurchasesStatus(BillingClient.SkuType.SUBS);
        ShadowLooper.idleMainLooper();
        assertFalse(manager.hasPurchasedVip());
        assertFalse(manager.getRemoveAdAccount().getValue());
        assertEquals(2, told);
    }

    @Test
    public void initPurchasesStatusRefreshesAStaleStamp() {
        BillingClient.grantPurchaseForTest("purchase_theme_1");
        BillingClient.grantPurchaseForTest("remove_ads");
        // a fresh stamp asks nothing
        DataCenterHolder.getInstance().hasPurchasedStamp.set(System.currentTimeMillis());
        BillingManager.INSTANCE.initPurchasesStatus();
        ShadowLooper.idleMainLooper();
        assertFalse(manager.getThemeOneAccount().getValue());

        // 25 hours, or 90,000,000 ms, back is older than a day, so this refresh reads both granted
        // in-app products.
        DataCenterHolder.getInstance().hasPurchasedStamp.set(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        BillingManager.INSTANCE.initPurchasesStatus();
        ShadowLooper.idleMainLooper();
        assertTrue(manager.getThemeOneAccount().hasPurchased());
        assertFalse(manager.getThemeTwoAccount().hasPurchased());
        assertTrue(manager.hasPurchasedRemoveAd());
        assertFalse(manager.hasPurchasedVip());

        // an in-app purchase is never taken back by a refresh
        BillingClient.clearPurchasesForTest();
        // Unlike the subscription refresh in the previous test, this one keeps an owned in-app
        // account set when the store reports nothing.
        BillingManager.INSTANCE.updatePurchasesStatus(BillingClient.SkuType.INAPP);
        ShadowLooper.idleMainLooper();
        assertTrue(manager.getThemeOneAccount().getValue());
        assertNotNull(BillingManager.INSTANCE.getBillingClient());
    }
}
