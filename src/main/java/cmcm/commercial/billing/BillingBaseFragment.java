/*
 * Each subclass supplies an Account and a title. In onCreate the fragment registers with
 * AccountManager and starts loading the account's product details. It redraws through update when
 * details arrive, when the view is built and when any account changes. Only the first product in
 * the list is ever priced or bought. The listener is removed in onDestroy.
 */
package cmcm.commercial.billing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cmcm.commercial.R;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * One plan of the billing center: its account's state (bought, or the price) and a buy button
 * for the account's first product.
 */
public abstract class BillingBaseFragment extends Fragment implements AccountManager.AccountChangedListener {
    private TextView stateView;
    private View buyButton;

    protected abstract Account getAccount();

    protected abstract int getTitleRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager.getInstance().registAccountChangedListener(this);
        // The loaded list is stored on the account, where firstSku later reads it back. The
        // response code is passed in but not consulted here.
        getAccount().loadSKUsList((responseCode, skuDetailsList) -> {
            getAccount().setSkuDetailsList(skuDetailsList);
            update();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billing, container, false);
        ((TextView) view.findViewById(R.id.billing_plan_title)).setText(getTitleRes());
        stateView = view.findViewById(R.id.billing_state);
        buyButton = view.findViewById(R.id.billing_buy);
        // The product is read at click time, so a list that arrives after inflation is still used.
        // With no product yet, the click does nothing.
        buyButton.setOnClickListener(v -> {
            SkuDetails sku = firstSku();
            if (sku != null) {
                BillingManager.INSTANCE.startPurchase(sku, getAccount().getSkuType(), getActivity());
            }
        });
        update();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().unregistAccountChangedListener(this);
    }

    @Override
    public void accountChanged() {
        update();
    }

    private SkuDetails firstSku() {
        List<SkuDetails> details = getAccount().getSkuDetailsList();
        return details == null || details.isEmpty() ? null : details.get(0);
    }

    private void update() {
        // Details can arrive before onCreateView has set the views, so update returns early then.
        // onCreateView calls it again once the views exist.
        if (stateView == null) {
            return;
        }
        SkuDetails sku = firstSku();
        boolean bought = getAccount().hasPurchased();
        if (bought) {
            stateView.setText(R.string.billing_purchased);
        } else {
            stateView.setText(sku == null ? "" : sku.getPrice());
        }
        // For example, details loaded on an account already bought give the purchased text and a
        // disabled button. Unbought with no details gives empty text and a disabled button.
        buyButton.setEnabled(!bought && sku != null);
    }
}
