package com.cmcm.keyboard.theme.diy.widget;

import static cmcm.commercial.billing.PremiumTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cmcm.commercial.billing.PremiumTests;

import com.android.billingclient.api.BillingClient;
import com.android.inputmethod.latin.ad.AdMobLoader;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.billing.ThemeHomeBillingActivity;
import com.cmcm.keyboard.theme.diy.DiyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiyUnlockViewTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = PremiumTests.startServer();
        PremiumTests.startUnpaid();
        AdMobLoader.getInstance().release(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PremiumTests.closeAll();
        server.stop();
    }

    private static DiyActivity open(String category, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiyActivity.class)
                .putExtra("category_id", category).putExtra("category_index", index);
        return PremiumTests.open(DiyActivity.class, intent);
    }

    private static RecyclerView grid(DiyActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.diy_bg_grid);
    }

    /**
     * Taps the locked background (the second) of a category and answers its unlock card; each
     * test has its own category, as an unlock lasts while the app runs.
     */
    private DiyUnlockView tapLocked(final DiyActivity activity) throws Exception {
        final RecyclerView grid = grid(activity);
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        View root = activity.findViewById(R.id.diy_root);
        return (DiyUnlockView) ((android.view.ViewGroup) root).getChildAt(1);
    }

    private static String applied(DiyActivity activity) {
        return activity.getSharedPreferences("diy_theme", 0).getString("item", null);
    }

    @Test
    public void rewardAdUnlocksAndApplies() throws Exception {
        final DiyActivity activity = open("1", 1);
        DiyUnlockView card = tapLocked(activity);
        ShadowLooper.idleMainLooper();
        card.findViewById(R.id.diy_unlock_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(card.getParent());
        waitFor(() -> "bg5".equals(applied(activity)));
    }

    @Test
    public void noAdUnlocksAfterTimeout() throws Exception {
        final DiyActivity activity = open("2", 1);
        DiyUnlockView card = tapLocked(activity);
        // a loader that never loaded: no ad comes
        AdMobLoader.getInstance().release(activity);
        card.findViewById(R.id.diy_unlock_btn).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(activity.findViewById(R.id.diy_root), card.getParent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(card.getParent());
        waitFor(() -> "bg8".equals(applied(activity)));
    }

    @Test
    public void buyAllOpensThePlansAndAPurchaseUnlocksAndHidesLocks() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        final DiyActivity activity = open("3", 1);
        DiyUnlockView card = tapLocked(activity);
        View lock = grid(activity).getChildAt(1).findViewById(R.id.diy_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        card.findViewById(R.id.diy_unlock_all_btn).performClick();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(536870912, started[0].getIntExtra("flag", 0));

        BillingClient.grantPurchaseForTest("super_vip_year_diy");
        ThemeHomeBillingActivity plans = PremiumTests.open(ThemeHomeBillingActivity.class, started[0]);
        plans.findViewById(R.id.pay_year).performClick();
        waitFor(() -> plans.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(card.getParent());
        // a locked background never unlocked shows no lock either
        RecyclerView grid = grid(open("4", 1));
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.diy_lock).getVisibility());
    }
}
