/*
 * The smallest view of an ad that the app's view code needs: its network key, its cover url,
 * whether it promotes an app download, and view registration.
 */
package com.cmcm.adsdk.nativead;

import android.view.View;

/**
 * The app-facing native ad: the network key it came from, its cover, and the view that takes its
 * clicks and impression.
 */
public interface NativeAd {
    /** The network key ("mv", "ab", "fb", ...) that UniversalAdUtils groups by. */
    String getAdTypeName();

    boolean isDownLoadApp();

    String getAdCoverImageUrl();

    boolean registerViewForInteraction(View view);
}
