/*
 * Opens a chat screen for one user, who is carried in the intent as JSON and shown by nickname.
 */
package com.pelbelia.phonelive.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.phonelive.bean.UserBean;

/**
 * The chat with one user. The chat service itself is outside this code: the screen shows whom
 * the chat is with.
 */
public class ChatRoomActivity extends Activity {

    public static void forward(Context context, UserBean userBean, boolean following) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        // The whole UserBean is turned into text by fastjson under the key user, and onCreate
        // parses the same key back.
        intent.putExtra("user", JSON.toJSONString(userBean));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parsed bean is a new object built from the text, and only its nickname is used here.
        UserBean user = JSON.parseObject(getIntent().getStringExtra("user"), UserBean.class);
        TextView title = new TextView(this);
        title.setText(user.getUserNiceName());
        setContentView(title);
    }
}
