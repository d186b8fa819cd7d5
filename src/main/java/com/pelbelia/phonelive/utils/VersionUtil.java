/*
 * Compares a version string sent by the server with the installed app's version name and, when
 * asked, shows an update prompt through AllenVersionChecker that downloads from a given URL.
 * getVersion reads the version name once from the package manager and caches it in a static field,
 * which isLatest reuses. showDialog passes the force flag through the UI data's title so the
 * custom dialog callback can pick the forced or optional layout.
 */
package com.pelbelia.phonelive.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.pelbelia.phonelive.AppContext;
import com.pelbelia.phonelive.R;

public class VersionUtil {


    private static DownloadBuilder builder;
    private static String sVersion;

    /**
     * Treats the app as up to date when either version is empty; otherwise only an exact string
     * match counts, so "1.2" against "1.2.0" reports outdated.
     */
    public static boolean isLatest(String serverV) {
        boolean result = true;
        if (!TextUtils.isEmpty(serverV)) {
            String currentV = getVersion();
            if (!TextUtils.isEmpty(currentV)) {
                result = currentV.equals(serverV);
            }
        }
        return result;
    }


    public static void showDialog(Context context, String content, String path, int isForce) {
        // The force flag travels as the title text, so 1 becomes "1", because the dialog callback
        // receives only the UIData.
        builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create()
                                .setDownloadUrl(path)
                                .setContent(content)
                                .setTitle(isForce + "")
                );
        builder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context1, UIData versionBundle) {
                Dialog dialog = new Dialog(context1, R.style.dialog);
                if (versionBundle.getTitle().equals("1")) {
                    dialog.setContentView(R.layout.dialog_version_force_tip);
                } else {
                    dialog.setContentView(R.layout.dialog_version_tip);
                }
                // Whichever layout is chosen, the dialog cannot be cancelled with the back key.
                dialog.setCancelable(false);
                TextView content = dialog.findViewById(R.id.content);
                content.setText(versionBundle.getContent());
                return dialog;
            }
        });
        if (isForce == 1) {
            builder.setForceUpdateListener(new ForceUpdateListener() {
                @Override
                public void onShouldForceUpdate() {
                }
            });
        }
        builder.setShowDownloadingDialog(true);
        builder.excuteMission(context);
    }

    public static String getVersion() {
        // Repeats the lookup on every call while the cache is still empty, for example after a
        // failure.
        if (TextUtils.isEmpty(sVersion)) {
            try {
                PackageManager manager = AppContext.sInstance.getPackageManager();
                PackageInfo info = manager.getPackageInfo(AppContext.sInstance.getPackageName(), 0);
                sVersion = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return sVersion;
    }
}
