/*
 * Recharge screen that, once the config is loaded, builds a MainPayViewHolder in an empty
 * FrameLayout and shows its back button, which closes the activity. Alipay permission results are
 * forwarded to AliPayBuilder, and the view holder is unregistered from EventBus when the activity
 * is destroyed.
 */
package com.pelbelia.phonelive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.pelbelia.phonelive.bean.ConfigBean;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.interfaces.CommonCallback;
import com.pelbelia.phonelive.pay.ali.AliPayBuilder;
import com.pelbelia.phonelive.views.MainPayViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * The recharge page, with its back button.
 */
public class MyCoinActivity extends Activity {

    private MainPayViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        HttpUtil.getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean config) {
                mViewHolder = new MainPayViewHolder(MyCoinActivity.this, root, MyCoinActivity.this);
                mViewHolder.init();
                // Unlike the launcher's recharge tab, this page turns the back button on and wires
                // it to finish.
                mViewHolder.setBackButtonVis(true);
                mViewHolder.setBackListener(new MainPayViewHolder.BackListener() {
                    @Override
                    public void onBackPress() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AliPayBuilder.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // mViewHolder stays null until the config arrives, so a page closed before then skips the
        // unregister step.
        if (mViewHolder != null) {
            EventBus.getDefault().unregister(mViewHolder);
        }
        super.onDestroy();
    }
}
