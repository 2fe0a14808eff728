/*
 * Lets the user choose one infrared remote key as the action of a scene or automation. The key
 * list comes from one of two sources, picked by the action's definition key. "ctrl_ircode" actions
 * subscribe to a stream of ready ActionItem lists, and all other actions fetch JSON whose "keys"
 * array is parsed into KeyInfo entries and turned into ActionItems. Both paths refill the shared
 * items list between spacer rows and pick up the first item already marked selected, enabling
 * confirm. onClick moves the single selection, and saveAndReturn posts the selected item's action
 * and returns to the editor.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.NoDataBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import org.greenrobot.eventbus.EventBus;

import app.api.requests.IftttRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.FastClickHelper;
import app.empty.state.EmptyState;
import app.main.core.device.common.BaseEditPresenter;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import app.automation.listener.ActionItem;
import app.automation.listener.SingleCellAdapter;
import app.ifttt.actionbuild.ActionItemState;
import me.drakeet.multitype.Items;

/**
 * 红外按键执行事件编辑界面
 */
public class IrKeyActionFragment extends BaseFragment implements View.OnClickListener {

    public static final int VIEW_TYPE_AUTOMATION = 100;
    public static final int VIEW_TYPE_SCENE      = 101;
    public int viewType = VIEW_TYPE_AUTOMATION;
    /**
     * List position of the edited action, -1 when the argument is missing. saveAndReturn sends it
     * back through ActionItemState.
     */
    public int preIndex = -1;
    public Items items  = new Items();

    public static final long FLAG_ID_ONE     = 304093441L;
    public static final long FLAG_ID_TWO     = 287316225L;
    /**
     * Null until keys load. onClick walks it and indexes into it, and onDestroy clears it.
     */
    public List<ActionItem> keyItems;

    public RecyclerView     actionList;
    public TitleBar         titleBar;
    public MultiTypeAdapter adapter = new MultiTypeAdapter();

