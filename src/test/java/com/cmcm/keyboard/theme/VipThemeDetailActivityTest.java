/*
 * Checks the paid theme detail page under the PremiumTests rule, which also supplies open() and
 * waitFor. The test first resets the billing singleton and both theme accounts' product lists,
 * then reruns the application's onCreate so the products load as they would at a fresh start. With
 * products present, the page shows the catalog price and the ad button opens the download URL with
 * the channel as referrer. Without the first account's products, the page finishes and forwards to
 * the ordinary detail page with the same tid.
 */
package com.cmcm.keyboard.theme;

import static cmcm.commercial.billing.PremiumTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import cmcm.commercial.billing.AccountManager;
import cmcm.commercial.billing.PremiumTests;

import com.cmcm.keyboard.theme.billing.ThemeBillingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VipThemeDetailActivityTest {
    @Rule
    public final PremiumTests premium = new PremiumTests();

    /**
     * Every open carries tid 1, channel ch and a market download URL; the channel becomes the
     * referrer in the link that is opened.
     */
    private static Activity open() {
        return PremiumTests.open(VipThemeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VipThemeDetailActivity.class).putExtra("tid", "1").putExtra("channel", "ch")
                .putExtra("downloadUrl", "market://details?id=theme.one"));
    }

    @Test
    public void theFirstPageAfterTheStartSellsTheThemeAndAWatchedAdOpensTheDownloadElseFallsBack() throws Exception {
        // a new process: no theme products yet; the app's start loads them
        Field instance = ThemeBillingManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Nulls the static sInstance field by reflection, so no manager from an earlier test
        // carries into this start.
        instance.set(null, null);
        AccountManager.getInstance().getThemeOneAccount().setSkuDetailsList(null);
        AccountManager.getInstance().getThemeTwoAccount().setSkuDetailsList(null);
        RuntimeEnvironment.getApplication().onCreate();
        // The product list is filled some time after onCreate, so the test waits for it before
        // opening the page.
        waitFor(() -> AccountManager.getInstance().getThemeOneAccount().getSkuDetailsList() != null);
        Activity detail = open();
        assertEquals("Get it for $0.99", ((Button) detail.findViewById(R.id.get_by_pay)).getText().toString());
        detail.findViewById(R.id.get_by_view_ad).performClick();
        // Runs what the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=theme.one&referrer=utm_source%3Dch", opened.getDataString());

        // Without product details for the first account, the page does not sell and hands off as
        // soon as it opens.
        AccountManager.getInstance().getThemeOneAccount().setSkuDetailsList(null);
        detail = open();
        assertTrue(detail.isFinishing());
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("tid"));
    }
}
