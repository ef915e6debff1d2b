/*
 * Listener with one method that a background save calls when it has finished.
 */
package com.cmcm.keyboard.theme.diy.save;

public interface SaveCallback {
    /** Told on the main thread once the background is in the DIY theme. */
    void onSaved();
}
