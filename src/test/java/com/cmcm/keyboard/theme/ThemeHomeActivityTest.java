package com.cmcm.keyboard.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.keyboard.theme.gif.StickersFragment;
import com.cmcm.keyboard.theme.gif.ThemeCenterFragment;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.common.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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
        server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
        controller = Robolectric.buildActivity(ThemeHomeActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HttpManager.SERVER_PROPERTY);
    }

    private String open(String key, String value) {
        Intent intent = new Intent(activity, ThemeHomeActivity.class).putExtra(key, value);
        controller.newIntent(intent);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.currentFragment.isHidden());
        assertTrue(activity.currentFragment.isAdded());
        assertTrue(activity.findViewById(activity.tabIds[activity.currentTabIndex]).isSelected());
        return activity.currentFragment.getTag();
    }

    private String centerTab() {
        return ((ThemeCenterFragment) activity.currentFragment).getCurrentTab();
    }

    @Test
    public void launchShowsThemeCenterAndIntentsChooseTheirTab() {
        assertEquals(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? 5 : 4, activity.tabIds.length);
        assertEquals("theme_center", activity.currentFragment.getTag());
        assertEquals("0", centerTab());
        View redDot = activity.findViewById(R.id.redDot_activate_tip);
        assertEquals(View.GONE, redDot.getVisibility());

        assertEquals("theme_setting", open("from", "setting_panel"));
        assertEquals(View.VISIBLE, redDot.getVisibility());
        assertEquals("theme_center", open("from", "weekly_click"));
        assertEquals("1", centerTab());
        assertEquals("theme_setting", open("to", "theme_typing"));
        assertEquals("theme_gif", open("to", "theme_gif"));
        DataCenterHolder.getInstance().newThemeCount.set(2);
        assertEquals("theme_center", open("from", "theme_with_red_dot_click"));
        assertEquals("2", centerTab());
        assertEquals(0, DataCenterHolder.getInstance().newThemeCount.get());
        assertEquals("theme_stickers", open("from", "stickers"));
        assertEquals("stickers", activity.currentFragment.getArguments().getString("from"));
        for (String from : new String[] {"mine_activity", "from_share_theme", "from_earn_coin"}) {
            assertEquals("theme_gif", open("to", "theme_gif"));
            assertEquals("theme_center", open("from", from));
            assertEquals("2", centerTab());
        }
        // already on the theme center: "weekly_click" still moves it to its category
        assertEquals("theme_center", open("from", "weekly_click"));
        assertEquals("1", centerTab());
        assertEquals("theme_stickers", open("to", "stickers"));
        assertEquals("theme_game_center", open("to", "game"));
        // no earn-cash tab in this build, and an unknown entry: both fall back to the theme center
        assertEquals("theme_center", open("to", "share_theme_push"));
        assertEquals("theme_gif", open("to", "theme_gif"));
        assertEquals("theme_center", open("from", "somewhere_else"));
    }

    @Test
    public void tabTapsSwitchFragmentsAndReport() {
        String[][] taps = {
                {"tab_gif", "theme_gif", null},
                {"tab_stickers", "theme_stickers", "cminput_memes_show value=1"},
                {"tab_game", "theme_game_center", null},
                {"tab_setting", "theme_setting", "cminput_store_ftab action=3"},
                {"tab_theme", "theme_center", "cminput_store_show tab=0 inlet=6"},
        };
        for (String[] tap : taps) {
            InfocReporter.reported.clear();
            int id = activity.getResources().getIdentifier(tap[0], "id", activity.getPackageName());
            activity.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tap[1], activity.currentFragment.getTag());
            assertTrue(activity.findViewById(id).isSelected());
            if (tap[2] != null) {
                assertTrue(InfocReporter.reported.toString(), InfocReporter.reported.toString().contains(tap[2]));
            }
        }
        StickersFragment stickers = (StickersFragment) activity.fragments.get("theme_stickers");
        assertTrue(stickers.isHidden());
    }
}
