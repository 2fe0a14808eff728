/*
 * Shows the message centre as tabbed pages: a ViewPager fed by MessageCenterPageAdapter with tab
 * titles from resources, and a TabLayout linked to it whose tabs use the adapter's own views.
 */
package com.evririo.aqara.message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.evririo.aqara.R;
import com.evririo.aqara.message.bean.TabUnReadMsgEntity;
import com.evririo.aqara.message.ui.adapter.MessageCenterPageAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * The message center, opened from the splash for an "h5" deep link and from the mine page.
 */
@Route(path = "/message/MessageCenterActivity")
public class MessageCenterActivity extends BaseActivity {
    /**
     * Extra key under which start2 stores the unread counts.
     */
    public static final String KEY_UNREAD = "unread";

    /**
     * The unread counts may be null when the caller has none yet.
     */
    public static void start2(Context context, TabUnReadMsgEntity unread) {
        // Builds an explicit intent; the counts go along as an extra even when they are null.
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
        MessageCenterPageAdapter adapter = new MessageCenterPageAdapter(getSupportFragmentManager(), this,
                getResources().getStringArray(R.array.msg_center_tab_titles));
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, which creates one tab per adapter page, so every index
        // below getCount has a tab; custom views set before that call would be lost with the tabs
        // it rebuilds.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabItemView(i, false));
        }
    }
}
