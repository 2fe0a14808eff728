/*
 * Keeps two lists: codes, the adapter's backing list of KeyInfo with the irid in keyId, and
 * selected, the subset the user has tapped, which each tap toggles. refresh has to run after any
 * change to either list, because it sets the buttons from selected's size and also redraws the
 * grid. Reloading, renaming and deleting each call the companion through RallaTorController and
 * change the lists only in their success callbacks, so a failure leaves the page as it was.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn.p3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.device.meldador.match.binder.CustomEditBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import app.camera.p2p.RallaTorController;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.ui.dialog.ClearableEditDialog;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The screen that edits the infrared keys the air conditioner companion (P3) has learned, opened by
 * the edit button of the learned keys' row (LightProfileViewHolder, "push_ac_p3_edit_learn_infrared")
 * with the companion's did. It lists the learned codes (RallaTorController.requestByKey) in the custom
 * keys' select grid (CustomEditBinder, the custom keys page's layout); the one selected code is
 * renamed (postRequest) and the selected codes are deleted (sendList).
 */
public class ACP3PartnerLearningEditActivity extends BaseActivity {

    public RecyclerView codeList;
    public ImageView renameButton;
    public ImageView deleteButton;
    /**
     * Mutated in place, never replaced, because the adapter holds this same list.
     */
    public final Items codes = new Items();
    /**
     * Holds the same KeyInfo objects as codes, in tap order; each one's selected flag must stay in
     * step with its membership here.
     */
    public final List<KeyInfo> selected = new ArrayList<>();
    public MultiTypeAdapter adapter;

    public static void start(Context context, String did) {
        Intent intent = new Intent(context, ACP3PartnerLearningEditActivity.class);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_custom_button_setting);
        did = getIntent().getStringExtra("did");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.edit));
        titleBar.setOnLeftClickListener(this::finish);
        CustomEditBinder binder = new CustomEditBinder(view -> {
            // The tapped cell's tag is taken as its KeyInfo; the flag and the list are flipped
            // together.
            KeyInfo code = (KeyInfo) view.getTag();
            code.setSelected(!code.isSelected());
            if (code.isSelected()) {
                selected.add(code);
            } else {
                selected.remove(code);
            }
            refresh();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binder.setSelectMode(true);
        adapter = new MultiTypeAdapter(codes);
        adapter.register(KeyInfo.class, binder);
        codeList = findViewById(R.id.custom_button_list);
        codeList.setAdapter(adapter);
        // A vertical grid of three columns.
        codeList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        renameButton = findViewById(R.id.btn_left);
        renameButton.setImageResource(R.drawable.device_rename);
        ((TextView) findViewById(R.id.tv_btn_left)).setText(R.string.rename);
        renameButton.setOnClickListener(v -> {
            showRenameDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        deleteButton = findViewById(R.id.btn_right);
        deleteButton.setImageResource(R.drawable.device_delete);
        ((TextView) findViewById(R.id.tv_btn_right)).setText(R.string.delete);
        deleteButton.setOnClickListener(v -> {
            deleteSelected();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Run before loading so both buttons start disabled and dimmed (size 0 gives alpha 0.3)
        // while the codes load.
        refresh();
        loadCodes();
    }

    /** Rename takes exactly one selected code, delete one or more; the others are dimmed. */
    private void refresh() {
        renameButton.setEnabled(selected.size() == 1);
        renameButton.setAlpha(selected.size() == 1 ? 1.0f : 0.3f);
        deleteButton.setEnabled(selected.size() > 0);
        deleteButton.setAlpha(selected.size() > 0 ? 1.0f : 0.3f);
        // Redraws every cell, since a tap changes only a KeyInfo's flag and not the list.
        adapter.notifyDataSetChanged();
    }

    /** The learned codes ([{irid, name}]) as keys: the irid under keyId. */
    private void loadCodes() {
        showLoadingDialog();
        RallaTorController.getInstance().requestByKey(did, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                dismissLoadingDialog();
                JSONArray list = TextUtils.isEmpty(result) ? null : JSON.parseArray(result);
                // Both lists are cleared together, so no selection outlives a reload.
                codes.clear();
                selected.clear();
                // An empty or null result leaves an empty grid.
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject learned = list.getJSONObject(i);
                    KeyInfo code = new KeyInfo();
                    code.setKeyId(learned.getString("irid"));
                    code.setKeyName(learned.getString("name"));
                    codes.add(code);
                }
                refresh();
            }

            @Override
            public void onFailedMain(int error, String message) {
                dismissLoadingDialog();
                onError2(error, message);
            }
        });
    }

    private void showRenameDialog() {
        // Guards the dialog as well; the button is also disabled unless exactly one code is
        // selected.
        if (selected.size() != 1) {
            return;
        }
        KeyInfo code = selected.get(0);
        ClearableEditDialog dialog = new ClearableEditDialog.ClearableEditBuilder(this)
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .setHint(getString(R.string.btn_name_hint))
                .setText(code.getKeyName())
                .setTitle(getString(R.string.btn_name)).build();
        dialog.setLeftClickListener(view -> dialog.dismiss());
        dialog.setRightClickListener(text -> {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            dialog.dismiss();
            showLoadingDialog();
            RallaTorController.getInstance().postRequest(did, code.getKeyId(), text, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String data) {
                    dismissLoadingDialog();
                    // The local name changes only after the companion accepts it, so the grid is
                    // updated without a reload.
                    code.setKeyName(text);
                    refresh();
                }

                @Override
                public void onFailedMain(int error, String message) {
                    dismissLoadingDialog();
                    onError2(error, message);
                }
            });
        });
        dialog.show();
    }

    private void deleteSelected() {
        // All selected irids go out in a single request.
        List<String> irids = new ArrayList<>();
        for (KeyInfo code : selected) {
            irids.add(code.getKeyId());
        }
        showLoadingDialog();
        RallaTorController.getInstance().sendList(did, irids, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                dismissLoadingDialog();
                // removeAll has to run before selected is cleared; in the other order nothing
                // would be removed.
                codes.removeAll(selected);
                selected.clear();
                refresh();
            }

            @Override
            public void onFailedMain(int error, String message) {
                dismissLoadingDialog();
                onError2(error, message);
            }
        });
    }
}
