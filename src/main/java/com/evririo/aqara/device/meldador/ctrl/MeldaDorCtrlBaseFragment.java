package com.evririo.aqara.device.meldador.ctrl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.device.meldador.bean.KeyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.MainHandler;
import app.api.requests.IftttRepository;
import app.device.DeviceRepository;
import app.device.control.command.ControlCommand;
import app.device.util2.MainThreadCallback;
import app.main.core.device.common.BaseEditPresenter;

/**
 * Base of the full-screen remote pages that MeldaDorCtrlActivity hosts: as the service panels'
 * MeldaDorCtrlBasePanelFragment, it loads the remote's keys, binds the key views of the page's
 * commands and sends a tapped key through the cloud (meldador/controller/key/click).
 */
public abstract class MeldaDorCtrlBaseFragment extends BaseFragment {

    public String deviceId;
    public String parentDeviceId;
    public String model;
    /**
     * The keys the cloud holds for the remote; customKeys are those of them that the page's own
     * keys do not show.
     */
    public List<KeyInfo> allKeys = new ArrayList<>();
    public List<KeyInfo> customKeys = new ArrayList<>();
    /**
     * The view each command was last bound to, until setCallback gives it its touch handler.
     */
    private final Map<ControlCommand, View> boundViews = new HashMap<>();

    /**
     * The remote's did under "did" and its model under "model", as the panels' newArguments.
     */
    public static Bundle createArguments(String deviceId, String model) {
        Bundle bundle = new Bundle();
        bundle.putString("did", deviceId);
        bundle.putString("model", model);
        return bundle;
    }

    public abstract void refreshControls();

    @Override
    public void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            deviceId = getArguments().getString("did");
            model = getArguments().getString("model");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (deviceId == null) {
            return;
        }
        DeviceRepository.getInstance().fetchDeviceInfo(deviceId, new MainThreadCallback<BaseDeviceEntity>() {
            @Override
            public void onFailedMain(int code, String message) {
            }

            @Override
            public void onSuccessMain(BaseDeviceEntity device) {
                parentDeviceId = device.getParentDeviceId();
            }
        });
        resetViewCreated();
    }

    /**
     * (Re)loads the remote's keys, then redraws the page.
     */
    public void resetViewCreated() {
        if (deviceId == null) {
            return;
        }
        showLoading4(false);
        IftttRepository.getDeviceKeys(deviceId, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    allKeys.clear();
                    customKeys.clear();
                    onError2(code, message);
                    refreshControls();
                }
            }

            @Override
            public void onSuccessMain(String result) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    JSONObject json = JSON.parseObject(result);
                    allKeys.clear();
                    if (json != null && json.getString("keys") != null) {
                        allKeys.addAll(JSON.parseArray(json.getString("keys"), KeyInfo.class));
                    }
                    customKeys.clear();
                    List<ControlCommand> pageKeys = model == null ? new ArrayList<>()
                            : BaseEditPresenter.buildKeys(getActivity(), BaseEditPresenter.virtualTypeToIndex(model));
                    for (KeyInfo key : allKeys) {
                        boolean onPage = false;
                        for (ControlCommand command : pageKeys) {
                            onPage |= String.valueOf(command.getRange().second).equals(key.getKeyId());
                        }
                        if (!onPage) {
                            customKeys.add(key);
                        }
                    }
                    refreshControls();
                }
            }
        });
    }

    public void dismissLoadingDelayed() {
        MainHandler.postDelayed2(dismissLoadingTask, 800);
    }

    /**
     * Null is never enabled and key 1 always is; another key is enabled when the remote holds it.
     */
    public boolean isKeyEnabled(Integer keyValue) {
        if (keyValue == null) {
            return false;
        }
        if (keyValue == 1) {
            return true;
        }
        for (KeyInfo key : allKeys) {
            if (String.valueOf(keyValue).equals(key.getKeyId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the command's view (an icon view gets the key's icon) and tags it with the key.
     */
    public void bindKeyView(View view, ControlCommand command) {
        View keyView = view.findViewById(command.getRange().first);
        if (keyView instanceof ImageView) {
            ((ImageView) keyView).setImageResource(BaseEditPresenter.getKeyDrawableId(getActivity(), command.getName(), isKeyEnabled(command.getRange().second)));
        }
        keyView.setVisibility(View.VISIBLE);
        keyView.setTag(command.getRange().second);
        boundViews.put(command, keyView);
    }

    /**
     * A key with its icon (the command's text) and its name.
     */
    public void bindMainKeyItem(View view, ControlCommand command) {
        bindKeyView(view, command);
        bindIconAndName(view.findViewById(command.getRange().first), command.getText() != null ? command.getText() : command.getName(),
                command.getText() != null ? command.getName() : null, command);
    }

    /**
     * The extension key: its icon (the command's name) and its label (the command's text).
     */
    public void bindKeyLabel(View view, ControlCommand command) {
        bindKeyView(view, command);
        bindIconAndName(view.findViewById(command.getRange().first), command.getName(), command.getText(), command);
    }

    private void bindIconAndName(View keyView, String icon, String name, ControlCommand command) {
        ImageView iconView = keyView.findViewById(R.id.iv_icon);
        iconView.setImageResource(BaseEditPresenter.getKeyDrawableId(getActivity(), icon, isKeyEnabled(command.getRange().second)));
        if (name != null) {
            TextView nameView = keyView.findViewById(R.id.tv_name);
            nameView.setText(name);
        }
    }

    /**
     * A touch on the command's bound view sends its key, as on the panels: -1 (no key) takes the
     * touch, a key the remote does not hold lets it pass.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setCallback(ControlCommand command) {
        View keyView = boundViews.remove(command);
        if (keyView == null) {
            return;
        }
        keyView.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_DOWN || v.getTag() == null) {
                return false;
            }
            Integer key = (Integer) v.getTag();
            if (key == -1) {
                return true;
            }
            if (!isKeyEnabled(key)) {
                return false;
            }
            sendKey(key);
            return true;
        });
    }

    public void sendKey(int key) {
        IftttRepository.pressKey(deviceId, key, null, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (isAdded() && getActivity() != null) {
                    onError2(code, message);
                }
            }

            @Override
            public void onSuccessMain(String result) {
            }
        });
    }

    /**
     * Sends a key of the remote's own (learned) keys by its id.
     */
    public void sendKeyCode(String keyId) {
        IftttRepository.pressKeyByName(deviceId, keyId, null, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (isAdded() && getActivity() != null) {
                    onError2(code, message);
                }
            }

            @Override
            public void onSuccessMain(String result) {
            }
        });
    }

    @Override
    public void onDestroy() {
        allKeys.clear();
        customKeys.clear();
        boundViews.clear();
        super.onDestroy();
    }
}
