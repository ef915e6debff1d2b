/*
 * Drives the theme service over its raw binder protocol under Robolectric. install registers bare
 * packages with the shadow package manager, the service is created and bound, and call hand-packs
 * each applyTheme or getCurrentTheme transaction. The single test checks the result codes, the
 * stored current theme and the broadcast naming the applied package. install is static, and the
 * other test classes in this package reuse it.
 */
package com.cmcm.keyboard.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.*;

import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerServiceTest {
    /**
     * Set by the callback sent with applyTheme. It starts at -1 and keeps the last code between
     * calls, so each check relies on the callback having run before transact returns.
     */
    private int result = -1;
    private IBinder binder;

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** applyTheme's result, or with a null theme the answer of getCurrentTheme. */
    private Object call(String themeInfo) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token must come first, because the receiving stub checks it before it
        // reads any argument.
        data.writeInterfaceToken(ThemeServiceAidl.DESCRIPTOR);
        if (themeInfo != null) {
            data.writeString(themeInfo);
            // The callback binder follows the theme string, in the same order the applyTheme
            // transaction reads its arguments.
            data.writeStrongBinder(new ThemeApplyCallback.Stub() {
                @Override
                public void onResult(int resultCode) {
                    result = resultCode;
                }
            });
        }
        binder.transact(themeInfo != null ? ThemeServiceAidl.TRANSACTION_applyTheme
                : ThemeServiceAidl.TRANSACTION_getCurrentTheme, data, reply, 0);
        // Rewinds the reply so readException can rethrow any exception the service wrote; only
        // after that comes getCurrentTheme's string.
        reply.setDataPosition(0);
        reply.readException();
        return themeInfo != null ? (Object) result : reply.readString();
    }

    @Test
    public void appliesThemesThroughTheBinder() throws Exception {
        install("panda.keyboard.emoji.theme.neon");
        install("panda.keyboard.emoji.theme.ocean");
        install("com.example.notes");
        // onBind with the service's action intent gives the binder that call() transacts on.
        binder = Robolectric.buildService(ThemeManagerService.class).create().get()
                .onBind(new Intent("android.service.keyboardTheme.ManagerService"));
        assertEquals(null, call(null));
        // A JSON object with PACKAGE_NAME is accepted here, and a bare package name is accepted
        // further down; both return 0 on success.
        assertEquals(0, call("{\"PACKAGE_NAME\":\"panda.keyboard.emoji.theme.neon\"}"));
        assertEquals("panda.keyboard.emoji.theme.neon", call(null));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("panda.keyboard.emoji.theme.neon", sent.get(sent.size() - 1).getStringExtra("apply_package_name"));
        assertEquals(0, call("panda.keyboard.emoji.theme.ocean"));
        assertEquals("panda.keyboard.emoji.theme.ocean", CommonPrefs.getInstance().getCurrentTheme());
        // an unknown name applies nothing (not the previous call's theme again)
        assertEquals(1, call("panda.keyboard.emoji.theme.missing"));
        // an installed app that is not a theme is refused
        assertEquals(2, call("com.example.notes"));
        // The two refused calls leave the last applied theme current.
        assertEquals("panda.keyboard.emoji.theme.ocean", call(null));
    }
}
