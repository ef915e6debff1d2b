/*
 * Turns a package name into a LocalThemeItem. The name must carry the theme prefix and be an
 * installed package. The item gets the package name and the application label that the
 * PackageManager reports.
 */
package cmcm.commercial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ksmobile.common.data.api.theme.entity.LocalThemeItem;

/**
 * Reads an installed package as a keyboard theme. Theme packages are named under
 * {@value #THEME_PACKAGE_PREFIX}, the namespace of the theme change broadcast
 * ("panda.keyboard.emoji.theme.change").
 */
public class LocalThemeParser {
    public static final String THEME_PACKAGE_PREFIX = "panda.keyboard.emoji.theme.";

    /** The theme, or null when the package is not an installed theme. */
    public static LocalThemeItem parse(Context context, String packageName) {
        // The prefix test runs before any PackageManager lookup, so other packages never reach the
        // system. A null name is answered the same way as a foreign one.
        if (packageName == null || !packageName.startsWith(THEME_PACKAGE_PREFIX)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            LocalThemeItem item = new LocalThemeItem();
            item.packageName = packageName;
            item.name = String.valueOf(pm.getApplicationLabel(info));
            return item;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
