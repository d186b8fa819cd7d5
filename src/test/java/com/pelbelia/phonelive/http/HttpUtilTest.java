/*
 * Calls HttpUtil.getBalance against the server and records what reaches the callback: mResult
 * holds the code, the info array and the ret seen by onError. A valid token leads to onSuccess
 * with each info object as a JSON string. A token the server does not know leads to onError with
 * ret 700, and the default onError toasts the message.
 */
package com.pelbelia.phonelive.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelbelia.phonelive.Backend;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private final Object[] mResult = new Object[3];

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void getBalanceHandsOnCodeAndEachInfoObjectAsJson() throws Exception {
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mResult[0] = code;
                mResult[1] = info;
            }
        });
        Backend.await(() -> mResult[1] != null);
        assertEquals(0, mResult[0]);
        assertEquals("500", JSON.parseObject(((String[]) mResult[1])[0]).getString("coin"));
    }

    @Test
    public void wrongTokenReachesOnErrorAndTheDefaultToastsItsMessage() throws Exception {
        // Changing the first user's token on the server means the token the app sends no longer
        // matches.
        BackendServer.data().getJSONArray("users").getJSONObject(0).put("token", "another");
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mResult[0] = code;
            }

            @Override
            public void onError(Response<JsonBean> response) {
                mResult[2] = response.body().getRet();
                super.onError(response);
            }
        });
        assertEquals("登录状态失效，请重新登录", Backend.toast());
        assertEquals(700, mResult[2]);
        // onSuccess never ran, so its slot is still null.
        assertTrue(mResult[0] == null);
    }
}
