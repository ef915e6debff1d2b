/*
 * A single-method callback the cid code uses to hand back one string.
 */
package com.cmcm.cmbase.cid;

/** Receives one value (a cid or an identifier), possibly null or empty when there is none. */
public interface OnResultListener {
    void onResult(String value);
}
