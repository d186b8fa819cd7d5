package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for WeChat's PayReq (see WXAPIFactory): the fields WxPayBuilder fills.
 */
public class PayReq {

    /**
     * Only three fields exist here, unlike WeChat's PayReq, which also has partnerId,
     * packageValue, nonceStr, timeStamp and sign.
     */
    public String appId;
    public String prepayId;
    public String extData;
}
