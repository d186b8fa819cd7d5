/*
 * Launch screen that records analytics, then waits for the server config before it checks the app
 * version and shows the recharge view holder in an empty FrameLayout. The view holder exists only
 * after the config arrives, so onDestroy checks it for null before unregistering it from EventBus.
 * Permission results are handed to AliPayBuilder.
 */
package com.pelbelia.phonelive;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.pelbelia.phonelive.analytics.AnalyticsHelper;
import com.pelbelia.phonelive.analytics.AnalyticsWork;
import com.pelbelia.phonelive.bean.ConfigBean;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.interfaces.CommonCallback;
import com.pelbelia.phonelive.pay.ali.AliPayBuilder;
import com.pelbelia.phonelive.utils.VersionUtil;
import com.pelbelia.phonelive.views.MainRechargeViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher: install analytics, then the config, the version check and the recharge tab.
 */
public class MainActivity extends Activity {

    private MainRechargeViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        AnalyticsWork.getInstance().requsetAnalytics(this, AnalyticsWork.ANALYTICS_CONFIG);
        // The config event is sent on every launch, but the register event is sent only while
        // AnalyticsHelper reports no earlier registration.
        if (!AnalyticsHelper.getRegister(this)) {
            AnalyticsWork.getInstance().requsetAnalytics(this, AnalyticsWork.ANALYTICS_REGISTER);
        }
        HttpUtil.getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean config) {
                // The update dialog appears when VersionUtil.isLatest says the server's apk_ver is
                // not the latest; force_update is passed on unchanged as an int.
                if (!VersionUtil.isLatest(config.getApk_ver())) {
                    VersionUtil.showDialog(MainActivity.this, config.getApk_des(), config.getApk_url(), config.getForce_update());
                }
                mViewHolder = new MainRechargeViewHolder(MainActivity.this, root, MainActivity.this);
                mViewHolder.init();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AliPayBuilder.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (mViewHolder != null) {
            EventBus.getDefault().unregister(mViewHolder);
        }
        super.onDestroy();
    }
}
