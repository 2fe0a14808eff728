/*
 * Shows a fixed list of learning notes, made of subtitle items and plain text lines, with an
 * underlined button that closes the screen. onCreate first binds the views and registers one
 * binder per item type on the adapter, then fills the item list and gives it to the adapter. The
 * registrations must come before items of those types are shown.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn.SubContentBinder;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn.SubTitleBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.device.util2.PageSkipUtils;

public class ACLearnNoteActivity extends BaseActivity {

    public RecyclerView recyclerView;

    public MultiTypeAdapter adapter = new MultiTypeAdapter();

    public TextView knowButton;
    public Items noteItems = new Items();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_learn_note);
        dismissLoadingDelayed();
        bindLoadingCancelListener();
    }


    /**
     * Launches through PageSkipUtils with no extras, since the screen reads none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ACLearnNoteActivity.class);
        PageSkipUtils.startIntent(context,intent);
    }

    /**
     * Binds the list and button views, and underlines the button text through its paint flags.
     * Registers SubTitleBinder for SubTitleBinder.Item entries and SubContentBinder for String
     * entries.
     */
    private void dismissLoadingDelayed() {
        recyclerView = findViewById(R.id.note_list);
        knowButton = findViewById(R.id.tv_i_know);
        knowButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        knowButton.setOnClickListener(click -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(click);
        });
        recyclerView.setAdapter(adapter);
        adapter.register(SubTitleBinder.Item.class,new SubTitleBinder(this));
        adapter.register(String.class,new SubContentBinder());
    }

    /**
     * Items are shown in the order they are added here. Subtitle 1 and content 1 are both
     * SubTitleBinder.Item and differ only by the boolean. Contents 2 to 4 are bare Strings drawn
     * by SubContentBinder.
     */
    private void bindLoadingCancelListener() {
        noteItems.add(new SubTitleBinder.Item(getString(R.string.rallator_learn_note_subtitle_1), true));
        noteItems.add(new SubTitleBinder.Item(getString(R.string.rallator_learn_note_content_1),false));
        noteItems.add(new SubTitleBinder.Item(getString(R.string.rallator_learn_note_subtitle_2), true));
        noteItems.add(getString(R.string.rallator_learn_note_content_2));
        noteItems.add(getString(R.string.rallator_learn_note_content_3));
        noteItems.add(getString(R.string.rallator_learn_note_content_4));
        adapter.setItems(noteItems);
    }

    @Override
    public void onDestroy() {
        if (noteItems != null) {
            noteItems.clear();
        }
        super.onDestroy();
    }
}
