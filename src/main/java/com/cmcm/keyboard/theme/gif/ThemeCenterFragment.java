/*
 * Builds a tab bar above a scrolling list and shows one category at a time through showTab.
 * showTab records the current tab, marks the selected tab view and refills the list. The mine
 * category is filled at once from installed themes. The other categories load from
 * ThemeDetailModel, and only the newest load may fill the list. onClick tells clicks apart by the
 * type of the view's tag: a String tab id, an installed theme, or a server theme.
 */
package com.cmcm.keyboard.theme.gif;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.keyboard.theme.R;
import com.cmcm.keyboard.theme.ThemeNavigationActivity;
import com.cmcm.keyboard.theme.contract.LocalThemeManager;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.common.data.api.theme.entity.LocalThemeItem;
import com.ksmobile.common.data.api.theme.entity.ThemeItem;
import com.ksmobile.common.data.model.ThemeDetailModel;
import com.ksmobile.common.data.source.callback.GifDataCallback;
import com.ksmobile.common.http.response.Response;

import java.util.ArrayList;

import panda.keyboard.emoji.badge.aidl.BadgeManager;

/**
 * The theme store tab. Categories: featured ("0") and weekly ("1") list the server's themes (a tap
 * opens the theme through ThemeNavigationActivity: applied when installed, else its detail page);
 * mine ("2") lists the installed themes (a tap applies one) and clears the new-theme count.
 */
public class ThemeCenterFragment extends Fragment implements View.OnClickListener {
    static final String TAB_FEATURED = "0";
    static final String TAB_WEEKLY = "1";
    static final String TAB_MINE = "2";
    /**
     * TABS and TAB_TITLES are parallel arrays: tab id i goes with title i.
     */
    private static final String[] TABS = {TAB_FEATURED, TAB_WEEKLY, TAB_MINE};
    private static final int[] TAB_TITLES = {R.string.theme_tab_featured, R.string.theme_tab_weekly, R.string.theme_tab_mine};

    private final ThemeDetailModel model = new ThemeDetailModel();
    /**
     * Kept by the fragment across view re-creation; onCreateView shows it again.
     */
    private String currentTab = TAB_FEATURED;
    private LinearLayout tabBar;
    private LinearLayout listView;
    /**
     * elapsedRealtime value taken at the last onShown; onHidden reports the time since it.
     */
    private long shownAt;
    /** Number of the last list load; an older answer is dropped. */
    private int loads;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tabBar = new LinearLayout(getContext());
        for (int i = 0; i < TABS.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(TAB_TITLES[i]);
            tab.setTag(TABS[i]);
            tab.setTextColor(getResources().getColorStateList(R.color.category_tab_text));
            tab.setPadding(24, 24, 24, 24);
            tab.setOnClickListener(this);
            tabBar.addView(tab);
        }
        root.addView(tabBar);
        ScrollView scrollView = new ScrollView(getContext());
        listView = new LinearLayout(getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listView);
        root.addView(scrollView);
        // listView has just been set, so this is the first showTab call that can fill the list. An
        // earlier call from handleIntent only recorded the tab.
        showTab(currentTab);
        return root;
    }

    public void onShown() {
        shownAt = SystemClock.elapsedRealtime();
        // Refills the current category every time the tab comes into view, so installed themes and
        // server lists are loaded again.
        showTab(currentTab);
    }

    public void onHidden() {
        // Integer division drops the fraction: 2999 ms is reported as 2 seconds.
        InfocReporter.getInstance().report(false, "cminput_store_stay", "tab", currentTab,
                "time", String.valueOf((SystemClock.elapsedRealtime() - shownAt) / 1000));
    }

    public void handleNewIntent(Intent intent) {
        // With keepTab set, a new intent without an entry extra keeps the category already shown.
        handleIntent(intent, true);
    }

    /** Shows the category the intent's entry asks for; with no entry, the featured one unless keepTab. */
    public void handleIntent(Intent intent, boolean keepTab) {
        // Mine wins over weekly when both kinds of extra are set, because its test comes first.
        if (intent.getBooleanExtra("start_to_mine_activity", false)
                || intent.getBooleanExtra("start_from_keyboard_red_dot", false)) {
            showTab(TAB_MINE);
        } else if (intent.getBooleanExtra("start_from_keyboard_weekly", false)) {
            showTab(TAB_WEEKLY);
        } else if (!keepTab) {
            showTab(TAB_FEATURED);
        }
    }

    public String getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // String tags are tab ids. The retry row also carries a tab id, so tapping it reloads that
        // category.
        if (tag instanceof String) {
            showTab((String) tag);
        } else if (tag instanceof LocalThemeItem) {
            LocalThemeManager.applyTheme(getContext(), ((LocalThemeItem) tag).packageName);
        } else {
            // Any other tag belongs to a server list row and is a ThemeItem, whose id the
            // navigation screen resolves.
            Intent intent = new Intent(getContext(), ThemeNavigationActivity.class);
            intent.putExtra("themeid", ((ThemeItem) tag).id);
            startActivity(intent);
        }
    }

    private void showTab(final String tab) {
        currentTab = tab;
        if (TAB_MINE.equals(tab)) {
            // Opening mine counts as seeing the new themes: the stored count drops to 0 and the
            // badge is refreshed. This runs even before the view exists, so an intent alone clears
            // the count.
            DataCenterHolder.getInstance().newThemeCount.set(0);
            BadgeManager.getInstance().updateBadge(BadgeManager.TYPE_NEW_THEME);
        }
        // Before onCreateView only the tab is recorded; onCreateView shows it later.
        if (listView == null) {
            return;
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // The selected state picks the colour from the category_tab_text state list.
            tabBar.getChildAt(i).setSelected(tab.equals(tabBar.getChildAt(i).getTag()));
        }
        listView.removeAllViews();
        // Each refill takes a new number, and a callback whose number no longer equals loads is
        // dropped. Example: featured starts load 1, then weekly starts load 2 before featured
        // answers. Featured's answer sees 1 != 2 and is ignored. Switching to mine also raises
        // loads, so pending server answers are dropped.
        final int load = ++loads;
        if (TAB_MINE.equals(tab)) {
            for (LocalThemeItem theme : LocalThemeManager.getInstalledThemes(getContext())) {
                addItem(theme.name, theme);
            }
            return;
        }
        model.loadThemes(tab, new GifDataCallback<Response<ArrayList<ThemeItem>>>() {
            @Override
            public void onSuccess(Response<ArrayList<ThemeItem>> result, boolean fromCache, boolean refresh) {
                // getView() is null once the view is destroyed, so a late answer leaves the old
                // list alone.
                if (load == loads && getView() != null) {
                    for (ThemeItem theme : result.data) {
                        addItem(theme.name, theme);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (load == loads && getView() != null) {
                    // The retry row is tagged with its tab id, so a tap runs showTab again for the
                    // same category.
                    addItem(getString(R.string.loading_retry), tab);
                }
            }
        });
    }

    /**
     * Every row uses this fragment as its click listener; the row's tag decides what onClick does.
     */
    private void addItem(String text, Object tag) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTag(tag);
        item.setPadding(32, 32, 32, 32);
        item.setOnClickListener(this);
        listView.addView(item);
    }
}
