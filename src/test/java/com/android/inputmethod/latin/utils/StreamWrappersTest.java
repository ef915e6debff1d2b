/*
 * Checks two stream wrappers on data built in memory. wrapArchive should turn zip bytes into a
 * Commons Compress archive stream whose first entry name and contents read back, and wrapGzip
 * should give back the decompressed bytes.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertEquals;

import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StreamWrappersTest {

    /**
     * Collects everything the stream yields in chunks of up to 64 bytes and then decodes it as
     * UTF-8. The loop stops at the first read that returns no bytes.
     */
    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void unwrapsZipArchivesAndGzip() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the zip stream at the end of the try block completes the archive before its
        // bytes are wrapped.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("main.dict"));
            out.write("dictionary".getBytes(StandardCharsets.UTF_8));
        }
        ArchiveInputStream archive = (ArchiveInputStream) StreamWrappers.wrapArchive(
                new ByteArrayInputStream(zip.toByteArray()));
        // getNextEntry has to be called before reading so that the archive stream is positioned at
        // that entry's data. readAll then returns just that entry's bytes.
        assertEquals("main.dict", archive.getNextEntry().getName());
        assertEquals("dictionary", readAll(archive));

        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer; without it the data would be incomplete.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write("words".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("words", readAll(StreamWrappers.wrapGzip(new ByteArrayInputStream(gz.toByteArray()))));
    }
}
