/*
 * Shows a centered prompt with a close icon and an open button; the open button sends the user to
 * the system notification settings. The constructor inflates the layout, binds its views with
 * ButterKnife, wires both click listeners and styles the window, and only then installs the
 * content view. Either button closes the dialog, while back presses and outside taps do not.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.NavigationUtils;

public class GuideNotificationDialog extends Dialog {

    @BindView(R.id.iv_cancel)
    ImageView cancelIv;
    @BindView(R.id.btn_open)
    TextView openBtn;

    private Context context;
    public GuideNotificationDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_guide_notification_dialog, null);
        ButterKnife.bind(this, contentView);
        this.context = context;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
        setupWindow();
        setContentView(contentView);
    }

    private void initViews() {
        // Looks up the platform title divider by name and makes it transparent when it exists, so
        // no line shows above the content.
        View titleDivider = findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }
        cancelIv.setOnClickListener(new GuideNotificationDialogCancelClickListener(this));
        openBtn.setOnClickListener(new GuideNotificationDialogOpenClickListener(this));
    }

    final void onCancelClick(View v) {
        dismiss();
    }

    final void onOpenClick(View v) {
        // Settings are opened with the stored context before the dialog closes.
        NavigationUtils.openNotificationSettings(context);
        dismiss();
    }

    private void setupWindow() {
        Window window = getWindow();
        // Without a window there is nothing to style, so the defaults remain.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // A fully transparent background, so only the layout's own shape shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Width comes from the dp_270 dimension in pixels; height follows the content.
        wlp.width = (int) context.getResources().getDimension(R.dimen.dp_270);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With centered gravity a negative y moves the window up, here by 32 dp.
        wlp.y = -CommonUtils.dpToPx(context, 32);
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.middleDialogInOutStyle);
        // Dims the screen behind the dialog to 60 percent.
        window.setDimAmount(0.6f);
    }
}
