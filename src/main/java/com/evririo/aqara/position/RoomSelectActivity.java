/*
 * Shows the rooms of one home in a list and returns the room the user taps to the caller. onCreate
 * injects the position service and reads the home, origin room id and mode from the intent. If a
 * home is present, it sets up the title bar and calls loadRooms. loadRooms fetches and parses the
 * rooms off the main thread and stores them on homeEntity. It then fills dataList with one row per
 * room, in the same order. A tap passes the row index to finishWithRoom, which reads the room at
 * that same index from homeEntity.
 */
package com.evririo.aqara.position;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.ISupportPosition;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.common.ui.simplelist.BaseSimpleListActivity;
import com.evririo.aqara.common.ui.simplelist.SimpleBean;
import com.evririo.aqara.common.ui.simplelist.SimpleRvAdapter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.PageSkipUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RoomSelectActivity extends BaseSimpleListActivity {
    public static final String EXTRA_HOME_ENTITY = "home_entity";
    public static final String EXTRA_ORIGIN_ROOM_ID = "origin_room_id";

    public static final int DEFAULT_MODE = 1;

    /**
     * Read from EXTRA_MODE in onCreate, falling back to DEFAULT_MODE (1) when the intent has no
     * such extra.
     */
    public int mode;
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_TITLE_NAME = "title_name";

    @Autowired(name = "/position/PositionSupportService")
    public ISupportPosition positionSupportService;

    /**
     * Indexes homeEntity's room list with the tapped row position, so it depends on loadRooms
     * having replaced that list with the rooms the rows were built from. The chosen room goes back
     * as extra "roomEntity" with RESULT_OK.
     */
    private void finishWithRoom(int position) {
        Intent intent = new Intent();
        intent.putExtra("roomEntity", (Parcelable) homeEntity.getRooms().get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public HomeEntity homeEntity;
    /**
     * When a loaded room's id equals this value, its row starts selected. start never sets the
     * extra, so for screens opened through start this is null and no row is preselected.
     */
    public String originRoomId;



    /**
     * Set on the adapter only after a successful load. Long presses do nothing.
     */
    public SimpleRvAdapter.OnItemClickListener itemClickListener = new SimpleRvAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            selectRoomAt(RoomSelectActivity.this, position);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    private void loadRooms() {
        // Without a home there is no id to query, so the load is abandoned after logging.
        if (homeEntity == null) {
            Logs.e("home entity must not be null");
            return;
        }
        // The arguments 0 and 100 are passed unchanged with the home id. Anything the service does
        // not return here never becomes a row.
        positionSupportService
                .loadRooms(homeEntity.getHomeId(), 0, 100)
                .map(response -> {
                    List<SimpleBean> resData = new ArrayList<>();
                    // Null or empty response data yields an empty list, which clears the screen's
                    // rows and leaves homeEntity's rooms untouched.
                    if (!TextUtils.isEmpty(response.data)) {
                        List<RoomsEntity> rooms;
                        // A parse failure is rethrown so the subscriber's error branch runs and
                        // shows the failure view.
                        try {
                            rooms = JsonsKt.toList(response.data, RoomsEntity.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                        // Runs on the io thread. Storing this exact list is what lets row i map to
                        // rooms.get(i) in finishWithRoom.
                        homeEntity.setRooms(rooms);
                        int size  = rooms.size();
                        for (int i = 0; i < size; i++) {
                            RoomsEntity room = rooms.get(i);
                            SimpleBean bean = new SimpleBean(3, room.getRoomName());
                            // For rooms with ids A, B, C and originRoomId B, only the second row
                            // is marked selected.
                            if (room.getRoomId().equals(originRoomId)) {
                                bean.setSelected(true);
                            }
                            resData.add(bean);
                        }
                    }
                    return resData;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(resData -> {
                    // Replaces the list rather than appending, so a second load does not duplicate
                    // rows.
                    dataList.clear();
                    dataList.addAll(resData);
                    adapter.setOnItemClickListener(itemClickListener);
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    Logs.e("load rooms failed: " + throwable);
                    showFailure();
                });
    }

    /**
     * Static entry used by the anonymous listener to reach the private finishWithRoom.
     */
    public static void selectRoomAt(RoomSelectActivity activity, int position) {
        activity.finishWithRoom(position);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        // The layout's title stays unless the caller passed a non-empty EXTRA_TITLE_NAME. start
        // never passes it.
        String titleName = getIntent().getStringExtra(EXTRA_TITLE_NAME);
        if (!TextUtils.isEmpty(titleName)) {
            titleBar.setTextCenter(titleName);
        }
        // The back arrow behaves like the system back key; the click is reported to the analytics
        // helper afterwards.
        titleBar.getIvLeft().setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before loadRooms, which calls positionSupportService and would hit a null field
        // without the injection.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(com.evririo.aqara.R.layout.activity_room_select);
        mode = getIntent().getIntExtra(EXTRA_MODE, DEFAULT_MODE);
        homeEntity = getIntent().getParcelableExtra(EXTRA_HOME_ENTITY);
        originRoomId = getIntent().getStringExtra(EXTRA_ORIGIN_ROOM_ID);
        // With no home extra, the title bar and loading are both skipped and the screen stays as
        // the base class and layout left it.
        if (homeEntity == null) {
            return;
        }
        initTitleBar();
        loadRooms();
    }

    /**
     * Passes only the home and mode, so the opened screen has no origin room id and no custom
     * title.
     */
    public static void start(Context context, HomeEntity homeEntity, int mode) {
        Intent intent = new Intent(context, RoomSelectActivity.class);
        intent.putExtra(EXTRA_HOME_ENTITY, homeEntity);
        intent.putExtra(EXTRA_MODE, mode);
        PageSkipUtils.startIntent(context, intent);
    }


}
