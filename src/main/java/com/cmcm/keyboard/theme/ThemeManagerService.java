/*
 * Bound service whose binder lets other processes apply a keyboard theme and read the current one.
 * applyTheme accepts either a JSON object carrying PACKAGE_NAME or a bare installed package name.
 * It applies the package through ThemeManager and, only on RESULT_OK, broadcasts the change and
 * stores it in CommonPrefs, then reports the result code to the callback.
 */
package com.cmcm.keyboard.theme;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.inputmethod.theme.ThemeManager;
import com.cm.kinfoc.userbehavior.InfocReporter;
import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeManagerService extends Service {
    private ThemeManagerBinder themeBinder;
    /**
     * Shared by every applyTheme call. The method is synchronized on the single binder instance,
     * so only one call reads or writes it at a time.
     */
    private String themePackage;

    private class ThemeManagerBinder extends ThemeServiceAidl.ThemeServiceStub {
        @Override
        public synchronized void applyTheme(String themeInfo, ThemeApplyCallback callback) throws RemoteException {
            // With a null callback the call does nothing at all, and no theme is applied.
            if (callback != null) {
                // each call starts without a package: the previous call's must not be applied
                themePackage = null;
                try {
                    Log.e("applytheme", themeInfo);
                    JSONObject json = new JSONObject(themeInfo);
                    // If PACKAGE_NAME is missing, the null fallback leaves themePackage empty, and
                    // the callback receives 1.
                    themePackage = json.optString("PACKAGE_NAME", null);

                } catch (JSONException e) {
                    // not JSON: the argument may be a plain package name
                    try {
                        // Throws NameNotFoundException when no such package is installed.
                        // themePackage then stays null, which leads to the result 1.
                        getPackageManager().getPackageInfo(themeInfo, 0);
                        themePackage = themeInfo;
                    } catch (PackageManager.NameNotFoundException e1) {
                    }
                }

                if (!TextUtils.isEmpty(themePackage)) {
                    String cachedTheme = CommonPrefs.getInstance().getCurrentTheme();

                    // The switch is reported only when a theme was already cached and the new one
                    // differs, so a first-ever apply or a re-apply of the same package is not
                    // reported.
                    if (!TextUtils.isEmpty(themePackage) &&
                            !TextUtils.isEmpty(cachedTheme) &&
                            !themePackage.equals(cachedTheme)) {
                        InfocReporter.report(true, "cminput_store_switchtheme","value", themePackage, "class", cachedTheme);
                    }
                    int result = ThemeManager.getInstance().applyTheme(ThemeManagerService.this, themePackage, true);

                    if (result == ThemeManager.RESULT_OK) {
                        Intent intent = new Intent("panda.keyboard.emoji.theme.change");
                        intent.putExtra("apply_package_name", themePackage);
                        sendBroadcast(intent);

                        // Stored only on success, so after a failed apply getCurrentTheme still
                        // returns the previous theme.
                        CommonPrefs.getInstance().setCurrentTheme(themePackage);

                    }
                    callback.onResult(result);
                } else {
                    callback.onResult(1);
                }
            }
            
        }

        @Override
        public String getCurrentTheme() throws RemoteException {
            return CommonPrefs.getInstance().getCurrentTheme();
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            try {
                // Runtime exceptions from dispatch are logged and then rethrown, so the binder
                // framework still sees the failure.
                return super.onTransact(code, data, reply, flags);
            } catch (RuntimeException e) {
                Log.e("ThemeManagerService", "Unexpected remote exception", e);
                throw e;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only this action gets a binder; any other action binds to null. The binder is created on
        // the first bind and reused afterwards.
        if ("android.service.keyboardTheme.ManagerService".equals(intent.getAction())) {
            if (themeBinder != null) {
                return themeBinder;
            }
            themeBinder = new ThemeManagerBinder();
            return themeBinder;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