    /**
     * The single selected key, tracked by reference so the next tap can clear it without walking
     * the whole list.
     */
    public ActionItem   selectedItem;
    public ActionEntity actionEntity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_ac_status_action_fragment, container, false);
        // The key request starts inside readArguments, before initViews. Its results are handled
        // on the main thread later, when the views exist.
        readArguments();
        initViews(view);
        return view;
    }

    private void readArguments() {
        actionEntity = getArguments().getParcelable("data");
        preIndex = getArguments().getInt("preIndex", -1);
        viewType = getArguments().getInt("viewType");
        // Keys are requested only when the action has parameters. Otherwise the list stays empty.
        if (actionEntity != null && actionEntity.getParams() != null
                && actionEntity.getParams().size() != 0) {
            loadKeys();
        }
    }

    private void loadKeys() {
        // The definition key picks the data source below: "ctrl_ircode" uses subscribeKeys, and
        // anything else uses the device-keys request.
        String deviceId = FastClickHelper.getDefinitionKey(actionEntity.getActionDefinitionId());
        MainThreadCallback<String> callback = new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                // Errors are reported only while the fragment is still attached to an activity.
                if (IrKeyActionFragment.this.isAdded() && IrKeyActionFragment.this.getActivity() != null) {
                    onError2(code, msg);
                }
            }

            @Override
            public void onSuccessMain(String s) {
                // Results that arrive after the fragment is detached are dropped, because building
                // the rows needs getActivity.
                if (!IrKeyActionFragment.this.isAdded() || IrKeyActionFragment.this.getActivity() == null) {
                    return;
                }
                // items is cleared before parsing, so a null object or an empty "keys" array
                // leaves an empty list. This path adds no EmptyState row.
                items.clear();
                JSONObject object = JSON.parseObject(s);
                if (object != null) {
                    String keysText = object.getString("keys");
                    List<KeyInfo> keyInfos = JSON.parseArray(keysText, KeyInfo.class);
                    if (keyInfos != null && keyInfos.size() > 0) {
                        // actionEntity is passed in, and the selected flags on the returned items
                        // are checked right after to restore the current choice.
                        keyItems = BaseEditPresenter.buildKeyEntries(getActivity(), keyInfos, actionEntity);
                        // The header spacer sits at adapter position 0, so the first key is at
                        // position 1, the offset onClick subtracts.
                        CommonRvSpaceBean header = new CommonRvSpaceBean(false, true);
                        items.add(header);
                        items.addAll(keyItems);
                        CommonRvSpaceBean footer = new CommonRvSpaceBean(true, false);
                        items.add(footer);
                        if (actionEntity != null) {
                            for (ActionItem item : keyItems) {
                                // Only the first item marked selected is kept, and it makes
                                // confirm active.
                                if (item.isSelected()) {
                                    selectedItem = item;
                                    setConfirmEnabled(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The adapter already holds items from initViews, so a full refresh is enough.
                adapter.notifyDataSetChanged();
            }
        };
        if ("ctrl_ircode".equals(deviceId)) {
            disposables.add(subscribeKeys(actionEntity));
        } else {
            IftttRepository.getDeviceKeys(actionEntity.getSubjectId(), callback);
        }
    }

    public void initViews(View view) {
        actionList = view.findViewById(R.id.action_list);
        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTextCenter(actionEntity.getActionName());
        // A confirm tap with nothing selected is a no-op inside saveAndReturn.
        titleBar.setOnRightClickListener(() -> saveAndReturn());
        // The adapter is bound once to the same items list that both load paths refill in place.
        adapter.setItems(items);
        // Confirm starts in the dimmed colour until a key is selected.
        setConfirmEnabled(false);
        adapter.register(ActionItem.class, new SingleCellAdapter(this));
        adapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());
        // EmptyState rows are added only by the subscribeKeys path when it receives no keys.
        adapter.register(EmptyState.class, new NoDataBinder());
        actionList.setAdapter(adapter);
    }

    private void setConfirmEnabled(boolean enabled) {
        // Colours are applied only while resources and the title bar are both available.
        if (getResources() != null && titleBar != null) {
            int textColor = enabled ? getResources().getColor(R.color.colorPrimary) :
                    getResources().getColor(R.color.color_80000000);
            titleBar.showRightTextColored(getString(R.string.confirm), textColor);
        }
    }

    @Override
    public void onDestroy() {
        if (keyItems != null) {
            keyItems.clear();
        }
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Clears the tracked selection if there is one. Otherwise every key is cleared, which
        // covers items marked selected without a tracked reference.
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        } else {
            for (ActionItem item : keyItems) {
                item.setSelected(false);
            }
        }
        // The tag is the adapter position. Subtracting 1 skips the header spacer, so a tag of 3
        // selects keyItems index 2.
        int index = (Integer) v.getTag();
        index -= 1;
        // An out-of-range index keeps the previous selectedItem, which is then marked selected
        // again.
        if (index >= 0 && index < keyItems.size()) {
            selectedItem = keyItems.get(index);
        }
        selectedItem.setSelected(true);
        setConfirmEnabled(true);
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void saveAndReturn() {
        if (selectedItem == null) {
            return;
        }
        // The status and type are written on the selected item's own action, not on actionEntity.
        // That action is what gets posted.
        selectedItem.getAction().setStatus(1);
        selectedItem.getAction().setType(1);
        ActionItemState state = new ActionItemState(selectedItem.getAction());
        state.setPosition(preIndex);
        EventBus.getDefault().post(state);
        Class cls = SceneEditActivity.class;
        // Automation edits return to AutomationEditPage and scene edits to SceneEditActivity.
        // CLEAR_TOP reuses the existing instance.
        cls = viewType == VIEW_TYPE_AUTOMATION ? AutomationEditPage.class : cls;
        Intent intent = new Intent(getActivity(), cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Packs the "data", "viewType" and "preIndex" keys that readArguments reads, marking the
     * fragment as editing an automation.
     */
    public static IrKeyActionFragment newAutomationFragment(
            ActionEntity actionEntity, int preIndex) {
        IrKeyActionFragment fragment = new IrKeyActionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_AUTOMATION);
        bundle.putInt("preIndex", preIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newAutomationFragment, but viewType is set to VIEW_TYPE_SCENE, so saving returns to
     * SceneEditActivity.
     */
    public static IrKeyActionFragment newSceneFragment(ActionEntity actionEntity, int preIndex) {
        IrKeyActionFragment fragment = new IrKeyActionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putInt("viewType", VIEW_TYPE_SCENE);
        bundle.putInt("preIndex", preIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each emission replaces keyItems and rebuilds items on the main thread. Errors go to
     * handleError, and the caller stores the returned Disposable in disposables.
     */
    private io.reactivex.disposables.Disposable subscribeKeys(final ActionEntity action) {
        return IftttRepository.observeKeysByRemote(action)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((keyItems) -> {
                    this.keyItems = keyItems;
                    items.clear();
                    if (keyItems != null && keyItems.size() > 0) {
                        // The confirm text is shown only when keys exist.
                        titleBar.getTvRight().setVisibility(View.VISIBLE);
                        CommonRvSpaceBean header = new CommonRvSpaceBean(false, true);
                        items.add(header);
                        items.addAll(this.keyItems);
                        CommonRvSpaceBean footer = new CommonRvSpaceBean(true, false);
                        items.add(footer);
                        if (action != null) {
                            for (ActionItem item : keyItems) {
                                if (item.isSelected()) {
                                    selectedItem = item;
                                    setConfirmEnabled(true);
                                    break;
                                }
                            }
                        }
                    } else {
                        // With no keys, confirm is hidden and a single EmptyState row explains
                        // that no key has been added.
                        titleBar.getTvRight().setVisibility(View.GONE);
                        items.add(new EmptyState(getString(R.string.ir_learn_key_not_add), null));
                    }
                    adapter.notifyDataSetChanged();
                }, this::handleError);
    }
}
