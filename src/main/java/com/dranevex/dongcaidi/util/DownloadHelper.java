/*
 * Downloads a URL through the system DownloadManager and, when the last recorded download is a
 * finished APK of this app, installs it instead of fetching it again. The id of the last enqueued
 * download is kept in AppPrefs under "downloaded_file_id". enqueueDownload reads that id, asks
 * getDownloadStatus for its state, and then installs through installIfDownloaded and installApk,
 * reports that a download is in progress, or enqueues a new request and stores the new id. An
 * ApkDownloadReceiver is registered for the completion broadcast of that id.
 */
package com.dranevex.dongcaidi.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.download.ApkDownloadReceiver;

import java.io.File;

/**
 * download 帮助类
 */

public class DownloadHelper {

  public static void startDownload(Context context, String url) {
    // With a null version name installIfDownloaded never installs, so a finished earlier download
    // is passed over and a fresh one is enqueued.
    startDownload(context, url, null);
  }

  public static void startDownload(Context context, String url, String versionName) {
    enqueueDownload(context, url, versionName);
  }

  @TargetApi(9)
  private static void enqueueDownload(Context context, String url, String versionName) {

    //check download status, 如果已经下载完成，不再重新下载
    final Long downloadId = AppPrefs.getLong("downloaded_file_id");
    // Zero means no download has been recorded yet, so the status check is skipped.
    if (downloadId != 0) {
      final DownloadManager systemService = (DownloadManager) context
          .getSystemService(Context.DOWNLOAD_SERVICE);
      // A status of -1 (no manager, or no row for the id) matches neither branch and leads to a
      // new download. When the context is not a BaseActivity, a running or pending download does
      // not end the call either, and a new request is enqueued.
      int status = getDownloadStatus(context, downloadId);
      // A successful earlier download ends the call only if it was installed, or if no
      // DownloadManager is available; when the archive fails the version check, control falls
      // through to a new download.
      if (status == DownloadManager.STATUS_SUCCESSFUL) {
        if (systemService == null || installIfDownloaded(context, systemService, downloadId,
            versionName)) {
          return;
        }
      } else if ((status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING)
          && context instanceof BaseActivity) {
        ((BaseActivity)context).showToast("下载中...");
        return;
      }
    }

    try {
      DownloadManager downloadManager = (DownloadManager) context
          .getSystemService(Context.DOWNLOAD_SERVICE);

      if (downloadManager != null) {
        // Request rejects URIs that are not http or https with an exception, which the catch below
        // turns into the ACTION_VIEW fallback.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(context.getApplicationContext(),
            Environment.DIRECTORY_DOWNLOADS, "dcd" + System.currentTimeMillis() + getFileExtension(url));
        request.setTitle(context.getString(R.string.app_name));
        request.setNotificationVisibility(
            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        long id = downloadManager.enqueue(request);
        // Storing the id lets the next call find this download and check its status.
        AppPrefs.putLong("downloaded_file_id", id);
        // The receiver is given the id so it can tell this download's completion broadcast apart
        // from others.
        BroadcastReceiver finishReceiver = new ApkDownloadReceiver(id);
        context.registerReceiver(finishReceiver,
            new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if (context instanceof BaseActivity) {
          ((BaseActivity)context).showToast("开始下载...");
        }
      }
    } catch( Exception e ) {
      // Any failure falls back to letting another app open the URL; a toast is shown only when no
      // app can handle it.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      if (intent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(intent);
      } else if (context instanceof BaseActivity) {
        ((BaseActivity)context).showToast("下载失败");
      }
    }


  }

  private static boolean installIfDownloaded(Context context, DownloadManager systemService,
      Long downloadId, String versionName) {
    DownloadManager.Query query = new DownloadManager.Query();
    query.setFilterById(downloadId);
    // With both filters the cursor has a row only if this id exists and has finished successfully.
    query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
    Cursor c = systemService.query(query);
    if (c.moveToFirst()) {
      String downloadedPackageUriString = c
          .getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
      File apkFile = new File(downloadedPackageUriString
          .replace("file://", ""));
      if (apkFile.exists()) {
        PackageInfo packageInfo = context.getPackageManager()
            .getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        // Installs only when a version was requested, the archive parses, it carries this app's
        // package name, and CommonUtils.compareVersions(versionName, archive version) is zero or
        // less.
        if (versionName != null && packageInfo != null && App.getInstance().getPackageName()
            .equals(packageInfo.packageName)
            && CommonUtils.compareVersions(versionName, packageInfo.versionName) <= 0) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider
                .getUriForFile(context, "com.dranevex.dongcaidi.fileProvider", apkFile);
            installApk(context, apkUri);
          } else {
            installApk(context, Uri.fromFile(apkFile));
          }

          // The cursor is closed on both return paths.
          c.close();
          return true;
        }
      }
    }
    c.close();
    return false;
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public static void installApk(Context context, Uri uri) {
    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
    intent.setData(uri);
    // The read grant lets the installer open a content URI that belongs to this app.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    context.startActivity(intent);
  }

  public static int getDownloadStatus(Context context, long downloadId) {
    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
    DownloadManager downloadManager = (DownloadManager) context
        .getSystemService(Context.DOWNLOAD_SERVICE);
    // -1 is not a DownloadManager status, so callers treat it as unknown.
    if (downloadManager == null) {
      return -1;
    }
    Cursor c = downloadManager.query(query);
    if (c != null) {
      try {
        // An empty cursor, for example when the record has been removed, also yields -1; the
        // finally block closes the cursor even on the early return.
        if (c.moveToFirst()) {
          return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        }
      } finally {
        c.close();
      }
    }
    return -1;
  }

  /**
   * The query string is cut first, then everything from the last dot is kept. For example,
   * "a/b.apk?x=1.2" gives ".apk". No dot after the last slash gives "".
   */
  private static  String getFileExtension(String url) {
    String extension = "";
    if (TextUtils.isEmpty(url)) {
      return extension;
    }
    if (url.contains("?")) {
      url = url.substring(0, url.indexOf("?") );
    }
    if (url.lastIndexOf(".") > url.lastIndexOf("/")) {
      extension = url.substring(url.lastIndexOf("."));
    }
    return extension;
  }
}
