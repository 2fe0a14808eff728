/*
 * Shared base for IR remote panels: it resolves the device, loads its key list, wires key views to
 * touch handlers and sends presses to the device. onCreateView inflates the subclass layout, binds
 * views and takes the device ID and model from the arguments or from blockDetail. It then calls
 * reloadDevice, which calls loadKeyInfo, and the key reply fills keyInfos and calls the subclass's
 * refreshPanel. Touches on bound keys pass through isKeyAvailable and then sendKey, and sends
 * flash the red dot for 300 ms. Subclasses supply the layout and refreshPanel, and may override
 * loading, availability and sending.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.subpage.BasePanelFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.requests.IftttRepository;
import app.device.util2.MainThreadCallback;
import app.device.control.command.ControlCommand;
import app.main.core.device.common.BaseEditPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public abstract class MeldaDorCtrlBasePanelFragment extends BasePanelFragment {

    @BindView(R.id.iv_ir_dot_light)
    public ImageView mIvRedDotLight;
    /**
     * Pending hide of the red dot; it is replaced on each flash and disposed together with the
     * view.
     */
    public Disposable refreshTimer;
    public String deviceId = null;
    public String deviceModel = null;
    public ViewGroup panelView = null;

    /**
     * Keys the device reported; isKeyAvailable matches key numbers against their IDs.
     */
    public List<KeyInfo> keyInfos = new ArrayList();

    /**
     * The keys "did" and "model" are the ones onCreateView reads back.
     */
    public static Bundle newArguments(String did, String model) {
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        return bundle;
    }

    public abstract void refreshPanel();

    public abstract int getLayoutId();

    public void setRedDotVisible(boolean visible) {
        ImageView imageView = this.mIvRedDotLight;
        if (imageView != null) {
            imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * A press during a running flash disposes the old timer, so the dot stays lit for a full 300
     * ms after the latest press instead of going out early.
     */
    public void flashRedDot() {
        Disposable disposable = this.refreshTimer;
        if (disposable != null && !disposable.isDisposed()) {
            this.refreshTimer.dispose();
        }
        setRedDotVisible(true);
        // The hide is skipped if, when the timer fires, the fragment has lost its activity or been
        // detached.
        this.refreshTimer = Single.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).map(tick -> {
            if (getActivity() != null && isAdded()) {
                setRedDotVisible(false);
            }
            return tick;
        }).subscribe();
    }

    /**
     * Null is never available and key 1 always is; any other number must match a KeyInfo ID in
     * string form, so 12 matches keyId "12".
     */
    public boolean isKeyAvailable(Integer num) {
        if (num == null) {
            return false;
        }
        if (num != null && num.intValue() == 1) {
            return true;
        }
        String keyId = "" + num;
        for (KeyInfo keyInfo : this.keyInfos) {
            if (keyId.equals(keyInfo.getKeyId())) {
                return true;
            }
        }
        return false;
    }

    public void loadKeyInfo() {
        // Without a device ID, no request is made and the panel keeps its current keys.
        if (this.deviceId == null) {
            return;
        }
        showLoading4(false);
        IftttRepository.getDeviceKeys(this.deviceId, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (MeldaDorCtrlBasePanelFragment.this.isAdded() && MeldaDorCtrlBasePanelFragment.this.getActivity() != null) {
                    MeldaDorCtrlBasePanelFragment.this.dismissLoading();
                    // Clearing the keys before the redraw means that, under this base rule, every
                    // key except 1 shows as unavailable.
                    MeldaDorCtrlBasePanelFragment.this.keyInfos.clear();
                    MeldaDorCtrlBasePanelFragment.this.onError2(code, message);
                    MeldaDorCtrlBasePanelFragment.this.refreshPanel();
                }
            }

            @Override
            public void onSuccessMain(String result) {
                if (MeldaDorCtrlBasePanelFragment.this.isAdded() && MeldaDorCtrlBasePanelFragment.this.getActivity() != null) {
                    MeldaDorCtrlBasePanelFragment.this.dismissLoading();
                    JSONObject parseObject = JSON.parseObject(result);
                    // A null body keeps the previous keys but still triggers the redraw below.
                    if (parseObject != null) {
                        List<KeyInfo> parseArray = JSON.parseArray(parseObject.getString("keys"), KeyInfo.class);
                        MeldaDorCtrlBasePanelFragment meldaDorCtrlBasePanelFragment = MeldaDorCtrlBasePanelFragment.this;
                        // The reply's "type" is also stored for the AC panel, but hasAcState is
                        // not changed here.
                        if (meldaDorCtrlBasePanelFragment instanceof IrAcCtrlPanelFragment) {
                            ((IrAcCtrlPanelFragment) meldaDorCtrlBasePanelFragment).irType = parseObject.getInteger("type");
                        }
                        MeldaDorCtrlBasePanelFragment.this.keyInfos.clear();
                        // The list is replaced, not merged, so keys missing from the reply become
                        // unavailable.
                        if (parseArray != null) {
                            MeldaDorCtrlBasePanelFragment.this.keyInfos.addAll(parseArray);
                        }
                    }
                    MeldaDorCtrlBasePanelFragment.this.refreshPanel();
                }
            }
        });
    }

    @Override
    public void openFullScreen() {
        if (getActivity() == null || this.blockDetail == null) {
            return;
        }
        // Opens the full-screen controller with type 1; the AC subclass passes its loaded type
        // instead.
        MeldaDorCtrlActivity.startWithDevice(getActivity(), this.deviceId, this.deviceModel, this.blockDetail.getName(), Integer.valueOf(1));
    }

    @Override
    public void reloadDevice() {
        // When set, the block detail wins over the arguments for both the ID and the model.
        BlockDetailEntity blockDetailEntity = this.blockDetail;
        if (blockDetailEntity != null) {
            this.deviceId = blockDetailEntity.getSubjectId();
            this.deviceModel = this.blockDetail.getSubjectModel();
        }
        // Nothing is loaded without a model.
        if (this.deviceModel == null) {
            return;
        }
        loadKeyInfo();
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    public void sendKey(int keyId) {
        flashRedDot();
        // Sends the numeric key with no command string; a successful reply needs no UI change.
        IftttRepository.pressKey(this.deviceId, keyId, null, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (MeldaDorCtrlBasePanelFragment.this.isAdded() && MeldaDorCtrlBasePanelFragment.this.getActivity() != null) {
                    MeldaDorCtrlBasePanelFragment.this.onError2(code, message);
                }
            }

            @Override
            public void onSuccessMain(String result) {
                if (MeldaDorCtrlBasePanelFragment.this.isAdded() && MeldaDorCtrlBasePanelFragment.this.getActivity() != null) {
                }
            }
        });
    }

    public void sendStringCommand(String command) {
        flashRedDot();
        // Sends a key by its name string instead of its number.
        IftttRepository.pressKeyByName(this.deviceId, command, null, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (MeldaDorCtrlBasePanelFragment.this.isAdded() && MeldaDorCtrlBasePanelFragment.this.getActivity() != null) {
                    MeldaDorCtrlBasePanelFragment.this.onError2(code, message);
                }
            }

            @Override
            public void onSuccessMain(String result) {
                if (MeldaDorCtrlBasePanelFragment.this.isAdded() && MeldaDorCtrlBasePanelFragment.this.getActivity() != null) {
                }
            }
        });
    }

    @Override
    public void setBlockDetail(BlockDetailEntity blockDetailEntity) {
        this.blockDetail = blockDetailEntity;
        // Each new block detail triggers a device reload and a fresh key load.
        reloadDevice();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public void bindKeyView(View view, ControlCommand controlCommand) {
        View keyView = view.findViewById(((Integer) controlCommand.getRange().first).intValue());
        if (keyView instanceof ImageView) {
            ((ImageView) keyView).setImageResource(BaseEditPresenter.getKeyDrawableId(getActivity(), controlCommand.getName(), isKeyAvailable((Integer) controlCommand.getRange().second)));
        }
        keyView.setVisibility(View.VISIBLE);
        keyView.setTag(controlCommand.getRange().second);
        // Reacts only on ACTION_DOWN; returning false for an untagged or unavailable key leaves
        // the touch to other handlers, while returning true consumes it.
        keyView.setOnTouchListener((v, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (v.getTag() == null) {
                    return false;
                }
                Integer num = (Integer) v.getTag();
                // -1 marks a placeholder key that swallows the touch
                if (num.intValue() == -1) {
                    return true;
                }
                if (!isKeyAvailable(num)) {
                    return false;
                }
                sendKey(num.intValue());
                return true;
            }
            return false;
        });
    }

    /**
     * Finds the key view first and binds within it, so bindKeyView's lookup of the same ID must
     * resolve from the key view itself; the icon, and the label for named commands, go inside it.
     */
    public void bindKeyWithName(View view, ControlCommand controlCommand) {
        View keyView = view.findViewById(((Integer) controlCommand.getRange().first).intValue());
        bindKeyView(keyView, controlCommand);
        ImageView imageView = (ImageView) keyView.findViewById(R.id.iv_icon);
        imageView.setImageResource(BaseEditPresenter.getKeyDrawableId(getActivity(), controlCommand.getName(), isKeyAvailable((Integer) controlCommand.getRange().second)));
        imageView.setVisibility(View.VISIBLE);
        if (controlCommand.getName() != null) {
            TextView textView = (TextView) keyView.findViewById(R.id.tv_name);
            textView.setText(controlCommand.getName());
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds from the container, then fills the key view's iv_icon and tv_name; the label appears
     * only when the command has a name.
     */
    public void bindKeyWithTextView(View view, ControlCommand controlCommand) {
        bindKeyView(view, controlCommand);
        View keyView = view.findViewById(((Integer) controlCommand.getRange().first).intValue());
        ImageView imageView = (ImageView) keyView.findViewById(R.id.iv_icon);
        imageView.setImageResource(BaseEditPresenter.getKeyDrawableId(getActivity(), controlCommand.getName(), isKeyAvailable((Integer) controlCommand.getRange().second)));
        imageView.setVisibility(View.VISIBLE);
        if (controlCommand.getName() != null) {
            TextView textView = (TextView) keyView.findViewById(R.id.tv_name);
            textView.setText(controlCommand.getName());
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.panelView = (ViewGroup) layoutInflater.inflate(getLayoutId(), viewGroup, false);
        ButterKnife.bind(this, this.panelView);
        // This first refresh runs before the device fields below are filled, so it sees whatever
        // they already hold, often null.
        refreshPanel();
        if (getArguments() != null) {
            this.deviceId = getArguments().getString("did");
            this.deviceModel = getArguments().getString("model");
        }
        // The arguments come first; the block detail fills in only when no ID was passed.
        if (this.deviceId == null) {
            BlockDetailEntity blockDetailEntity = this.blockDetail;
            if (blockDetailEntity != null) {
                this.deviceId = blockDetailEntity.getSubjectId();
                this.deviceModel = this.blockDetail.getSubjectModel();
            }
        }
        reloadDevice();
        return this.panelView;
    }

    @Override
    public void onDestroy() {
        // Drops the loaded keys when the fragment itself is destroyed.
        List<KeyInfo> list = this.keyInfos;
        if (list != null) {
            list.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer here keeps a pending hide from touching the dot after the view is
        // gone.
        Disposable disposable = this.refreshTimer;
        if (disposable != null && !disposable.isDisposed()) {
            this.refreshTimer.dispose();
        }
        super.onDestroyView();
    }
}
