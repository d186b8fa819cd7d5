/*
 * Opens the order list, whose RecyclerView is the first child of the content view. Checks that the
 * user's orders appear newest first and that passing an empty list to the adapter leaves the shown
 * rows in place. Also checks that clearing the orders on the server gives an empty list.
 */
package com.pelbelia.phonelive.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.phonelive.Backend;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.adapter.CoinOrderAdapter;

import backend.BackendServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinOrderActivityTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersOrdersNewestFirstAndAnEmptyAnswerKeepsRows() throws Exception {
        Backend.start();
        final RecyclerView list = (RecyclerView) ((ViewGroup) Backend.launch(CoinOrderActivity.class, null)
                .findViewById(android.R.id.content)).getChildAt(0);
        // Both rows must be laid out, not just counted, before their child views can be read.
        Backend.await(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("300钻石 30 1001_1733200000000_1 已支付", text(first, R.id.tv_shop_content) + " " + text(first, R.id.tv_shop_amount)
                + " " + text(first, R.id.tv_order_num) + " " + text(first, R.id.tv_shop_state));
        ((CoinOrderAdapter) list.getAdapter()).setList(new ArrayList<>());
        assertEquals(2, list.getAdapter().getItemCount());

        Backend.start();
        BackendServer.data().getJSONArray("orders").clear();
        final RecyclerView empty = (RecyclerView) ((ViewGroup) Backend.launch(CoinOrderActivity.class, null)
                .findViewById(android.R.id.content)).getChildAt(0);
        // No row will ever appear, so the test waits 300 ms of real time and runs the posted
        // answer once before checking the count.
        Thread.sleep(300);
        Backend.await(() -> true);
        assertEquals(0, empty.getAdapter().getItemCount());
    }
}
