package com.cmcm.keyboard.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ksmobile.keyboard.commonutils.prefs.CommonPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerServiceTest {
    private final List<Integer> results = new ArrayList<>();
    private final ThemeApplyCallback.Stub callback = new ThemeApplyCallback.Stub() {
        @Override
        public void onResult(int resultCode) {
            results.add(resultCode);
        }
    };

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private int apply(IBinder binder, String themeInfo) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(ThemeServiceAidl.DESCRIPTOR);
        data.writeString(themeInfo);
        data.writeStrongBinder(callback);
        binder.transact(ThemeServiceAidl.TRANSACTION_applyTheme, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return results.get(results.size() - 1);
    }

    private String currentTheme(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(ThemeServiceAidl.DESCRIPTOR);
        binder.transact(ThemeServiceAidl.TRANSACTION_getCurrentTheme, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply.readString();
    }

    @Test
    public void appliesThemesThroughTheBinder() throws Exception {
        install("panda.keyboard.emoji.theme.neon");
        install("panda.keyboard.emoji.theme.ocean");
        install("com.example.notes");
        IBinder binder = Robolectric.buildService(ThemeManagerService.class).create().get()
                .onBind(new Intent("android.service.keyboardTheme.ManagerService"));
        assertNull(currentTheme(binder));

        assertEquals(0, apply(binder, "{\"PACKAGE_NAME\":\"panda.keyboard.emoji.theme.neon\"}"));
        assertEquals("panda.keyboard.emoji.theme.neon", currentTheme(binder));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("panda.keyboard.emoji.theme.neon", sent.get(sent.size() - 1).getStringExtra("apply_package_name"));

        assertEquals(0, apply(binder, "panda.keyboard.emoji.theme.ocean"));
        assertEquals("panda.keyboard.emoji.theme.ocean", CommonPrefs.getInstance().getCurrentTheme());

        // an unknown name: nothing applied (not the previous call's theme again)
        assertEquals(1, apply(binder, "panda.keyboard.emoji.theme.missing"));
        // an installed app that is not a theme is refused by ThemeManager
        assertEquals(2, apply(binder, "com.example.notes"));
        assertEquals("panda.keyboard.emoji.theme.ocean", currentTheme(binder));
    }
}
