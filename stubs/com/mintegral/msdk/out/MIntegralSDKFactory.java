package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

/** STAND-IN for the Mintegral ad SDK's factory: hands out the one SDK object. */
public class MIntegralSDKFactory {
    private static final MIntegralSDK SDK = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }
}
