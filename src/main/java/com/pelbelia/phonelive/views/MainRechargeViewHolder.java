/*
 * Shows the recharge page: the coin balance, a grid of coin packages, and two tabs chosen by
 * selectType. loadData() fetches one balance reply carrying the package rules, the pay switches
 * and the Alipay, WeChat and third-party settings, and keeps them in fields. On the online tab the
 * pay button runs goPay(), which re-fetches that reply, lists the enabled methods in a dialog and
 * dispatches by tag to aliPay(), wxPay() or a browser link. On the agent tab it fetches an agent
 * user and opens ChatRoomActivity with it. After a reported payment, checkPayResult() re-reads the
 * balance to confirm it.
 */
package com.pelbelia.phonelive.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.phonelive.AppConfig;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.activity.ChatRoomActivity;
import com.pelbelia.phonelive.activity.CoinOrderActivity;
import com.pelbelia.phonelive.activity.MyCoinActivity;
import com.pelbelia.phonelive.activity.WebViewActivity;
import com.pelbelia.phonelive.adapter.MyCoinSelectAdapter;
import com.pelbelia.phonelive.bean.CoinBean;
import com.pelbelia.phonelive.bean.UserBean;
import com.pelbelia.phonelive.event.CoinChangeEvent;
import com.pelbelia.phonelive.http.HttpCallback;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.pay.PayCallback;
import com.pelbelia.phonelive.pay.ali.AilPayEventBus;
import com.pelbelia.phonelive.pay.ali.AliPayBuilder;
import com.pelbelia.phonelive.pay.wx.WxPayBuilder;
import com.pelbelia.phonelive.utils.DialogUitl;
import com.pelbelia.phonelive.utils.ToastUtil;
import com.pelbelia.phonelive.utils.WordUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainRechargeViewHolder extends AbsMainChildTopViewHolder implements View.OnClickListener {
    private String mCoinName;
    /**
     * Last balance read from the server; checkPayResult counts a recharge as landed only when a
     * new reading exceeds it.
     */
    private long mBalanceValue;
    /**
     * Pay methods offered in the chooser, keyed by the tags 8001, 8002 and 8003 that
     * mArrayDialogCallback switches on; cleared and refilled on every balance fetch.
     */
    private SparseArray<String> mSparseArray;
    private TextView mBalance;


    /**
     * Credentials copied from the latest balance reply; aliPay() and wxPay() stop with a toast
     * when the ones they need are empty.
     */
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;
    /**
     * The package to pay for: the first rule after loadData, then whatever grid cell was last
     * tapped. Every pay path reads its id, so it must not be null when paying.
     */
    private CoinBean mCheckedCoinBean;
    /**
     * Made on the first aliPay() and reused, so it keeps the Alipay credentials of that first call
     * even if later replies change the fields.
     */
    private AliPayBuilder mBuilder;

    private LinearLayout mLineSelectVessel;
    private TextView mLineTitle;
    private ImageView mLineIndex;
    private RecyclerView mLineList;
    private MyCoinSelectAdapter mLineSelectAdapter;

    private LinearLayout mAgentSelectVessel;
    private MyCoinSelectAdapter AgentAdapter;
    private TextView mAgentTitle;
    private ImageView mAgentIndex;
    private RelativeLayout mAgentContainer;
    private TextView mPay;
    private TextView mPayHint;
    private TextView mOrderDetail;

    private UserBean mBean;
    private RecyclerView mRecyclerView;

    public MainRechargeViewHolder(Context context, ViewGroup parentView, Activity activity) {
        super(context, parentView, activity);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin2;
    }

    @Override
    public void init() {
        super.init();
        // Lets handleEvent receive AilPayEventBus, the signal that the Alipay permissions were
        // granted.
        EventBus.getDefault().register(this);

        mSparseArray = new SparseArray<>();
        mCoinName = AppConfig.getInstance().getCoinName();
        mTop = findViewById(R.id.top);
        mBalance = (TextView) findViewById(R.id.balance);
        mLineSelectVessel = (LinearLayout) findViewById(R.id.ll_coin_line_select_vessel);
        mLineTitle = (TextView) findViewById(R.id.tv_coin_line_title);
        mLineIndex = (ImageView) findViewById(R.id.iv_coin_line_index);
        mAgentSelectVessel = (LinearLayout) findViewById(R.id.ll_coin_agent_select_vessel);
        mAgentTitle = (TextView) findViewById(R.id.tv_coin_agent_title);
        mAgentIndex = (ImageView) findViewById(R.id.iv_coin_agent_index);
        mAgentContainer = (RelativeLayout) findViewById(R.id.rl_agent_container);
        mPayHint = (TextView) findViewById(R.id.tv_pay_hint);
        mOrderDetail = (TextView) findViewById(R.id.tv_order_detail);
        mOrderDetail.setOnClickListener(this);
        findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
        // Only the first init() loads; later calls rely on an explicit loadData().
        if (mFirstLoad) {
            mFirstLoad = false;
            loadData();
        }
        initLineView();
        initAgentView();
    }

    /**
     * Declared below init() yet already true when init() first runs, because field initializers
     * run during construction.
     */
    private boolean mFirstLoad = true;

    /**
     * Re-reads the balance reply before every chooser instead of reusing the fields loadData set,
     * so the offered methods follow the server's current switches; the checked package is kept.
     */
    private void goPay() {
        // Cleared first, so a method switched off since the last reply is no longer listed.
        mSparseArray.clear();
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");
                    mBalanceValue = Long.parseLong(coin);
                    mBalance.setText(coin);
                    List<CoinBean> list = JSON.parseArray(obj.getString("rules"), CoinBean.class);

                    third_url = obj.getString("third_url");


                    mAliPartner = obj.getString("aliapp_partner");
                    mAliSellerId = obj.getString("aliapp_seller_id");
                    mAliPrivateKey = obj.getString("aliapp_key_android");
                    mWxAppID = obj.getString("wx_appid");
                    boolean aliPayEnable = obj.getIntValue("aliapp_switch") == 1;
                    boolean wxPayEnable = obj.getIntValue("wx_switch") == 1;
                    thirdPayEnable = (obj.getIntValue("third_switch") == 1);

                    Log.e("webview", "---------------------------->" + obj.getIntValue("third_switch"));

                    if (aliPayEnable) {
                        mSparseArray.put(8001, obj.getString("alipay_name"));
                    }
                    if (wxPayEnable) {
                        mSparseArray.put(8002, WordUtil.getString(R.string.coin_pay_wx));
                    }
                    if (thirdPayEnable) {
                        mSparseArray.put(8003, obj.getString("third_name"));
                    }
                    // With every switch off the user gets a toast instead of an empty list.
                    if (mSparseArray == null || mSparseArray.size() == 0) {
                        ToastUtil.show("未开启支付");
                    } else {
                        DialogUitl.showStringArrayDialog(mContext, mSparseArray, mArrayDialogCallback);
                    }
                }
            }
        });

    }


    /**
     * 初始化线上充值列表
     */
    private void initLineView() {
        mLineList = (RecyclerView) findViewById(R.id.rv_coin_line_list);

        mLineSelectVessel.setOnClickListener(this);

        // Three columns; tapping a cell only stores its bean, and nothing is paid until the pay
        // button and the chooser are used.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        mLineList.setLayoutManager(manager);
        mLineList.setHasFixedSize(true);
        mLineSelectAdapter = new MyCoinSelectAdapter(mContext);
        mLineList.setAdapter(mLineSelectAdapter);
        mLineSelectAdapter.setItemClick(new MyCoinSelectAdapter.OnSetItemClick() {
            @Override
            public void item(CoinBean bean) {
                mCheckedCoinBean = bean;
            }
        });
    }

    private View mTop;

    private void initAgentView() {
        mPay = (TextView) findViewById(R.id.tv_coin_pay);

        mAgentSelectVessel.setOnClickListener(this);
        mPay.setOnClickListener(this);


        GridLayoutManager agentManager = new GridLayoutManager(mContext, 3);
        agentManager.setOrientation(RecyclerView.VERTICAL);
        AgentAdapter = new MyCoinSelectAdapter(mContext);
        AgentAdapter.setItemClick(new MyCoinSelectAdapter.OnSetItemClick() {
            @Override
            public void item(CoinBean bean) {

            }
        });
    }


    /**
     * Dispatches the chosen row by its tag: 8001 to aliPay(), 8002 to wxPay(), 8003 to the
     * third-party page.
     */
    private DialogUitl.StringArrayDialogCallback mArrayDialogCallback = new DialogUitl.StringArrayDialogCallback() {
        @Override
        public void onItemClick(String text, int tag) {
            switch (tag) {
                case 8001:
                    aliPay();
                    break;
                case 8002:
                    wxPay();
                    break;
                case 8003:
                    // Example: uid 42 and package id 5 append ?userid=42&chargeid=5 to third_url,
                    // which opens in whatever app handles ACTION_VIEW, so third_url must not carry
                    // a query of its own.
                    final Uri uri = Uri.parse(third_url + "?userid=" + AppConfig.getInstance().getUid() + "&chargeid=" + mCheckedCoinBean.getId());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

    private void aliPay() {
        // Checks run in order: Alipay app installed, all three credentials present, permissions
        // granted; each failure stops here.
        if (!AppConfig.isAppExist("com.eg.android.AlipayGphone")) {
            ToastUtil.show(R.string.coin_ali_not_install);
            return;
        }
        if (TextUtils.isEmpty(mAliPartner) || TextUtils.isEmpty(mAliSellerId) || TextUtils.isEmpty(mAliPrivateKey)) {
            ToastUtil.show("支付宝未接入");
            return;
        }
        if (mBuilder == null) {
            mBuilder = new AliPayBuilder(mActivity, mAliPartner, mAliSellerId, mAliPrivateKey);
        }
        // Missing permissions are only requested here. handleEvent calls aliPay() again once
        // AliPayBuilder.onRequestPermissionsResult posts AilPayEventBus, which needs the host
        // activity to forward its result there.
        if (!mBuilder.checkPermission()) {
            mBuilder.getPermission();
            return;
        }
        // Set on every call, so the reused builder pays for the currently checked package.
        mBuilder.setCoinName(mCoinName);
        mBuilder.setCoinBean(mCheckedCoinBean);
        mBuilder.setPayCallback(mPayCallback);
        mBuilder.pay();
    }

    private void wxPay() {
        if (!AppConfig.isAppExist("com.tencent.mm")) {
            ToastUtil.show(R.string.coin_wx_not_install);
            return;
        }
        if (TextUtils.isEmpty(mWxAppID)) {
            ToastUtil.show("微信支付未接入");
            return;
        }
        // A fresh builder per tap, so it always uses the latest mWxAppID.
        WxPayBuilder builder = new WxPayBuilder(mContext, mWxAppID);
        builder.setCoinBean(mCheckedCoinBean);
        builder.setPayCallback(mPayCallback);
        builder.pay();
    }

    /**
     * Shared by both builders; success only triggers a balance check, and a failed payment changes
     * nothing on screen.
     */
    PayCallback mPayCallback = new PayCallback() {
        @Override
        public void onSuccess() {
            checkPayResult();
        }

        @Override
        public void onFailed() {

        }
    };

    /**
     * Example: 100 before and 150 now stores 150, shows a toast, updates the cached UserBean and
     * posts CoinChangeEvent. A reading of 100 again changes only the label, and mBalanceValue
     * stays 100.
     */
    private void checkPayResult() {
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    String coin = JSON.parseObject(info[0]).getString("coin");
                    mBalance.setText(coin);

                    long balanceValue = Long.parseLong(coin);
                    if (balanceValue > mBalanceValue) {//余额增加了 说明充值成功了
                        mBalanceValue = balanceValue;
                        ToastUtil.show(R.string.coin_charge_success);

                        // A null cached user is skipped; the event is still posted.
                        UserBean u = AppConfig.getInstance().getUserBean();
                        if (u != null) {
                            u.setCoin(coin);
                        }
                        EventBus.getDefault().post(new CoinChangeEvent(coin, true));
                    }
                }
            }
        });
    }

    /**
     * Opens MyCoinActivity; it is static, so it needs no instance of this holder.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyCoinActivity.class));
    }

    /**
     * Loads the page: balance, package grid, tab state and the same pay settings goPay also reads.
     * The chooser itself is shown only by goPay.
     */
    @Override
    public void loadData() {
        mSparseArray.clear();
        HttpUtil.getBalance(new HttpCallback() {
            private String mDelegatechargeSwitch;

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");
                    mBalanceValue = Long.parseLong(coin);
                    mBalance.setText(coin);
                    List<CoinBean> list = JSON.parseArray(obj.getString("rules"), CoinBean.class);
                    // An empty rules list leaves no package chosen.
                    mCheckedCoinBean = list.isEmpty() ? null : list.get(0);
                    mLineSelectAdapter.setList(list);
                    AgentAdapter.setList(list);
                    third_url = obj.getString("third_url");


                    mDelegatechargeSwitch = obj.getString("delegatecharge_switch");
                    // Only the agent tab's visibility depends on this switch; both branches reset
                    // to the online tab, so every reload lands on selectType 1.
                    if (mDelegatechargeSwitch.equals("1")) {
                        mAgentSelectVessel.setVisibility(View.VISIBLE);
                        setViewSelectView(1);
                        selectType = 1;
                    } else {
                        mAgentSelectVessel.setVisibility(View.GONE);
                        setViewSelectView(1);
                        selectType = 1;
                    }

                    mAliPartner = obj.getString("aliapp_partner");
                    mAliSellerId = obj.getString("aliapp_seller_id");
                    mAliPrivateKey = obj.getString("aliapp_key_android");
                    mWxAppID = obj.getString("wx_appid");
                    boolean aliPayEnable = obj.getIntValue("aliapp_switch") == 1;
                    boolean wxPayEnable = obj.getIntValue("wx_switch") == 1;
                    thirdPayEnable = (obj.getIntValue("third_switch") == 1);

                    Log.e("webview", "---------------------------->" + obj.getIntValue("third_switch"));

                    if (aliPayEnable) {
                        mSparseArray.put(8001, obj.getString("alipay_name"));
                    }
                    if (wxPayEnable) {
                        mSparseArray.put(8002, WordUtil.getString(R.string.coin_pay_wx));
                    }
                    if (thirdPayEnable) {
                        mSparseArray.put(8003, obj.getString("third_name"));
                    }
                }
            }
        });

    }


    /**
     * 切换充值状态 selectType   1  线上充值    2   代理充值
     */
    private int selectType = 1;
    private int mIscl;
    /**
     * Base address for tag 8003, refreshed from each balance reply.
     */
    private String third_url;
    /**
     * Set from third_switch on each reply; decides whether tag 8003 is offered.
     */
    private boolean thirdPayEnable;


    /**
     * Tapping the tab already selected does nothing. Any view not matched below opens the order
     * list; among the views given this listener, that is only mOrderDetail.
     */
    @Override
    public void onClick(View view) {
        if (view == mLineSelectVessel) {
            if (selectType == 2) {
                selectType = 1;
                setViewSelectView(selectType);
            }
        } else if (view == mAgentSelectVessel) {
            if (selectType == 1) {
                selectType = 2;
                setViewSelectView(selectType);
            }
        } else if (view == mPay) {
            // Agent tab: asks the server for an agent user and opens ChatRoomActivity with it.
            // This needs code 0 and at least one info entry; otherwise the tap does nothing.
            if (selectType == 2) {
                HttpUtil.requestAgencyUser(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            mBean = JSON.toJavaObject(obj, UserBean.class);
                            ChatRoomActivity.forward(mContext, mBean, true);
                        }
                    }
                });

            }
            // The branch above leaves selectType unchanged, so only one of the two runs per tap.
            if (selectType == 1) {
                goPay();
            }
        } else {
            Intent intent = new Intent(mContext, CoinOrderActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Shows a toast and opens WebViewActivity with the current uid as its id parameter.
     */
    private void goWebPay() {
        ToastUtil.show("人工充值");
        WebViewActivity.forward(mContext, "http://203.0.113.10:8080/temppay?id=" + AppConfig.getInstance().getUid());
    }

    //设置充值选择的状态
    private void setViewSelectView(int selectType) {
        // 1 shows the online grid and pay hint and hides the agent container and order link; any
        // other value shows the opposite set and relabels the pay button.
        if (selectType == 1) {
            mLineTitle.setTextColor(mContext.getResources().getColor(R.color.yellow3));
            mAgentTitle.setTextColor(mContext.getResources().getColor(R.color.textColor));
            mLineIndex.setVisibility(View.VISIBLE);
            mAgentIndex.setVisibility(View.INVISIBLE);
            mLineList.setVisibility(View.VISIBLE);
            mOrderDetail.setVisibility(View.INVISIBLE);
            mAgentContainer.setVisibility(View.GONE);
            mPayHint.setVisibility(View.VISIBLE);
            mPay.setText("确认支付");
        } else {
            mLineTitle.setTextColor(mContext.getResources().getColor(R.color.textColor));
            mAgentTitle.setTextColor(mContext.getResources().getColor(R.color.yellow3));
            mLineIndex.setVisibility(View.INVISIBLE);
            mAgentIndex.setVisibility(View.VISIBLE);
            mLineList.setVisibility(View.GONE);
            mPayHint.setVisibility(View.GONE);

            mOrderDetail.setVisibility(View.VISIBLE);
            mAgentContainer.setVisibility(View.VISIBLE);

            mPay.setText("代理充值");
        }
    }


    /**
     * Delivered on the main thread; aliPay() starts over, so every check runs again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AilPayEventBus carrier) {

        aliPay();

    }
}
