/*
 * Supplies native ads, either one at a time or as a list for a size argument.
 */
package com.cmcm.adsdk.nativead;

import java.util.List;

public interface AdSource {
   NativeAd getAd();
   List<NativeAd> getAdList(int size);
}
