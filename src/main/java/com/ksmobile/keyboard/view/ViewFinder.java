/*
 * Thin wrappers over findViewById that return null when no view has the id.
 */
package com.ksmobile.keyboard.view;

import android.app.Activity;
import android.view.View;

/**
 * Finds a view by id, in an activity or under a view.
 */
public class ViewFinder {
    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View find(View root, int id) {
        return root.findViewById(id);
    }
}
