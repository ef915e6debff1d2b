/*
 * Checks the alive reporter. The app's start reports once, records last_report_time in the "alive"
 * preferences, and schedules a repeating hourly RTC alarm. Firing that alarm after moving the
 * stored time back an hour brings another report. A call made within the hour, or made while GDPR
 * reporting is refused, sends nothing and leaves the stored time unchanged. runJobs flushes the
 * main looper and then the JobExecutor queue so that posted work has finished before any
 * assertion.
 */
package com.cmcm.emoji.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.keyboard.commonutils.job.JobExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AliveReporterTest {
    private Application app;
    private SharedPreferences alivePrefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        alivePrefs = app.getSharedPreferences("alive", 0);
        // Consuming the start report here means each test begins with a report that is only
        // moments old.
        runJobs(); // the start's report
    }

    /** Waits until the background jobs queued so far (the alive work among them) have run. */
    private static void runJobs() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        CountDownLatch done = new CountDownLatch(1);
        // The latch job is queued after what the looper pass posted. The five-second wait fails
        // the test if it never runs.
        JobExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * Counts report lines with the active-service prefix, working from an array copy of the
     * reported list.
     */
    private static int activeReports() {
        int count = 0;
        for (String line : InfocReporter.reported.toArray(new String[0])) {
            if (line.startsWith("cminput_active_service ")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startReportsAndTheHourlyAlarmReportsAgain() throws Exception {
        long started = alivePrefs.getLong("last_report_time", 0);
        // The start report was made within the last minute.
        assertTrue(System.currentTimeMillis() - started < DateUtils.MINUTE_IN_MILLIS);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(DateUtils.HOUR_IN_MILLIS, alarm.getIntervalMs());
        // The first trigger falls about one hour after the start report, within a one-minute
        // tolerance.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - started - DateUtils.HOUR_IN_MILLIS)
                < DateUtils.MINUTE_IN_MILLIS);

        // An hour later the alarm's broadcast reaches the receiver, which reports again.
        alivePrefs.edit().putLong("last_report_time", started - DateUtils.HOUR_IN_MILLIS).commit();
        // The stored time was moved back an hour so the alarm's report is not skipped as too soon.
        // Clearing the log means only the alarm's reports are counted.
        InfocReporter.reported.clear();
        alarms.fireAlarm(alarm);
        runJobs();
        assertEquals(1, activeReports());
        assertTrue(InfocReporter.reported.contains("cminput_ime_active enabled=0 default=0"));
        // The stored time is updated by the new report.
        assertTrue(alivePrefs.getLong("last_report_time", 0) >= started);
    }

    @Test
    public void skipsWithinTheHourAndWhileGdprRefuses() throws Exception {
        InfocReporter.reported.clear();
        // setUp just reported, so this call falls within the hour and reports nothing.
        AliveReporter.INSTANCE.reportAlive(app);
        runJobs();
        assertEquals(0, activeReports());

        // Two hours old, so only the GDPR refusal can stop the report.
        long old = System.currentTimeMillis() - 2 * DateUtils.HOUR_IN_MILLIS;
        alivePrefs.edit().putLong("last_report_time", old).commit();
        DataCenterHolder.getInstance().gdprReportAllowed.set(false);
        try {
            AliveReporter.INSTANCE.reportAlive(app);
            runJobs();
        } finally {
            // The flag is restored in finally so later tests are allowed to report.
            DataCenterHolder.getInstance().gdprReportAllowed.set(true);
        }
        assertEquals(0, activeReports());
        // A refused report leaves the stored time untouched.
        assertEquals(old, alivePrefs.getLong("last_report_time", 0));
    }
}
