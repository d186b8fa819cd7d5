/*
 * Checks whether a video may be played and routes the viewer to it. CheckVideo sends the request,
 * and its callback reports onStart, then reads fee_type from the first info entry: 0 enters the
 * room at once, while 1 or 2 opens a payment dialog with a five-second preview countdown.
 * Confirming that dialog calls roomCharge, whose callback enters the room on success or opens
 * MyCoinActivity otherwise. mVideoBean, mVideoType, mVideoTypeVal and mVideoTypeMsg hold the last
 * check's result and are read by every later step, so CheckVideo must run first.
 */
package com.pelbelia.phonelive.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.phonelive.R;
import com.pelbelia.phonelive.activity.MyCoinActivity;
import com.pelbelia.phonelive.bean.VideoBean;
import com.pelbelia.phonelive.http.HttpCallback;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.interfaces.VideoScrollDataHelper;
import com.pelbelia.phonelive.utils.DialogUitl;
import com.pelbelia.phonelive.utils.MD5Util;
import com.pelbelia.phonelive.utils.ToastUtil;
import com.pelbelia.phonelive.utils.WordUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CheckVideoListPresenter {

    private Context mContext;
    private String mKey;
    private int mPage;
    private int mPosition;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    private VideoBean mVideoBean;
    private int mVideoType;
    private int mVideoTypeVal;
    private String mVideoTypeMsg;
    private final ActionListener mActionListener;
    private Timer timer;
    /**
     * Remaining preview seconds; forwardPayRoom sets it to 5 and each handler message lowers it by
     * one.
     */
    private int countDown;
    /**
     * Last payment dialog builder, kept so the handler can rewrite its text on each tick.
     */
    private DialogUitl.Builder builder;
    // 每秒更新付费对话框中的剩余预览秒数
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Built without a Looper, so messages run on the thread that created the presenter,
            // and ticks posted from the Timer thread update the dialog there. Trace: countDown
            // starts at 5 and the first tick arrives at once, so the text reads 4, 3, 2, 1; on the
            // fifth tick countDown is 0, the timer stops and only the fee message is left.
            if (msg.what ==0){
                countDown--;
                if (builder!=null){
                    if (countDown<1){
                     timer.cancel();
                        builder.setCotextTime(mVideoTypeMsg);
                    }else{
                        builder.setCotextTime( mVideoTypeMsg+" \n"+"您可预览"+countDown+"秒");
                    }

                }

            }
        }
    };

    public CheckVideoListPresenter(Context context, ActionListener actionListener) {
        mContext = context;
        mActionListener = actionListener;
    }

    /**
     * Result of the play check; code 0 means it passed, and info[0] then carries fee_type,
     * fee_type_val and type_msg.
     */
    private HttpCallback mCheckLiveCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                if (mActionListener != null) {
                    mActionListener.onStart(mVideoBean);
                }

                // With an empty info array only onStart fires and no room is entered.
                if (info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mVideoType = obj.getIntValue("fee_type");
                    mVideoTypeVal = obj.getIntValue("fee_type_val");
                    mVideoTypeMsg = obj.getString("type_msg");
                    // Fee types other than 0, 1 or 2 fall through without entering the room or
                    // showing a dialog.
                    switch (mVideoType) {
                        case 0:
                            forwardNormalRoom();
                            break;
                        case 1:
                        case 2:
                            forwardPayRoom();
                            break;
                    }
                }
            } else {
                // Any nonzero code shows the server message and skips onStart.
                ToastUtil.show(msg);
            }
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(mContext);
        }
    };

    /**
     * The bean is stored before the request because both callbacks read mVideoBean when the
     * response arrives.
     */
    public void CheckVideo(VideoBean bean, VideoScrollDataHelper videoScrollDataHelper) {
        mVideoBean = bean;
        mVideoScrollDataHelper = videoScrollDataHelper;
        HttpUtil.checkVideo( bean.getId(), mCheckLiveCallback);
    }

    private void forwardNormalRoom() {
        enterVideoRoom();
    }

    private void enterVideoRoom() {
        if (mActionListener != null) {
            mActionListener.onLiveRoomChanged(mVideoBean, mVideoType, mVideoTypeVal);
        }
    }

    private void forwardPwdRoom() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.live_input_password), 2, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(WordUtil.getString(R.string.live_input_password));
                } else {
                    String password = MD5Util.getMD5(content);
                    if (mVideoTypeMsg.equalsIgnoreCase(password)) {
                        dialog.dismiss();
                        enterVideoRoom();
                    } else {
                        ToastUtil.show(WordUtil.getString(R.string.live_password_error));
                    }
                }
            }
        });
    }

    /**
     * Used for fee types 1 and 2: notifies onTime, shows a non-cancelable dialog and starts the
     * preview countdown; cancelling reports onDialogClone, and confirming triggers roomCharge.
     */
    private void forwardPayRoom() {
        if (mActionListener != null) {
            mActionListener.onTime();
        }

         builder = new DialogUitl.Builder(mContext);
        builder.setTitle("提示")
                .setContent(mVideoTypeMsg+" \n"+"您可预览5秒")
                .setCancelable(false)
                .setBackgroundDimEnabled(true)
                .setConfrimString("确定")
                .setClickCallback(new DialogUitl.SimpleCallback2(){
                    @Override
                    public void onCancelClick() {
                        if (mActionListener != null) {
                            mActionListener.onDialogClone();
                        }
                    }

                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        roomCharge();
                    }
                }).build().show();

        // Stops an earlier timer and drops its queued tick so two timers never lower the shared
        // countDown together.
        if (timer!=null){
            timer.cancel();
            mHandler.removeMessages(0);
        }
        timer=new Timer();
        countDown=5;
        // The first tick fires immediately, because the delay is 0, and then every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=0;
                mHandler.sendMessage(message);
            }
        },0,1000);
    }

    /**
     * Any nonzero charge result sends the user to MyCoinActivity instead of showing the message.
     */
    private HttpCallback mRoomChargeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                enterVideoRoom();
            } else {
                mContext.startActivity(new Intent(mContext, MyCoinActivity.class));
            }

        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(mContext);
        }
    };

    public void roomCharge() {
        // Type 1 uses the one-time charge; any other value, such as 2, uses the time charge.
        if (mVideoType == 1) {
            HttpUtil.videoOneCharge(mVideoBean.getId(), mRoomChargeCallback);
        } else {
            HttpUtil.VideoTimeCharge(mVideoBean.getId(), mRoomChargeCallback);
        }
    }

    /**
     * Cancels pending check and charge requests by their HttpUtil tags.
     */
    public void cancel() {
        HttpUtil.cancel(HttpUtil.CHECK_VIDEO);
        HttpUtil.cancel(HttpUtil.ROOM_CHARGE_VIDEO);
    }

    /**
     * Host callbacks: onStart when the check passes, onLiveRoomChanged with the fee type and value
     * when the room may be entered, onTime when the pay dialog opens, and onDialogClone when it is
     * cancelled.
     */
    public interface ActionListener {
        void onLiveRoomChanged(VideoBean bean, int liveType, int liveTypeVal);

        void onStart(VideoBean bean);

        void onTime();

        void onDialogClone();
    }


}
