/*
 * Response handler for every HttpUtil request. convertResponse turns the raw body into a JsonBean
 * with ret, msg and an optional data part holding code, msg and info as strings. onSuccess hands
 * data to the abstract onSuccess only when ret is 200; everything else ends in a toast. Subclasses
 * can opt into a loading dialog that is shown from onStart to onFinish.
 */
package com.pelbelia.phonelive.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.pelbelia.phonelive.utils.ToastUtil;

public abstract class HttpCallback extends AbsCallback<JsonBean> {

    private Dialog mLoadingDialog;

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        JSONObject obj = JSON.parseObject(response.body().string());
        JsonBean bean = new JsonBean();
        bean.setRet(obj.getIntValue("ret"));
        bean.setMsg(obj.getString("msg"));
        JSONObject data = obj.getJSONObject("data");
        if (data != null) {
            JsonBean.Data d = new JsonBean.Data();
            d.setCode(data.getIntValue("code"));
            d.setMsg(data.getString("msg"));
            JSONArray info = data.getJSONArray("info");
            // A missing info array yields an empty array rather than null, so callers can read
            // info.length directly.
            String[] array = new String[info == null ? 0 : info.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = info.getString(i);
            }
            d.setInfo(array);
            bean.setData(d);
        }
        return bean;
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        // Callers receive data.code and test it themselves, usually against 0. A ret other than
        // 200, or a missing data part, goes to onError instead.
        if (bean.getRet() == 200 && bean.getData() != null) {
            JsonBean.Data data = bean.getData();
            onSuccess(data.getCode(), data.getMsg(), data.getInfo());
        } else {
            onError(response);
        }
    }

    /**
     * A failed request, or an answer whose ret is not 200 (a wrong token, say).
     */
    @Override
    public void onError(Response<JsonBean> response) {
        ToastUtil.show(response.body() != null ? response.body().getMsg() : "网络请求失败");
    }

    @Override
    public void onStart(GetRequest<JsonBean> request) {
        // The defaults are false and null, so only subclasses that override both methods get a
        // dialog.
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            mLoadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public boolean showLoadingDialog() {
        return false;
    }

    public Dialog createLoadingDialog() {
        return null;
    }
}
