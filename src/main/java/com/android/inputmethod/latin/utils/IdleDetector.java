/*
 * Tracks how long the keyboard stays idle and runs delayed idle tasks during that time.
 * scheduleCheck debounces a check that calls startDetection. startDetection builds the task list,
 * resets any earlier detection, checks that the keyboard is in a plain typing state, and then
 * stamps idleStartTime and posts each task with its own delay on handler 0. endDetection cancels
 * those tasks and reports the idle time when it reaches five seconds. idleStartTime is shared
 * state: 0 means no detection is running, and tasks compare against it before they act.
 */
package com.android.inputmethod.latin.utils;

import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import cmcm.commercial.billing.AccountManager;

import com.android.inputmethod.keyboard.KeyboardInfo;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.ad.IdleAd;
import com.android.inputmethod.latin.common.InputTypeFormatter;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.common.annotation.RemoteConfig;
import com.ksmobile.keyboard.commonutils.HandlerPool;
import com.ksmobile.keyboard.commonutils.LogUtils;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import panda.keyboard.emoji.search.EmojiSearchController;
import panda.keyboard.emoji.util.ThemeRecommendHelper;

public class IdleDetector {
    /**
     * Wall-clock start of the current idle period, or 0 when no detection is active.
     */
    private static long idleStartTime;

