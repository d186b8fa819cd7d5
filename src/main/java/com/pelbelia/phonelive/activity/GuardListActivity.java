/*
 * Shows the guard list of the anchor whose id comes in the extra liveuid. Nothing is requested
 * until the config is available, either from AppConfig's cache or from a fresh Home.getConfig
 * call. Only then is the adapter attached and Guard.getGuardList sent.
 */
package com.pelbelia.phonelive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.phonelive.adapter.GuardListAdapter;
import com.pelbelia.phonelive.bean.ConfigBean;
import com.pelbelia.phonelive.bean.GuardUserBean;
import com.pelbelia.phonelive.http.HttpCallback;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.interfaces.CommonCallback;

import java.util.Arrays;

/**
 * The guards of one anchor (extra "liveuid").
 */
public class GuardListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        HttpUtil.getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean config) {
                // The adapter is created inside the callback, so the RecyclerView has none until
                // the config arrives; if it never arrives, the screen stays blank.
                final GuardListAdapter adapter = new GuardListAdapter(GuardListActivity.this);
                recyclerView.setAdapter(adapter);
                HttpUtil.getGuardList(getIntent().getStringExtra("liveuid"), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // refreshData replaces the rows rather than appending to them; a code
                            // other than 0 leaves the list empty.
                            adapter.refreshData(JSON.parseArray(Arrays.toString(info), GuardUserBean.class));
                        }
                    }
                });
            }
        });
    }
}
