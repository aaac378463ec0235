/*
 * Simple alert dialog with a title, a message, and cancel and confirm buttons, built from a fixed
 * layout. The title and message setters fill their text views and hide them when given null or
 * empty text. The button setters wrap the caller's listener in CancelClickListener or
 * ConfirmClickListener, which route back into onCancelClick or onConfirmClick. Those methods
 * dismiss the dialog first and then call the caller's listener if it is non-null, so a null
 * listener gives a plain close button.
 */
package com.dranevex.dongcaidi.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;

public class DcdDialog extends Dialog {

    private TextView titleTv;
    private TextView messageTv;
    private TextView cancelTv;
    private TextView confirmTv;

    public DcdDialog(Context context) {
        super(context, R.style.dcdDialogStyle);
        // The content view must be set before initViews, since findViewById searches it.
        setContentView(R.layout.layout_dcd_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        titleTv = findViewById(R.id.tv_dcd_dialog_title);
        messageTv = findViewById(R.id.tv_dcd_dialog_message);
        cancelTv = findViewById(R.id.tv_dcd_cancel);
        confirmTv = findViewById(R.id.tv_dcd_confirm);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolving the string first means the empty-text hiding rule in setTitle(CharSequence)
        // also applies to resource titles.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence message) {
        messageTv.setText(message);
        if (!TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }
    }

    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        // Null or empty text keeps the label from the layout; only the listener is replaced, and a
        // later call replaces it again.
        if (!TextUtils.isEmpty(text)) {
            confirmTv.setText(text);
        }
        confirmTv.setOnClickListener(new ConfirmClickListener(this, listener));
    }

    final void onConfirmClick(View.OnClickListener listener, View v) {
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            cancelTv.setText(text);
        }
        cancelTv.setOnClickListener(new CancelClickListener(this, listener));
    }

    final void onCancelClick(View.OnClickListener listener, View v) {
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
