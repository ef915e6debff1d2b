/*
 * onReceive is final, so no subclass can skip the intent check, and handleReceive always receives
 * a non-null intent.
 */
package com.ksmobile.keyboard.commonutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver whose work is in handleReceive; broadcasts without an intent are dropped.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            handleReceive(context, intent);
        }
    }

    public abstract void handleReceive(Context context, Intent intent);
}
