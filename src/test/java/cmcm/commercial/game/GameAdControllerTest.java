/*
 * Exercises GameAdController for five game keys through its string-typed calls. onGameSelected
 * picks the game, isGameReady answers and may open a GameTipDialog, showRewardAd loads, and
 * playInterstitial shows. The first string of showRewardAd and playInterstitial chooses the ad:
 * "1" ends in started, rewarded, closed, and "2" ends in displayed, dismissed. Callbacks append
 * words to events in order, and InfocReporter.reported holds report lines the tests search. The
 * car reward source in RemoteConfig switches between two reward paths, and tearDown sets it back
 * to "1".
 */
package cmcm.commercial.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.common.annotation.RemoteConfig;
import com.smgame.sdk.bridge.callback.AdLoadCallback;
import com.smgame.sdk.bridge.callback.AdShowCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cmcm.commercial.R;
import panda.keyboard.emoji.commercial.earncoin.widget.GameTipDialog;

@RunWith(RobolectricTestRunner.class)
public class GameAdControllerTest {
    private static final String[] KEYS = {"gamekey_wzj_driftking", "gamekey_lb_pinao",
            "gamekey_cm_yueyu", "gamekey_orangegame_spaceblaze", "gamekey_orangegame_jellymadness2"};

    private GameAdController controller;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // A new controller on a freshly resumed Activity for each test. destroyAds and clearing
        // the reports start it with no loaded ad, no open tip and an empty report list.
        controller = new GameAdController(Robolectric.buildActivity(Activity.class).setup().get());
        controller.destroyAds();
        InfocReporter.reported.clear();
    }

    @After
    public void tearDown() {
        controller.destroyAds();
        RemoteConfig.setCarRewardAdSource("1");
    }

    /** Each game's reward ad: readiness opens the tip, load and show reach the game's callbacks. */
    @Test
    public void rewardAdLoadsAndShowsForEachGame() {
        // All five keys go through the same reward path with the "ab_reward" type.
        for (String key : KEYS) {
            rewardFlow(key, "ab_reward");
        }
        assertTrue(InfocReporter.reported.contains("keyboard_game_ad action=3"));
        assertTrue(InfocReporter.reported.contains("keyboard_game_ad action=4"));
        assertTrue(InfocReporter.reported.contains("keyboard_game_ad action=8"));
        // Source "2" moves the car game to the other reward placement, reported as "cm_reward".
        RemoteConfig.setCarRewardAdSource("2");
        rewardFlow(KEYS[0], "cm_reward");
    }

    private void rewardFlow(String key, String adType) {
        events.clear();
        controller.onGameSelected("0", key);
        // In the "cm_reward" path no tip is shown and no load callback comes, so each check below
        // branches on this.
        boolean keyboardPlacement = "cm_reward".equals(adType);
        // Asking before any load answers false. Outside the "cm_reward" path it also opens the tip
        // dialog checked next.
        assertFalse(key, controller.isGameReady("1", key));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(key, !keyboardPlacement, tip instanceof GameTipDialog && tip.isShowing());

        controller.showRewardAd("1", key, loadCallback());
        ShadowLooper.idleMainLooper();
        assertEquals(key, keyboardPlacement ? "[]" : "[loaded]", events.toString());
        // Ready in both paths, even when the load callback never fired, as in "cm_reward".
        assertTrue(key, controller.isGameReady("1", key));

        controller.playInterstitial("1", key, showCallback());
        // The last dialog opened is no longer showing once the ad has played.
        assertFalse(key, ShadowDialog.getLatestDialog().isShowing());
        assertEquals(key, keyboardPlacement ? "[started, rewarded, closed]"
                : "[loaded, started, rewarded, closed]", events.toString());
        // The event 50 line for the played ad. For "ab_reward" the unit id is built from adUnit,
        // so the piano key gives "YOUR_ADMOB_PIANO_REWARD_UNIT_ID". For "cm_reward" it is the car
        // placement id.
        assertTrue(key, InfocReporter.reported.contains("keyboard_ad_event event=50 adtype="
                + adType + " unitid=" + (keyboardPlacement ? "YOUR_CAR_GAME_REWARD_PLACEMENT_ID"
                : "YOUR_ADMOB_" + adUnit(key) + "_REWARD_UNIT_ID") + " pkg=com.android.inputmethod.latin"));
    }

    private static String adUnit(String key) {
        // Tested in order, so the first matching substring wins. The jelly key matches none of the
        // four and falls through to "JELLY_MADNESS".
        return key.contains("drift") ? "CAR_GAME" : key.contains("pinao") ? "PIANO"
                : key.contains("yueyu") ? "YUEYU" : key.contains("space") ? "SPACE_BLAZE" : "JELLY_MADNESS";
    }

    /** Closing the tip dialog means the game's show request shows nothing. */
    @Test
    public void closedTipBlocksTheShowAndUnknownKeyKeepsTheGame() {
        // An unknown key is not ready and opens no tip.
        controller.onGameSelected("0", "gamekey_unknown");
        assertFalse(controller.isGameReady("1", "gamekey_unknown"));
        assertNull(ShadowDialog.getLatestDialog());

        controller.onGameSelected("0", KEYS[2]);
        // Selecting an unknown key after a known one leaves the known game selected, and the load
        // below relies on that.
        controller.onGameSelected("0", "gamekey_unknown");
        controller.showRewardAd("0", KEYS[2], loadCallback());
        ShadowLooper.idleMainLooper();
        assertTrue(controller.isGameReady("1", KEYS[2]));
        // Closing the tip cancels only the next show: the first play adds nothing and the game
        // stays ready, and the second plays in full.
        ShadowDialog.getLatestDialog().findViewById(R.id.game_tip_close).performClick();
        controller.playInterstitial("1", KEYS[2], showCallback());
        assertEquals("[loaded]", events.toString());
        assertTrue(controller.isGameReady("1", KEYS[2]));
        controller.playInterstitial("1", KEYS[2], showCallback());
        assertEquals("[loaded, started, rewarded, closed]", events.toString());
    }

    /** The interstitial of the car and piano games. */
    @Test
    public void interstitialLoadsAndShows() {
        for (String key : new String[]{KEYS[0], KEYS[1]}) {
            events.clear();
            controller.onGameSelected("0", key);
            controller.showRewardAd("2", key, loadCallback());
            ShadowLooper.idleMainLooper();
            assertTrue(key, controller.isGameReady("2", key));
            controller.playInterstitial("2", key, showCallback());
            // An interstitial is used up by showing it: it is not ready afterwards.
            assertEquals(key, "[loaded, displayed, dismissed]", events.toString());
            assertFalse(key, controller.isGameReady("2", key));
        }
        assertTrue(InfocReporter.reported.contains("keyboard_game_ad action=11"));
    }

    /** Pause and resume keep the loaded ad; after destroy nothing answers until selected again. */
    @Test
    public void pauseResumeDestroyAndSelectAgain() {
        controller.onGameSelected("0", KEYS[4]);
        controller.showRewardAd("1", KEYS[4], loadCallback());
        ShadowLooper.idleMainLooper();
        controller.pauseAds();
        controller.resumeAds();
        // After destroyAds this load answers nothing, so events still hold a single "loaded".
        controller.destroyAds();
        controller.showRewardAd("1", KEYS[4], loadCallback());
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded]", events.toString());

        // Selecting again makes loading work: a second "loaded" comes, followed by the full reward
        // show.
        controller.onGameSelected("0", KEYS[4]);
        controller.showRewardAd("1", KEYS[4], loadCallback());
        ShadowLooper.idleMainLooper();
        assertTrue(controller.isGameReady("1", KEYS[4]));
        controller.playInterstitial("1", KEYS[4], showCallback());
        assertEquals("[loaded, loaded, started, rewarded, closed]", events.toString());
    }

    /** Release closes an open tip, a show after it shows nothing, the next selection tips again. */
    @Test
    public void releaseClosesTheTipAndAShowAfterItShowsNothing() {
        for (String key : new String[]{KEYS[1], KEYS[4]}) {
            controller.onGameSelected("0", key);
            controller.isGameReady("1", key);
            Dialog tip = ShadowDialog.getLatestDialog();
            // destroyAds dismisses the tip that isGameReady opened.
            controller.destroyAds();
            assertFalse(key, tip.isShowing());
            controller.playInterstitial("1", key, showCallback());
            // events is never cleared in this test, so "[]" also shows that the first round added
            // nothing.
            assertEquals(key, "[]", events.toString());
            controller.onGameSelected("0", key);
            controller.isGameReady("1", key);
            // A new tip dialog instance is shown after selecting again.
            assertTrue(key, ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    private AdLoadCallback loadCallback() {
        return new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed() {
                events.add("failed");
            }
        };
    }

    private AdShowCallback showCallback() {
        return new AdShowCallback() {
            @Override
            public void onAdStarted() {
                events.add("started");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onRewarded() {
                events.add("rewarded");
            }

            @Override
            public void onAdDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }
        };
    }
}
