/*
 * Drives the unlock card that a locked DIY background opens, through each way it can close.
 * tapLocked opens a category grid, taps its second cell and returns the card added as the second
 * child of the grid's parent, and assertApplied polls the diy_theme preferences for the applied
 * item. The tests cover a rewarded ad, the earn-coin video with its report, closing without
 * unlocking, a missing ad that unlocks after a timeout, and buying all. Buying all opens the plans
 * screen with flag 536870912 and, once paid, removes the locks in every category.
 */
package com.cmcm.keyboard.theme.diy.widget;

import static cmcm.commercial.billing.PremiumTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cmcm.commercial.billing.PremiumTests;

import com.android.billingclient.api.BillingClient;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.android.inputmethod.latin.ad.AdMobLoader;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.billing.ThemeHomeBillingActivity;
import com.cmcm.keyboard.theme.diy.DiyActivity;
import com.ksmobile.common.annotation.RemoteConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Each test has its own category (an unlock lasts while the app runs); the second background is locked. */
@RunWith(RobolectricTestRunner.class)
public class DiyUnlockViewTest {
    @Rule
    public final PremiumTests premium = new PremiumTests();

    /** Taps the locked background: its unlock card. */
    private DiyUnlockView tapLocked(String category) throws Exception {
        RecyclerView grid = PremiumTests.openDiy(category, 1);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        // The card is found by its position in the grid's parent, so the cast fails if that child
        // order changes.
        return (DiyUnlockView) ((ViewGroup) grid.getParent()).getChildAt(1);
    }

    private void assertApplied(String item) throws Exception {
        // Polling is needed because the background is downloaded and applied after the unlock, not
        // during the click.
        waitFor(() -> item.equals(RuntimeEnvironment.getApplication().getSharedPreferences("diy_theme", 0)
                .getString("item", null)));
    }

    @Test
    public void rewardAdUnlocksAndApplies() throws Exception {
        DiyUnlockView card = tapLocked("1");
        // Runs the tasks the tap posted before unlock is pressed.
        ShadowLooper.idleMainLooper();
        card.findViewById(R.id.diy_unlock_btn).performClick();
        // One second of looper time covers the reward and the card's removal; a null parent means
        // the card has left the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(card.getParent());
        assertApplied("bg5");
    }

    @Test
    public void earnCoinVideoUnlocksAndApplies() throws Exception {
        // The flag is static, so finally turns it off again for the other tests.
        RemoteConfig.setEarnCoinEnabled(true);
        try {
            DiyUnlockView card = tapLocked("6");
            card.findViewById(R.id.diy_unlock_btn).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertNull(card.getParent());
            assertApplied("bg10");
            assertTrue(InfocReporter.reported.contains("cminput_ad_diy_show action=3 ad_type=2"));
        } finally {
            RemoteConfig.setEarnCoinEnabled(false);
        }
    }

    @Test
    public void closedCardLeavesTheDownloadUnapplied() throws Exception {
        DiyUnlockView card = tapLocked("8");
        card.findViewById(R.id.diy_unlock_close).performClick();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("diy_theme", 0);
        // Closing still stores the background as draft_item while item stays unset, so nothing is
        // applied.
        waitFor(() -> "bg11".equals(prefs.getString("draft_item", null)));
        ShadowLooper.idleMainLooper();
        assertNull(card.getParent());
        assertNull(prefs.getString("item", null));
    }

    @Test
    public void noAdUnlocksAfterTimeout() throws Exception {
        DiyUnlockView card = tapLocked("2");
        // a loader that never loaded: no ad comes
        AdMobLoader.getInstance().release(card.getContext());
        card.findViewById(R.id.diy_unlock_btn).performClick();
        // After 2 s the card is still waiting, and by 3 s it has removed itself and unlocked
        // anyway, so the timeout falls between those marks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(card.getParent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(card.getParent());
        assertApplied("bg8");
    }

    @Test
    public void buyAllOpensThePlansAndAPurchaseUnlocksAndHidesLocks() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Registers the store app with the shadow package manager, so it is present when buy all
        // is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        DiyUnlockView card = tapLocked("3");
        DiyActivity diy = (DiyActivity) card.getContext();
        card.findViewById(R.id.diy_unlock_all_btn).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(diy).getNextStartedActivity()) != null);
        // Buy all opens the plans screen with the same flag ThemeHomeBillingActivityTest uses for
        // the DIY plans.
        assertEquals(536870912, started[0].getIntExtra("flag", 0));

        BillingClient.grantPurchaseForTest("super_vip_year_diy");
        ThemeHomeBillingActivity plans = PremiumTests.open(ThemeHomeBillingActivity.class, started[0]);
        plans.findViewById(R.id.pay_year).performClick();
        waitFor(() -> plans.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Once the purchase completes, the card closes by itself.
        assertNull(card.getParent());
        // locks are gone, also of backgrounds never unlocked
        RecyclerView grid = PremiumTests.openDiy("4", 1);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.diy_lock).getVisibility());
    }
}
