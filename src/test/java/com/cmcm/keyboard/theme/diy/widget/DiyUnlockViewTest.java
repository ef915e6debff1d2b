package com.cmcm.keyboard.theme.diy.widget;

import static com.cmcm.keyboard.theme.diy.widget.DiyBackgroundPresenterTest.grid;
import static com.cmcm.keyboard.theme.diy.widget.DiyBackgroundPresenterTest.open;
import static com.cmcm.keyboard.theme.diy.widget.DiyBackgroundPresenterTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cmcm.commercial.billing.Account;
import cmcm.commercial.billing.AccountManager;

import com.android.billingclient.api.BillingClient;
import com.android.inputmethod.latin.ad.AdMobLoader;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.billing.ThemeHomeBillingActivity;
import com.cmcm.keyboard.theme.diy.DiyActivity;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.common.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiyUnlockViewTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        AdMobLoader.getInstance().release(RuntimeEnvironment.getApplication());
        for (Account account : AccountManager.getInstance().getAccounts()) {
            account.setValue(false);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        RemoteConfig.setAdLoadAllowed(true);
        BillingClient.clearPurchasesForTest();
    }

    /** Taps the locked background of category 1 and answers its unlock card. */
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
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1));
        assertNull(card.getParent());
        waitFor(() -> "bg5".equals(applied(activity)));
    }

    @Test
    public void noAdUnlocksAfterTimeout() throws Exception {
        RemoteConfig.setAdLoadAllowed(false);
        final DiyActivity activity = open("1", 1);
        DiyUnlockView card = tapLocked(activity);
        card.findViewById(R.id.diy_unlock_btn).performClick();
        ShadowLooper.idleMainLooper(Duration.ofSeconds(2));
        assertEquals(activity.findViewById(R.id.diy_root), card.getParent());
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1));
        assertNull(card.getParent());
        waitFor(() -> "bg5".equals(applied(activity)));
    }

    @Test
    public void buyAllOpensThePlansAndAPurchaseUnlocksAndHidesLocks() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        final DiyActivity activity = open("1", 1);
        DiyUnlockView card = tapLocked(activity);
        View lock = grid(activity).getChildAt(1).findViewById(R.id.diy_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        card.findViewById(R.id.diy_unlock_all_btn).performClick();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(536870912, started[0].getIntExtra("flag", 0));

        BillingClient.grantPurchaseForTest("super_vip_year_diy");
        ThemeHomeBillingActivity plans = Robolectric.buildActivity(ThemeHomeBillingActivity.class, started[0]).setup().get();
        plans.findViewById(R.id.pay_year).performClick();
        waitFor(() -> plans.isFinishing());
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1));
        assertNull(card.getParent());
        // bg4 of category 0 is locked and was never unlocked
        RecyclerView grid = grid(open("0", 0));
        waitFor(() -> grid.getAdapter().getItemCount() != 10 && grid.getChildCount() > 4);
        assertEquals(View.GONE, grid.getChildAt(4).findViewById(R.id.diy_lock).getVisibility());
    }
}
