/*
 * Screen that asks CheckVideoListPresenter to check the video named in the extra videoId and shows
 * its progress as text: loading, preview or playing. The presenter reports back through
 * ActionListener. Its dialog-close callback ends the activity, and onDestroy cancels the
 * presenter.
 */
package com.pelbelia.phonelive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.pelbelia.phonelive.bean.VideoBean;
import com.pelbelia.phonelive.presenter.CheckVideoListPresenter;

/**
 * Checks the video of extra "videoId" and plays it once it may. The player itself is outside this
 * code: the screen shows the play state.
 */
public class VideoPlayActivity extends Activity implements CheckVideoListPresenter.ActionListener {

    private CheckVideoListPresenter mPresenter;
    private TextView mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mState = new TextView(this);
        setContentView(mState);
        mPresenter = new CheckVideoListPresenter(this, this);
        // The VideoBean carries only the id, and the second argument is passed as null.
        mPresenter.CheckVideo(new VideoBean(getIntent().getStringExtra("videoId")), null);
    }

    @Override
    public void onStart(VideoBean bean) {
        mState.setText("加载 " + bean.getId());
    }

    @Override
    public void onTime() {
        mState.setText("预览");
    }

    @Override
    public void onLiveRoomChanged(VideoBean bean, int liveType, int liveTypeVal) {
        mState.setText("播放 " + bean.getId());
    }

    @Override
    public void onDialogClone() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is cancelled before the activity itself is torn down.
        mPresenter.cancel();
        super.onDestroy();
    }
}
