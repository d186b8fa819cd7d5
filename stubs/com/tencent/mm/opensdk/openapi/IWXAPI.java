package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for WeChat's IWXAPI (see WXAPIFactory). sendReq blocks and returns what WeChat would
 * later hand to onResp: errCode 0 paid, -2 cancelled.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * Returns the payment's result code here, unlike WeChat's SDK, whose sendReq returns a boolean
     * saying only whether the request was sent.
     */
    int sendReq(PayReq req);
}
