package com.evririo.aqara.ring.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ring.bean.RingItem;

import java.util.ArrayList;
import java.util.List;

import app.cell.single.CellItem;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.ring.music.MusicApi;
import app.ring.music.RingMusicContract;
import app.ring.music.RingMusicPresenter;

/**
 * The ring and music page of an alarm or music action, or of an alarm trigger. The extras are
 * those RingMusicPresenter.initData reads: "data" the action (or trigger), "index" its position
 * (-1 for a new one), "key_start_from" 1 for a trigger, "viewType"; "isScene" says whether a scene
 * (true) or an automation (false) is edited. The page lists the rings of the index param, then the
 * music uploaded to the gateway (music/query); a tapped ring plays on the gateway, the bar sets
 * the volume, and saving hands the action back to the editor.
 */
public class LinkageRingMainActivity extends BaseActivity<RingMusicPresenter> implements RingMusicContract.View {

    public TitleBar titleBar;
    public ListView ringList;
    public SeekBar volumeBar;
    /** The index param's rings, then the gateway's uploaded music; each tag is its index value. */
    public final List<CellItem> rings = new ArrayList<>();
    public List<CellItem> optionRings = new ArrayList<>();
    public String selectedValue;

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public RingMusicPresenter createPresenter() {
        return new RingMusicPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_ring_main);
        titleBar = findViewById(R.id.title_bar);
        ringList = findViewById(R.id.ring_list);
        volumeBar = findViewById(R.id.volume_bar);
        titleBar.setTextViewRight(getString(R.string.save));
        titleBar.setOnRightClickListener(this::save);
        ringList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ringList.setOnItemClickListener((parent, view, position, id) -> {
            selectedValue = String.valueOf(rings.get(position).getTag());
            presenter.applyMusicValue(selectedValue);
        });
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.setVolume(seekBar.getProgress());
            }
        });
        presenter.ringItems = new ArrayList<>();
        presenter.selectedItems = new ArrayList<>();
        presenter.initData(getIntent().getExtras());
        volumeBar.setProgress(presenter.getVolume());
        titleBar.setTextCenter(presenter.startFrom == 1 ? presenter.triggerEntity.getTriggerName()
                : presenter.actionEntity.getActionName());
        MusicApi.queryMusic(presenter.subjectId, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                List<RingItem> items = JSON.parseArray(data, RingItem.class);
                for (RingItem item : items) {
                    item.setCustom(true);
                    item.setDid(presenter.subjectId);
                }
                presenter.ringItems.addAll(items);
                onItemsUpdated(presenter.ringItems, presenter.selectedItems);
            }

            @Override
            public void onFailedMain(int error, String message) {
                showError(error, message);
            }
        });
    }

    /** The list: the index param's rings, then the uploaded music, the selected one checked. */
    private void showRings() {
        rings.clear();
        rings.addAll(optionRings);
        for (RingItem item : presenter.ringItems) {
            CellItem cell = new CellItem(item.getMusicName());
            cell.setTag(item.getMusicId());
            rings.add(cell);
        }
        List<String> titles = new ArrayList<>();
        for (CellItem cell : rings) {
            titles.add(cell.getTitle());
        }
        ringList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        for (int i = 0; i < rings.size(); i++) {
            if (String.valueOf(rings.get(i).getTag()).equals(selectedValue)) {
                ringList.setItemChecked(i, true);
            }
        }
    }

    public void save() {
        String name = presenter.startFrom == 1 ? presenter.triggerEntity.getTriggerName()
                : presenter.actionEntity.getActionName();
        presenter.saveEntity(name, selectedValue, String.valueOf(presenter.getVolume()));
    }

    @Override
    public void showMusicOptions(List<CellItem> cells, CellItem selectedItem) {
        optionRings = cells;
        if (selectedItem != null) {
            selectedValue = String.valueOf(selectedItem.getTag());
        }
        showRings();
    }

    @Override
    public void onItemsUpdated(List<RingItem> oldItems, List<RingItem> selectedItems) {
        showRings();
    }

    @Override
    public void onVolumeLoaded(Integer data) {
        volumeBar.setProgress(data);
    }

    @Override
    public void onVolumeChanged(int volume) {
        volumeBar.setProgress(volume);
    }

    @Override
    public void onItemVerified(RingItem ringItem) {
    }

    @Override
    public void onItemRenamed(RingItem item) {
        showRings();
    }

    @Override
    public void onItemRemoved(RingItem ringItem) {
        showRings();
    }

    /**
     * Saved: a page opened for its result (the guard's ring settings) hands back the action under
     * "data" and the guard's actions ("datas") with it in its row; otherwise the editor comes back.
     */
    @Override
    public void onSaveResult(boolean success) {
        if (getCallingActivity() != null) {
            ArrayList<ActionEntity> actions = getIntent().getParcelableArrayListExtra("datas");
            if (actions != null && presenter.index >= 0 && presenter.index < actions.size()) {
                actions.set(presenter.index, presenter.actionEntity);
            }
            Intent result = new Intent();
            result.putExtra("data", presenter.actionEntity);
            result.putParcelableArrayListExtra("datas", actions);
            setResult(Activity.RESULT_OK, result);
            finish();
            return;
        }
        boolean scene = presenter.startFrom != 1 && getIntent().getBooleanExtra("isScene", false);
        Intent intent = new Intent(this, scene ? SceneEditActivity.class : AutomationEditPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Leaving the page stops the ring it played on the gateway. */
    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    /**
     * A new action of an automation.
     */
    public static void startForAction(Context context, ActionEntity action) {
        startForAction(context, action, -1, false);
    }

    /**
     * The action at index of an automation.
     */
    public static void startForAction(Context context, ActionEntity action, int index) {
        startForAction(context, action, index, false);
    }

    /**
     * A new action of a scene.
     */
    public static void startForAction2(Context context, ActionEntity action) {
        startForAction(context, action, -1, true);
    }

    /**
     * The action at index of a scene.
     */
    public static void startForAction2(Context context, ActionEntity action, int index) {
        startForAction(context, action, index, true);
    }

    public static void startForAction(Context context, ActionEntity action, int index, boolean isScene) {
        Intent intent = new Intent(context, LinkageRingMainActivity.class);
        intent.putExtra("data", action);
        intent.putExtra("isScene", isScene);
        intent.putExtra("index", index);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * The alarm ring of the trigger at index (-1 for a new one) of an automation.
     */
    public static void startForTrigger(Context context, TriggerEntity trigger, int index, int type, boolean isScene) {
        Intent intent = new Intent(context, LinkageRingMainActivity.class);
        intent.putExtra("data", trigger);
        intent.putExtra("viewType", type);
        intent.putExtra("key_start_from", 1);
        intent.putExtra("isScene", isScene);
        intent.putExtra("index", index);
        PageSkipUtils.startIntent(context, intent);
    }
}
