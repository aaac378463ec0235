/*
 * Shows an image popup that is loaded from a URL with Glide and appears only once the image loads
 * or a fallback image is set. The constructor stores three callbacks, binds the views with
 * ButterKnife, styles the window and starts the image load. The Glide target then sets the image,
 * shows the dialog and calls loadedCallback. onBgImageClick and onCancelClick each run their
 * callback when one was given, then dismiss. When loading fails and no fallback resource is set,
 * the dialog is never shown and the failure goes to NavigationUtils.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.GlideUtils;
import com.dranevex.dongcaidi.util.NavigationUtils;
import com.growingio.android.sdk.agent.VdsAgent;

public class OperationDialog extends Dialog {

    @BindView(R.id.iv_bg_image)
    ImageView bgImageIv;
    @BindView(R.id.iv_cancel)
    ImageView cancelIv;

    private Context context;
    private CommonUtils.ActionCallback cancelCallback;
    private CommonUtils.ActionCallback imageClickCallback;
    private CommonUtils.ActionCallback loadedCallback;
    private String imageUrl;
    /**
     * Used only when the URL load fails; a value of 0 or less means there is no fallback.
     */
    private int fallbackResId;


    public OperationDialog(Context context, String imageUrl, int fallbackResId, CommonUtils.ActionCallback cancelCallback, CommonUtils.ActionCallback imageClickCallback, CommonUtils.ActionCallback loadedCallback) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_new_user_bonus_dialog, null);
        ButterKnife.bind(this, contentView);
        this.context = context;
        this.cancelCallback = cancelCallback;
        this.imageClickCallback = imageClickCallback;
        this.loadedCallback = loadedCallback;
        this.imageUrl = imageUrl;
        this.fallbackResId = fallbackResId;
        // Back presses and outside touches are disabled, so only the dialog's own clicks close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupWindow();
        initViews();
        setContentView(contentView);
    }

    private void initViews() {
        View titleDivider = findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }
        cancelIv.setOnClickListener(new OperationDialogBgImageClickListener(this));
        bgImageIv.setOnClickListener(new OperationDialogCancelClickListener(this));
        // 图片加载完成后才显示弹窗
        GlideUtils.getGlideRequests(context)
                .load(imageUrl)
                .setPlaceholderResId(R.drawable.new_user_bonus_bg)
                .setErrorResId(R.drawable.new_user_bonus_bg)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The image is set before the dialog is shown, so it never appears empty.
                        bgImageIv.setImageDrawable(resource);
                        // Shows the dialog through VdsAgent once the image is in place.
                        VdsAgent.showDialog(OperationDialog.this);
                        // Called without a null check, so callers must pass a non-null
                        // loadedCallback.
                        loadedCallback.onDone();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The Glide error drawable is not used here; a fallback id above 0 is
                        // shown instead, and otherwise the dialog stays hidden.
                        if (fallbackResId > 0) {
                            bgImageIv.setImageResource(fallbackResId);
                            VdsAgent.showDialog(OperationDialog.this);
                            loadedCallback.onDone();
                        } else {
                            NavigationUtils.handleOperationImageFailed(context);
                        }
                    }
                });
    }
    
    final void onBgImageClick(View v) {
        // The callback runs before dismiss; with a null callback the dialog just dismisses.
        if (imageClickCallback != null) {
            imageClickCallback.onDone();
        }
        dismiss();
    }

    final void onCancelClick(View v) {
        if (cancelCallback != null) {
            cancelCallback.onDone();
        }
        dismiss();
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Unlike the guide dialog, width follows the content instead of a fixed dimension.
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With centered gravity a negative y lifts the window 32 dp above center.
        wlp.y = -CommonUtils.dpToPx(context, 32);
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.middleDialogInOutStyle);
        window.setDimAmount(0.6f);
    }
}
