/*
 * Checks AccountManager's five accounts against its two summary questions, vip and remove-ad. It
 * also checks that a change event reaches a registered listener only once the main looper runs.
 * The singleton is reset by hand first because it survives between tests. The listener is removed
 * in finally for the same reason, so later tests are not counted.
 */
package cmcm.commercial.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void accountsCountAsVipOrRemoveAdAndChangesReachListeners() {
        // Runs work still queued on the main looper, so nothing left from earlier can land after
        // the reset below.
        ShadowLooper.idleMainLooper();
        AccountManager manager = AccountManager.getInstance();
        // singletons and stored values outlive Robolectric's per-test Android: start unpaid,
        // with the receiver attached to this test's Android
        for (Account account : manager.getAccounts()) {
            account.setValue(false);
        }
        manager.unRegisterAccountChangeReceiver();
        manager.registerAccountChangeReceiver();
        // A one-slot array lets the anonymous listener count calls into a value the test can read.
        final int[] told = {0};
        AccountManager.AccountChangedListener listener = new AccountManager.AccountChangedListener() {
            @Override
            public void accountChanged() {
                told[0]++;
            }
        };
        manager.registAccountChangedListener(listener);
        try {
            assertEquals(5, manager.getAccounts().size());
            assertFalse(manager.hasPurchasedVip());
            assertFalse(manager.hasPurchasedRemoveAd());

            // a theme bought once is neither vip nor remove-ad
            manager.getThemeOneAccount().setValue(true);
            assertTrue(manager.getThemeOneAccount().hasPurchased());
            assertFalse(manager.getThemeTwoAccount().hasPurchased());
            assertFalse(manager.hasPurchasedRemoveAd());

            manager.getRemoveAdAccount().setValue(true);
            assertTrue(manager.hasPurchasedRemoveAd());
            assertFalse(manager.hasPurchasedVip());

            // Remove-ad is switched off again so the next checks show that super vip alone answers
            // yes to both vip and remove-ad.
            manager.getRemoveAdAccount().setValue(false);
            manager.getSuperVipAccount().setValue(true);
            assertTrue(manager.hasPurchasedVip());
            assertTrue(manager.hasPurchasedRemoveAd());

            // The event is posted, not delivered at once: the count stays 0 until the looper is
            // idled, then reads exactly 1.
            manager.sendAccountChangeEvent();
            assertEquals(0, told[0]);
            ShadowLooper.idleMainLooper();
            assertEquals(1, told[0]);
        } finally {
            manager.unregistAccountChangedListener(listener);
        }
    }
}
