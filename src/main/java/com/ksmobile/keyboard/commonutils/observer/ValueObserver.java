/*
 * Callback interface that receives a changed value together with its key.
 */
package com.ksmobile.keyboard.commonutils.observer;

/**
 * Told when a stored value changes.
 */
public interface ValueObserver {
    void onValueChanged(String key, Object value);
}
