/*
 * Stand-in for DownloadBuilder (library CheckVersionLib, AllenVersionChecker v2): one update
 * mission. It shows the update dialog; confirming downloads the URL in the background into the
 * app's cache dir (named by the URL's last path segment), with a downloading dialog when asked;
 * turning down a forced update tells the force-update listener.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBuilder {

    private final UIData uiData;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String downloadUrl;
    private boolean showDownloadingDialog = true;
    private ForceUpdateListener forceUpdateListener;
    private Dialog dialog;
    private volatile boolean cancelled;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    /** Shows the update dialog: "立即更新" downloads, "取消" (or Back) turns the update down. */
    public void executeMission(Context context) {
        cancelled = false;
        dialog = new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setPositiveButton("立即更新", (d, which) -> download(context))
                .setNegativeButton("取消", (d, which) -> turnDown())
                .setOnCancelListener(d -> turnDown())
                .show();
    }

    /** Closes this mission's dialog and stops its download; AllenVersionChecker.cancelAllMission calls it. */
    public void cancelMission() {
        cancelled = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void turnDown() {
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }

    private void download(Context context) {
        String name = Uri.parse(downloadUrl).getLastPathSegment();
        File file = new File(context.getCacheDir(), name == null ? "update.apk" : name);
        ProgressDialog progress = null;
        if (showDownloadingDialog) {
            progress = new ProgressDialog(context);
            progress.setTitle("正在下载");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setMax(100);
            progress.setCancelable(false);
            progress.show();
            dialog = progress;
        }
        ProgressDialog shown = progress;
        new Thread(() -> {
            boolean done = fetch(file, shown);
            // Unlike the library, which opens the installer once a download ends, the file stays
            // in the cache dir here and nothing is installed.
            handler.post(() -> {
                if (shown != null) {
                    shown.dismiss();
                }
                if (!done && !cancelled) {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /** Copies the URL's body into the file; a failed or cancelled download leaves no file. */
    private boolean fetch(File file, ProgressDialog progress) {
        HttpURLConnection connection = null;
        boolean done = false;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (progress != null && length > 0) {
                        int percent = (int) (read * 100 / length);
                        handler.post(() -> progress.setProgress(percent));
                    }
                }
            }
            done = !cancelled;
        } catch (IOException e) {
            // done stays false: the file is removed below and the user is told
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (!done) {
                file.delete();
            }
        }
        return done;
    }
}
