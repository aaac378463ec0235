package com.dranevex.dongcaidi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.ui.view.dialog.GuideNotificationDialog;

/**
 * The notification settings, and the guide to them that waits until no other dialog is shown at
 * start (once a run).
 */
public class NavigationUtils {

    private static boolean dialogShown;

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(App.getInstance()).areNotificationsEnabled();
    }

    public static String getNotificationStatus() {
        return isNotificationEnabled() ? "1" : "0";
    }

    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = appDetails(context);
        }
        start(context, intent);
    }

    public static void openSystemSettings(Context context) {
        start(context, appDetails(context));
    }

    private static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isDialogShown() {
        return dialogShown;
    }

    /**
     * Shows GuideNotificationDialog when notifications are off and it has not been shown yet.
     */
    public static void showPendingDialog(Activity activity) {
        if (dialogShown || activity.isFinishing() || isNotificationEnabled()) {
            return;
        }
        dialogShown = true;
        new GuideNotificationDialog(activity).show();
    }

    /**
     * The operation dialog's image did not load: the pending guide takes its place.
     */
    public static void handleOperationImageFailed(Context context) {
        if (context instanceof Activity) {
            showPendingDialog((Activity) context);
        }
    }
}
