/*
 * Declares the binder contract theme packages use to ask for a theme to be applied or for the
 * current one, along with the service-side dispatcher. A service subclasses ThemeServiceStub and
 * implements both methods. onTransact maps each transaction number to one of them and reads the
 * arguments in the order the caller wrote them. applyTheme's callback binder is wrapped through
 * ThemeApplyCallback.Stub.asInterface, so the implementation answers through onResult rather than
 * through the reply parcel.
 */
package com.cmcm.keyboard.theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The theme service other apps (theme packages) bind to: apply a theme, read the current one.
 * applyTheme takes a theme's JSON ({"PACKAGE_NAME": ...}) or a package name and a callback binder;
 * getCurrentTheme answers the current theme's package.
 */
public interface ThemeServiceAidl extends IInterface {
    String DESCRIPTOR = "com.cmcm.keyboard.theme.ThemeServiceAidl";
    int TRANSACTION_applyTheme = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_getCurrentTheme = IBinder.FIRST_CALL_TRANSACTION + 1;

    void applyTheme(String themeInfo, ThemeApplyCallback callback) throws RemoteException;

    String getCurrentTheme() throws RemoteException;

    /** The service side: decodes the two calls and dispatches them. */
    abstract class ThemeServiceStub extends Binder implements ThemeServiceAidl {
        public ThemeServiceStub() {
            // Lets queryLocalInterface return this stub to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_applyTheme:
                    data.enforceInterface(DESCRIPTOR);
                    String themeInfo = data.readString();
                    // A null binder gives a null callback through asInterface, so applyTheme must
                    // accept a null callback.
                    applyTheme(themeInfo, ThemeApplyCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getCurrentTheme:
                    data.enforceInterface(DESCRIPTOR);
                    String theme = getCurrentTheme();
                    // Standard binder reply layout: the no-exception header first, then the result
                    // string, which is the order the caller reads them.
                    reply.writeNoException();
                    reply.writeString(theme);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
