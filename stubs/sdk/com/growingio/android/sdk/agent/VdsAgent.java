package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Stand-in for the GrowingIO SDK (no registry serves it). The app calls VdsAgent in place of the
 * call it wraps, so each wrapper does the wrapped work; the click hooks record nothing.
 */
public class VdsAgent {

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, android.content.DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onOptionsItemSelected(Object host, MenuItem item) {
    }

    public static void handleClickResult(Boolean result) {
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void loadUrl(View webView, String url) {
        ((WebView) webView).loadUrl(url);
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public static void showAsDropDown(PopupWindow popup, View anchor, int x, int y) {
        popup.showAsDropDown(anchor, x, y);
    }
}
