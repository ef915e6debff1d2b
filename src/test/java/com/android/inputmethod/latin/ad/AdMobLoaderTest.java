/*
 * Tests the rewarded-video loader singleton: a loaded ad is kept while fresh and replaced once
 * old, show() fires the reward and close callbacks and reports, and remote config blocks loading
 * unless ServiceLocator.DEBUG is on. Reports are counted from InfocReporter.reported by line
 * prefix. tearDown restores both switches and releases the singleton after each test, so the next
 * getInstance() starts from nothing.
 */
package com.android.inputmethod.latin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.cm.kinfoc.userbehavior.InfocReporter;
import com.google.android.gms.ads.reward.RewardItem;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdMobLoaderTest {
    /**
     * The recorder appends here in arrival order, so one string checks both which callbacks ran
     * and their order.
     */
    private final StringBuilder events = new StringBuilder();
    private final AdMobLoader.RewardedVideoAdapter recorder = new AdMobLoader.RewardedVideoAdapter() {
        @Override
        public void onRewarded(RewardItem rewardItem) {
            // hasReward() is read inside the callback, so the log shows whether the reward was
            // already recorded when onRewarded ran.
            events.append("rewarded ").append(AdMobLoader.getInstance().hasReward()).append(';');
        }

        @Override
        public void onClosed(boolean rewarded) {
            events.append("closed ").append(rewarded).append(';');
        }
    };

    /**
     * Counts report lines that start with prefix, so a count ignores any fields after it.
     */
    private static int count(String prefix) {
        return (int) InfocReporter.reported.stream().filter(l -> l.startsWith(prefix)).count();
    }

    @After
    public void tearDown() {
        // Restores both switches and clears the reports, so no test depends on what another left
        // behind.
        RemoteConfig.setAdLoadAllowed(true);
        ServiceLocator.DEBUG = false;
        AdMobLoader.getInstance().release(RuntimeEnvironment.getApplication());
        InfocReporter.reported.clear();
    }

    @Test
    public void freshAdIsKeptExpiredReplacedAndShowReportsTheReward() throws Exception {
        AdMobLoader.RewardedVideoLoader loader = AdMobLoader.getInstance();
        loader.load();
        loader.setAdListener(recorder);
        ShadowLooper.idleMainLooper();
        assertTrue(loader.isAdLoaded());
        // A second load() while a fresh ad is held leaves it in place: the success count stays at
        // 1.
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("cminput_ad_diy_request if_success=1"));

        Field loadedTime = loader.getClass().getDeclaredField("loadedTime");
        loadedTime.setAccessible(true);
        // loadedTime is set two hours back through reflection, so the held ad is treated as
        // expired; the next load() replaces it and the success count rises to 2.
        loadedTime.setLong(loader, System.currentTimeMillis() - 2 * 3600_000L);
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals(2, count("cminput_ad_diy_request if_success=1"));

        assertTrue(loader.show());
        // After show() neither a reward nor a loaded ad remains, so another show needs a new load.
        assertFalse(loader.hasReward() || loader.isAdLoaded());
        assertEquals("rewarded true;closed true;", events.toString());
        // Two show reports in total, counted across action=1 and action=3.
        assertEquals(2, count("cminput_ad_diy_show action=1") + count("cminput_ad_diy_show action=3"));
        loader.release(RuntimeEnvironment.getApplication());
        // release() drops the singleton, so getInstance() then builds a new loader.
        assertNotSame(loader, AdMobLoader.getInstance());
    }

    @Test
    public void remoteConfigStopsLoadingUnlessTheSwitchIsOn() {
        RemoteConfig.setAdLoadAllowed(false);
        AdMobLoader.RewardedVideoLoader loader = AdMobLoader.getInstance();
        loader.load();
        loader.setAdListener(recorder);
        ShadowLooper.idleMainLooper();
        assertFalse(loader.isAdLoaded());
        // The prefix has no if_success field, so this proves no request was reported at all, not
        // just no failed one.
        assertEquals(0, count("cminput_ad_diy_request"));

        // DEBUG on overrides the remote switch, which is still false here, and the next load
        // succeeds.
        ServiceLocator.DEBUG = true;
        loader.load();
        ShadowLooper.idleMainLooper();
        assertTrue(loader.isAdLoaded());
    }
}
