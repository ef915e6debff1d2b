/*
 * Holds a file name with the offset and length of a region in that file; all fields are final, so
 * an address never changes once built.
 */
package com.android.inputmethod.latin;

/**
 * A byte range inside a file: the file's name, where the range starts and how long it is.
 */
public final class AssetFileAddress {
    public final String filename;
    public final long offset;
    public final long length;

    public AssetFileAddress(String filename, long offset, long length) {
        this.filename = filename;
        this.offset = offset;
        this.length = length;
    }
}
