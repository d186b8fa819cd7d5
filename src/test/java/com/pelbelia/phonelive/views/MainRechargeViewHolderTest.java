package com.pelbelia.phonelive.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.phonelive.Backend;
import com.pelbelia.phonelive.MainActivity;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.activity.ChatRoomActivity;
import com.pelbelia.phonelive.activity.CoinOrderActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The recharge tab as the launcher shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRechargeViewHolderTest {

    private MainActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private void open() throws Exception {
        mActivity = Backend.launch(MainActivity.class, null);
        Backend.await(() -> (mList = mActivity.findViewById(R.id.rv_coin_line_list)) != null && mList.getChildCount() == 3);
    }

    private int background(int row) {
        return shadowOf(mList.getChildAt(row).getBackground()).getCreatedFromResId();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceAndPackagesAndTheTappedPackageAsSelected() throws Exception {
        open();
        assertEquals("500", text(mActivity.getWindow().getDecorView(), R.id.balance));
        View second = mList.getChildAt(1);
        assertEquals("300钻石 ￥30 (赠送10)", text(second, R.id.tv_item_coin_select_content) + " "
                + text(second, R.id.tv_item_coin_select_number) + " " + text(second, R.id.tv_item_coin_select_coin));
        assertEquals(R.drawable.item_coin_select_bg_checked, background(0));
        second.performClick();
        Backend.await(() -> background(1) == R.drawable.item_coin_select_bg_checked);
        assertEquals(R.drawable.item_coin_select_bg_white, background(0));
    }

    @Test
    public void tabsSwitchAndAHiddenAgentTabLeavesOnlineSelected() throws Exception {
        open();
        mActivity.findViewById(R.id.ll_coin_agent_select_vessel).performClick();
        TextView agentTitle = mActivity.findViewById(R.id.tv_coin_agent_title);
        assertEquals(mActivity.getColor(R.color.yellow3), agentTitle.getCurrentTextColor());
        assertEquals(View.GONE, mList.getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.tv_pay_hint).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.rl_agent_container).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.iv_coin_agent_index).getVisibility());
        assertEquals("代理充值", ((TextView) mActivity.findViewById(R.id.tv_coin_pay)).getText());

        Backend.start();
        BackendServer.data().getJSONObject("charge").put("delegatecharge_switch", "0");
        open();
        assertEquals(View.GONE, mActivity.findViewById(R.id.ll_coin_agent_select_vessel).getVisibility());
        TextView lineTitle = mActivity.findViewById(R.id.tv_coin_line_title);
        assertEquals(mActivity.getColor(R.color.yellow3), lineTitle.getCurrentTextColor());
        assertEquals(View.VISIBLE, mList.getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.rl_agent_container).getVisibility());
        assertEquals("确认支付", ((TextView) mActivity.findViewById(R.id.tv_coin_pay)).getText());
    }

    @Test
    public void onlinePayListsTheChannelsSwitchedOnAndWebPayOpensTheBrowser() throws Exception {
        BackendServer.data().getJSONObject("charge").put("wx_switch", 0);
        open();
        mList.getChildAt(2).performClick();
        mActivity.findViewById(R.id.tv_coin_pay).performClick();
        assertArrayEquals(new CharSequence[]{"支付宝", "网页支付"}, shadowOf(Backend.dialog()).getItems());
        shadowOf(Backend.dialog()).clickOnItem(1);
        Intent intent = Backend.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8290/pay?userid=1001&chargeid=3", intent.getDataString());
    }

    @Test
    public void onlinePayWithNoChannelSwitchedOnToasts() throws Exception {
        JSONObject charge = BackendServer.data().getJSONObject("charge");
        charge.put("aliapp_switch", 0);
        charge.put("wx_switch", 0);
        charge.put("third_switch", 0);
        open();
        mActivity.findViewById(R.id.tv_coin_pay).performClick();
        assertEquals("未开启支付", Backend.toast());
    }

    @Test
    public void agentPayOpensTheChatWithTheAgent() throws Exception {
        open();
        mActivity.findViewById(R.id.ll_coin_agent_select_vessel).performClick();
        mActivity.findViewById(R.id.tv_coin_pay).performClick();
        Intent intent = Backend.nextStarted();
        assertEquals(ChatRoomActivity.class.getName(), intent.getComponent().getClassName());
        ViewGroup chat = Backend.launch(ChatRoomActivity.class, intent).findViewById(android.R.id.content);
        assertEquals("代理老王", ((TextView) chat.getChildAt(0)).getText());
    }

    @Test
    public void orderDetailOpensTheOrders() throws Exception {
        open();
        mActivity.findViewById(R.id.ll_coin_agent_select_vessel).performClick();
        mActivity.findViewById(R.id.tv_order_detail).performClick();
        assertEquals(CoinOrderActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
    }
}
