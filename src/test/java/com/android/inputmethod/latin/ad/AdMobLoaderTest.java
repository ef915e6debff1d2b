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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobLoaderTest {

    private final List<String> events = new ArrayList<>();

    private class Recorder extends AdMobLoader.RewardedVideoAdapter {
        @Override
        public void onLoadStarted() {
            events.add("started");
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            events.add("rewarded " + AdMobLoader.getInstance().hasReward());
        }

        @Override
        public void onClosed(boolean rewarded) {
            events.add("closed " + rewarded);
        }
    }

    private static int count(String prefix) {
        int n = 0;
        for (String line : InfocReporter.reported) {
            n += line.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    @After
    public void tearDown() {
        RemoteConfig.setAdLoadAllowed(true);
        ServiceLocator.DEBUG = false;
        AdMobLoader.getInstance().release(RuntimeEnvironment.getApplication());
        InfocReporter.reported.clear();
    }

    @Test
    public void loadKeepsFreshAdShowsAndReportsRewardThenReleases() throws Exception {
        AdMobLoader.RewardedVideoLoader loader = AdMobLoader.getInstance();
        Recorder recorder = new Recorder();
        loader.load();
        loader.setAdListener(recorder);
        ShadowLooper.idleMainLooper();
        assertTrue(loader.isAdLoaded());
        assertEquals(1, count("cminput_ad_diy_request if_success=1"));

        // a fresh ad is kept: no new request
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("cminput_ad_diy_request"));

        // an ad older than an hour is replaced
        Field loadedTime = loader.getClass().getDeclaredField("loadedTime");
        loadedTime.setAccessible(true);
        loadedTime.setLong(loader, System.currentTimeMillis() - 2 * 3600_000L);
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals(2, count("cminput_ad_diy_request if_success=1"));

        assertTrue(loader.show());
        assertFalse(loader.hasReward());
        assertFalse(loader.isAdLoaded());
        assertEquals("[loaded, started, loaded, rewarded true, closed true]", events.toString());
        assertEquals(1, count("cminput_ad_diy_show action=1"));
        assertEquals(1, count("cminput_ad_diy_show action=3"));

        loader.release(RuntimeEnvironment.getApplication());
        assertNotSame(loader, AdMobLoader.getInstance());
    }

    @Test
    public void remoteConfigGatesLoadingUnlessTheSwitchIsOn() {
        RemoteConfig.setAdLoadAllowed(false);
        AdMobLoader.RewardedVideoLoader loader = AdMobLoader.getInstance();
        loader.load();
        Recorder recorder = new Recorder();
        loader.setAdListener(recorder);
        ShadowLooper.idleMainLooper();
        assertFalse(loader.isAdLoaded());
        assertEquals(0, count("cminput_ad_diy_request"));

        ServiceLocator.DEBUG = true;
        loader.load();
        loader.setAdListener(recorder);
        ShadowLooper.idleMainLooper();
        assertTrue(loader.isAdLoaded());
        assertEquals("[loaded]", events.toString());
    }
}
