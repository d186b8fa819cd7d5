/*
 * Shows the user's coin balance and a list of recharge packages, and routes the chosen package
 * either to an online payment channel or to agent recharge through a chat with an agent user. init
 * registers on EventBus, calls loadData and builds both views; loadData fills the package
 * adapters, the balance, the payment credentials and the channel map. Tapping a package sets
 * mCheckedCoinBean and runs onClick(mPay). In online mode that calls goPay, which fetches the
 * balance again and offers the enabled channels in a dialog. After a successful payment,
 * checkPayResult compares the new balance with mBalanceValue before announcing the recharge.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.pelbelia.phonelive.analytics.AnalyticsWork;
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

/**
 * 充值页面
 */
public class MainPayViewHolder extends AbsMainChildTopViewHolder implements View.OnClickListener {

    private TextView mBalance;
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;
    /**
     * Balance from the last getBalance response; checkPayResult uses it as the baseline for
     * detecting a completed recharge.
     */
    private long mBalanceValue;
    /**
     * Package being paid for: the first rule after loadData, or null when the rules list is empty,
     * then whatever package the user taps.
     */
    private CoinBean mCheckedCoinBean;
    private AliPayBuilder mBuilder;
    private BackListener mBackListener;
    private RecyclerView mLineList;
    private MyCoinSelectAdapter mLineSelectAdapter;
    private SparseArray<String> mSparseArray;//item--存储用类型，item值为通道名称
    private RadioButton mLineSelectVessel;
    private RadioButton mAgentSelectVessel;
    private LinearLayout mAgentPay;
    private TextView mOrderDetail;
    private TextView mPay;
    private int selectType = 2;//选择通道：1：代理；2：在线
    private MyCoinSelectAdapter AgentAdapter;
    /**
     * Limits loadData to the first call of init on this instance.
     */
    private boolean mFirstLoad = true;
    /**
     * Base address for web payment (channel 8003); the dialog callback appends the uid and the
     * package id to it.
     */
    private String third_url;
    private UserBean mBean;
    private String mDelegatechargeSwitch;
    private String mCoinName;

    private final int TYPE_AGENT = 1;
    private final int TYPE_ONLINE = 2;

