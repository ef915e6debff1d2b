package com.android.inputmethod.latin.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * An assorted collection of static factory methods to wrap InputStreams.
 */
public final class StreamWrappers {
    /**
     * Wrap the specified InputStream, gunzip'ing it.
     *
     * @param in the InputStream to wrap.
     * @return the result of wrapping {@code in}.
     * @throws IOException if the wrapper throws an IOException.
     */
    public static InputStream wrapGzip(final InputStream in) throws IOException {
        return new GZIPInputStream(in);
    }

    /**
     * Wrap the specified InputStream in an archive input stream.
     *
     * @param in the InputStream to wrap.
     * @return the result of wrapping {@code in}.
     * @throws IOException if the wrapper throws an IOException.
     */
    public static InputStream wrapArchive(final InputStream in) throws IOException {
        return new org.apache.commons.compress.archivers.zip.ZipArchiveInputStream(in);
    }

    /**
     * Wrap the specified InputStream, returning it as is.
     * <p/>
     * Unlike the other wrapper methods, this one throws no checked IOException.
     *
     * @param in the InputStream to wrap.
     */
    public static InputStream wrapPlain(final InputStream in) {
        return in;
    }
}