    private static List<IdleTask> idleTasks;
    private static Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            runCheck();
        }
    };

    static void runCheck() {
        startDetection();
    }

    static void scheduleCheck() {
        // Removing the pending check before reposting collapses calls made within 200 ms into one
        // check, which runs 200 ms after the last call.
        HandlerPool.getHandler(0).removeCallbacks(checkRunnable);
        HandlerPool.getHandler(0).postDelayed(checkRunnable,
                200);
    }

    /**
     * 开始检测空闲时长
     */
    private static void startDetection() {
        // The list is built once on first use. Users who have purchased ad removal only get the
        // strip refresh task, and a later purchase shrinks an existing list to that single task.
        if (idleTasks == null) {
            idleStartTime = 0;
            idleTasks = new ArrayList<>();
            idleTasks.add(stripRefreshTask);
            if (!AccountManager.getInstance().hasPurchasedRemoveAd()) {
                idleTasks.add(themeRecommendTask);
                idleTasks.add(adTask);
            }
        } else {
            if (AccountManager.getInstance().hasPurchasedRemoveAd()) {
                idleTasks.clear();
                idleTasks.add(stripRefreshTask);
            }
        }

        // A check while detection runs (a suggestion pick, say) starts the idle time again.
        if (idleStartTime > 0) {
            cancelTasks();
            idleStartTime = 0;
        }

        // With no input method service there is nothing to watch, so any running detection is torn
        // down.
        LatinIME instance = KeyboardSwitcher.getInstance().getLatinIME();
        if (instance == null) {
            idleStartTime = 0;
            cancelTasks();
            return;
        }

        EmojiSearchController emojiSearchController = instance.getEmojiSearchController();
        // While emoji search is open or active, detection does not start and no tasks are posted.
        if (emojiSearchController == null || emojiSearchController.isShowing() || emojiSearchController.isSearching()) {
            return;
        }

        KeyboardInfo keyboardInfo = KeyboardSwitcher
                .getInstance().getKeyboardInfo();
        // Only keyboard element ids up to 4 start detection; a missing keyboard info also skips
        // it.
        if (keyboardInfo == null || keyboardInfo.id.elementId > 4) {
            return;
        }

        CharSequence word = instance.getCurrentWord();
        // A word still being composed means the user is typing, not idle, so any detection is
        // cancelled and reset.
        if (!TextUtils.isEmpty(word)) {
            LogUtils.d("IdleDetector", word + "");
            idleStartTime = 0;
            cancelTasks();
            return;
        }

        LogUtils.d("IdleDetector", "开始检查空闲时长");
        // This timestamp marks the start of idleness. IdleTask.run measures against it, so tasks
        // posted below only act once their own delay has passed from this moment.
        idleStartTime = System.currentTimeMillis();
        if(idleTasks == null) {
            return;
        }
        for (IdleTask task : idleTasks) {
            HandlerPool.postDelayed(0, task,
                    task.getDelayMillis());
        }
    }

    /**
     * 空闲检测结束
     */
    static void endDetection() {
        // Tasks are cancelled even when no detection is running, so nothing posted earlier can
        // fire after the idle period ends.
        cancelTasks();

        if (idleStartTime == 0) {
            return;
        }

        long elapsedTime = System.currentTimeMillis() - idleStartTime;
        // Idle periods under five seconds are logged but not reported. For example, a start at
        // 1,000 ms and an end at 8,200 ms give 7,200 ms, which is reported as freetime "7" through
        // integer division.
        if (elapsedTime >= ( 5 *1000)) {
            LogUtils.d("IdleDetector", "结束检查：空闲时长 " + elapsedTime / 1000L + "");

            reportFreeTime(elapsedTime);
        } else {
            LogUtils.d("IdleDetector", "结束检查：不足5秒");
        }

        idleStartTime = 0;
    }

    private static void reportFreeTime(long elapsedTime) {
        LatinIME instance = KeyboardSwitcher.getInstance().getLatinIME();
        if (instance == null) {
            return;
        }

        EditorInfo editorInfo = instance.getCurrentInputEditorInfo();
        // Without editor info there is no package name or input type to report, so the measured
        // time is dropped.
        if (editorInfo == null) {
            return;
        }
        InfocReporter.report(false, "cminput_freetime",
                "appname", editorInfo.packageName,
                "inputtype", InputTypeFormatter.format(editorInfo.inputType),
                "freetime", String.valueOf(elapsedTime / 1000));
    }

    private static void cancelTasks() {
        // HandlerPool.clear is called on handler 0, and then the check runnable and every task are
        // also removed from it one by one. Each task also gets its cancel hook.
        HandlerPool.clear(0);
        HandlerPool.getHandler(0).removeCallbacks(checkRunnable);
        if(idleTasks == null) {
            return;
        }
        for (IdleTask task : idleTasks) {
            HandlerPool.getHandler(0).removeCallbacks(task);
            task.cancel();
        }
    }

    private static IdleTask stripRefreshTask = new IdleTask() {
        @Override
        public int getDelayMillis() {
            // The remote setting is in seconds and is converted to milliseconds for the handler
            // delay and for the check in IdleTask.run.
            return RemoteConfig.getStripRefreshDelaySeconds() * 1000;
        }

        @Override
        protected boolean shouldRun() {
            return RemoteConfig.isStripRefreshEnabled();
        }

        @Override
        public void execute() {
            LatinIME instance = KeyboardSwitcher.getInstance()
                    .getLatinIME();
            if (instance != null) {
                SuggestionStripView stripView = instance.getSuggestionStripView();
                if (stripView != null) {
                    stripView.onIdle();
                }
            }
            // This task reposts itself here rather than through shouldReschedule, so the strip
            // refreshes every configured interval for as long as idleness lasts. cancelTasks stops
            // the chain.
            HandlerPool.postDelayed(0, this,
                    RemoteConfig.getStripRefreshIntervalSeconds() * 1000);
        }

        @Override
        protected boolean shouldReschedule() {
            return false;
        }
    };

    private static IdleTask themeRecommendTask = new IdleTask() {
        @Override
        public int getDelayMillis() {
            return RemoteConfig.getThemeRecommendDelaySeconds() * 1000;
        }

        @Override
        protected boolean shouldRun() {
            return RemoteConfig.isThemeRecommendEnabled();
        }

        @Override
        public void execute() {
            if (ServiceLocator.DEBUG) {
                Log.e("kb_theme", "Enter idle time, execute tryShowThemeRecommend");
            }
            ThemeRecommendHelper.getInstance().tryShowThemeRecommend(ServiceLocator.getInstance().getContext());
        }

        @Override
        protected boolean shouldReschedule() {
            return false;
        }
    };

    private static IdleTask adTask = new IdleTask() {
        private long lastShownTime = 0;

        @Override
        public int getDelayMillis() {
            return RemoteConfig.getIdleAdDelaySeconds() * 1000;
        }

        @Override
        protected boolean shouldRun() {
            long currentTime = System.currentTimeMillis();
            // Integer division floors the value to whole hours; for example, 90 minutes (5,400,000
            // ms) gives 1. Because lastShownTime starts at 0, the first check sees a huge interval
            // and passes.
            long interval = (currentTime - lastShownTime) / 1000 / 60 / 60;
            return interval >= RemoteConfig.getIdleAdIntervalHours();
        }

        @Override
        public void execute() {
            LatinIME latinIME = KeyboardSwitcher.getInstance().getLatinIME();
            // Ads are only tried while the keyboard is visible and an idle ad is available.
            if (latinIME == null || !latinIME.isKeyboardShown()) {
                return;
            }
            IdleAd ad = latinIME.getAdManager().getIdleAd();
            if (ad == null) {
                return;
            }

            // The throttle clock moves only when show reports success, so failed attempts do not
            // delay the next try.
            if (ad.show(latinIME.getApplicationContext())) {
                lastShownTime = System.currentTimeMillis();
            }
        }

        @Override
        public void cancel() {
            super.cancel();
        }

        @Override
        protected boolean shouldReschedule() {
            return false;
        }
    };

    /**
     * An IdleTask is posted on handler 0 after getDelayMillis. Subclasses decide whether to act
     * (shouldRun), what to do (execute) and whether to post again (shouldReschedule,
     * getRescheduleDelay).
     */
    public static abstract class IdleTask implements Runnable {
        public abstract int getDelayMillis();

        protected abstract boolean shouldRun();

        protected abstract boolean shouldReschedule();

        public abstract void execute();

        /**
         * By default a rescheduled run waits the same delay as the first post.
         */
        protected int getRescheduleDelay() {
            return getDelayMillis();
        }

        @Override
        public void run() {
            if (shouldRun()) {
                int timeout = getDelayMillis();
                // This skips execution when less than the delay has passed since idleStartTime.
                // For example, with a 10,000 ms delay and idleness that began 4,000 ms ago, the
                // task does nothing.
                if (System.currentTimeMillis() - idleStartTime > timeout) {
                    try {
                        // An exception from execute is caught here, so it never reaches the
                        // handler, and the reschedule step below still runs.
                        execute();
                    } catch (Exception e) {
                        // Failures of an idle task are ignored.
                    }
                }
            }
            // Rescheduling is decided separately from shouldRun and the timing check, so a task
            // that skipped this run can still post itself again.
            if (shouldReschedule()) {
                HandlerPool.postDelayed(0,
                        this, getRescheduleDelay());
            }
        }

        /**
         * The default cancel is empty; cancelTasks calls it on every task after removing its
         * callbacks.
         */
        public void cancel() {
        }
    }
}