    public MainPayViewHolder(Context context, ViewGroup parentView, Activity activity) {
        super(context, parentView, activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    /**
     * The order matters: loadData's response writes to mLineSelectAdapter, AgentAdapter,
     * mLineSelectVessel and the views used by setViewSelectView, which initLineView and
     * initAgentView only create afterwards, so that response must arrive after both have run.
     */
    @Override
    public void init() {
        super.init();
        EventBus.getDefault().register(this);
        mSparseArray = new SparseArray<>();
        mCoinName = AppConfig.getInstance().getCoinName();
        mBalance = (TextView) findViewById(R.id.balance);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        if (mFirstLoad) {
            mFirstLoad = false;
            loadData();
        }
        initLineView();
        initAgentView();
    }


    //支付通道选择入口
    private void goPay() {
        // Clears and rebuilds the channel map from a fresh balance response, so channels switched
        // off on the server since loadData are not offered. With no channel enabled it shows a
        // toast instead of the dialog.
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
                    // Assigns the shared field rather than a local, so loadData and goPay both
                    // leave thirdPayEnable at the latest server value.
                    thirdPayEnable = obj.getIntValue("third_switch") == 1;
                    Log.e("webview", "---------------------------->" + obj.getIntValue("third_switch"));
                    //8001：支付宝；8002：微信；8003：第三方网页支付
                    if (aliPayEnable) {
                        mSparseArray.put(8001, obj.getString("alipay_name"));
                    }
                    if (wxPayEnable) {
                        mSparseArray.put(8002, WordUtil.getString(R.string.coin_pay_wx));
                    }
                    if (thirdPayEnable) {
                        mSparseArray.put(8003, obj.getString("third_name"));
                    }
                    if (mSparseArray == null || mSparseArray.size() == 0) {
                        ToastUtil.show("未开启支付");
                        return;
                    }

                    // Each dialog item carries its map key as the tag, and mArrayDialogCallback
                    // dispatches on that tag.
                    DialogUitl.showStringArrayDialog(mContext, mSparseArray, mArrayDialogCallback);
                }
            }
        });
    }

    /**
     * Routes the chosen channel by tag: 8001 to aliPay, 8002 to wxPay, and 8003 to an external
     * browser. Any other tag does nothing.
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
                    // Reads mCheckedCoinBean.getId(), so a package must already be chosen. The
                    // usual path sets it through the package list's item click before goPay runs.
                    Uri uri = Uri.parse(third_url + "?userid=" + AppConfig.getInstance().getUid() + "&chargeid=" + mCheckedCoinBean.getId());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Sets up the online package grid, two columns wide. A tap both selects the package and starts
     * payment.
     */
    private void initLineView() {
        mLineSelectVessel = (RadioButton) findViewById(R.id.ll_coin_line_select_vessel);
        mLineSelectVessel.setText(AppConfig.getInstance().getConfig().getOnLineName());
        mLineList = (RecyclerView) findViewById(R.id.rv_coin_line_list);

        mLineSelectVessel.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mLineList.setLayoutManager(manager);
        mLineList.setHasFixedSize(true);
        mLineSelectAdapter = new MyCoinSelectAdapter(mContext);
        mLineList.setAdapter(mLineSelectAdapter);
        mLineSelectAdapter.setItemClick(new MyCoinSelectAdapter.OnSetItemClick() {
            @Override
            public void item(CoinBean bean) {
                mCheckedCoinBean = bean;
                // Calls onClick with mPay even though mPay is hidden in online mode. The mPay
                // branch then follows selectType, which is TYPE_ONLINE here, so goPay opens the
                // channel dialog.
                MainPayViewHolder.this.onClick(mPay);
            }
        });
    }

    /**
     * Finds the agent-mode widgets and sets the click listeners for the mode switch, the order
     * detail link and the pay button.
     */
    private void initAgentView() {
        mAgentSelectVessel = (RadioButton) findViewById(R.id.ll_coin_agent_select_vessel);
        mAgentSelectVessel.setText(AppConfig.getInstance().getConfig().getDelegateName());
        mAgentPay = (LinearLayout) findViewById(R.id.ll_agent_pay);
        mOrderDetail = (TextView) findViewById(R.id.tv_order_detail);
        mOrderDetail.setOnClickListener(this);
        mPay = (TextView) findViewById(R.id.tv_coin_pay);
        mAgentSelectVessel.setOnClickListener(this);
        mPay.setOnClickListener(this);
        GridLayoutManager agentManager = new GridLayoutManager(mContext, 3);
        agentManager.setOrientation(GridLayoutManager.VERTICAL);

        AgentAdapter = new MyCoinSelectAdapter(mContext);
        // Agent-mode item taps are ignored. In agent mode only the mPay button acts.
        AgentAdapter.setItemClick(new MyCoinSelectAdapter.OnSetItemClick() {
            @Override
            public void item(CoinBean bean) {

            }
        });
    }

    private boolean thirdPayEnable;

    /**
     * Checks three things in order: the Alipay app is installed, all three credentials are
     * present, and the builder has permission. Without permission it only requests it. handleEvent
     * later reruns this method, and the payment starts once checkPermission passes.
     */
    private void aliPay() {
        if (!AppConfig.isAppExist("com.eg.android.AlipayGphone")) {
            ToastUtil.show(R.string.coin_ali_not_install);
        } else {
            if (TextUtils.isEmpty(mAliPartner) || TextUtils.isEmpty(mAliSellerId) || TextUtils.isEmpty(mAliPrivateKey)) {
                ToastUtil.show("支付宝未接入");
                return;
            }
            // The builder is created once, with the credentials known at that moment. Later values
            // fetched by goPay are not passed to an existing builder.
            if (mBuilder == null) {
                mBuilder = new AliPayBuilder(mActivity, mAliPartner, mAliSellerId, mAliPrivateKey);
            }
            if (!mBuilder.checkPermission()) {
                mBuilder.getPermission();
            } else {
                mBuilder.setCoinName(mCoinName);
                mBuilder.setCoinBean(mCheckedCoinBean);
                mBuilder.setPayCallback(mPayCallback);
                mBuilder.pay();
            }
        }
    }

    /**
     * Checks that the WeChat app is installed and that an app id is present, then builds a new
     * WxPayBuilder on every call, unlike aliPay, and pays for mCheckedCoinBean.
     */
    private void wxPay() {
        if (!AppConfig.isAppExist("com.tencent.mm")) {
            ToastUtil.show(R.string.coin_wx_not_install);
        } else {
            if (TextUtils.isEmpty(mWxAppID)) {
                ToastUtil.show("微信支付未接入");
                return;
            }
            WxPayBuilder builder = new WxPayBuilder(mContext, mWxAppID);
            builder.setCoinBean(mCheckedCoinBean);
            builder.setPayCallback(mPayCallback);
            builder.pay();
        }
    }

    /**
     * Shared by both payment builders. Only success leads to a balance check; a failure has no
     * effect here.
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
     * Confirms the recharge by comparing the server balance with the previous one, rather than
     * trusting the payment callback alone. The balance text is updated whatever the result.
     */
    private void checkPayResult() {
        HttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");
                    mBalance.setText(coin);
                    long balanceNew = Long.parseLong(coin);
                    // Example: if mBalanceValue is 100 and the server now reports 160, the
                    // baseline becomes 160, a toast appears, the cached UserBean coin becomes
                    // "160", a CoinChangeEvent is posted and the package's money is reported. If
                    // the server still reports 100, nothing else happens.
                    if (balanceNew > mBalanceValue) {
                        mBalanceValue = balanceNew;
                        ToastUtil.show(R.string.coin_charge_success);
                        UserBean u = AppConfig.getInstance().getUserBean();
                        if (u != null) {
                            u.setCoin(coin);
                        }
                        EventBus.getDefault().post(new CoinChangeEvent(coin, true));
                        // Sends the money of mCheckedCoinBean, which is the package the payment
                        // was made for unless the selection changed before the callback arrived.
                        sendCoin(mCheckedCoinBean.getMoney());
                    }
                }
            }
        });
    }


    /**
     * Opens MyCoinActivity and does not use this view holder.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyCoinActivity.class));
    }


    /**
     * Loads the balance, the package list, the payment credentials and the channel map, and resets
     * the page to online mode.
     */
    @Override
    public void loadData() {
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
                    // The first package is preselected so that a payment path has a package even
                    // before the user taps one.
                    mCheckedCoinBean = list.isEmpty() ? null : list.get(0);
                    mLineSelectAdapter.setList(list);
                    AgentAdapter.setList(list);
                    mLineSelectVessel.setChecked(true);
                    third_url = obj.getString("third_url");
                    mDelegatechargeSwitch = obj.getString("delegatecharge_switch");
                    // The delegate-charge switch only controls whether the agent-mode button is
                    // shown. Both branches start in online mode. A missing "delegatecharge_switch"
                    // key makes equals throw on null.
                    if (mDelegatechargeSwitch.equals("1")) {
                        mAgentSelectVessel.setVisibility(View.VISIBLE);
                        setViewSelectView(TYPE_ONLINE);
                        selectType = TYPE_ONLINE;
                    } else {
                        mAgentSelectVessel.setVisibility(View.GONE);
                        setViewSelectView(TYPE_ONLINE);
                        selectType = TYPE_ONLINE;
                    }

                    // The same credentials and switches that goPay reads. goPay reads them again
                    // and rebuilds the map before each payment.
                    mAliPartner = obj.getString("aliapp_partner");
                    mAliSellerId = obj.getString("aliapp_seller_id");
                    mAliPrivateKey = obj.getString("aliapp_key_android");
                    mWxAppID = obj.getString("wx_appid");
                    boolean aliPayEnable = obj.getIntValue("aliapp_switch") == 1;
                    boolean wxPayEnable = obj.getIntValue("wx_switch") == 1;
                    thirdPayEnable = obj.getIntValue("third_switch") == 1;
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
     * Sends the recharge amount string to AnalyticsWork.
     */
    private static void sendCoin(String money) {

        AnalyticsWork.getInstance().sendCoin(money);
    }

    /**
     * Dispatches by identity: the two mode buttons switch selectType and the visible views, mPay
     * pays in the current mode, and btn_back notifies the listener. Any other registered view,
     * which here is only mOrderDetail, opens CoinOrderActivity.
     */
    @Override
    public void onClick(View v) {
        if (v == mLineSelectVessel) {
            selectType = TYPE_ONLINE;
            setViewSelectView(TYPE_ONLINE);
        } else if (v == mAgentSelectVessel) {
            selectType = TYPE_AGENT;
            setViewSelectView(TYPE_AGENT);
        } else if (v == mPay) {
            // Agent mode asks the server for an agent user and opens a chat with that user. Agent
            // mode does not use mCheckedCoinBean.
            if (selectType == TYPE_AGENT) {
                HttpUtil.requestAgencyUser(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // A success response with an empty info array is ignored, so no chat
                            // opens.
                            if (info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                mBean = JSON.toJavaObject(obj, UserBean.class);
                                ChatRoomActivity.forward(mContext, mBean, true);
                            }
                        }
                    }
                });
            } else if (selectType == TYPE_ONLINE) {
                goPay();
            }
        } else if (v == btn_back) {

            if (mBackListener != null) {
                mBackListener.onBackPress();
            }
        } else {
            Intent intent = new Intent(mContext, CoinOrderActivity.class);
            mContext.startActivity(intent);
        }

    }


    /**
     * Shows a manual-recharge toast, then opens a web page that carries the current uid.
     */
    private void goWebPay() {
        ToastUtil.show("人工充值");
        WebViewActivity.forward(mContext, "http://203.0.113.10:8080/temppay?id=" + AppConfig.getInstance().getUid());
    }


    /**
     * Online mode shows the package grid and hides the pay button and the order link, because
     * payment starts from a package tap. Agent mode hides the grid and shows the agent panel, the
     * order link and the agent recharge button.
     */
    private void setViewSelectView(int type) {
        if (type == TYPE_ONLINE) {
            mLineList.setVisibility(View.VISIBLE);
            mOrderDetail.setVisibility(View.INVISIBLE);
            mAgentPay.setVisibility(View.GONE);
            mPay.setVisibility(View.INVISIBLE);
            mPay.setText("确认支付");
        } else {
            mLineList.setVisibility(View.GONE);
            mOrderDetail.setVisibility(View.VISIBLE);
            mAgentPay.setVisibility(View.VISIBLE);
            mPay.setVisibility(View.VISIBLE);
            mPay.setText("代理充值");
        }
    }


    /**
     * Runs on the main thread whenever an AilPayEventBus event is posted, because init registered
     * this object. It retries aliPay with the current credentials and the selected package.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AilPayEventBus carrier) {
        aliPay();
    }


    /**
     * btn_back is set only in init, so this must be called after init.
     */
    public void setBackButtonVis(boolean isShow) {
        btn_back.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Lets the host react to the back button, since this holder does not close anything by itself.
     */
    public interface BackListener {
        void onBackPress();
    }

    /**
     * A null listener makes the back button do nothing.
     */
    public void setBackListener(BackListener mBackListener) {
        this.mBackListener = mBackListener;
    }
    /**
     * Assigned in init from R.id.btn_back; onClick matches clicks against it.
     */
    private View btn_back;
}
