package com.pelbelia.phonelive.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.phonelive.Backend;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.activity.ChatRoomActivity;
import com.pelbelia.phonelive.activity.CoinOrderActivity;
import com.pelbelia.phonelive.activity.MyCoinActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The recharge page as MyCoinActivity shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPayViewHolderTest {

    private MyCoinActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private void open() throws Exception {
        mActivity = Backend.launch(MyCoinActivity.class, null);
        Backend.await(() -> (mList = mActivity.findViewById(R.id.rv_coin_line_list)) != null && mList.getChildCount() == 3);
    }

    @Test
    public void loadsBalanceAndPackagesWithOnlineSelectedAndTheAgentOptionAsSwitched() throws Exception {
        open();
        assertEquals("500", ((TextView) mActivity.findViewById(R.id.balance)).getText());
        RadioButton online = mActivity.findViewById(R.id.ll_coin_line_select_vessel);
        assertTrue(online.isChecked());
        assertEquals("在线充值", online.getText());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ll_coin_agent_select_vessel).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.btn_back).getVisibility());

        Backend.start();
        BackendServer.data().getJSONObject("charge").put("delegatecharge_switch", "0");
        open();
        assertEquals(View.GONE, mActivity.findViewById(R.id.ll_coin_agent_select_vessel).getVisibility());
    }

    @Test
    public void tappedPackageOpensTheChannelsAndWebPayCarriesItsId() throws Exception {
        open();
        mList.getChildAt(1).performClick();
        assertArrayEquals(new CharSequence[]{"支付宝", "微信支付", "网页支付"}, shadowOf(Backend.dialog()).getItems());
        shadowOf(Backend.dialog()).clickOnItem(2);
        Intent intent = Backend.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8290/pay?userid=1001&chargeid=2", intent.getDataString());
    }

    @Test
    public void tappedPackageWithNoChannelSwitchedOnToasts() throws Exception {
        JSONObject charge = BackendServer.data().getJSONObject("charge");
        charge.put("aliapp_switch", 0);
        charge.put("wx_switch", 0);
        charge.put("third_switch", 0);
        open();
        mList.getChildAt(0).performClick();
        assertEquals("未开启支付", Backend.toast());
    }

    @Test
    public void agentPayOpensTheChatWithTheAgent() throws Exception {
        open();
        mActivity.findViewById(R.id.ll_coin_agent_select_vessel).performClick();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ll_agent_pay).getVisibility());
        mActivity.findViewById(R.id.tv_coin_pay).performClick();
        ViewGroup chat = Backend.launch(ChatRoomActivity.class, Backend.nextStarted()).findViewById(android.R.id.content);
        assertEquals("代理老王", ((TextView) chat.getChildAt(0)).getText());
    }

    @Test
    public void orderDetailOpensTheOrdersAndBackCloses() throws Exception {
        open();
        mActivity.findViewById(R.id.tv_order_detail).performClick();
        assertEquals(CoinOrderActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        mActivity.findViewById(R.id.btn_back).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
