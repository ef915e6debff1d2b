/*
 * Saves the DIY background in two steps through fixed files in the DIY theme directory.
 * saveBackground copies a picked file to "draft_background" on a background job, records the
 * draft's category and item, then posts the callback to the main thread. apply copies the draft
 * over "background" and promotes the draft ids to the applied keys. apply therefore succeeds only
 * after at least one saveBackground has.
 */
package com.cmcm.keyboard.theme.diy.save;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.inputmethod.theme.storage.ThemePaths;
import com.ksmobile.keyboard.commonutils.job.JobExecutor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The DIY theme being made: saveBackground copies a background into its draft, apply makes the
 * draft its background. The chosen category and item are kept in preferences.
 */
public class DiyThemeSaver {
    private final SharedPreferences prefs;

    public DiyThemeSaver(Context context) {
        // A private preferences file shared by every instance, so a draft outlives the activity
        // that made it.
        prefs = context.getSharedPreferences("diy_theme", Context.MODE_PRIVATE);
    }

    public void saveBackground(String filePath, String categoryId, String itemId, SaveCallback callback) {
        JobExecutor.getInstance().post(() -> {
            // The callback fires only after a successful copy; a failed copy reports nothing.
            if (copy(new File(filePath), "draft_background")) {
                prefs.edit().putString("draft_category", categoryId).putString("draft_item", itemId).apply();
                // Posted to the main looper so onSaved may touch views.
                new Handler(Looper.getMainLooper()).post(callback::onSaved);
            }
        });
    }

    /** Makes the draft the theme's background; false when there is no draft. */
    public boolean apply() {
        String itemId = prefs.getString("draft_item", null);
        // Needs both a stored draft id and a successful copy; the draft file stays in place, so
        // apply can run again.
        if (itemId == null || !copy(new File(ThemePaths.getDiyThemeDir(), "draft_background"), "background")) {
            return false;
        }
        // Promotes the draft ids; the editor's apply() updates memory at once and writes to disk
        // asynchronously.
        prefs.edit().putString("category", prefs.getString("draft_category", null)).putString("item", itemId).apply();
        return true;
    }

    private static boolean copy(File from, String name) {
        File dir = new File(ThemePaths.getDiyThemeDir());
        // The mkdirs result is not checked; a missing directory shows up as the copy failing.
        dir.mkdirs();
        try {
            // Replaces any existing target, so each save overwrites the last.
            Files.copy(from.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
