package com.cmcm.keyboard.theme.billing;

import static cmcm.commercial.billing.PremiumTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cmcm.commercial.billing.PremiumTests;

import com.android.billingclient.api.BillingClient;
import com.cmcm.keyboard.theme.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingCenterActivityTest {
    @After
    public void tearDown() {
        PremiumTests.closeAll();
    }

    @Test
    public void tabShowsItsPlanAndBuysIt() throws Exception {
        PremiumTests.startUnpaid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingCenterActivity.class)
                .putExtra("to", "remove_ads");
        final Activity center = PremiumTests.open(BillingCenterActivity.class, intent);
        assertTrue(center.findViewById(R.id.remove_ad_tab).isSelected());
        final TextView state = (TextView) center.findViewById(R.id.billing_state);
        waitFor(() -> "$1.99".equals(state.getText().toString()));

        // unpaid: the store flow ends without a purchase
        center.findViewById(R.id.billing_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("$1.99", state.getText().toString());

        BillingClient.grantPurchaseForTest("remove_ads");
        center.findViewById(R.id.billing_buy).performClick();
        waitFor(() -> "Purchased".equals(state.getText().toString()));
        assertFalse(center.findViewById(R.id.billing_buy).isEnabled());

        center.findViewById(R.id.super_vip_tab).performClick();
        assertTrue(center.findViewById(R.id.tv_super_vip_tab).isSelected());
        assertFalse(center.findViewById(R.id.tv_remove_ad_tab).isSelected());
    }
}
