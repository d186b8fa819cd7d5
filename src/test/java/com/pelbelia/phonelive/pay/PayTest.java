/*
 * Drives recharges through the coin list and pay button on MyCoinActivity or MainActivity,
 * choosing Alipay or WeChat in the chooser dialog. Each test controls whether a payment app
 * appears installed, whether the SDKs report a paid result, and the server's charge keys. It then
 * checks toasts, the balance view, the CoinChangeEvent, and the server's orders and recharges. The
 * balance starts at 500; row 0 is 60 coins for 6, and row 1 on the recharge tab ends at 810.
 */
package com.pelbelia.phonelive.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelbelia.phonelive.AppConfig;
import com.pelbelia.phonelive.Backend;
import com.pelbelia.phonelive.MainActivity;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.activity.MyCoinActivity;
import com.pelbelia.phonelive.event.CoinChangeEvent;
import com.pelbelia.phonelive.pay.ali.AliPayBuilder;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Alipay and WeChat Pay from the recharge pages, through the billing stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static final String[] ALI_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application mApp;
    private Activity mActivity;
    /**
     * Last CoinChangeEvent posted on the default bus; it stays null when nothing is credited.
     */
    private CoinChangeEvent mEvent;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Both SDKs start each test unpaid; only tests that call setPaid(true) see a paid result.
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
        mApp = RuntimeEnvironment.getApplication();
        // Registered per instance and unregistered in tearDown, so a finished test's instance
        // stops receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCoinChange(CoinChangeEvent event) {
        mEvent = event;
    }

    /**
     * Makes the package manager report the payment app as installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    private void payWith(Class<? extends Activity> page, int row, int channel) throws Exception {
        // Keeps the open screen when the same page is asked for again. Switching to another page
        // launches a fresh activity, which reads the current server data.
        if (mActivity == null || mActivity.getClass() != page) {
            mActivity = Backend.launch(page, null);
        }
        final Activity activity = mActivity;
        Backend.await(() -> activity.findViewById(R.id.rv_coin_line_list) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_coin_line_list)).getChildCount() == 3);
        // Cleared just before paying, so the toast or dialog awaited afterwards comes from this
        // payment.
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        ((RecyclerView) mActivity.findViewById(R.id.rv_coin_line_list)).getChildAt(row).performClick();
        mActivity.findViewById(R.id.tv_coin_pay).performClick();
        // Item 0 of the chooser is Alipay and item 1 is WeChat, as the tests use them.
        shadowOf(Backend.dialog()).clickOnItem(channel);
    }

    @Test
    public void missingPayAppOrKeysToast() throws Exception {
        payWith(MyCoinActivity.class, 0, 0);
        assertEquals(mApp.getString(R.string.coin_ali_not_install), Backend.toast());
        payWith(MyCoinActivity.class, 0, 1);
        assertEquals(mApp.getString(R.string.coin_wx_not_install), Backend.toast());

        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");
        JSONObject charge = BackendServer.data().getJSONObject("charge");
        // With empty keys on the server, the MainActivity launched next gives the not-connected
        // toasts even though both apps are installed.
        charge.put("aliapp_partner", "");
        charge.put("wx_appid", "");
        payWith(MainActivity.class, 0, 0);
        assertEquals("支付宝未接入", Backend.toast());
        payWith(MainActivity.class, 0, 1);
        assertEquals("微信支付未接入", Backend.toast());
    }

    @Test
    public void alipayAsksForPermissionsAndPaysOnceGrantedButUnpaidCreditsNothing() throws Exception {
        install("com.eg.android.AlipayGphone");
        payWith(MyCoinActivity.class, 0, 0);
        // Without the permissions, the first attempt only requests them with
        // AliPayBuilder.REQUEST_CODE. The grant is then passed to the activity by hand, where 0
        // means granted.
        assertEquals(AliPayBuilder.REQUEST_CODE, shadowOf(mActivity).getLastRequestedPermission().requestCode);
        shadowOf(mApp).grantPermissions(ALI_PERMISSIONS);
        mActivity.onRequestPermissionsResult(AliPayBuilder.REQUEST_CODE, ALI_PERMISSIONS, new int[]{0, 0});
        JSONArray orders = BackendServer.data().getJSONArray("orders");
        // The server gains a third, unpaid order for 60钻石. Since the SDK reports unpaid, no event
        // is posted and the balance stays 500.
        Backend.await(() -> orders.size() == 3);
        assertEquals("未支付", orders.getJSONObject(2).getString("type_name"));
        assertEquals("60钻石", orders.getJSONObject(2).getString("content"));
        Thread.sleep(300);
        Backend.await(() -> true);
        assertEquals(null, mEvent);
        assertEquals("500", ((TextView) mActivity.findViewById(R.id.balance)).getText());
    }

    @Test
    public void paidAlipayShowsTheNewBalanceAndReportsTheRecharge() throws Exception {
        install("com.eg.android.AlipayGphone");
        shadowOf(mApp).grantPermissions(ALI_PERMISSIONS);
        shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        PayTask.setPaid(true);
        payWith(MyCoinActivity.class, 0, 0);
        // A paid result credits 60, so 500 becomes 560 in the view, in the stored user and in the
        // event, and one recharge of 6 is reported.
        assertEquals(mApp.getString(R.string.coin_charge_success), Backend.toast());
        assertEquals("560", ((TextView) mActivity.findViewById(R.id.balance)).getText());
        assertEquals("560", AppConfig.getInstance().getUserBean().getCoin());
        assertEquals("560", mEvent.getCoin());
        JSONArray recharges = BackendServer.data().getJSONArray("recharges");
        Backend.await(() -> recharges.size() == 1);
        assertEquals("6", recharges.getJSONObject(0).getString("money"));
    }

    @Test
    public void paidWechatPayOnTheRechargeTabShowsTheNewBalance() throws Exception {
        install("com.tencent.mm");
        WXAPIFactory.setPaid(true);
        // Row 1 on the recharge tab paid with WeChat raises the balance to 810, and the server
        // marks the new third order as paid.
        payWith(MainActivity.class, 1, 1);
        assertEquals(mApp.getString(R.string.coin_charge_success), Backend.toast());
        assertEquals("810", ((TextView) mActivity.findViewById(R.id.balance)).getText());
        assertEquals("已支付", BackendServer.data().getJSONArray("orders").getJSONObject(2).getString("type_name"));
    }
}
