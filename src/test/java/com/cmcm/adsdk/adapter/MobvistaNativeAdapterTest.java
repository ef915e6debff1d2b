/*
 * Runs the native ad adapter end to end against a local HTTP server whose URL reaches HttpManager
 * through a system property. A load with no placement id fails, and a load after the SDK's
 * initialised flag is cleared fails. After the init task is run again, a load returns an ad whose
 * fields come from the server's answer. The listener records every callback as a string in events,
 * and the checks read the newest one. waitFor pumps the main looper while background work
 * finishes. The ad is then bound to views to check its impression, cover image and click handling
 * until unregister.
 */
package com.cmcm.adsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.cmcm.adsdk.MobvistaInitTask;
import com.cmcm.adsdk.base.CMBaseNativeAd;
import com.cmcm.adsdk.util.UniversalAdUtils;
import com.cmcm.adsdk.view.AdViewHelper;
import com.cmcm.adsdk.view.CMMediaView;
import com.ksmobile.common.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MobvistaNativeAdapterTest {
    /**
     * A new server is used for each test and stopped in tearDown.
     */
    private StandInServer server;
    private final List<String> events = new ArrayList<>();
    private CMBaseNativeAd loaded;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // The property is set before any load so that every HttpManager request in the test goes
        // to this server.
        System.setProperty(HttpManager.SERVER_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tries up to 500 rounds of looper idling plus a 10 ms sleep, about five seconds. The final
     * assertion fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Throws if no callback has arrived yet, so it is called only after a load has reported.
     */
    private String lastEvent() {
        return events.get(events.size() - 1);
    }

    @Test
    public void loadsShowsAndReportsAnAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MobvistaNativeAdapter adapter = new MobvistaNativeAdapter();
        adapter.setAdapterListener(new NativeloaderAdapter.NativeAdapterListener() {
            @Override
            public void onNativeAdLoaded(CMBaseNativeAd ad) {
                loaded = ad;
                events.add("loaded");
            }

            @Override
            public void onNativeAdFailed(String errorInfo) {
                events.add("failed " + errorInfo);
            }

            @Override
            public void onNativeAdClick(CMBaseNativeAd ad) {
                events.add("click " + ad.getTitle());
            }
        });
        Map<String, Object> extras = new HashMap<>();
        adapter.loadNativeAd(app, extras);
        // Without a placement id the failure arrives before loadNativeAd returns, so no wait is
        // needed.
        assertEquals("failed 10009", lastEvent());

        // the app's start initialises the SDK; a load before it fails, a load after it answers
        extras.put("placementid", "mv_keyboard_native");
        // Waiting for the app's own init to finish first keeps it from setting the flag again
        // after it is cleared below.
        waitFor(MobvistaInitTask::initialized);
        // Clears the private static flag by reflection so the adapter sees an uninitialised SDK.
        Field initialized = MobvistaInitTask.class.getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        adapter.loadNativeAd(app, extras);
        assertEquals("failed sdk not initialized", lastEvent());
        // The init task is run directly so that the next load finds the SDK initialised.
        new MobvistaInitTask(app).run();
        adapter.loadNativeAd(app, extras);
        waitFor(() -> loaded != null);
        assertEquals("Puzzle Garden", loaded.getTitle());
        assertEquals("Grow a garden one puzzle at a time.", loaded.getAdBody());
        assertEquals("http://ads.keyboard-server.test/ads/img/mv_icon.png", loaded.getAdIconUrl());
        assertEquals("Install", loaded.getAdCallToAction());
        // The social context carries the same text as the call to action.
        assertEquals("Install", loaded.getAdSocialContext());
        assertEquals(4.5, loaded.getAdStarRate(), 0);
        // The ad's type name is classified by UniversalAdUtils as belonging to this adapter's
        // network.
        assertTrue(UniversalAdUtils.isMobvistaAds(loaded.getAdTypeName()));

        // Binding shows the cover (fetched from the stand-in server) and counts the impression;
        // the container's click is the ad's click until the view is unregistered.
        loaded.setImpressionListener(() -> events.add("impression"));
        FrameLayout container = new FrameLayout(app);
        final CMMediaView media = new CMMediaView(app, null);
        container.addView(media);
        AdViewHelper.bindAd(media, loaded, container);
        // Binding reports the impression before bindAd returns.
        assertEquals("impression", lastEvent());
        // The cover image arrives later from the server, so the test waits for it.
        waitFor(() -> media.getDrawable() != null);
        // The served cover image is 120 pixels wide.
        assertEquals(120, ((BitmapDrawable) media.getDrawable()).getBitmap().getWidth());
        // A click on the container, not on the media view, counts as the ad's click.
        container.performClick();
        assertEquals("click Puzzle Garden", lastEvent());
        loaded.unregisterView();
        // Records the event count so the check that follows can show that a click after
        // unregisterView adds nothing.
        int count = events.size();
        container.performClick();
        assertEquals(count, events.size());

        extras.put("placementid", "no_such_unit");
        adapter.loadNativeAd(app, extras);
        // For an unknown placement the server answers with no ad, and that failure arrives
        // asynchronously, so the test waits for it.
        waitFor(() -> lastEvent().equals("failed EXCEPTION_RETURN_EMPTY"));
    }
}
