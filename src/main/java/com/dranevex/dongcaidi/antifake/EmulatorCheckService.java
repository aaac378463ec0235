/*
 * Exposes an IEmulatorCheck binder: isEmulator returns true when EmulatorDetector reports any
 * nonzero flag value, and killProcess stops the service and then ends its process.
 */
package com.dranevex.dongcaidi.antifake;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.antifake.ipc.emulator.IEmulatorCheck;
import com.dranevex.dongcaidi.util.EmulatorDetector;

public class EmulatorCheckService extends Service {
    /**
     * Created during construction, so its posts run on the looper of the thread that built the
     * service.
     */
    Handler mainHandler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return new IEmulatorCheck.Stub() {
            @Override
            public boolean isEmulator() throws RemoteException {
                return EmulatorDetector.getEmulatorFlags(EmulatorCheckService.this) != 0;
            }

            @Override
            public void killProcess() throws RemoteException {
                // 停止服务，延迟后结束本进程
                EmulatorCheckService.this.stopSelf();
                // Delaying System.exit by 500 ms lets killProcess return to the remote caller
                // first.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 500);
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
