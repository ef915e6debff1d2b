/*
 * Handles package install and removal broadcasts. On install it tells PackageTracker about the
 * package; if LocalThemeParser recognises it as a theme, it raises the new-theme count, refreshes
 * the badge and posts a new-theme notice. On a real uninstall, not a replace, of the current
 * theme, it resets to the default theme, reloads it, broadcasts the theme change with an uninstall
 * reason, and drops the cached theme when the keyboard is not active. Any exception, including a
 * broadcast with no data URI, is caught and printed.
 */
package com.cmcm.keyboard.theme;

import android.content.Context;
import android.content.Intent;

import com.android.inputmethod.keyboard.KeyboardUtils;
import com.android.inputmethod.latin.tracker.PackageTracker;
import com.android.inputmethod.theme.ThemeManager;
import com.ksmobile.common.data.DataCenterHolder;
import com.ksmobile.common.data.api.theme.entity.LocalThemeItem;
import com.ksmobile.keyboard.commonutils.BaseBroadcastReceiver;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;
import com.ksmobile.keyboard.commonutils.prefs.ThemeCacheManager;

import cmcm.commercial.LocalThemeParser;
import panda.keyboard.emoji.badge.aidl.BadgeManager;
import panda.keyboard.emoji.util.EmojiThemeNotifier;

public class ThemePackageChangedReceiver extends BaseBroadcastReceiver {

    @Override
    public void handleReceive(Context context, Intent intent) {
        try {
            // For a package: URI the scheme-specific part is the package name. A null getData
            // throws here and is caught below.
            String packageName = intent.getData().getSchemeSpecificPart();
            // 覆盖安装时也会收到 ACTION_PACKAGE_REMOVED 的广播，此时应该忽略这个广播
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                PackageTracker.getInstance().onPackageAdded(packageName);
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    LocalThemeItem localThemeItem = LocalThemeParser.parse(context, packageName);
                    //安装的是主题才更新计数和小红点
                    if (localThemeItem != null) {
                        // Raises the count by one per installed theme, for example from 2 to 3.
                        int num = DataCenterHolder.getInstance().newThemeCount.get();
                        DataCenterHolder.getInstance().newThemeCount.set(++num);
                        BadgeManager.getInstance().updateBadge(BadgeManager.TYPE_NEW_THEME);
                        EmojiThemeNotifier.getInstance().notifyNewTheme(localThemeItem);
                    }
                }
            } else if (intent
                    .getAction()
                    .equals(Intent.ACTION_PACKAGE_REMOVED)&& !replacing) {
                String currentTheme = CommonPrefs.getInstance().getCurrentTheme();
                // Only removal of the theme currently in use triggers a reset. Removing any other
                // package is ignored.
                if (packageName.equals(currentTheme)) {
                    ThemeManager.getInstance().resetToDefault(context);
                    ThemeManager.getInstance().reloadTheme(context);

                    Intent uninstallIntent = new Intent("panda.keyboard.emoji.theme.change");
                    uninstallIntent.putExtra("reason_by_uninstalled", true);
                    context.sendBroadcast(uninstallIntent);

                    // The cached theme is removed only while the keyboard is not active.
                    if (!KeyboardUtils.isKeyboardActive()){
                        ThemeCacheManager.getInstance().removeTheme(currentTheme);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
