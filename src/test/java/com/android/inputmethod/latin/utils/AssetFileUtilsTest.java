/*
 * Checks that parseAssetFileValue reads an integer from only the byte range an AssetFileAddress
 * names inside a temporary file. It also checks that a range running past the end of the file is
 * rejected with IllegalArgumentException.
 */
package com.android.inputmethod.latin.utils;

import static org.junit.Assert.assertEquals;

import com.android.inputmethod.latin.AssetFileAddress;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AssetFileUtilsTest {

    @Test
    public void parsesTheValueInTheFilesByteRange() throws Exception {
        File file = File.createTempFile("asset", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), "header 42\nrest".getBytes(StandardCharsets.UTF_8));
        // The file holds 14 bytes, and offset 7 with length 3 covers "42\n". The result 42 shows
        // that the parser accepts the trailing newline inside the range.
        assertEquals(42, AssetFileUtils.parseAssetFileValue(new AssetFileAddress(file.getPath(), 7, 3)));
        try {
            // Offset 10 plus length 50 overruns the 14-byte file. Only IllegalArgumentException is
            // caught, so any other exception still fails the test.
            AssetFileUtils.parseAssetFileValue(new AssetFileAddress(file.getPath(), 10, 50));
            throw new AssertionError("a range past the end must not parse");
        } catch (IllegalArgumentException expected) {
        }
    }
}
