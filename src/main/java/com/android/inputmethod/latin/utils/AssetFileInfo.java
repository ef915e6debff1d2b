/*
 * Reads a fixed byte range of a file, decodes it as UTF-8 and keeps the trimmed text as value;
 * fromFile is the only way to build one.
 */
package com.android.inputmethod.latin.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * The text held in a byte range of a file, without surrounding white space.
 */
public final class AssetFileInfo {
    public final String value;

    private AssetFileInfo(String value) {
        this.value = value;
    }

    /**
     * Reads length bytes from offset. A file that cannot be read, or is shorter than the range,
     * throws an IllegalArgumentException naming it.
     */
    public static AssetFileInfo fromFile(File file, long offset, long length) {
        // length is cast to int, so it must fit in one; the whole range is held in memory at once.
        byte[] bytes = new byte[(int) length];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(offset);
            // readFully fails with an EOFException when the file ends before the range does, and
            // the catch turns that into the IllegalArgumentException.
            in.readFully(bytes);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + length + " bytes at " + offset
                    + " of " + file, e);
        }
        // trim drops leading and trailing characters up to the space, so the bytes " en\n" give
        // "en".
        return new AssetFileInfo(new String(bytes, StandardCharsets.UTF_8).trim());
    }
}
