/*
 * Builds a local file name from a url: the url's hash in hex, then the last path segment with
 * unsafe characters made "_".
 */
package com.ksmobile.keyboard.commonutils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for server addresses.
 */
public class UrlUtils {
    /**
     * A file name for what the url points at: a hash of the whole url (two urls ending in the
     * same name stay apart) and the url's last path segment with unsafe characters replaced.
     */
    public static String toFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // Integer.toHexString treats the hash as unsigned, so a negative hash gives eight hex
        // digits with no minus sign.
        String hash = Integer.toHexString(url.hashCode());
        if (TextUtils.isEmpty(name)) {
            return hash;
        }
        return hash + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
