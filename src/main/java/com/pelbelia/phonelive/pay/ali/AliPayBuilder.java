/*
 * Runs one Alipay recharge. The caller constructs it with the merchant partner, seller id and key,
 * then sets the coin name, CoinBean and PayCallback, then calls pay(). pay() fetches an order,
 * builds and signs the quoted order string and passes it to PayTask on a worker thread, and the
 * outcome is posted to the main thread. When permissions are missing the caller requests them, and
 * the static onRequestPermissionsResult posts an AilPayEventBus event so a subscriber can start
 * again.
 */
package com.pelbelia.phonelive.pay.ali;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelbelia.phonelive.bean.CoinBean;
import com.pelbelia.phonelive.http.HttpCallback;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.pay.PayCallback;
import com.pelbelia.phonelive.utils.ToastUtil;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Alipay: the server makes the order, the app signs it with the merchant's RSA key (PKCS#8,
 * Base64) and hands it to Alipay's PayTask.
 */
public class AliPayBuilder {

    /**
     * Passed to requestPermissions; results carrying any other code are ignored by
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity mActivity;
    private final String mPartner;
    private final String mSellerId;
    private final String mPrivateKey;
    private String mCoinName;
    private CoinBean mCoinBean;
    private PayCallback mPayCallback;

    public AliPayBuilder(Activity activity, String partner, String sellerId, String privateKey) {
        mActivity = activity;
        mPartner = partner;
        mSellerId = sellerId;
        mPrivateKey = privateKey;
    }

    /**
     * True only if every entry of PERMISSIONS is granted; returns false at the first that is not.
     */
    public boolean checkPermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at once; the answer reaches the host activity, which must forward it to the static
     * onRequestPermissionsResult for the retry event to be posted.
     */
    public void getPermission() {
        ActivityCompat.requestPermissions(mActivity, PERMISSIONS, REQUEST_CODE);
    }

    /**
     * For the host activity's onRequestPermissionsResult: once every permission getPermission()
     * asked for is granted, the recharge pages are told to pay again.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        EventBus.getDefault().post(new AilPayEventBus());
    }

    public void setCoinName(String coinName) {
        mCoinName = coinName;
    }

    public void setCoinBean(CoinBean coinBean) {
        mCoinBean = coinBean;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    /**
     * setCoinBean must come first, as its id is read before the request is sent; the coin name and
     * callback are read later, when the reply arrives.
     */
    public void pay() {
        HttpUtil.getAliOrder(mCoinBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code shows the server message and ends without calling the
                // PayCallback.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                // Values are wrapped in double quotes and joined with &. Example: coin 100, coin
                // name Gold and money 10 give subject="100Gold" and total_fee="10".
                String orderInfo = "partner=\"" + mPartner + "\"&seller_id=\"" + mSellerId
                        + "\"&out_trade_no=\"" + obj.getString("orderid")
                        + "\"&subject=\"" + mCoinBean.getCoin() + mCoinName
                        + "\"&total_fee=\"" + mCoinBean.getMoney()
                        + "\"&notify_url=\"" + obj.getString("notify_url")
                        + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
                try {
                    // The signature covers orderInfo alone, before sign and sign_type are
                    // appended; it is URL-encoded because Base64 output may hold +, / and =.
                    startPay(orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo), "UTF-8") + "\"&sign_type=\"RSA\"");
                } catch (Exception e) {
                    // Any exception from key parsing, signing or encoding ends in a toast and no
                    // PayCallback call.
                    ToastUtil.show("支付宝未接入");
                }
            }
        });
    }

    /**
     * Decodes the Base64 key into a PKCS#8 spec, signs the UTF-8 bytes with SHA1withRSA and
     * returns unwrapped Base64, so no line break lands inside the quoted value.
     */
    private String sign(String content) throws Exception {
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(mPrivateKey, Base64.DEFAULT))));
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private void startPay(final String payInfo) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // startPay. payV2 below is a blocking call, which is why it runs on its own thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mActivity).payV2(payInfo, true);
                // 9000: paid; anything else: not paid.
                final boolean paid = "9000".equals(result.get("resultStatus"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read only when the result arrives; a null callback drops
                        // the result.
                        if (mPayCallback != null) {
                            if (paid) {
                                mPayCallback.onSuccess();
                            } else {
                                mPayCallback.onFailed();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
