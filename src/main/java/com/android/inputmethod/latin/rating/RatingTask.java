/*
 * Decides whether the first-week rating prompt may appear and shows a RatingDialog after a delay,
 * with scheduling, the pending flag and the weak view reference working as in DelayedRatingTask.
 * The prompt needs remote config enabled, rating not finished, no prompt or show earlier the same
 * calendar day, the first week since first start, fewer than 2 shows, at least 50 launches, and no
 * pending run.
 */
package com.android.inputmethod.latin.rating;

import android.text.format.DateUtils;

import com.android.inputmethod.latin.LatinIME;
import com.cmcm.gl.view.GLView;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class RatingTask implements Runnable {

    private boolean pending = false;

    private RatingDialog dialog;

    private final WeakReference<GLView> viewRef;

    public RatingTask(GLView view) {
        viewRef = new WeakReference<>(view);
    }

    public boolean isScheduledOrShowing() {
        return isPending() ||
                (dialog != null && dialog.isShowing());
    }

    public boolean shouldShowRating() {
        GLView view = viewRef.get();

        // This is computed up front but only used in the combined check further down, after the
        // finished and same-day checks.
        boolean ratingEnable = view != null
                && RemoteConfig.isReady()
                && RemoteConfig.isRatingEnabled();

        if (CommonPrefs.getInstance().isRatingFinished()) {
            return false;
        }

        long lastShownTime = Math.max(
                CommonPrefs.getInstance().getLastPromptTime(),
                CommonPrefs.getInstance().getLastShownTime());
        // A non-positive time means no earlier event, so the same-day check is skipped.
        if (lastShownTime > 0) {
            Calendar lastShown = Calendar.getInstance();
            lastShown.setTimeInMillis(lastShownTime);
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            if (lastShown.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && lastShown.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && lastShown.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                // 同一天不再弹出
                return false;
            }
        }

        long firstStartTime = CommonPrefs.getInstance().getFirstStartTime();
        long intervalDay = -1;
        // A first-start time of zero or less leaves intervalDay at -1, which fails the first-week
        // test.
        if (firstStartTime > 0) {
            intervalDay = (System.currentTimeMillis() - firstStartTime) / DateUtils.DAY_IN_MILLIS;
        }
        // Floored days 0 to 6 count. For example, 6.9 days gives 6 and passes, and 7.0 days fails.
        boolean inFirstWeek = (intervalDay >= 0) && (intervalDay < 7);
        int ratingShownCount = CommonPrefs.getInstance().getRatingShownCount();
        int launchCount = CommonPrefs.getInstance().getLaunchCount();
        if (!inFirstWeek || !ratingEnable
                || ratingShownCount >= 2
                || launchCount < 50) {
            return false;
        }

        if(isPending()) {
            return false;
        }

        return true;
    }

    @Override
    public void run() {
        // Pending is cleared first, so a collected view or missing window token leaves the task
        // free to be scheduled again.
        pending = false;
        GLView view = viewRef.get();
        if (view != null && view.getWindowToken() != null) {
            dialog = new RatingDialog(view.getContext(), view.getWindowToken());
            dialog.show();
        }
    }

    public void schedule(LatinIME.UIHandler keyboardHandler, long delay) {
        pending = true;
        // Only one callback stays queued, and any dialog already showing is dismissed before
        // reposting.
        keyboardHandler.removeCallbacks(this);
        dismissDialog();
        keyboardHandler.postDelayed(this, delay);
    }

    public boolean isPending() {
        return pending;
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void cancel(LatinIME.UIHandler keyboardHandler) {
        // Cancelling removes the queued run, dismisses any shown dialog and clears pending.
        keyboardHandler.removeCallbacks(this);
        dismissDialog();
        pending = false;
    }
}
