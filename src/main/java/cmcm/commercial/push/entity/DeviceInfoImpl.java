/*
 * Answers each DeviceInfo getter from a fresh system query on the stored context, and nothing is
 * cached. Every string getter turns a missing value into an empty string, so callers can put
 * results into requests without null checks. Build fields are passed through as they are. The MCC
 * and MNC are both cut from one network operator string.
 */
package cmcm.commercial.push.entity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Reads the device facts from the system each time one is asked for.
 */
public class DeviceInfoImpl implements DeviceInfo {
    /** Version of the push protocol this client speaks. */
    public static final int PROTOCOL_VERSION = 1;
    /** The app's product id at the push server (the report sends it as product_id too). */
    public static final int PRODUCT_ID = 51;

    /**
     * NET_OTHER covers any connected type that is neither Wi-Fi nor mobile, such as Ethernet.
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    private final Context mContext;

    public DeviceInfoImpl(Context context) {
        mContext = context;
    }

    @Override
    public int getProtocolVer() {
        return PROTOCOL_VERSION;
    }

    @Override
    public int getPid() {
        return PRODUCT_ID;
    }

    @Override
    public String getApkVer() {
        try {
            String name = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
            // A missing versionName and a failed package lookup both give "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getOsVer() {
        // This is the API level number, not the release name; a device on API 28 gives "28".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @Override
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        // Language and country are joined by an underscore, as in "en_US". A locale without a
        // country gives "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    public String getMcc() {
        String operator = getOperator();
        // For an operator string "12345", the MCC is "123" and getMnc gives "45". Strings shorter
        // than three characters give "".
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    @Override
    public String getMnc() {
        String operator = getOperator();
        // The test is strictly longer than three, so a three-character string yields an MCC but an
        // empty MNC.
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /** MCC followed by MNC of the current network, or "" without one. */
    private String getOperator() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service or no registered network the string is "", so both codes come
        // out empty.
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    /** The store that installed the app, "" when it was installed otherwise. */
    @Override
    public String getChannel() {
        String installer = mContext.getPackageManager()
                .getInstallerPackageName(mContext.getPackageName());
        return installer == null ? "" : installer;
    }

    @Override
    public String getAid() {
        String aid = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes "".
        return aid == null ? "" : aid;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public int getNetType() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives NET_NONE before any type is checked.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        return NET_OTHER;
    }
}
