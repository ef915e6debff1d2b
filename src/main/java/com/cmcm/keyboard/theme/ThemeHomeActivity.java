/*
 * Builds a tabbed home screen on top of BaseThemeHomeActivity from three parallel lists: initData
 * fills tabNames, createFragments fills fragments under the same string keys, and initTabIds lists
 * the tab view ids in the same order. All three drop the game tab at KitKat and below, so a tab's
 * index means the same thing in every list. processIntent reads the launch source
 * (fromSource/toSource, set by parseIntentExtras), picks a tab index, switches to that fragment
 * and passes start flags to the theme center. onClick switches tabs on user taps and reports them.
 * onNewIntent forwards a re-delivered intent to whichever feature fragments exist.
 */
package com.cmcm.keyboard.theme;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.android.inputmethod.latin.settings.ui.SettingsTabFragment;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.keyboard.theme.gif.GameCenterFragment;
import com.cmcm.keyboard.theme.gif.GifFragment;
import com.cmcm.keyboard.theme.gif.StickersFragment;
import com.cmcm.keyboard.theme.gif.ThemeCenterFragment;
import com.cmcm.keyboard.theme.utils.ThemeFragmentUtils;

public class ThemeHomeActivity extends BaseThemeHomeActivity {
    /**
     * Assigned in createTabBar and dereferenced without a null check in processIntent and onClick,
     * so those must only run after the tab bar has been created. It is shown by the settings and
     * gif routes and hidden when the theme tab is tapped.
     */
    private View redDotTip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void notifyThemeCenterShown() {
        // The cast assumes the "theme_center" key always holds a ThemeCenterFragment, as
        // createFragments puts it; null covers the case where fragments has not been filled yet.
        ThemeCenterFragment f = (ThemeCenterFragment) fragments.get("theme_center");
        if (f != null) {
            f.onShown();
        }
    }

    @Override
    public void notifyThemeCenterHidden() {
        ThemeCenterFragment f = (ThemeCenterFragment) fragments.get("theme_center");
        if (f != null) {
            f.onHidden();
        }
    }

