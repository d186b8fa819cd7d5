/*
 * Sends analytics requests from a singleton. It fetches the public IP through HttpUtil.requestIp
 * and pairs it with the device id from AnalyticsHelper. It then issues a config, register or
 * recharge request and writes the results back through AnalyticsHelper. All of this runs in
 * HttpCallback callbacks, so each method returns before its request finishes and preferences
 * change later. An empty IP or device id stops the chain with a toast.
 */
package com.pelbelia.phonelive.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.pelbelia.phonelive.AppContext;
import com.pelbelia.phonelive.bean.AnalyticsInfoBean;
import com.pelbelia.phonelive.http.HttpCallback;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.http.JsonBean;
import com.pelbelia.phonelive.utils.L;
import com.pelbelia.phonelive.utils.ToastUtil;

public class AnalyticsWork {

    /**
     * Selector values compared inside requsetAnalytics; recharge reporting that carries an amount
     * goes through sendCoin instead.
     */
    public final static int ANALYTICS_CONFIG = 0;
    public final static int ANALYTICS_REGISTER = 1;
    public final static int ANALYTICS_COIN = 2;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static AnalyticsWork instance;

    private AnalyticsWork() {

    }

    /**
     * The outer null test skips locking once the instance exists. The inner test stops two threads
     * that both passed the outer one from each creating an instance.
     */
    public static AnalyticsWork getInstance() {
        if (instance == null) {
            synchronized (AnalyticsWork.class) {
                if (instance == null) {
                    instance = new AnalyticsWork();
                }
            }
        }
        return instance;
    }

    /**
     * If READ_PHONE_STATE is not granted, this returns without a request, a callback or a toast.
     * analyticsType picks the follow-up request.
     */
    public void requsetAnalytics(final Context context, int analyticsType) {
        final int hasPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (hasPhonePermission == PackageManager.PERMISSION_GRANTED) {        //已授权
            HttpUtil.requestIp(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // info[0] is parsed as a JSON object and its "ip" field is read. A missing
                    // field yields null, which the isEmpty check below treats as a failure.
                    String ip = JSON.parseObject(info[0]).getString("ip");
                    // The device id is read through the application context, not through the context passed in.
                    String mark = AnalyticsHelper.getIMEI(AppContext.getInstance());
                    if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mark)) {
                        if (analyticsType == ANALYTICS_CONFIG) {
                            requsetAnalyticsConfig(context, ip, mark);
                        } else if (analyticsType == ANALYTICS_REGISTER) {
                            sendRegister(context, ip, mark);
                        } else if (analyticsType == ANALYTICS_COIN) {

                        }
                    } else {
                        ToastUtil.show("网络异常");
                    }
                }
            });
        }
    }

    /**
     * Only code 200 is handled. The parsed view_num, stay_time and is_used are saved under the
     * num, time and used keys. Any other code leaves earlier values in place.
     */
    public void requsetAnalyticsConfig(final Context context, String ip, String mark) {
        HttpUtil.matchIp(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200) {
                    AnalyticsInfoBean bean = new Gson().fromJson(info[0], AnalyticsInfoBean.class);
                    AnalyticsHelper.saveNum(context, bean.getView_num());
                    AnalyticsHelper.saveTime(context, bean.getStay_time());
                    AnalyticsHelper.saveUsed(context, bean.getIs_used());
                    L.e("oo- onSuccess -> : " + bean.getIs_used() + ": " + bean.getView_num() + " : " + bean.getStay_time());
                }
            }
        }, ip, mark);
    }

    /**
     * Any onSuccess sets the register flag to true whatever the code. onError only logs, so the
     * flag keeps its old value and a later call can try again.
     */
    public void sendRegister(Context context, String ip, String imei) {
        HttpUtil.registerCount(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                AnalyticsHelper.saveRegister(context, true);
            }

            @Override
            public void onError(Response<JsonBean> response) {
                L.e("oo- onError -> : ");
            }
        }, ip, imei);
    }

    /**
     * There is no permission check here, but getIMEI returns an empty string without
     * READ_PHONE_STATE, so in that case a toast is shown and no recharge request is sent. money is
     * passed through as the given string.
     */
    public void sendCoin(final String money) {
        HttpUtil.requestIp(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                String ip = JSON.parseObject(info[0]).getString("ip");
                String mark = AnalyticsHelper.getIMEI(AppContext.getInstance());
                if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mark)) {
                    HttpUtil.rechargeCount(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            L.e("oo- onSuccess -> : " + msg);
                        }
                    }, ip, mark, money);
                } else {
                    ToastUtil.show("网络异常");
                }
            }
        });
    }
}
