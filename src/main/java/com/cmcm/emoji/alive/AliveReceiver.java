/*
 * Hands every broadcast it receives to AliveReporter.INSTANCE.reportAlive, without checking the
 * intent's action.
 */
package com.cmcm.emoji.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Takes the hourly alive alarm ("gif.sticker.keyboard.alive.reporter") and reports again. */
public class AliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AliveReporter.INSTANCE.reportAlive(context);
    }
}