    @Override
    protected void initData() {
        tabNames.add("theme_center");
        tabNames.add("theme_gif");
        tabNames.add("theme_stickers");

        // This KitKat condition is repeated in createFragments and initTabIds and must stay
        // identical in all three. Example on KitKat: tabNames is [theme_center, theme_gif,
        // theme_stickers, theme_setting], so settings is index 3, and tabIds[3] is tab_setting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            tabNames.add("theme_game_center");
        }
        tabNames.add("theme_setting");
    }

    @Override
    protected void createFragments() {
        fragments.put("theme_center", new ThemeCenterFragment());
        fragments.put("theme_gif", new GifFragment());
        fragments.put("theme_stickers", new StickersFragment());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            fragments.put("theme_game_center", new GameCenterFragment());
        }
        fragments.put("theme_setting", new SettingsTabFragment());
    }

    @Override
    protected void initTabIds() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            tabIds = new int[] {
                R.id.tab_theme,
                R.id.tab_gif,
                R.id.tab_stickers,
                R.id.tab_game,
                R.id.tab_setting
            };
        } else {
            tabIds = new int[] {
                R.id.tab_theme,
                R.id.tab_gif,
                R.id.tab_stickers,
                R.id.tab_setting
            };
            // The game tab view stays in the layout but has no entry in any list, so it is hidden
            // rather than left clickable.
            findViewById(R.id.tab_game).setVisibility(View.GONE);
        }
    }

    @Override
    protected View createTabBar() {
        View tab = LayoutInflater.from(this).inflate(R.layout.gif_home_tab_layout, tabContainer, false);
        // Kept so the intent routing and tab clicks can toggle the red dot later.
        redDotTip = tab.findViewById(R.id.redDot_activate_tip);
        return tab;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Each helper may return null, for example when that fragment does not exist on KitKat and
        // below, so every forward is guarded.
        ThemeCenterFragment themeCenterFragment = ThemeFragmentUtils.getThemeCenterFragment(this);
        if (themeCenterFragment != null) {
            themeCenterFragment.handleNewIntent(intent);
        }

        StickersFragment stickersFragment = ThemeFragmentUtils.getStickersFragment(this);
        if (stickersFragment != null) {
            stickersFragment.handleNewIntent(intent);
        }

        GameCenterFragment gameCenterFragment = ThemeFragmentUtils.getGameCenterFragment(this);
        if (gameCenterFragment != null) {
            gameCenterFragment.handleNewIntent(intent);
        }
    }

    @Override
    protected void processIntent(Intent intent) {
        int preIndex = currentTabIndex;
        int targetTabIndex;

        parseIntentExtras(intent);
        // Branch order decides conflicts: the settings route wins over everything, and fromSource
        // checks come before most toSource checks. For example, fromSource "stickers" with
        // toSource "game" opens stickers, not the game center.
        if ("setting_panel".equals(fromSource) || "theme_typing".equals(toSource)) {
            targetTabIndex = tabNames.indexOf("theme_setting");
            if (redDotTip.getVisibility() != View.VISIBLE) {
                redDotTip.setVisibility(View.VISIBLE);
            }
            onThemeCenterResume();
        } else if ("theme_gif".equals(toSource)) {
            targetTabIndex = tabNames.indexOf("theme_gif");
            if (redDotTip.getVisibility() != View.VISIBLE) {
                redDotTip.setVisibility(View.VISIBLE);
            }
        } else if ("mine_activity".equals(fromSource) || "from_share_theme".equals(fromSource)
                || "from_earn_coin".equals(fromSource) || "weekly_click".equals(fromSource)
                || "theme_with_red_dot_click".equals(fromSource)) {
            targetTabIndex = tabNames.indexOf("theme_center");
        } else if ("stickers".equals(fromSource)) {
            targetTabIndex = tabNames.indexOf("theme_stickers");
        } else if ("share_theme_push".equals(toSource)) {
            // Unless tabNames holds "theme_earn_cash", indexOf returns -1 here, and the fallback
            // below selects the theme center.
            targetTabIndex = tabNames.indexOf("theme_earn_cash");
        } else if ("stickers".equals(toSource)) {
            targetTabIndex = tabNames.indexOf("theme_stickers");
        } else if ("game".equals(toSource)) {
            // At KitKat and below "theme_game_center" is never added, so this also yields -1 and
            // falls back to the theme center.
            targetTabIndex = tabNames.indexOf("theme_game_center");
        } else {
            targetTabIndex = tabNames.indexOf("theme_center");
        }

        // a tab that is not present falls back to the theme center
        if (targetTabIndex < 0) {
            targetTabIndex = tabNames.indexOf("theme_center");
        }

        // A real switch happens only when the target differs. When the activity is already on the
        // target tab, the else branch only passes theme-center flags, and there only for
        // mine_activity, weekly_click and the red-dot source.
        if (currentTabIndex != targetTabIndex) {
            Fragment fragment = fragments.get(tabNames.get(targetTabIndex));
            switchFragment(fragment, tabNames.get(targetTabIndex));

            if (fragment instanceof StickersFragment) {
                StickersFragment stickersFragment = (StickersFragment) fragment;
                Bundle bundle = new Bundle();
                // The stickers fragment receives the launch source as its "from" argument.
                bundle.putString("from", fromSource);
                stickersFragment.setArguments(bundle);
            } else if (fragment instanceof ThemeCenterFragment) {
                if ("mine_activity".equals(fromSource) || "from_share_theme".equals(fromSource)
                        || "from_earn_coin".equals(fromSource)) {
                    ThemeCenterFragment tf = (ThemeCenterFragment) fragment;
                    // The flag is added to the incoming intent itself, and that same intent is
                    // then passed to handleIntent with false.
                    intent.putExtra("start_to_mine_activity", true);
                    tf.handleIntent(intent, false);
                } else if ("weekly_click".equals(fromSource)) {
                    ThemeCenterFragment tf = (ThemeCenterFragment) fragment;
                    intent.putExtra("start_from_keyboard_weekly", true);
                    tf.handleIntent(intent, false);
                } else if ("theme_with_red_dot_click".equals(fromSource)) {
                    ThemeCenterFragment tf = (ThemeCenterFragment) fragment;
                    intent.putExtra("start_from_keyboard_red_dot", true);
                    tf.handleIntent(intent, false);
                }
            }
            // Runs after switchFragment so the tab highlight follows the fragment that is now
            // shown, then the tab bar is made visible.
            onTabSelected(targetTabIndex);
            showTabContainer();
        } else {
            Fragment fragment = fragments.get(tabNames.get(targetTabIndex));
            if (fragment instanceof ThemeCenterFragment) {
                if ("mine_activity".equals(fromSource)) {
                    ThemeCenterFragment tf = (ThemeCenterFragment) fragment;
                    intent.putExtra("start_to_mine_activity", true);
                    tf.handleIntent(intent, false);
                } else if ("weekly_click".equals(fromSource)) {
                    ThemeCenterFragment tf = (ThemeCenterFragment) fragment;
                    intent.putExtra("start_from_keyboard_weekly", true);
                    tf.handleIntent(intent, false);
                } else if ("theme_with_red_dot_click".equals(fromSource)) {
                    ThemeCenterFragment tf = (ThemeCenterFragment) fragment;
                    intent.putExtra("start_from_keyboard_red_dot", true);
                    tf.handleIntent(intent, false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // The index guard keeps a tap on the already-selected tab from switching or reporting
        // again. The gif branch has no such guard, so it switches on every tap.
        if (id == R.id.tab_theme && currentTabIndex != tabNames.indexOf("theme_center")) {
            if (redDotTip.getVisibility() == View.VISIBLE) {
                redDotTip.setVisibility(View.GONE);
            }
            onTabSelected(tabNames.indexOf("theme_center"));
            switchFragment(fragments.get("theme_center"), "theme_center");
            InfocReporter.getInstance().report(false, "cminput_store_ftab", "action", String.valueOf(1), "number", "10000");
            String category;
            // Read after switchFragment. If currentFragment is null or not a ThemeCenterFragment,
            // the category reported is "0".
            if (currentFragment != null && currentFragment instanceof ThemeCenterFragment) {
                category = ((ThemeCenterFragment) currentFragment).getCurrentTab();
            } else {
                category = "0";
            }
            InfocReporter.getInstance().report(false, "cminput_store_show", "tab", category, "inlet", "6");
        } else if (id == R.id.tab_gif) {
            onTabSelected(tabNames.indexOf("theme_gif"));
            switchFragment(fragments.get("theme_gif"), "theme_gif");
        } else if (id == R.id.tab_setting && currentTabIndex != tabNames.indexOf("theme_setting")) {
            onTabSelected(tabNames.indexOf("theme_setting"));
            switchFragment(fragments.get("theme_setting"), "theme_setting");
            InfocReporter.getInstance().report(false, "cminput_store_ftab", "action", String.valueOf(3), "number", "10000");
        } else if (id == R.id.tab_stickers && currentTabIndex != tabNames.indexOf("theme_stickers")) {
            onTabSelected(tabNames.indexOf("theme_stickers"));
            switchFragment(fragments.get("theme_stickers"), "theme_stickers");
            InfocReporter.getInstance().report(true, "cminput_memes_show", "value", "1");
        } else if (id == R.id.tab_game && currentTabIndex != tabNames.indexOf("theme_game_center")) {
            onTabSelected(tabNames.indexOf("theme_game_center"));
            switchFragment(fragments.get("theme_game_center"), "theme_game_center");
        }
    }
}
