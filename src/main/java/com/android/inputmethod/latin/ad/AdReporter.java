/*
 * Static helpers that send ad, guide and billing events to InfocReporter, each as an event name
 * followed by fixed key and value pairs, with numbers turned into strings.
 */
package com.android.inputmethod.latin.ad;

import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.cm.kinfoc.userbehavior.InfocReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdReporter{
    private static final String KEY_AD_TYPE = "ad_type";
    private static final String KEY_ACTION = "action";
    private static final String KEY_FROM = "source";

    private static StringBuffer logBuffer;
    private static StringBuffer pendingBuffer;

    /**
     * Source-only markers for the type and source arguments of reportAdSearchCard; they carry no
     * values and are dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SOURCE {
    }

    /**
     * Adds the package name of the current editor, or an empty string when there is none. Any
     * exception while finding the editor or reporting is caught and the event is dropped.
     */
    public static void reportAdSearchCard(String action, @AdType int type, @SOURCE String from){
        try {
            EditorInfo editorInfo = KeyboardSwitcher.getInstance().getLatinIME().getCurrentInputEditorInfo();
            String keyboardPkg = editorInfo == null ? "" : editorInfo.packageName;
            InfocReporter.report(true, "cminput_ad_search_card",
                    KEY_ACTION, action,
                    "pkg_keyboard", keyboardPkg,
                    KEY_AD_TYPE, type + "",
                    KEY_FROM, from);
        } catch (Exception e) {
            return;
        }
    }



    public static void reportDiyUnlockCard(int theme_id, String action){
        // theme_id+1 is computed before the string join, so theme 0 is sent as tab "1".
        InfocReporter.getInstance().reportData(true, "cminput_ad_diy_unlockcard", "tab", theme_id+1+"", KEY_ACTION, action);
    }

    public static void reportDiyShow(String action, String ad_type) {
        InfocReporter.getInstance().reportData(true, "cminput_ad_diy_show", "action", action, "ad_type", ad_type);
    }

    public static void reportDiyRequest(String if_success, String load_time, String error_info) {
        // ad_type is always "1" here; AdMobLoader sends if_success "1" with the load time and an
        // empty error, or "2" with the elapsed time and the error code.
        InfocReporter.getInstance().reportData(true, "cminput_ad_diy_request", "if_success", if_success, "load_time", load_time, "error_info", error_info, "ad_type", "1");
    }

    public static void reportDiyGuide(String action, String source) {
        InfocReporter.report(true, "cminput_diy_guide", "action", action, "source", source);
    }

    public static void reportBilling(String action, String source, String sku) {
        InfocReporter.report(true, "cminput_diy_supervip", "action", action, "source", source, "sku", sku);
    }

    public static void clearBuffers() {
        logBuffer = null;
        pendingBuffer = null;
    }
}
