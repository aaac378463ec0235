package com.antifake.ipc.emulator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the antifake emulator-check binder interface (an AIDL interface no registry
 * serves), for callers in the same process.
 */
public interface IEmulatorCheck extends IInterface {

    boolean isEmulator() throws RemoteException;

    void killProcess() throws RemoteException;

    abstract class Stub extends Binder implements IEmulatorCheck {
        private static final String DESCRIPTOR = "com.antifake.ipc.emulator.IEmulatorCheck";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEmulatorCheck asInterface(IBinder binder) {
            return binder == null ? null : (IEmulatorCheck) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
