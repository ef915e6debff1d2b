/*
 * Drives a subclass's tab screens: onCreate runs the subclass hooks in a fixed order, and both the
 * launch intent and any later intent go to processIntent. switchFragment adds a fragment the first
 * time it is shown and afterwards only shows or hides it, so each tab's fragment keeps its state
 * while hidden. Entering or leaving the fragment tagged theme_center is reported through
 * notifyThemeCenterShown and notifyThemeCenterHidden.
 */
package com.cmcm.keyboard.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.cm.kinfoc.userbehavior.InfocReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The theme store's home: a tab bar under one fragment per tab. Subclasses name the tabs
 * (initData), make their fragments (createFragments), their tab ids (initTabIds) and the tab bar
 * (createTabBar), and choose the tab an intent asks for (processIntent).
 */
public abstract class BaseThemeHomeActivity extends FragmentActivity implements View.OnClickListener {
    private static final String THEME_CENTER = "theme_center";

    protected final List<String> tabNames = new ArrayList<>();
    protected final Map<String, Fragment> fragments = new HashMap<>();
    protected int[] tabIds;
    /** -1 until a tab is selected, so the first intent always shows one. */
    protected int currentTabIndex = -1;
    protected Fragment currentFragment;
    protected String fromSource;
    protected String toSource;
    protected ViewGroup tabContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createFragments makes the tab fragments anew: saved ones are not restored beside them
        super.onCreate(null);
        setContentView(R.layout.activity_theme_home);
        tabContainer = findViewById(R.id.tab_container);
        // The order is fixed: tab names come first, then the fragments, then the tab bar is added
        // so initTabIds can name views inside it. tabIds must be set by initTabIds before the
        // listener loop, or the loop throws.
        initData();
        createFragments();
        tabContainer.addView(createTabBar());
        initTabIds();
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Runs last, once the fragments and tab bar exist, so the subclass can pick a tab.
        processIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, not the one the activity
        // started with.
        setIntent(intent);
        processIntent(intent);
    }

    public abstract void notifyThemeCenterShown();

    public abstract void notifyThemeCenterHidden();

    protected abstract void initData();

    protected abstract void createFragments();

    protected abstract void initTabIds();

    protected abstract View createTabBar();

    protected abstract void processIntent(Intent intent);

    /** Reads the entry ("from") and the wanted page ("to") of an intent. */
    protected void parseIntentExtras(Intent intent) {
        fromSource = intent.getStringExtra("from");
        toSource = intent.getStringExtra("to");
    }

    /** Shows the fragment under its tab name and hides the one shown before (committed later). */
    protected void switchFragment(Fragment fragment, String tag) {
        // Switching to the fragment already shown does nothing: no transaction and no
        // notification.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // a fragment has its manager from the moment it is added, even before the commit runs
        if (fragment.getFragmentManager() != null) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_container, fragment, tag);
        }
        transaction.commit();
        Fragment previous = currentFragment;
        currentFragment = fragment;
        if (THEME_CENTER.equals(tag)) {
            notifyThemeCenterShown();
        } else if (previous != null && previous == fragments.get(THEME_CENTER)) {
            notifyThemeCenterHidden();
        }
    }

    protected void onTabSelected(int index) {
        // Only records the index and marks the tab views; showing the tab's fragment is left to
        // switchFragment.
        currentTabIndex = index;
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }

    protected void showTabContainer() {
        tabContainer.setVisibility(View.VISIBLE);
    }

    /** The store opened from the keyboard's settings panel or typing page. */
    protected void onThemeCenterResume() {
        // String.valueOf turns a missing extra into "null", so an intent with no extras reports
        // both fields as "null".
        InfocReporter.getInstance().report(false, "cminput_store_resume", "from", String.valueOf(fromSource),
                "to", String.valueOf(toSource));
    }
}
