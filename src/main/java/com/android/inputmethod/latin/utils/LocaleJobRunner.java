/*
 * Subclasses put their work in job; runInLocale calls it with the Resources set to the wanted
 * locale and then puts the earlier locale back.
 */
package com.android.inputmethod.latin.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Runs a job with the resources switched to a locale, then switches them back.
 */
public abstract class LocaleJobRunner {

    protected abstract Object job(Resources res);

    public Object runInLocale(Resources res, Locale locale) {
        // Locking on the Resources keeps two runners on the same object from switching it between
        // each other's switch and restore.
        synchronized (res) {
            Locale saved = res.getConfiguration().locale;
            // A null locale, or the one already set, runs the job without touching the
            // configuration.
            if (locale == null || locale.equals(saved)) {
                return job(res);
            }
            switchTo(res, locale);
            try {
                return job(res);
            } finally {
                // This sits in finally, so the earlier locale comes back even when job throws.
                switchTo(res, saved);
            }
        }
    }

    private static void switchTo(Resources res, Locale locale) {
        // The change is made on a copy and then applied through updateConfiguration, which is what
        // makes the Resources take it.
        Configuration conf = new Configuration(res.getConfiguration());
        conf.setLocale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
