/*
 * Opens VideoPlayActivity with a video id and watches three things: the TextView that is the
 * content view's first child, where the screen writes its play state; the pay dialog; and the
 * first user's coins on the server. Free videos play at once. Paid videos show the preview state
 * and a dialog whose message counts down to the plain fee text, and confirming charges the user
 * before playing.
 */
package com.pelbelia.phonelive.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.phonelive.Backend;
import com.pelbelia.phonelive.activity.MyCoinActivity;
import com.pelbelia.phonelive.activity.VideoPlayActivity;
import com.pelbelia.phonelive.bean.VideoBean;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The paid-video check on the video screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckVideoListPresenterTest {

    private VideoPlayActivity mActivity;
    private TextView mState;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Each call launches a new activity and repoints mActivity and mState at it.
     */
    private void open(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoId", videoId);
        mActivity = Backend.launch(VideoPlayActivity.class, intent);
        mState = (TextView) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Waits until the latest dialog also has a non-empty message, so the returned dialog's text
     * can be read.
     */
    private AlertDialog payDialog() throws Exception {
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private JSONObject user() {
        return BackendServer.data().getJSONArray("users").getJSONObject(0);
    }

    @Test
    public void freeVideoPlays() throws Exception {
        open("1");
        Backend.await(() -> mState.getText().toString().equals("播放 1"));
    }

    @Test
    public void paidVideoShowsTheDialogCountingDownToThePlainMessage() throws Exception {
        open("2");
        final AlertDialog dialog = payDialog();
        assertEquals("预览", mState.getText().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("本视频需支付20钻石观看 \n您可预览"));
        // The countdown suffix disappears, leaving only the fee sentence.
        Backend.await(() -> shadowOf(dialog).getMessage().toString().equals("本视频需支付20钻石观看"));
    }

    @Test
    public void aSecondPaidVideoCountsDownAloneFromFive() throws Exception {
        open("1");
        // The presenter is driven directly, so the same video can be checked twice in a row.
        CheckVideoListPresenter presenter = new CheckVideoListPresenter(mActivity, mActivity);
        presenter.CheckVideo(new VideoBean("2"), null);
        payDialog();
        // Cleared so that payDialog waits for the second check's dialog instead of returning the
        // first.
        ShadowAlertDialog.reset();
        long start = System.currentTimeMillis();
        presenter.CheckVideo(new VideoBean("2"), null);
        final AlertDialog dialog = payDialog();
        Backend.await(() -> shadowOf(dialog).getMessage().toString().equals("本视频需支付20钻石观看"));
        // At least 3500 ms from the second check to the plain message shows that its countdown ran
        // in full, not shortened by the first one.
        assertTrue(System.currentTimeMillis() - start >= 3500);
    }

    @Test
    public void confirmChargesByTheVideosFeeTypeThenPlays() throws Exception {
        open("2");
        payDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> mState.getText().toString().equals("播放 2"));
        // Video 2 costs 20 (500 to 480) and video 3 costs 5 (480 to 475).
        assertEquals(480, user().getIntValue("coin"));

        ShadowAlertDialog.reset();
        open("3");
        payDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> mState.getText().toString().equals("播放 3"));
        assertEquals(475, user().getIntValue("coin"));
    }

    @Test
    public void refusedChargeOpensTheRechargePage() throws Exception {
        // With 5 coins the 20-coin charge is refused, so the recharge page opens and the state
        // stays 预览.
        user().put("coin", 5);
        open("2");
        payDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MyCoinActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        assertEquals("预览", mState.getText().toString());
    }

    @Test
    public void cancelClosesTheScreen() throws Exception {
        open("2");
        payDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Backend.await(() -> mActivity.isFinishing());
    }

    @Test
    public void unknownVideoToastsTheServersMessageAndPlaysNothing() throws Exception {
        open("99");
        assertEquals("视频不存在", Backend.toast());
        // The state text stays empty, so nothing was played or previewed.
        assertEquals("", mState.getText().toString());
    }
}
