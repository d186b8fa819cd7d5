/*
 * Checks what MainActivity does on launch, driven by server data edited between launches. Each
 * check resets the server with Backend.start, adjusts BackendServer.data() and launches through
 * start(). It then inspects dialogs, the downloaded file, analytics values stored on the device,
 * or the server's record of registrations.
 */
package com.pelbelia.phonelive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.phonelive.analytics.AnalyticsHelper;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the launcher does at start beside the recharge tab: the version check and install
 * analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits for the layout, then gives background requests 300 ms of real time and runs their
     * posted answers once, so the checks see the launch's completed requests.
     */
    private void start() throws Exception {
        final MainActivity activity = Backend.launch(MainActivity.class, null);
        Backend.await(() -> ((TextView) activity.findViewById(R.id.balance)) != null);
        Thread.sleep(300);
        Backend.await(() -> true);
    }

    /**
     * Resolves the view id from its name, in the app's package, at run time.
     */
    private String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(mApp.getResources().getIdentifier(id, "id", mApp.getPackageName()))).getText().toString();
    }

    @Test
    public void versionCheckShowsTheRightDialogOnlyForAnotherVersionAndConfirmDownloads() throws Exception {
        start();
        // With unchanged server data the launch shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        Backend.start();
        JSONObject config = BackendServer.data().getJSONObject("config");
        config.put("apk_ver", "1.1");
        // A different apk_ver together with force_update 1 makes the cancel button read 退出;
        // without force_update, the next launch shows 以后再说 instead.
        config.put("force_update", 1);
        start();
        assertEquals("退出", text(ShadowDialog.getLatestDialog(), "versionchecklib_version_dialog_cancel"));

        Backend.start();
        BackendServer.data().getJSONObject("config").put("apk_ver", "1.1");
        start();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // config still points into the data of the previous reset; the comparison holds because
        // each reset serves the same apk_des.
        assertEquals(config.getString("apk_des"), text(dialog, "content"));
        assertEquals("以后再说", text(dialog, "versionchecklib_version_dialog_cancel"));
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        final File apk = new File(mApp.getCacheDir(), "versionchecklib/phonelive.apk");
        // Confirming downloads the file into the cache directory, and it must match the server's
        // copy byte for byte.
        Backend.await(() -> apk.length() > 0);
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/backend/files/phonelive.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void analyticsStoresTheMatchedConfigAndRegistersOnce() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        start();
        // With the permission and a device id, the first launch stores the matched values 12, 30
        // and 0 and marks the device as registered.
        Backend.await(() -> AnalyticsHelper.getNum(mApp) == 12 && AnalyticsHelper.getRegister(mApp));
        assertEquals(30, AnalyticsHelper.getTime(mApp));
        assertEquals(0, AnalyticsHelper.getUsed(mApp));
        // A second launch must not register again, so the server keeps a single entry.
        start();
        assertEquals(1, BackendServer.data().getJSONArray("registers").size());
    }

    @Test
    public void analyticsSendsNothingWithoutThePermissionAndToastsWithoutADeviceId() throws Exception {
        start();
        JSONArray registers = BackendServer.data().getJSONArray("registers");
        // Without READ_PHONE_STATE nothing is sent and the stored count stays 0.
        assertEquals(0, registers.size());
        assertEquals(0, AnalyticsHelper.getNum(mApp));

        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start();
        // With the permission granted but no device id set, the launch ends in the network-error
        // toast, and still nothing is registered.
        assertEquals("网络异常", Backend.toast());
        assertEquals(0, registers.size());
    }

    @Test
    public void appIdStaysTheSameAcrossCalls() {
        String id = AnalyticsHelper.getAppId(mApp);
        assertTrue(id.length() > 0);
        assertEquals(id, AnalyticsHelper.getAppId(mApp));
    }
}
