package com.evririo.aqara.message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.evririo.aqara.R;
import com.evririo.aqara.message.bean.TabUnReadMsgEntity;

/**
 * The message center, opened from the splash for an "h5" deep link and from the mine page.
 */
@Route(path = "/message/MessageCenterActivity")
public class MessageCenterActivity extends BaseActivity {
    public static final String KEY_UNREAD = "unread";

    /**
     * The unread counts may be null when the caller has none yet.
     */
    public static void start2(Context context, TabUnReadMsgEntity unread) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra(KEY_UNREAD, unread);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_message_center;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
