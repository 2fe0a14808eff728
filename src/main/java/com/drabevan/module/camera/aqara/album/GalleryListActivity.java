/*
 * Lists one device's gallery recordings grouped by day, under three tabs (move, voice, auto) that
 * each show one GallerySetData. onCreate finds the views and sets up a multi-type adapter with
 * sticky headers that draws date headers (LayoutConfig) and day groups (DayGroup) from the shared
 * items list. A tab click passes that tab's set to the day-group binder, restyles the tabs and
 * rebuilds items from the set's day map.
 */
package com.drabevan.module.camera.aqara.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import camera.gallery.adapter.GallerySetAdapter;
import app.mask.state.LayoutConfig;
import app.device.util2.DateUtils3;
import app.common.util.PageSkipUtils;

import com.drabevan.external.base.ui.activity.BaseActivity;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.ui.adapter.BaseMultiTypeAdapter;
import com.drabevan.module.camera.ui.adapter.CommonRvSpaceBeanViewBinder;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.evririo.aqara.common.ui.adapter.StickyHeadersLinearLayoutManager;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GalleryData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.PushVideoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Set;

import me.drakeet.multitype.Items;

import org.jetbrains.annotations.Nullable;

public class GalleryListActivity extends BaseActivity {

    /**
     * Returns 0; onCreate sets the layout itself through setContentView.
     */
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * -1 matches no tab constant, so the first updateTabStyles call always restyles.
     */
    public static final int NO_TYPE = -1;

    public volatile int selectedType = NO_TYPE;
    /**
     * While true, clickType ignores tab clicks.
     */
    public boolean busy = false;
    public GallerySetAdapter itemClickHandler;
    public Items items = new Items();
    public BaseMultiTypeAdapter adapter;
    public String deviceId;

    public GallerySetData moveSetData;
    public GallerySetData voiceSetData;
    public GallerySetData autoSetData;
    public static final int TYPE_AUTO = 4;
    public static final int TYPE_VOICE = 5;
    public static final int TYPE_MOVE = 6;

    public TitleBar titleBar;
    public RecyclerView recyclerView;

    public TextView moveTypeView;

    public TextView voiceTypeView;

    public TextView autoTypeView;

    /**
     * Example: with move selected, a call with TYPE_MOVE returns at once, while TYPE_VOICE makes
     * voice 21sp black and the other two 17sp gray. An unknown type is stored but changes no
     * style.
     */
    private void updateTabStyles(int type) {
        if (selectedType == type) {
            return;
        }
        selectedType = type;
        switch (selectedType) {
            case TYPE_MOVE:
                moveTypeView.setTextSize(21);
                moveTypeView.setTextColor(ContextCompat.getColor(this, R.color.camera_black));

                voiceTypeView.setTextSize(17);
                voiceTypeView
                        .setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));

                autoTypeView.setTextSize(17);
                autoTypeView
                        .setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));
                break;

            case TYPE_VOICE:
                moveTypeView.setTextSize(17);
                moveTypeView
                        .setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));

                voiceTypeView.setTextSize(21);
                voiceTypeView.setTextColor(ContextCompat.getColor(this, R.color.camera_black));

                autoTypeView.setTextSize(17);
                autoTypeView
                        .setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));
                break;

            case TYPE_AUTO:
                moveTypeView.setTextSize(17);
                moveTypeView
                        .setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));

                voiceTypeView.setTextSize(17);
                voiceTypeView
                        .setTextColor(ContextCompat.getColor(this, R.color.camera_color_7f7f7f));

                autoTypeView.setTextSize(21);
                autoTypeView.setTextColor(ContextCompat.getColor(this, R.color.camera_black));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the push-video screen for a device and passes its id under "did", the same key
     * onCreate reads into deviceId.
     */
    public static void launchPushVideo(Context context, String did) {
        Intent intent = new Intent(context, PushVideoActivity.class);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Only the message is shown; a null or empty message shows nothing.
     */
    private void showToast(int errorCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The handler's set data is updated before showType so the day-group binder already holds the
     * new set when the rebuilt list is drawn. If that set is null, the tabs still switch but the
     * old items stay on screen, since showType skips the rebuild. Other view ids do nothing.
     */
    public void clickType(View v) {
        if (busy) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvTypeMove) {
            itemClickHandler.setSetData(moveSetData);
            showType(TYPE_MOVE, moveSetData);
        } else if (id == R.id.tvTypeVoice) {
            itemClickHandler.setSetData(voiceSetData);
            showType(TYPE_VOICE, voiceSetData);
        } else if (id == R.id.tvTypeAuto) {
            itemClickHandler.setSetData(autoSetData);
            showType(TYPE_AUTO, autoSetData);
        }
    }

    public void onRefresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after setContentView, once the layout is inflated.
        setContentView(R.layout.camera_acitivty_push_video);
        deviceId = getIntent().getStringExtra("did");
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_video_list);
        moveTypeView = findViewById(R.id.tvTypeMove);
        voiceTypeView = findViewById(R.id.tvTypeVoice);
        autoTypeView = findViewById(R.id.tvTypeAuto);
        // Click handler for the gallery entries, which reports each click to the analytics
        // auto-tracker.
        itemClickHandler = new GallerySetAdapter(v -> {
            if (v.getTag() instanceof GalleryData) {
                GalleryData item = (GalleryData) v.getTag();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        adapter = new BaseMultiTypeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.register(LayoutConfig.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(GallerySetData.DayGroup.class, itemClickHandler);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(this));
        // The same items instance is passed to setItems. buildItems later refills it in place and
        // then calls notifyDataSetChanged.
        adapter.setItems(items);
    }

    @Override
    public void onDestroy() {
        // The shared item list is emptied before the base class tears down.
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

    private void showType(int type, GallerySetData data) {
        updateTabStyles(type);
        if (data != null) {
            buildItems(data);
        }
    }

    private void buildItems(GallerySetData data) {
        // The map's key order sets the order of the day groups. Each key is passed to
        // DateUtils3.formatDate for its header.
        Set<Long> sets = data.getGalleryDataMap().keySet();
        // Example: the map {day1: [a, b], day2: []} yields two items, a header with day1's
        // formatted date and then a DayGroup holding a and b. day2 is skipped because its list is
        // empty.
        items.clear();
        for (Long item : sets) {
            List<GalleryData> galleryDataList = data.getGalleryDataMap().get(item);
            if (galleryDataList.size() > 0) {
                String dt = DateUtils3.formatDate(this, item);
                items.add(new LayoutConfig(false, false, dt));
                GallerySetData.DayGroup dayGroup = new GallerySetData.DayGroup(item, galleryDataList);
                items.add(dayGroup);
                for (GalleryData galleryData : galleryDataList) {
                    bindItem(dayGroup, data, galleryData);
                }
            }
        }
        // One full refresh after the rebuild, since any item may have changed.
        adapter.notifyDataSetChanged();
    }

    private void bindItem(GallerySetData.DayGroup dayGroup, GallerySetData data,
            GalleryData galleryData) {
    }
}
