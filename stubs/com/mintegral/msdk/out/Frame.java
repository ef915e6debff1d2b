package com.mintegral.msdk.out;

/** STAND-IN for Mintegral's ad frame; the stand-in loads no frames. */
public class Frame {
}
