package com.dranevex.harvest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's harvest library (no registry serves it): a harvest reads the app's
 * installed version for the device and user off the main thread and reports it on the main thread.
 */
public class Harvester {

    private final Context context;
    private final String packageName;
    private final String guid;
    private HarvestCallback callback;

    public Harvester(Context context, String packageName, String guid) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.guid = guid;
    }

    public void setCallback(HarvestCallback callback) {
        this.callback = callback;
    }

    public void harvest(final String userId) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (guid == null || guid.isEmpty()) {
                        throw new IllegalStateException("no device guid");
                    }
                    final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(info.versionCode);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                }
            }
        }, "harvest").start();
    }
}
