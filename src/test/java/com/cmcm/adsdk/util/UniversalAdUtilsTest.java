/*
 * Checks, under Robolectric, that UniversalAdUtils' network tests accept every listed key of their
 * own network, suffixed forms included, and reject the other networks' keys tried against them,
 * and that its fullscreen and download tests read an ad's key and download flag.
 */
package com.cmcm.adsdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniversalAdUtilsTest {

    @Test
    public void eachNetworkKeyBelongsToItsNetworkOnly() {
        // Each key is passed as the assertion message, so a failure names the key that was
        // misclassified.
        for (String key : new String[] {"ab", "ab_l", "ab_h", "ab_xl", "ab_xh", "ab_x", "ab_b"}) {
            assertTrue(key, UniversalAdUtils.isAdMobAd(key));
            assertFalse(key, UniversalAdUtils.isFacebookAd(key) || UniversalAdUtils.isMopubAd(key));
        }
        for (String key : new String[] {"fb", "fb_l", "fb_b", "fb_h"}) {
            assertTrue(key, UniversalAdUtils.isFacebookAd(key));
            assertFalse(key, UniversalAdUtils.isAdMobAd(key) || UniversalAdUtils.isAltamobAds(key));
        }
        for (String key : new String[] {"mp", "mp_h", "mp_l"}) {
            assertTrue(key, UniversalAdUtils.isMopubAd(key));
            assertFalse(key, UniversalAdUtils.isAltamobAds(key));
        }
        for (String key : new String[] {"alt", "alt_h", "alti_h", "alti"}) {
            assertTrue(key, UniversalAdUtils.isAltamobAds(key));
            assertFalse(key, UniversalAdUtils.isMopubAd(key));
        }
        // Each of these three networks is checked with one key only; "yh" is reused below to show
        // that the Mobvista test rejects the Yahoo key.
        assertTrue(UniversalAdUtils.isPicksAds("cm") && UniversalAdUtils.isMobvistaAds("mv")
                && UniversalAdUtils.isYahooAd("yh"));
        // A null key must give false; if it threw, the test would fail.
        assertFalse(UniversalAdUtils.isFacebookAd(null) || UniversalAdUtils.isMobvistaAds("yh"));

        // The ad is built with the key "cm_fuscreen", which the fullscreen test must accept and
        // the AdMob test must reject.
        CMBaseNativeAdWithReportTest.ReportAd ad = new CMBaseNativeAdWithReportTest.ReportAd("cm_fuscreen");
        assertTrue(UniversalAdUtils.isFullscreenAd(ad));
        assertFalse(UniversalAdUtils.isAdMobAd(ad) || UniversalAdUtils.isDownLoadAd(ad)
                || UniversalAdUtils.isDownLoadAd(null));
        // The download result follows the ad's flag and not its key: the same ad reads false
        // before setIsDownloadApp(true) and true after it.
        ad.setIsDownloadApp(true);
        assertTrue(UniversalAdUtils.isDownLoadAd(ad));
    }
}
