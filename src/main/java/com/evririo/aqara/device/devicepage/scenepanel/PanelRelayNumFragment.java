package com.evririo.aqara.device.devicepage.scenepanel;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicewidgets.NextPage;
import com.evririo.aqara.device.devicewidgets.NextPageParams;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingpage.view.BaseFormSettingFragment;
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.device.lock.util.BitUtils;
import app.api.requests.DeviceApi;
import app.ui.widget.item.ActionItemBean;
import app.rallator.ircode.event.ModeEvent;
import app.automation.listener.ActionCell;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(bv = {1, 0, 3}, d1 = {"\0`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0006\u0018\0 22\u00020\u0001:\u00012B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u001bH\u0014J\n\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0014J\n\u0010\u001e\u001a\u0004\u0018\u00010\u001dH\u0014J\b\u0010\u001f\u001a\u00020\u0019H\u0016J\u0010\u0010 \u001a\u00020\u00192\u0006\u0010!\u001a\u00020\"H\u0014J\u0012\u0010#\u001a\u00020\u00192\b\u0010$\u001a\u0004\u0018\u00010%H\u0016J \u0010&\u001a\u00020\u00192\u0006\u0010'\u001a\u00020\"2\u0006\u0010(\u001a\u00020\u00042\u0006\u0010)\u001a\u00020*H\u0014J \u0010+\u001a\u00020\u00192\u0006\u0010'\u001a\u00020\"2\u0006\u0010(\u001a\u00020\u00042\u0006\u0010)\u001a\u00020*H\u0014J\b\u0010,\u001a\u00020-H\u0014J\b\u0010.\u001a\u00020\u0019H\u0002J\u0010\u0010/\u001a\u00020\u00192\u0006\u00100\u001a\u00020\u0004H\u0016J\b\u00101\u001a\u00020\u0019H\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\f\"\u0004\b\u0011\u0010\u000eR!\u0010\u0012\u001a\u0012\u0012\u0004\u0012\u00020\u00140\u0013j\b\u0012\u0004\u0012\u00020\u0014`\u0015\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017\u00a8\u00063"}, d2 = {"Lcom/evririo/aqara/device/devicepage/scenepanel/PanelRelayNumFragment;", "Lcom/evririo/aqara/device/settingpage/view/BaseFormSettingFragment;", "()V", "dataKey", "", "getDataKey", "()Ljava/lang/String;", "setDataKey", "(Ljava/lang/String;)V", "maxRelayNum", "", "getMaxRelayNum", "()I", "setMaxRelayNum", "(I)V", "modelType", "getModelType", "setModelType", "relayList", "Ljava/util/ArrayList;", "Lcom/evririo/aqara/common/ui/recycleritem/LifeHelperItemViewBean;", "Lkotlin/collections/ArrayList;", "getRelayList", "()Ljava/util/ArrayList;", "configTitleBar", "", "titleBar", "Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "createFooterSpaceBean", "Lcom/evririo/aqara/ifttt/sceneeditpage/view/CommonRvSpaceBean;", "createHeaderSpaceBean", "initData", "initView", "view", "Landroid/view/View;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onItemClickListener", "v", "action", "viewBean", "Lcom/evririo/aqara/common/ui/recycleritem/RecycleActionBean;", "onItemRightClickListener", "openRefresh", "", "saveRelayNum", "submitSuccess", "s", "updateUI", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class PanelRelayNumFragment extends BaseFormSettingFragment {
    public HashMap _$_findViewCache;
    public int maxRelayNum;
    public int relayState;
    @NotNull
    public static final String KEY_DID = "did";
    @NotNull
    public static final String KEY_TITLE = "title";
    @NotNull
    public static final String KEY_DATA_KEY = "dataKey";
    @NotNull
    public static final String KEY_RELAY_NUM = "relayNum";
    @NotNull
    public static final String KEY_MODEL_TYPE = "modelType";
    public static final Companion Companion = new Companion(null);
    @NotNull
    public String dataKey = "";
    @NotNull
    public final ArrayList<ActionItemBean> relayList = new ArrayList<>();

    public final void setMaxRelayNum(int maxRelayNum) {
        this.maxRelayNum = maxRelayNum;
    }

    public final void setRelayState(int relayState) {
        this.relayState = relayState;
    }

    @NotNull
    public final String getDataKey() {
        return this.dataKey;
    }

    public final int getMaxRelayNum() {
        return this.maxRelayNum;
    }

    public final int getRelayState() {
        return this.relayState;
    }

    @NotNull
    public final ArrayList<ActionItemBean> getRelayList() {
        return this.relayList;
    }

    public final void setDataKey(@NotNull String dataKey) {
        Intrinsics.checkParameterIsNotNull(dataKey, "<set-?>");
        this.dataKey = dataKey;
    }

    private final void buildRelayItems() {
        getStateLayout().showContent();
        this.relayList.clear();
        int relayCount = this.maxRelayNum;
        for (int index = 0; index < relayCount; index++) {
            ActionItemBean actionItemBean = new ActionItemBean();
            actionItemBean.setActionType(ActionItemBean.TYPE_CUSTOM);
            actionItemBean.setTitle(getString(R.string.device_route_value, String.valueOf(index + 1)));
            actionItemBean.setShowDivider(BitUtils.isBitSet((byte) this.relayState, index));
            actionItemBean.setIconColor(index);
            this.relayList.add(actionItemBean);
        }
        // Rebuild the relay bit mask from the checked items
        int state = 0;
        int position = 0;
        for (Object obj : this.relayList) {
            int nextPosition = position + 1;
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (((ActionItemBean) obj).isShowDivider()) {
                state += 1 << position;
            }
            position = nextPosition;
        }
        this.relayState = state;
        setItems(this.relayList);
        getMAdapter().notifyDataSetChanged();
    }

    private final void submitRelayState() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator<ActionItemBean> iterator = this.relayList.iterator();
        byte relayBits = 0;
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (next instanceof ActionItemBean) {
                if (((ActionItemBean) next).isShowDivider()) {
                    relayBits = BitUtils.setBit(relayBits, index, (byte) 1);
                }
            }
            index = nextIndex;
        }
        this.relayState = relayBits;
        int state = this.relayState;
        // Selections other than relay 1, relays 1-2 or relays 1-3 are refused on old firmware
        if (state != 1 && state != 3 && state != 7) {
            SingleChooseEntity entity = getSingleChooseEntity();
            ArrayMap<String, WidgetData> arrayMap = entity != null ? entity.valueList : null;
            WidgetData widgetData = arrayMap != null ? arrayMap.get("firmwareVersion") : null;
            String firmwareVersion = widgetData != null ? widgetData.getValue() : null;
            if (firmwareVersion == null) {
                firmwareVersion = "";
            }
            List<String> split = StringsKt.split(firmwareVersion.replace(".", ""), new String[]{"_"}, false, 0);
            if (split.size() == 2 && Integer.parseInt(split.get(0)) <= 422 && Integer.parseInt(split.get(1)) <= 526) {
                showToast(getString(R.string.device_firmware_version_low_tips));
                return;
            }
        }
        linkedHashMap.put(this.dataKey, String.valueOf(this.relayState));
        BaseFormSettingFragment.submit$default(this, getDeviceId(), linkedHashMap, false, 4, null);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "titleBar");
        SingleChooseEntity entity = getSingleChooseEntity();
        titleBar.setTextCenter(entity != null ? entity.title : null);
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public final void onRightClick() {
                PanelRelayNumFragment.this.submitRelayState();
            }
        });
        titleBar.setTextViewRight(getString(R.string.save));
    }

    @Override
    public void initView(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.initView(view);
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.white));
        getRecyclerView().addItemDecoration(new CommonItemDecoration(getContext(), true));
    }

    @Override
    public void onSubmitSuccess(@NotNull String s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        super.onSubmitSuccess(s);
        showToast(getString(R.string.set_success));
        DeviceApi.refreshViewPanel(getDeviceId(), "shortcut");
        ModeEvent.postDefaultMode();
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        SingleChooseEntity entity = getSingleChooseEntity();
        if (entity != null) {
            ArrayMap<String, WidgetData> stateValues = entity.valueList;
            SettingUIElement uiElement = entity.mUIElement;
            NextPage page;
            NextPageParams params;
            String stateKey = null;
            if (uiElement != null && (page = uiElement.getNextPage()) != null && (params = page.getParams()) != null) {
                stateKey = params.getnDataKey();
            }
            WidgetData stateData = stateValues.get(stateKey);
            String stateText = stateData != null ? stateData.getValue() : null;
            Integer stateValue = stateText != null ? StringsKt.toIntOrNull(stateText) : null;
            this.relayState = stateValue != null ? stateValue.intValue() : 0;
            ArrayMap<String, WidgetData> relayNumValues = entity.valueList;
            SettingUIElement relayNumElement = entity.mUIElement;
            WidgetData relayNumData = relayNumValues.get(relayNumElement != null ? relayNumElement.getDataKey() : null);
            String relayNumText = relayNumData != null ? relayNumData.getValue() : null;
            Integer relayNum = relayNumText != null ? StringsKt.toIntOrNull(relayNumText) : null;
            this.maxRelayNum = relayNum != null ? relayNum.intValue() : 3;
            SettingUIElement mUIElement = entity.mUIElement;
            Intrinsics.checkExpressionValueIsNotNull(mUIElement, "it.mUIElement");
            NextPage nextPage = mUIElement.getNextPage();
            Intrinsics.checkExpressionValueIsNotNull(nextPage, "it.mUIElement.nextPage");
            String nextDataKey = nextPage.getParams().getnDataKey();
            Intrinsics.checkExpressionValueIsNotNull(nextDataKey, "it.mUIElement.nextPage.params.getnDataKey()");
            this.dataKey = nextDataKey;
        }
    }

    @Override
    public void initData() {
        super.initData();
        getStateLayout().showEmpty();
        if (this.maxRelayNum != 0) {
            buildRelayItems();
        }
    }

    @Override
    @Nullable
    public ActionCell createHeaderSpaceBean() {
        return new ActionCell(this.maxRelayNum != 0, false);
    }

    @Override
    @Nullable
    public ActionCell createFooterSpaceBean() {
        return null;
    }

    @Override
    public void onItemClickListener(@NotNull View view, @NotNull String action, @NotNull ActionItemBean viewBean) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(viewBean, "viewBean");
        ActionItemBean actionItemBean = viewBean instanceof ActionItemBean ? viewBean : null;
        if (actionItemBean != null) {
            actionItemBean.setShowDivider(!actionItemBean.isShowDivider());
        }
        byte relayBits = 0;
        int index = 0;
        for (Object obj : this.relayList) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (obj instanceof ActionItemBean) {
                if (((ActionItemBean) obj).isShowDivider()) {
                    relayBits = BitUtils.setBit(relayBits, index, (byte) 1);
                }
            }
            index = nextIndex;
        }
        this.relayState = relayBits;
        if (getMShowItems().indexOf(viewBean) != -1) {
            getMAdapter().notifyItemChanged(getMShowItems().indexOf(viewBean));
        }
        setDataChanged(true);
    }

    @Override
    public void onItemRightClickListener(@NotNull View view, @NotNull String action, @NotNull RecycleActionBean viewBean) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(viewBean, "viewBean");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public boolean openRefresh() {
        return false;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Bundle buildArguments(@Nullable String did, @Nullable String title, @Nullable String dataKey, int relayNum, int modelType) {
            Bundle bundle = new Bundle();
            String argDataKey = "";
            bundle.putString("did", did == null ? "" : did);
            bundle.putString("title", title == null ? "" : title);
            if (dataKey != null) {
                argDataKey = dataKey;
            }
            bundle.putString("dataKey", argDataKey);
            bundle.putInt("relayNum", relayNum);
            bundle.putInt("modelType", modelType);
            return bundle;
        }

        @NotNull
        public final PanelRelayNumFragment newInstance(@NotNull Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(bundle, "bundle");
            PanelRelayNumFragment panelRelayNumFragment = new PanelRelayNumFragment();
            panelRelayNumFragment.setArguments(bundle);
            return panelRelayNumFragment;
        }
    }
}
