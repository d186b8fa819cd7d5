package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.net.URL;

/**
 * Stand-in for the WeChat open SDK: billing is not rebuilt. Every payment answers cancelled (-2)
 * unless a test's own call to setPaid(true) says otherwise; then it tells the order's notify
 * address (extData) that the prepay id is paid, as WeChat's server would, and answers 0.
 */
public class WXAPIFactory {

    private static boolean sPaid;

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return appId.equals(id);
            }

            @Override
            public int sendReq(PayReq req) {
                if (!sPaid) {
                    return -2;
                }
                try {
                    new URL(req.extData + "?out_trade_no=" + req.prepayId).openStream().close();
                    return 0;
                } catch (IOException e) {
                    return -1;
                }
            }
        };
    }
}
