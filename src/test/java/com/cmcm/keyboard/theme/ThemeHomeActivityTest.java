/*
 * Checks which tab ThemeHomeActivity shows for each incoming intent and for each tab tap. A local
 * server is started and stopped through ThemeNavigationActivityTest's helpers. shown() idles the
 * looper, checks that the current fragment is visible and its tab button selected, and returns the
 * fragment tag, with the theme center's sub-tab index appended when that fragment is current. Each
 * case can therefore be checked against one string.
 */
package com.cmcm.keyboard.theme;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.keyboard.theme.gif.ThemeCenterFragment;
import com.ksmobile.common.data.DataCenterHolder;

import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeHomeActivityTest {
    private StandInServer server;
    private ActivityController<ThemeHomeActivity> controller;
    private ThemeHomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ThemeNavigationActivityTest.startServer();
        // setup() takes the activity through creation to resumed, so a fragment is already
        // current.
        controller = Robolectric.buildActivity(ThemeHomeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        ThemeNavigationActivityTest.stopServer(server);
    }

    /** The tab shown, and the theme center's category. */
    private String shown() {
        ShadowLooper.idleMainLooper();
        assertFalse(activity.currentFragment.isHidden());
        assertTrue(activity.findViewById(activity.tabIds[activity.currentTabIndex]).isSelected());
        String tag = activity.currentFragment.getTag();
        return activity.currentFragment instanceof ThemeCenterFragment
                ? tag + ((ThemeCenterFragment) activity.currentFragment).getCurrentTab() : tag;
    }

    @Test
    public void intentsChooseTheirTab() {
        // With no extras the theme center opens on sub-tab 0.
        assertEquals("theme_center0", shown());
        // Two new themes are set before the cases run. After them the count is back to 0 and the
        // activate tip's red dot is visible.
        DataCenterHolder.getInstance().newThemeCount.set(2);
        // Each row holds the extra name, its value and the expected tab. Theme_gif recurs between
        // other cases to check switching back, and an unknown "from" value lands on theme center
        // sub-tab 2.
        String[][] cases = {
                {"from", "setting_panel", "theme_setting"}, {"from", "weekly_click", "theme_center1"},
                {"to", "theme_typing", "theme_setting"}, {"to", "theme_gif", "theme_gif"},
                {"from", "theme_with_red_dot_click", "theme_center2"}, {"to", "stickers", "theme_stickers"},
                {"from", "mine_activity", "theme_center2"}, {"from", "weekly_click", "theme_center1"},
                {"from", "stickers", "theme_stickers"}, {"from", "from_share_theme", "theme_center2"},
                {"to", "game", "theme_game_center"}, {"from", "from_earn_coin", "theme_center2"},
                {"to", "theme_gif", "theme_gif"}, {"to", "share_theme_push", "theme_center2"},
                {"to", "theme_gif", "theme_gif"}, {"from", "unknown", "theme_center2"}};
        for (String[] c : cases) {
            // Every intent goes to the same running activity through newIntent. The extra's value
            // serves as the failure message.
            controller.newIntent(new Intent().putExtra(c[0], c[1]));
            assertEquals(c[1], c[2], shown());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.redDot_activate_tip).getVisibility());
        assertEquals(0, DataCenterHolder.getInstance().newThemeCount.get());
        // The stickers fragment was created with "stickers" as its from argument.
        assertEquals("stickers", activity.fragments.get("theme_stickers").getArguments().getString("from"));
    }

    @Test
    public void tabTapsSwitchAndReport() {
        // The two arrays run in parallel, and tapping the theme tab last returns the theme center
        // to sub-tab 0.
        int[] ids = {R.id.tab_gif, R.id.tab_stickers, R.id.tab_game, R.id.tab_setting, R.id.tab_theme};
        String[] tags = {"theme_gif", "theme_stickers", "theme_game_center", "theme_setting", "theme_center0"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(tags[i], shown());
        }
        // The taps also send the memes, store tab and store show reports.
        assertTrue(InfocReporter.reported.containsAll(Arrays.asList("cminput_memes_show value=1",
                "cminput_store_ftab action=3 number=10000", "cminput_store_show tab=0 inlet=6")));
    }
}
