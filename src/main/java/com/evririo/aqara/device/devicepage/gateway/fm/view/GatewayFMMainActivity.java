package com.evririo.aqara.device.devicepage.gateway.fm.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;

import java.util.List;

import app.camera.p2p.FmRadioManager;
import app.device.fm.FmItemHolder;
import app.gateway.fmradio.FmRadioContract;
import app.gateway.fmradio.FmRadioPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The gateway's FM page, opened with the gateway's id as the "did" extra. It lists the radios
 * collected for that gateway as FmRadioManager keeps them, drawn again each time the manager
 * fetches them or a radio is collected or dropped (FmItemHolder); the playing one is marked. It binds the FM presenter to the
 * gateway (its radio manager, the channel it plays and its volume), which the FM list, player and
 * programme screens opened from here work on: the last row opens the FM list, and the radio the
 * gateway plays gets a row that opens the player.
 */
public class GatewayFMMainActivity extends BaseActivity<FmRadioContract.FmRadioPresenter> implements FmRadioContract.PlayerView {

    public static final String EXTRA_DID = "did";
    public TextView currentRow;
    /** The rows of the collected radios. */
    public LinearLayout collectedRows;
    private int pad;

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public FmRadioContract.FmRadioPresenter createPresenter() {
        return new FmRadioPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);

        did = getIntent().getStringExtra(EXTRA_DID);
        currentRow = addRow(list, "", pad);
        currentRow.setVisibility(View.GONE);
        currentRow.setOnClickListener(v -> startActivity(new Intent(this, GatewayFMPlayerActivity.class)));
        collectedRows = new LinearLayout(this);
        collectedRows.setOrientation(LinearLayout.VERTICAL);
        list.addView(collectedRows);
        if (!TextUtils.isEmpty(did)) {
            presenter.bindDevice(did);
        }
        onCollectChange(null);
        addRow(list, getString(R.string.gateway_fm_add), pad)
                .setOnClickListener(v -> startActivity(new Intent(this, GatewayFMCollectionActivity.class)));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Draws the collected radios again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectChange(FmItemHolder changed) {
        collectedRows.removeAllViews();
        List<FMRadioItemEntity> radios = TextUtils.isEmpty(did) ? null : FmRadioManager.forDevice(did).loadCollected(this, did);
        if (radios != null) {
            for (FMRadioItemEntity radio : radios) {
                addRow(collectedRows, radio.isPlaying ? "\u25B6 " + radio.getName() : radio.getName(), pad);
            }
        }
    }

    @Override
    public void showCurrent(FMRadioItemEntity channelInfo) {
        currentRow.setText(channelInfo.isPlaying() ? "\u25B6 " + channelInfo.getName() : channelInfo.getName());
        currentRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayState(boolean playStart) {
    }

    @Override
    public void showEmpty() {
        currentRow.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
    }

    private TextView addRow(LinearLayout list, String text, int pad) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(0, pad / 2, 0, pad / 2);
        list.addView(row);
        return row;
    }
}
