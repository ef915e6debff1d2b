/*
 * Opens the billing center on the remove_ads tab through PremiumTests. It checks that the state
 * label shows the catalog price and keeps it after a store flow that ends unpaid, that it switches
 * to Purchased once BillingClient grants the purchase, and that tapping another tab moves the
 * selection.
 */
package com.cmcm.keyboard.theme.billing;

import static cmcm.commercial.billing.PremiumTests.waitFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cmcm.commercial.billing.PremiumTests;

import com.android.billingclient.api.BillingClient;
import com.cmcm.keyboard.theme.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingCenterActivityTest {
    @Rule
    public final PremiumTests premium = new PremiumTests();

    @Test
    public void tabShowsItsPlanAndBuysIt() throws Exception {
        Activity center = PremiumTests.open(BillingCenterActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BillingCenterActivity.class).putExtra("to", "remove_ads"));
        assertTrue(center.findViewById(R.id.remove_ad_tab).isSelected());
        TextView state = (TextView) center.findViewById(R.id.billing_state);
        // The price arrives after the product query, so the label is polled instead of read at
        // once.
        waitFor(() -> "$1.99".equals(state.getText().toString()));
        // unpaid: the store flow ends without a purchase
        center.findViewById(R.id.billing_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("$1.99", state.getText().toString());

        // grantPurchaseForTest makes the next store flow for remove_ads end in a purchase.
        BillingClient.grantPurchaseForTest("remove_ads");
        center.findViewById(R.id.billing_buy).performClick();
        waitFor(() -> "Purchased".equals(state.getText().toString()));
        center.findViewById(R.id.super_vip_tab).performClick();
        // Selection is checked on the tab text views, while the click went to the tab container.
        assertTrue(center.findViewById(R.id.tv_super_vip_tab).isSelected());
        assertFalse(center.findViewById(R.id.tv_remove_ad_tab).isSelected());
    }
}
