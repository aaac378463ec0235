/*
 * Bottom-anchored share dialog with three actions (Wx, Wx circle, copy link) and a close icon. The
 * constructor wires each control to a small listener class that calls back into one of the
 * on...Click methods. Each of those methods dismisses the dialog, and for the three actions then
 * calls the matching ShareActionListener method if one was set with setShareListener. Until a
 * listener is set, the action controls only close the dialog.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;

public class ShareDialog extends Dialog {

  /**
   * Optional callback; while it is null, action clicks only dismiss the dialog.
   */
  private ShareActionListener listener;

  public interface ShareActionListener {
    void onShareToWx();
    void onShareToWxCircle();
    void onCopyLink();
  }

  public ShareDialog(Context context) {
    super(context, R.style.ThemeDialogCustom);

    View rootView = LayoutInflater.from(context).inflate(R.layout.view_share, null);
    TextView shareToWxTv = (TextView) rootView.findViewById(R.id.tv_share_to_wx);
    TextView shareToWxCircleTv = (TextView) rootView.findViewById(R.id.tv_share_to_wx_cycle);
    TextView copyLinkTv = (TextView) rootView.findViewById(R.id.tv_copy_link);
    ImageView closeIv = (ImageView) rootView.findViewById(R.id.iv_close);
    Window window = getWindow();
    if (null != window) {
      window.setGravity(Gravity.BOTTOM);
      window.setWindowAnimations(R.style.bottomDialogInOutStyle);
      // Zero decor padding plus MATCH_PARENT width lets the dialog span the full screen width at
      // the bottom edge; 0.6 dims what lies behind it.
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(params);
      window.setDimAmount(0.6f);
    }
    setContentView(rootView);

    closeIv.setOnClickListener(new ShareDialogCloseListener(this));
    shareToWxTv.setOnClickListener(new ShareDialogWxClickListener(this));
    shareToWxCircleTv.setOnClickListener(new ShareDialogWxCircleClickListener(this));
    copyLinkTv.setOnClickListener(new ShareDialogCopyLinkListener(this));
  }

  /**
   * The close icon only dismisses; it never calls the ShareActionListener.
   */
  final void onCloseClick(View v) {
    dismiss();
  }

  final void onShareToWxClick(View v) {
    dismiss();
    if (null != listener) {
      listener.onShareToWx();
    }
  }

  final void onShareToWxCircleClick(View v) {
    dismiss();
    if (null != listener) {
      listener.onShareToWxCircle();
    }
  }

  final void onCopyLinkClick(View v) {
    dismiss();
    if (null != listener) {
      listener.onCopyLink();
    }
  }

  public void setShareListener(ShareActionListener listener) {
    this.listener = listener;
  }
}
