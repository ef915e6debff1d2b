/*
 * Lifecycle hooks for attach, detach and reset whose bodies are all empty, so calling them has no
 * effect in any order.
 */
package com.android.inputmethod.latin.utils;

import android.content.Context;

import com.android.inputmethod.latin.LatinImeCallback;
import com.android.inputmethod.latin.settings.SettingsValues;

/**
 * No-op hooks; getInstance falls back to a shared default instance.
 */
public class EmptyListenerHolder {

    private static EmptyListenerHolder instance;
    private static final EmptyListenerHolder defaultInstance = new EmptyListenerHolder();

    /**
     * Never returns null: it returns defaultInstance whenever instance is unset.
     */
    public static EmptyListenerHolder getInstance() {
        return instance != null ? instance : defaultInstance;
    }

    public void onAttach(Context context) {

    }

    public void onAttachWithCallback(Context context, LatinImeCallback callback) {

    }

    public void onAttachWithSettings(Context context, SettingsValues settings) {

    }

    public void onDetach() {

    }

    public void onReset() {

    }
}
