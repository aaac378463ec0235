/*
 * Centered dialog showing an app upgrade prompt from an UpgradeBean, with an upgrade button and a
 * cancel icon. The upgrade button tags the view with this dialog, calls the caller's upgrade
 * listener, and logs the click to Umeng and StatisticsUtil. The cancel icon goes through
 * dispatchClick, which uses the caller's cancel listener or else onDismissClick. In
 * onDismissClick, a mandatory upgrade finishes the host activity, while an optional one records
 * the version as ignored and dismisses. Back always dismisses, and also finishes the activity when
 * the upgrade is mandatory.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.UpgradeBean;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

public class UpgradeDialog extends Dialog {

  @BindView(R.id.tv_title)
  TextView titleTv;
  @BindView(R.id.tv_content)
  TextView contentTv;
  @BindView(R.id.btn_upgrade)
  Button upgradeBtn;
  @BindView(R.id.iv_cancel)
  ImageView cancelBtn;

  private Context context;
  private UpgradeBean upgradeBean;
  private View.OnClickListener upgradeClickListener;
  private View.OnClickListener cancelClickListener;
  private View.OnClickListener defaultClickListener = new UpgradeDialogDismissClickListener(this);

  public UpgradeDialog(Context context, UpgradeBean upgradeBean, View.OnClickListener upgradeClickListener) {
    this(context, upgradeBean, upgradeClickListener, null);
  }

  public UpgradeDialog(Context context, UpgradeBean upgradeBean, View.OnClickListener upgradeClickListener, View.OnClickListener cancelClickListener) {
    super(context);
    // This call must come before setContentView, since window features cannot be requested once
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    View rootView = LayoutInflater.from(context).inflate(R.layout.view_upgrade_dialog, null);
    // Binding has to happen before bindViews, which reads the bound fields; context is assigned
    // before setupWindow, which uses it for sizes.
    ButterKnife.bind(this, rootView);
    this.context = context;
    this.upgradeBean = upgradeBean;
    this.upgradeClickListener = upgradeClickListener;
    this.cancelClickListener = cancelClickListener;
    setCanceledOnTouchOutside(false);
    bindViews();
    setupWindow();
    setContentView(rootView);
  }

  private void bindViews() {
    titleTv.setText(upgradeBean.popup_title);
    contentTv.setText(upgradeBean.popup_content);
    upgradeBtn.setOnClickListener(new UpgradeDialogUpgradeClickListener(this));
    cancelBtn.setOnClickListener(new UpgradeDialogCancelClickListener(this));
  }

  final void onUpgradeClick(View v) {
    // Tags the view with this dialog so the caller's listener can reach it; upgradeClickListener
    // must be non-null here.
    v.setTag(this);
    upgradeClickListener.onClick(v);
    UmengHelper.onEventWithLabel(context, "upgrade_allow_click", upgradeBean.latest_version);
    StatisticsUtil.trackEvent(context, "click", "upgrade", "upgrade_allow_click", StatisticsUtil.labelMap(upgradeBean.latest_version));
  }

  final void onDismissClick(View v) {
    // The context must be a BaseActivity here, because a mandatory upgrade is refused by finishing
    // it; the dialog itself is not dismissed in that branch.
    if (upgradeBean.is_mandatory) {
      ((BaseActivity) context).finish();
    } else {
      // Stores latest_version under the ignore_upgrade_version key before closing.
      AppPrefs.setString("ignore_upgrade_version", upgradeBean.latest_version);
      dismiss();
    }
  }

  // Falls back to the default dismiss behaviour when no cancel listener was given.
  final void dispatchClick(View v) {
    v.setTag(this);
    if (cancelClickListener != null) {
      cancelClickListener.onClick(v);
    } else {
      defaultClickListener.onClick(v);
    }
  }

  private void setupWindow() {
    Window window = getWindow();
    if (null != window) {
      window.setGravity(Gravity.CENTER);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      WindowManager.LayoutParams params = window.getAttributes();
      window.getDecorView().setPadding(0, 0, 0, 0);
      // Width comes from the dp_270 dimension; with CENTER gravity, a y of minus 32 dp moves the
      // dialog up from the middle of the screen.
      params.width = (int) context.getResources().getDimension(R.dimen.dp_270);
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.y = -CommonUtils.dpToPx(context, 32);
      window.setAttributes(params);
      window.setWindowAnimations(R.style.middleDialogInOutStyle);
      window.setDimAmount(0.6f);
    }
  }

  @Override
  public void onBackPressed() {
    dismiss();
    if (upgradeBean.is_mandatory) {
      ((BaseActivity) context).finish();
    }
  }
}
