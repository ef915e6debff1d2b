/*
 * Hosts three billing fragments in one container and switches between them with a row of tabs or
 * with the "to" string extra of the launching intent. initData builds parallel structures keyed by
 * the same three strings: the tabKeys order matches the tabIds and tabTextIds indices, and
 * fragmentMap maps each key to one fragment instance created once. handleIntent and onClick both
 * go through selectTab, which updates the tab highlight, and then showFragment, which hides the
 * visible fragment and adds or shows the target. Nothing is replaced, so each fragment keeps its
 * state while hidden.
 */
package com.cmcm.keyboard.theme.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import app.base.context.wrapper.BaseContextWrapper;

import cmcm.commercial.billing.BillingBaseFragment;
import cmcm.commercial.billing.RemoveAdsFragment;

import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.keyboard.theme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingCenterActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * -1 matches no tab index, so the first handleIntent call always selects a tab and shows a
     * fragment.
     */
    private int selectedTab = -1;
    private Map<String, BillingBaseFragment> fragmentMap;
    private List<String> tabKeys;
    private int[] tabIds;
    private int[] tabTextIds;

    /**
     * Compared by identity in showFragment to skip a transaction when the requested fragment is
     * already visible.
     */
    private BillingBaseFragment currentFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_center);

        // Must run before handleIntent, which reads tabKeys and fragmentMap.
        initViews();
        initData();

        handleIntent(getIntent());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new BaseContextWrapper(newBase));
    }

    /**
     * A missing or unrecognised "to" value falls back to "super_vip", index 2. The tab and
     * fragment change only when the resolved index differs from the one already selected.
     */
    private void handleIntent(Intent intent) {
        int index;
        int oldSelectedTab = selectedTab;
        String to = intent.getStringExtra("to");
        if ("remove_ads".equals(to)) {
            index = tabKeys.indexOf("remove_ads");
        } else if ("pro_theme".equals(to)) {
            index = tabKeys.indexOf("pro_theme");
        } else if ("super_vip".equals(to)) {
            index = tabKeys.indexOf("super_vip");
        } else {
            index = tabKeys.indexOf("super_vip");
        }

        String key = tabKeys.get(index);

        BillingBaseFragment fragment = fragmentMap.get(key);
        if (oldSelectedTab != index) {
            selectTab(index);
            showFragment(fragment, key);
        }
    }

    private void initViews() {
        findViewById(R.id.remove_ad_tab).setOnClickListener(this);
        findViewById(R.id.pro_theme_tab).setOnClickListener(this);
        findViewById(R.id.super_vip_tab).setOnClickListener(this);
        View backBtn = findViewById(R.id.action_bar_back_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        TextView titleText = findViewById(R.id.action_bar_title);
        titleText.setText(R.string.settings_premium_plan);

        InfocReporter.report(false, "cminput_supervip_show", "action", "4");
    }

    /**
     * Index i of tabKeys, tabIds and tabTextIds must describe the same tab, so reordering one list
     * means reordering all three.
     */
    private void initData() {
        tabKeys = new ArrayList<>();
        tabKeys.add("remove_ads");
        tabKeys.add("pro_theme");
        tabKeys.add("super_vip");

        fragmentMap = new HashMap<>();
        fragmentMap.put("remove_ads", new RemoveAdsFragment());
        fragmentMap.put("pro_theme", new ProThemeFragment());
        fragmentMap.put("super_vip", new SuperVipFragment());

        tabIds = new int[]{R.id.remove_ad_tab, R.id.pro_theme_tab, R.id.super_vip_tab};
        tabTextIds = new int[]{
                R.id.tv_remove_ad_tab, R.id.tv_pro_theme_tab, R.id.tv_super_vip_tab
        };
    }

    @Override
    public void onClick(View v) {
        // Unlike handleIntent, taps do not compare against selectedTab. A repeated tap still
        // reselects and reports, but showFragment returns early for the fragment already shown.
        int id = v.getId();
        if (id == R.id.remove_ad_tab) {
            selectTab(tabKeys.indexOf("remove_ads"));
            showFragment(fragmentMap.get("remove_ads"),
                    "remove_ads");
            InfocReporter.report(false, "cminput_supervip_show", "action", "5");
        } else if (id == R.id.pro_theme_tab) {
            selectTab(tabKeys.indexOf("pro_theme"));
            showFragment(fragmentMap.get("pro_theme"),
                    "pro_theme");
            InfocReporter.report(false, "cminput_supervip_show", "action", "6");
        } else if (id == R.id.super_vip_tab) {
            selectTab(tabKeys.indexOf("super_vip"));
            showFragment(fragmentMap.get("super_vip"),
                    "super_vip");
            InfocReporter.report(false, "cminput_supervip_show", "action", "7");
        } else if (id == R.id.action_bar_back_btn) {
            finish();
        }
    }

    /**
     * Sets the selected state on both the tab container and its text view for the matching index
     * and clears it on every other tab. An index outside 0..2 clears all of them.
     */
    public void selectTab(int tab) {
        selectedTab = tab;
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == tab);
            findViewById(tabTextIds[i]).setSelected(i == tab);
        }
    }

    /**
     * Hiding rather than replacing keeps each fragment alive. A fragment is added with its key as
     * tag on first use and only shown after that.
     */
    private void showFragment(BillingBaseFragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (currentFragment == fragment) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        if (!fragment.isAdded()) {
            transaction.add(R.id.billing_container, fragment, tag);
        } else {
            transaction.show(fragment);
        }

        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, at the cost that the change may be missing if that saved state is restored.
        transaction.commitAllowingStateLoss();

        // Updated after the commit so the next call hides this fragment.
        currentFragment = fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
