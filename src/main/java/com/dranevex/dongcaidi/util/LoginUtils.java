package com.dranevex.dongcaidi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.dranevex.dongcaidi.ui.activity.LoginActivity;

public class LoginUtils {

    public static void startLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Closes every screen of the app's task.
     */
    public static void exitApp(Activity activity) {
        ActivityCompat.finishAffinity(activity);
    }
}
