/*
 * Gathers the inputs a cid is built from, each read afresh on every call: the hardware serial,
 * model, brand, Android ID, a random UUID and random strings. getFileStr reads a cid file back and
 * accepts it only when its leading HashUtils hash matches the rest, so a truncated or edited file
 * is turned away.
 */
package com.cmcm.cmbase.cid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

/** The device facts a cid is made from, and the reader of the cid files CMBase writes. */
public class CIDUtils {
    private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The hardware serial, or null when the device does not give it (no permission, unknown). */
    public static String getBuidSerial() {
        String serial;
        try {
            // From Android O on, Build.getSerial needs a permission and throws SecurityException
            // without it; the catch then falls back to the older Build.SERIAL.
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            serial = Build.SERIAL;
        }
        // Any value equal to Build.UNKNOWN becomes null, so callers never see that placeholder.
        return Build.UNKNOWN.equals(serial) ? null : serial;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** length random characters from [0-9a-z]. */
    public static String getRandom(int length) {
        StringBuilder value = new StringBuilder(length);
        // Each character is drawn on its own from the 36 characters, so length 0 gives "" and
        // length 4 gives something like "k3z0".
        for (int i = 0; i < length; i++) {
            value.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return value.toString();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads a cid file, written as HashUtils.hash(cid) + cid, and returns the bare cid; null when
     * the file cannot be read, holds no cid or its hash does not match.
     */
    public static String getFileStr(File file) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        // The whole file is decoded at once, after reading, so a multi-byte character split across
        // two 256-byte reads stays whole.
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        // A file of exactly 32 characters holds a hash but no cid, so it counts as empty.
        if (text.length() <= HashUtils.LENGTH) {
            return null;
        }
        String cid = text.substring(HashUtils.LENGTH);
        // Example: a file holding HashUtils.hash("abc") followed by "abc" gives "abc"; any change
        // to either part gives null.
        return HashUtils.hash(cid).equals(text.substring(0, HashUtils.LENGTH)) ? cid : null;
    }
}
