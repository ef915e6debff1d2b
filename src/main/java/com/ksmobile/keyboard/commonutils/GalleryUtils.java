/*
 * Starts a pick activity limited to image types.
 */
package com.ksmobile.keyboard.commonutils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system picker for one image; the activity gets the picked image's Uri in
 * onActivityResult under requestCode.
 */
public class GalleryUtils {
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // startActivityForResult sends the result back to this activity, which is why an Activity
        // is required.
        activity.startActivityForResult(intent, requestCode);
    }
}
