package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the version-check library (see AllenVersionChecker). excuteMission shows the
 * caller's dialog, whose buttons carry the ids versionchecklib_version_dialog_commit and
 * versionchecklib_version_dialog_cancel. Commit downloads the file into the cache folder
 * versionchecklib; cancel closes the dialog and, for a forced update, calls the
 * ForceUpdateListener.
 */
public class DownloadBuilder {

    private final UIData mUIData;
    private CustomVersionDialogListener mCustomVersionDialogListener;
    private ForceUpdateListener mForceUpdateListener;
    private boolean mShowDownloadingDialog;

    public DownloadBuilder(UIData uiData) {
        mUIData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        mCustomVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        mForceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        mShowDownloadingDialog = show;
        return this;
    }

    public void excuteMission(final Context context) {
        final Dialog dialog = mCustomVersionDialogListener.getCustomVersionDialog(context, mUIData);
        View commit = dialog.findViewById(id(context, "versionchecklib_version_dialog_commit"));
        View cancel = dialog.findViewById(id(context, "versionchecklib_version_dialog_cancel"));
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                download(context);
            }
        });
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mForceUpdateListener != null) {
                        mForceUpdateListener.onShouldForceUpdate();
                    }
                }
            });
        }
        dialog.show();
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void download(Context context) {
        final Dialog progress = mShowDownloadingDialog ? new AlertDialog.Builder(context).setMessage("下载中").show() : null;
        final Handler handler = new Handler(Looper.getMainLooper());
        final String url = mUIData.getDownloadUrl();
        final File file = new File(new File(context.getCacheDir(), "versionchecklib"), Uri.parse(url).getLastPathSegment());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    file.getParentFile().mkdirs();
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    file.delete();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }
                });
            }
        }).start();
    }
}
