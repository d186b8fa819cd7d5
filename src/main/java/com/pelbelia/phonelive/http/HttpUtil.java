/*
 * get builds every request as a GET carrying the service name and an optional tag. Each public
 * method adds its own parameters and runs the request with the caller's HttpCallback. Tags group
 * requests so that cancel can drop them together; untagged calls cannot be cancelled that way.
 * getConfig differs in caching its result in AppConfig and answering through a CommonCallback.
 */
package com.pelbelia.phonelive.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.pelbelia.phonelive.AppConfig;
import com.pelbelia.phonelive.AppContext;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.bean.ConfigBean;
import com.pelbelia.phonelive.interfaces.CommonCallback;

/**
 * Every call to the app's server. The address is the setting server_url; each call sends the
 * signed-in user's uid and token.
 */
public class HttpUtil {

    public static final String CHECK_VIDEO = "check_video";
    public static final String ROOM_CHARGE_VIDEO = "room_charge_video";
    public static final String GET_WS_TOKEN = "getWangsucloud_token";

    private static GetRequest<JsonBean> get(String service, String tag) {
        AppConfig appConfig = AppConfig.getInstance();
        // The path is the setting followed by the literal api, with no separator added between
        // them.
        return OkGo.<JsonBean>get(AppContext.sInstance.getString(R.string.setting_server_url) + "api")
                .params("service", service)
                .params("uid", appConfig.getUid())
                .params("token", appConfig.getToken())
                .tag(tag);
    }

    /**
     * Cancels every pending OkGo request carrying this tag: CHECK_VIDEO drops video checks, and
     * ROOM_CHARGE_VIDEO drops both charge calls.
     */
    public static void cancel(String tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * The config is fetched once and kept in AppConfig; later calls answer at once.
     */
    public static void getConfig(final CommonCallback<ConfigBean> commonCallback) {
        // A cached config answers synchronously, before this method returns, while a fresh one
        // arrives later through the HttpCallback.
        ConfigBean config = AppConfig.getInstance().getConfig();
        if (config != null) {
            commonCallback.callback(config);
            return;
        }
        get("Home.getConfig", null).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // With a code other than 0 or an empty info array, the callback is never called
                // and nothing is cached, so the next call asks the server again. Only info[0] is
                // read.
                if (code == 0 && info.length > 0) {
                    ConfigBean bean = JSON.parseObject(info[0], ConfigBean.class);
                    AppConfig.getInstance().setConfig(bean);
                    commonCallback.callback(bean);
                }
            }
        });
    }

    /**
     * The answer goes straight to the caller's HttpCallback, with no caching.
     */
    public static void getBalance(HttpCallback callback) {
        get("User.getBalance", null).execute(callback);
    }

    public static void requestAgencyUser(HttpCallback callback) {
        get("Charge.getAgent", null).execute(callback);
    }

    public static void getCoinOrders(HttpCallback callback) {
        get("Charge.getOrders", null).execute(callback);
    }

    /**
     * changeId is sent as changeid; getWxOrder below sends it the same way under another service.
     */
    public static void getAliOrder(String changeId, HttpCallback callback) {
        get("Charge.getAliOrder", null).params("changeid", changeId).execute(callback);
    }

    public static void getWxOrder(String changeId, HttpCallback callback) {
        get("Charge.getWxOrder", null).params("changeid", changeId).execute(callback);
    }

    /**
     * type: MainRankAdapter.TYPE_CONTRIBUTE or TYPE_PROFIT; p: the page, from 1.
     */
    public static void getRankList(int type, int p, HttpCallback callback) {
        get("Home.rankList", null).params("type", String.valueOf(type)).params("p", String.valueOf(p)).execute(callback);
    }

    public static void getGuardList(String liveUid, HttpCallback callback) {
        get("Guard.getGuardList", null).params("liveuid", liveUid).execute(callback);
    }

    /**
     * Tagged CHECK_VIDEO so that cancel(CHECK_VIDEO) can drop pending checks.
     */
    public static void checkVideo(String videoId, HttpCallback callback) {
        get("Video.checkVideo", CHECK_VIDEO).params("videoid", videoId).execute(callback);
    }

    /**
     * Both charge calls share ROOM_CHARGE_VIDEO, so one cancel stops either of them.
     */
    public static void videoOneCharge(String videoId, HttpCallback callback) {
        get("Video.oneCharge", ROOM_CHARGE_VIDEO).params("videoid", videoId).execute(callback);
    }

    public static void VideoTimeCharge(String videoId, HttpCallback callback) {
        get("Video.timeCharge", ROOM_CHARGE_VIDEO).params("videoid", videoId).execute(callback);
    }

    /**
     * Tagged GET_WS_TOKEN; the filename parameter goes along with the token request.
     */
    public static void getWsToken(String fileName, HttpCallback callback) {
        get("Video.getWsToken", GET_WS_TOKEN).params("filename", fileName).execute(callback);
    }

    public static void requestIp(HttpCallback callback) {
        get("Analytics.getIp", null).execute(callback);
    }

    public static void matchIp(HttpCallback callback, String ip, String mark) {
        get("Analytics.matchIp", null).params("ip", ip).params("mark", mark).execute(callback);
    }

    /**
     * The imei argument is sent under mark, the same key that matchIp and rechargeCount use.
     */
    public static void registerCount(HttpCallback callback, String ip, String imei) {
        get("Analytics.register", null).params("ip", ip).params("mark", imei).execute(callback);
    }

    /**
     * money is passed through as text, with no formatting here.
     */
    public static void rechargeCount(HttpCallback callback, String ip, String mark, String money) {
        get("Analytics.recharge", null).params("ip", ip).params("mark", mark).params("money", money).execute(callback);
    }
}
