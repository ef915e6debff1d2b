package com.android.inputmethod.latin.utils;

import com.android.inputmethod.latin.AssetFileAddress;

import java.io.File;

public class AssetFileUtils {

    /**
     * Reads the asset file and parses its value as an int.
     */
    public static int parseAssetFileValue(AssetFileAddress fileAddress) {
        final File file = new File(fileAddress.filename);
        final AssetFileInfo assetFileInfo =
                    AssetFileInfo.fromFile(file, fileAddress.offset, fileAddress.length);
        return Integer.parseInt(assetFileInfo.value);
    }
}
