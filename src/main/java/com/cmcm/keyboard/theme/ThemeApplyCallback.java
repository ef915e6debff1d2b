/*
 * Carries the result of a theme apply back across processes as a binder callback. A client
 * subclasses Stub and hands it over as a binder. The receiving side wraps that binder with
 * Stub.asInterface, which returns the object itself when both sides share a process and a Proxy
 * otherwise. Proxy.onResult parcels the code under DESCRIPTOR with transaction
 * TRANSACTION_onResult. Stub.onTransact checks the same descriptor, reads the int and calls
 * onResult, so both sides must agree on the descriptor string and the transaction number.
 */
package com.cmcm.keyboard.theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Answer of ThemeServiceAidl.applyTheme, across processes: 0 when the theme was applied.
 */
public interface ThemeApplyCallback extends IInterface {
    String DESCRIPTOR = "com.cmcm.keyboard.theme.ThemeApplyCallback";
    int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

    void onResult(int resultCode) throws RemoteException;

    /** Base of a callback a client implements. */
    abstract class Stub extends Binder implements ThemeApplyCallback {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback behind a binder: the object itself in this process, else a proxy. */
        public static ThemeApplyCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ThemeApplyCallback) {
                return (ThemeApplyCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                // Throws SecurityException if the caller's interface token differs from
                // DESCRIPTOR, before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readInt());
                reply.writeNoException();
                return true;
            }
            // Unknown codes fall through to Binder, which handles the system transactions such as
            // interface queries.
            return super.onTransact(code, data, reply, flags);
        }
    }

    class Proxy implements ThemeApplyCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onResult(int resultCode) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(resultCode);
                // Flag 0 makes the call synchronous: it waits until the remote onResult returns.
                remote.transact(TRANSACTION_onResult, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
