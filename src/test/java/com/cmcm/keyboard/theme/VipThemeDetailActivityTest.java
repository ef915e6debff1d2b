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

@RunWith(RobolectricTestRunner.class)
public class VipThemeDetailActivityTest {
    @Rule
    public final PremiumTests premium = new PremiumTests();

    private static Activity open() {
        return PremiumTests.open(VipThemeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VipThemeDetailActivity.class).putExtra("tid", "1").putExtra("channel", "ch")
                .putExtra("downloadUrl", "market://details?id=theme.one"));
    }

    @Test
    public void fallsBackWithoutProductsThenSellsTheThemeAndAWatchedAdOpensTheDownload() throws Exception {
        AccountManager.getInstance().getThemeOneAccount().setSkuDetailsList(null);
        AccountManager.getInstance().getThemeTwoAccount().setSkuDetailsList(null);
        Activity detail = open();
        assertTrue(detail.isFinishing());
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("tid"));

        // the first open started loading both theme accounts' products
        waitFor(() -> ThemeBillingManager.getInstance().getThemeAccount() == AccountManager.getInstance().getThemeOneAccount());
        detail = open();
        assertEquals("Get it for $0.99", ((Button) detail.findViewById(R.id.get_by_pay)).getText().toString());
        detail.findViewById(R.id.get_by_view_ad).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=theme.one&referrer=utm_source%3Dch", opened.getDataString());
    }
}
