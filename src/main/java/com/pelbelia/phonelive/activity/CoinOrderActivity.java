/*
 * Lists the signed-in user's coin orders in a RecyclerView, filled once when Charge.getOrders
 * answers.
 */
package com.pelbelia.phonelive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.phonelive.adapter.CoinOrderAdapter;
import com.pelbelia.phonelive.bean.CoinOrderBean;
import com.pelbelia.phonelive.http.HttpCallback;
import com.pelbelia.phonelive.http.HttpUtil;

import java.util.Arrays;

/**
 * The signed-in user's coin orders, as the server orders them.
 */
public class CoinOrderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final CoinOrderAdapter adapter = new CoinOrderAdapter(this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        HttpUtil.getCoinOrders(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only data code 0 fills the list; any other code leaves it empty, and ret errors
                // are toasted by HttpCallback.
                if (code == 0) {
                    // Arrays.toString wraps the elements in brackets with ", " between them, so
                    // two object texts {..} and {..} become [{..}, {..}], a JSON array that
                    // fastjson turns into beans.
                    adapter.setList(JSON.parseArray(Arrays.toString(info), CoinOrderBean.class));
                }
            }
        });
    }
}
