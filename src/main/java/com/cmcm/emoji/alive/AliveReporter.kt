/*
 * Reports that the keyboard is alive and keeps the report hourly. reportAlive posts ReportTask to
 * JobExecutor, and the task sends the default input method to Infoc, Firebase and
 * ImeActiveReporter. It then sets a repeating hourly alarm that broadcasts an intent to this
 * package. A shared-preferences stamp skips any report within an hour of the last one, and no
 * report goes out when GdprManager disallows it.
 */
package com.cmcm.emoji.alive

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateUtils

import com.cm.kinfoc.userbehavior.InfocReporter
import com.cmcm.emoji.report.ImeActiveReporter
import com.google.firebase.analytics.FirebaseAnalytics
import com.ksmobile.keyboard.commonutils.LogUtils
import com.ksmobile.keyboard.commonutils.ServiceLocator
import com.ksmobile.keyboard.commonutils.job.JobExecutor

import kotlin.math.abs

import panda.keyboard.emoji.gdpr.GdprManager

object AliveReporter {
    fun reportAlive(context: Context) {
        LogUtils.d("alive", "AliveReporter alive")
        JobExecutor.getInstance().execute(ReportTask(context))
    }

    private fun reportActiveIme(context: Context) {
        if (ServiceLocator.getInstance()?.applicationContext == null) {
            ServiceLocator.init(context)
        }

        // When reporting is not allowed, the stamp is left unchanged and ReportTask still sets the
        // alarm.
        if (!GdprManager.isReportAllowed()) {
            return
        }

        val aliveNativePref = context.getSharedPreferences("alive", Context.MODE_PRIVATE)
        var lastReportTime: Long = aliveNativePref.getLong("last_report_time", 0)
        // The default of 0 makes the first run report, and abs also skips a stamp up to an hour in
        // the future.
        if (abs(System.currentTimeMillis() - lastReportTime) < DateUtils.HOUR_IN_MILLIS) {
            return
        }

        val defaultInputMethod = Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
        InfocReporter.report(true, "cminput_active_service", "default_ime", defaultInputMethod)
        // Firebase errors are swallowed, so the Infoc report above stands and the stamp is still
        // written.
        try {
            var firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val params = Bundle()
            params.putString("default_ime", defaultInputMethod)
            firebaseAnalytics.logEvent("cminput_active_service", params)
        } catch (e: Throwable) {
            //do nothing
        }

        ImeActiveReporter.report(context)
        // The stamp is written only after all reports. An exception from InfocReporter or
        // ImeActiveReporter would escape run, leaving the old stamp and never reaching setAlarm.
        lastReportTime = System.currentTimeMillis()
        aliveNativePref.edit().putLong("last_report_time", lastReportTime).apply()
    }

    private fun setAlarm(context: Context) {
        LogUtils.d("alive", "setAlarm")
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        try {
            val first = System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS
            val intent = Intent("gif.sticker.keyboard.alive.reporter")
            intent.setPackage(context.packageName)
            // The request code, action and package are the same each time, so FLAG_UPDATE_CURRENT
            // reuses one PendingIntent and setRepeating replaces the earlier alarm instead of
            // adding another.
            val pi = PendingIntent.getBroadcast(context, 255, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            am.setRepeating(AlarmManager.RTC, first, DateUtils.HOUR_IN_MILLIS, pi)
        } catch (th: Throwable) {
            //do nothing
        }

    }

    /** The alive work, off the main thread: the hourly report, then the alarm that repeats it. */
    class ReportTask(private val context: Context) : Runnable {
        override fun run() {
            reportActiveIme(context)
            setAlarm(context)
        }
    }
}
