/*
 * Runs one WeChat Pay recharge. The caller builds it with a context and the app id, sets the
 * CoinBean and PayCallback, then calls pay(). pay() fetches an order from the server and fills a
 * PayReq from it. It then registers the app id with a fresh IWXAPI, sends the request on a worker
 * thread and posts the outcome to the main thread.
 */
package com.pelbelia.phonelive.pay.wx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.phonelive.bean.CoinBean;
import com.pelbelia.phonelive.http.HttpCallback;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.pay.PayCallback;
import com.pelbelia.phonelive.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay: the server makes the order, WeChat pays it under the app id.
 */
public class WxPayBuilder {

    private final Context mContext;
    private final String mAppId;
    private CoinBean mCoinBean;
    private PayCallback mPayCallback;

    public WxPayBuilder(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void setCoinBean(CoinBean coinBean) {
        mCoinBean = coinBean;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public void pay() {
        // setCoinBean must be called first, since its id is read before the request is sent.
        HttpUtil.getWxOrder(mCoinBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code shows the server message and ends without any PayCallback call.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // From the order object, orderid becomes the prepay id and notify_url is carried
                // along as extData.
                JSONObject obj = JSON.parseObject(info[0]);
                final PayReq req = new PayReq();
                req.appId = mAppId;
                req.prepayId = obj.getString("orderid");
                req.extData = obj.getString("notify_url");
                // Each pay() makes and registers a new IWXAPI; nothing is kept between calls.
                final IWXAPI api = WXAPIFactory.createWXAPI(mContext, mAppId);
                api.registerApp(mAppId);
                // Bound to the main looper, so the PayCallback runs on the main thread even though
                // the request is sent from a worker.
                final Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // errCode 0: paid; anything else: not paid.
                        final boolean paid = api.sendReq(req) == 0;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read only when the result is posted; a null
                                // callback drops the result.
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
        });
    }
}
