package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Alipay's PayTask: billing is not rebuilt. It answers unpaid (resultStatus 6001,
 * cancelled by the user) unless a test's own call to setPaid(true) says otherwise; then it tells
 * the order's notify_url that out_trade_no is paid, as Alipay's server would, and answers 9000.
 */
public class PayTask {

    private static boolean sPaid;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        if (sPaid) {
            try {
                new URL(field(orderInfo, "notify_url") + "?out_trade_no=" + field(orderInfo, "out_trade_no")).openStream().close();
                result.put("resultStatus", "9000");
            } catch (IOException e) {
                result.put("resultStatus", "6002");
            }
        }
        return result;
    }

    private static String field(String orderInfo, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }
}
