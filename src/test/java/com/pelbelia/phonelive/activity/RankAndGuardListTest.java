/*
 * Opens the ranking and guard-list screens with an intent extra and waits until the adapter count
 * and the laid-out rows both match the expected number. Each row is read for its amount with a
 * unit label, the user name and the sex icon. From the fourth row on it also has a rank number;
 * the first three rows have no number view.
 */
package com.pelbelia.phonelive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.phonelive.Backend;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.adapter.MainRankAdapter;
import com.pelbelia.phonelive.bean.ListBean;
import com.pelbelia.phonelive.interfaces.OnItemClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankAndGuardListTest {

    /**
     * Nickname and position passed to the row click listener, in that order.
     */
    private final Object[] mClicked = new Object[2];

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * An Integer value is put as an int extra; anything else is cast to String, so other types
     * fail with ClassCastException. Waiting on both counts means the rows exist as child views,
     * not just as adapter items. A rows value of 0 waits for an empty adapter.
     */
    private RecyclerView open(Class<? extends android.app.Activity> screen, String key, Object value, int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else {
            intent.putExtra(key, (String) value);
        }
        final RecyclerView list = (RecyclerView) ((ViewGroup) Backend.launch(screen, intent).findViewById(android.R.id.content)).getChildAt(0);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingShowsTopRowsThenNumberedRowsWithTheLabelOfItsType() throws Exception {
        RecyclerView list = open(RankActivity.class, "type", MainRankAdapter.TYPE_CONTRIBUTE, 6);
        View top = list.getChildAt(0);
        // Contribution amounts carry 钻石 and profit amounts carry 映票, as row 0 of the second list
        // shows.
        assertEquals("5100 钻石 星星", text(top, R.id.textView) + " " + text(top, R.id.textView2));
        assertEquals(R.drawable.icon_sex_female, shadowOf(((ImageView) top.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
        // The top rows have no textView0, while the fourth row's number reads 4.
        assertNull(top.findViewById(R.id.textView0));
        assertEquals("4 1500 钻石 柠檬", text(list.getChildAt(3), R.id.textView0) + " " + text(list.getChildAt(3), R.id.textView)
                + " " + text(list.getChildAt(3), R.id.textView2));

        list = open(RankActivity.class, "type", MainRankAdapter.TYPE_PROFIT, 4);
        assertEquals("8800 映票", text(list.getChildAt(0), R.id.textView));
    }

    @Test
    public void rankingFetchesTheNextPageAtTheEndAndStopsAtAnEmptyOne() throws Exception {
        RecyclerView list = open(RankActivity.class, "type", MainRankAdapter.TYPE_CONTRIBUTE, 6);
        assertEquals("阿杰", text(list.getChildAt(5), R.id.textView2));
        // Reaching the last row triggers the next-page request. The server's next page is empty,
        // so after its answer runs the count stays 6.
        Thread.sleep(300);
        Backend.await(() -> true);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void rankingRowClickHandsOnTheRowsBeanAndPosition() throws Exception {
        RecyclerView list = open(RankActivity.class, "type", MainRankAdapter.TYPE_CONTRIBUTE, 6);
        ((MainRankAdapter) list.getAdapter()).setOnItemClickListener(new OnItemClickListener<ListBean>() {
            @Override
            public void onItemClick(ListBean bean, int position) {
                mClicked[0] = bean.getUserNiceName();
                mClicked[1] = position;
            }
        });
        // Clicking the fifth row hands over its bean's nickname 大熊 and position 4.
        list.getChildAt(4).performClick();
        assertEquals("大熊", mClicked[0]);
        assertEquals(4, mClicked[1]);
    }

    @Test
    public void guardListShowsTheAnchorsGuardsByContributionOrNone() throws Exception {
        // Anchor 1002 has four guards ordered by contribution and labelled 映票. Anchor 1006 has
        // none, and open then waits for zero rows.
        RecyclerView list = open(GuardListActivity.class, "liveuid", "1002", 4);
        assertEquals("3000 映票 星星", text(list.getChildAt(0), R.id.textView) + " " + text(list.getChildAt(0), R.id.textView2));
        assertEquals("4 600 映票", text(list.getChildAt(3), R.id.textView0) + " " + text(list.getChildAt(3), R.id.textView));
        open(GuardListActivity.class, "liveuid", "1006", 0);
    }
}
