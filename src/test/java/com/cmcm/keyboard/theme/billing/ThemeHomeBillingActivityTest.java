/*
 * Opens the home billing screen the way the app does, through BillingHelper.startPurchase, and
 * checks what each flag family shows. open starts the purchase with a flag, waits for the intent
 * the helper starts from the application, and builds the activity from that intent through
 * PremiumTests. The tests cover plan prices per flag, a countdown resumed from a stored start,
 * closing when products are missing, and closing after a purchase along with its report.
 */
package com.cmcm.keyboard.theme.billing;

import static cmcm.commercial.billing.PremiumTests.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cmcm.commercial.billing.AccountManager;
import cmcm.commercial.billing.PremiumTests;

import com.android.billingclient.api.BillingClient;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.keyboard.theme.R;
import com.ksmobile.common.data.DataCenterHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ThemeHomeBillingActivityTest {
    @Rule
    public final PremiumTests premium = new PremiumTests();

    private static Activity open(int flag) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BillingHelper.startPurchase(app, flag, "test");
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda pass the intent out. getNextStartedActivity
        // consumes the intent, so it is read only once.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return PremiumTests.open(ThemeHomeBillingActivity.class, started[0]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachFlagFamilyShowsItsPlansAtCatalogPrices() throws Exception {
        // Flags 1 and 256 show a single price line, while the later flags show separate plan
        // buttons.
        assertEquals("$29.99 per year", text(open(1), R.id.pay_price_describe));
        assertEquals("$1.99 per week", text(open(256), R.id.pay_price_describe));
        Activity plans = open(4096);
        // Each monthly figure is the plan price over its months, rounded to cents: 23.99/12 gives
        // $2.00, 14.99/12 gives $1.25 and 11.99/6 gives $2.00.
        assertEquals("$2.00/month\n$23.99/year", text(plans, R.id.pay_year));
        assertEquals("Free trial\nthen $3.99/month", text(plans, R.id.pay_mon));
        plans = open(536870912);
        assertEquals("$1.25/month\n$14.99/year", text(plans, R.id.pay_year));
        assertEquals("Unlock all DIY backgrounds", text(plans, R.id.billing_title));
        // With the stored start set to -1, the countdown shows a full 60:00.
        DataCenterHolder.getInstance().billingCountdownStart.set(-1L);
        plans = open(16777216);
        assertEquals("$2.00/month\n$11.99 for 6 months", text(plans, R.id.pay_half_a_year));
        assertEquals("60:00", text(plans, R.id.count_down_view));
    }

    @Test
    public void countdownGoesOnFromTheStoredStartAcrossTheHour() throws Exception {
        // the stored minute is 30 minutes from now's, before it or (the hour wrapped) after it
        Calendar start = Calendar.getInstance();
        // For example, at 10:45 the start becomes 10:15, and at 10:10 it becomes 10:40; the screen
        // must show 30:00 in both cases.
        start.set(Calendar.MINUTE, (start.get(Calendar.MINUTE) + 30) % 60);
        DataCenterHolder.getInstance().billingCountdownStart.set(start.getTimeInMillis());
        assertEquals("30:00", text(open(268435456), R.id.count_down_view));
    }

    @Test
    public void missingSkuClosesAndAPurchaseClosesTheScreen() throws Exception {
        // With an empty product list for the theme center account, the plan screen finishes as
        // soon as it is opened.
        AccountManager.getInstance().getThemeCenterAccount().setSkuDetailsList(new ArrayList<>());
        assertTrue(PremiumTests.open(ThemeHomeBillingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ThemeHomeBillingActivity.class).putExtra("flag", 4096)).isFinishing());

        // With the purchase granted, a tap on the yearly plan completes the buy, closes the screen
        // and reports action 3 with the source and the sku.
        BillingClient.grantPurchaseForTest("super_vip_year_diy");
        Activity plans = open(536870912);
        plans.findViewById(R.id.pay_year).performClick();
        waitFor(() -> plans.isFinishing());
        assertTrue(InfocReporter.reported.contains("cminput_diy_supervip action=3 source=test sku=super_vip_year_diy"));
    }
}
