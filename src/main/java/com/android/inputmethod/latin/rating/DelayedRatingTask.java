/*
 * Decides whether a later-phase rating prompt may appear, then shows it on the keyboard view's
 * window after a delay. A caller checks shouldShowRating, then posts this Runnable through
 * schedule on the keyboard UI handler, and run builds a DelayedRatingDialog from the view's window
 * token. The pending flag is set by schedule and cleared by run or cancel, and shouldShowRating
 * refuses while it is set. The view is held weakly, so a collected or detached view means no
 * dialog is shown. shouldShowRating also sends show-trigger reports as a side effect, so calling
 * it is not free of effects.
 */
package com.android.inputmethod.latin.rating;

import android.text.format.DateUtils;

import com.android.inputmethod.keyboard.utils.KeyboardStateUtils;
import com.android.inputmethod.latin.LatinIME;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.cmcm.gl.view.GLView;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.keyboard.commonutils.LogUtils;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class DelayedRatingTask implements Runnable {

    /**
     * Pending is true from schedule until run executes or cancel is called.
     */
    private boolean pending = false;

    /**
     * This holds the dialog built by the last run; schedule and cancel dismiss it and clear it to
     * null.
     */
    private BaseRatingDialog dialog;

    private final WeakReference<GLView> viewRef;

    public DelayedRatingTask(GLView view) {
        viewRef = new WeakReference<>(view);
    }

    public boolean isScheduledOrShowing() {
        return isPending() ||
                (dialog != null && dialog.isShowing());
    }

    /**
     * The checks run in order and the first failing one returns false. Reports are sent only on
     * paths that then return true.
     */
    public boolean shouldShowRating() {
        if(KeyboardStateUtils.isPromptBlocked()) {
            return false;
        }

        GLView view = viewRef.get();

        boolean ratingEnable = false;
        if (view != null && RemoteConfig.isReady()
                && RemoteConfig.isRatingEnabled()) {
            ratingEnable = true;
        }

        if (view != null) {
            LogUtils.d("RemoteConfig", "Rating enable = " + ratingEnable);
        }

        if (!ratingEnable) {
            return false;
        }

        if (isPending()) {
            return false;
        }

        long firstStartTimeMs = CommonPrefs.getInstance().getFirstStartTime();
        // A negative first-start time means none was recorded, so the prompt is never offered.
        if(firstStartTimeMs < 0) {
            return false;
        }

        int ratingShownCount = CommonPrefs.getInstance().getRatingShownCount();
        // Any earlier show blocks this prompt for good.
        if(ratingShownCount > 0) {
            return false;
        }

        long lastShownTime = CommonPrefs.getInstance().getLastShownTime();
        // The later of the last prompt time and the last shown time is compared by calendar day in
        // the default time zone. For example, an event at 08:00 and a check at 22:00 on the same
        // day block the prompt, but a check just after midnight does not.
        long lastOutsideEventTime = Math.max(
                CommonPrefs.getInstance().getLastPromptTime(),
                lastShownTime);
        if (lastOutsideEventTime > 0) {
            Calendar lastShown = Calendar.getInstance();
            lastShown.setTimeInMillis(lastOutsideEventTime);
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            if (lastShown.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && lastShown.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && lastShown.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                // 同一天不再弹出
                return false;
            }
        }

        long now = System.currentTimeMillis();
        // Integer division floors, so 7.9 days since first start counts as day 7. Day 0 is the
        // install day.
        int intervalDay = (int) ((now - firstStartTimeMs)
                / DateUtils.DAY_IN_MILLIS);

        if(intervalDay <= 0) {
            // 安装当天不出
            return false;
        }

        boolean shouldReport = false;
        // Days 7, 14 and 30 are fixed triggers, reported as types 2, 3 and 4, and the method
        // returns true.
        if(intervalDay ==  7 || intervalDay == 14 || intervalDay == 30) {
            shouldReport = true;
            int triggerType = 0;
            switch (intervalDay) {
                case 7:
                    triggerType = 2;
                    break;
                case 14:
                    triggerType = 3;
                    break;
                case 30:
                    triggerType = 4;
                    break;
            }

            InfocReporter.report(false, "cminput_rate_show", "value",
                    String.valueOf(triggerType));
        }


        // Days 8–30 that are not trigger days qualify only if no outside event ever happened (a
        // negative time) or now falls in the window chosen from the last outside event.
        if(!shouldReport && intervalDay > 7 && intervalDay <= 30) {
            // A zero time, meaning nothing was recorded, is not negative, so it goes to
            // isInRatingWindow. There it is earlier than the first start, so it falls in the
            // second window.
            if (lastOutsideEventTime < 0
                    || isInRatingWindow(firstStartTimeMs, lastOutsideEventTime)) {
                shouldReport = true;
            }
        }
        return shouldReport;
    }


    /**
     * Boundaries are first start plus 7, 14 and 30 calendar days, using Calendar day addition so
     * daylight-saving shifts keep local time. An event in [start, day 7) selects the window [day
     * 7, day 14]. Any other event before day 14, including one before start, selects [day 14, day
     * 30]. Later events select no window. For example, an event on day 3 with now on day 10 passes
     * and reports type 2.
     */
    private boolean isInRatingWindow(long firstStartTime, long lastOutsideEventTime) {
        Calendar date7After = Calendar.getInstance();
        date7After.setTimeInMillis(firstStartTime);
        date7After.add(Calendar.DAY_OF_MONTH, 7);
        long date7AfterMs = date7After.getTimeInMillis();
        date7After.add(Calendar.DAY_OF_MONTH, 7);
        long date14AfterMs = date7After.getTimeInMillis();
        date7After.add(Calendar.DAY_OF_MONTH, 16);
        long date30AfterMs = date7After.getTimeInMillis();
        long[] window = new long[] {0,0};// start, end
        boolean firstWindow = false;
        boolean secondWindow = false;
        if (lastOutsideEventTime >= firstStartTime
                && lastOutsideEventTime < date7AfterMs) {
            window[0] = date7AfterMs;
            window[1] = date14AfterMs;
            firstWindow = true;
        } else if (lastOutsideEventTime < date14AfterMs) {
            window[0] = date14AfterMs;
            window[1] = date30AfterMs;
            secondWindow = true;
        } else {
            window[0] = 0;
            window[1] = 0;
        }

        // Zero bounds mark the case where no window was selected.
        if(window[0] == 0 || window[1] == 0) {
            // 不弹
            return false;
        }

        long now = System.currentTimeMillis();
        boolean inWindow = (now >= window[0] && now <= window[1]);
        if(!inWindow) {
            return false;
        }

        // The report type matches the chosen window: 2 for the first window and 3 for the second.
        if (firstWindow) {
            InfocReporter.report(false, "cminput_rate_show", "value", String.valueOf(2));
        } else if(secondWindow) {
            InfocReporter.report(false, "cminput_rate_show", "value", String.valueOf(3));
        }

        return true;
    }

    @Override
    public void run() {
        // Pending is cleared before the view check, so a missing view or token still leaves the
        // task free to be scheduled again.
        pending = false;
        GLView view = viewRef.get();
        if (view != null && view.getWindowToken() != null) {
            dialog = new DelayedRatingDialog(view.getContext(), view.getWindowToken());
            dialog.show();
        }
    }

    public void schedule(LatinIME.UIHandler keyboardHandler, long delay) {
        pending = true;
        // Removing earlier postings first keeps at most one queued callback. Any dialog already
        // showing is dismissed before the new one is posted.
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
        // The callback is removed and the dialog dismissed before pending is cleared, so
        // isScheduledOrShowing turns false only once both are gone.
        keyboardHandler.removeCallbacks(this);
        dismissDialog();
        pending = false;
    }
}
