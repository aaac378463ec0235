/*
 * Builds and shows the app's confirmation dialogs and the one-time merge-topic guide.
 * showCustomDialog and showAlertDialog each configure a dialog, show it through
 * VdsAgent.showDialog and return it so the caller can dismiss it later. showMergeTopicGuide wires
 * its two buttons to MergeYesClickListener and MergeNoClickListener, which call back into
 * onMergeYesClick and onMergeNoClick here to record analytics events.
 */
package com.dranevex.dongcaidi.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.view.dialog.DcdDialog;
import com.growingio.android.sdk.agent.VdsAgent;

public class DialogUtils {

  public static DcdDialog showCustomDialog(Context context, CharSequence title, CharSequence text,
      CharSequence okText,
      CharSequence cancelText, View.OnClickListener okListener,
      View.OnClickListener cancelListener) {
    DcdDialog dialog = new DcdDialog(context);
    dialog.setTitle(title);
    dialog.setMessage(text);
    dialog.setConfirmButton(okText, okListener);
    dialog.setCancelButton(cancelText, cancelListener);
    // The window animation and the 0.6 dim amount are set on the dialog's window before it is
    // shown; 0.6 darkens the content behind it by 60 percent.
    dialog.getWindow().setWindowAnimations(R.style.middleDialogInOutStyle);
    dialog.getWindow().setDimAmount(0.6f);
    VdsAgent.showDialog(dialog);
    return dialog;
  }

  public static AlertDialog showAlertDialog(Context context, CharSequence title, CharSequence text,
      CharSequence okText,
      DialogInterface.OnClickListener okListener) {

    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.myAlertDialogStyle);
    // TextUtils.isEmpty is true for null as well as "", so in both cases no title is set at all.
    if (!TextUtils.isEmpty(title)) {
      builder.setTitle(title);
    }
    // setCancelable(false) means the back key and taps outside do not dismiss the dialog, so the
    // single positive button is the way out.
    builder.setMessage(text).setPositiveButton(okText, okListener).setCancelable(false);
    AlertDialog dialog = builder.create();
    VdsAgent.showDialog(dialog);
    return dialog;
  }


  public static void showMergeTopicGuide(final BaseActivity context) {
    String title = context.getString(R.string.guide_merge_topic);
    String message = "";

    showCustomDialog(context, title, message, context.getString(R.string.string_keep),
        context.getString(R.string.bt_cancel), new MergeYesClickListener(context),
        new MergeNoClickListener(context));
    // The flag is cleared as soon as the guide is shown, not when a button is pressed, so it ends
    // up false whichever button, if any, is tapped.
    AppPrefs.putBoolean("show_merge_topic_guide", false);
    UmengHelper.onEvent(context, "olduser_merge_dialog");
    StatisticsUtil.trackEvent(context, "show", null, "olduser_merge_dialog", null);
  }

  /**
   * Confirming starts a sync through CommonUtils.syncWithToast before the yes events are logged;
   * the view argument is not used.
   */
  static final void onMergeYesClick(BaseActivity context, View view) {
    CommonUtils.syncWithToast(context);
    UmengHelper.onEvent(context, "olduser_merge_dialog_yes");
    StatisticsUtil.trackEvent(context, "click", null, "olduser_merge_dialog_yes", null);
  }

  /**
   * Declining only logs the no events; nothing is synced.
   */
  static final void onMergeNoClick(BaseActivity context, View view) {
    UmengHelper.onEvent(context, "olduser_merge_dialog_no");
    StatisticsUtil.trackEvent(context, "click", null, "olduser_merge_dialog_no", null);
  }
}
