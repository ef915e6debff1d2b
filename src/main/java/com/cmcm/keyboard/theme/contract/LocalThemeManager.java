/*
 * Queries and applies the theme packages installed on the device. isInstalled probes the package
 * manager. getInstalledThemes keeps every installed package that LocalThemeParser recognises as a
 * theme. applyTheme hands a package to ThemeManager and, only on success, records it as current
 * and broadcasts the change with the package name.
 */
package com.cmcm.keyboard.theme.contract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.inputmethod.theme.ThemeManager;
import com.ksmobile.common.data.api.theme.entity.LocalThemeItem;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import java.util.ArrayList;
import java.util.List;

import cmcm.commercial.LocalThemeParser;

/**
 * Themes installed on the device.
 */
public class LocalThemeManager {
    public static boolean isInstalled(String packageName, Context context) {
        try {
            // Flags 0 asks for no extra package data, because only whether the lookup succeeds
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // An absent package throws rather than returning null, and that is the not-installed
            // answer.
            return false;
        }
    }

    /** The theme packages installed on the device. */
    public static List<LocalThemeItem> getInstalledThemes(Context context) {
        List<LocalThemeItem> themes = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Every installed package goes through the parser, which answers null for packages
            // that are not themes.
            LocalThemeItem theme = LocalThemeParser.parse(context, info.packageName);
            if (theme != null) {
                themes.add(theme);
            }
        }
        return themes;
    }

    /** Applies the theme, stores it as the current one and tells the keyboard; the result of ThemeManager. */
    public static int applyTheme(Context context, String packageName) {
        int result = ThemeManager.getInstance().applyTheme(context, packageName, true);
        // The preference and the broadcast change only on RESULT_OK, so a failed apply leaves the
        // stored current theme as it was.
        if (result == ThemeManager.RESULT_OK) {
            CommonPrefs.getInstance().setCurrentTheme(packageName);
            Intent intent = new Intent("panda.keyboard.emoji.theme.change");
            intent.putExtra("apply_package_name", packageName);
            context.sendBroadcast(intent);
        }
        return result;
    }
}
