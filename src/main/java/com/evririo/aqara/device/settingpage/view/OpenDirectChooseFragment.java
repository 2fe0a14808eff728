/*
 * Shows a single-choice list of options for one device property, marks the option that matches the
 * device's current value, and writes the newly chosen value when the user saves.
 * Companion.newInstance packs a device id and a serialized setting element into the arguments.
 * initView registers the row binders, calls unpackData to build the rows from that element, then
 * calls queryProps to fetch the current value. The click listener, queryProps and the save button
 * share selectedItem, currentValue and originValue. Save is enabled only when an item is selected
 * and currentValue differs from originValue, and leaving with such a change asks for confirmation
 * first.
 */
package com.evririo.aqara.device.settingpage.view;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.common.ui.recycleritem.OpenDirectItemViewBinder;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.model3.SceneConfig;
import app.device.util2.TextParseUtils;
import app.ui.widget.item.ActionItemBean;
import app.ui.widget.item.OpenDirectItemBean;
import app.ui.dialog.CustomAlertDialog;
import app.device.settingwidget.PageRouter;
import app.device.DeviceRepository;
import app.automation.listener.ActionCell;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class OpenDirectChooseFragment extends BaseMoreSettingFragment  {

    public static final Companion Companion = new Companion();

    /**
     * Map from view id to the looked-up view; created lazily in _$_findCachedViewById and cleared
     * in onDestroyView.
     */
    private HashMap _$_findViewCache;

    /**
     * 弹框
     */
    private CustomAlertDialog quitDialog;

    /**
     * 标题
     */
    private String title = "";

    /**
     * Read only in onSettingFail, which skips it when null.
     */
    private ActionItemBean pageController;

    /**
     * 当前选中item
     */
    private OpenDirectItemBean selectedItem;

    /**
     * 选中item
     */
    private String currentValue = "";

    /**
     * Value of the option that matched the device's value in the last query result; compared with
     * currentValue to detect an unsaved change.
     */
    private String originValue = "";

    /**
     * Option rows parsed from the element's value list. The same objects are appended to the shown
     * list, so toggling their checked flag changes the display after notifyDataSetChanged.
     */
    private final List<OpenDirectItemBean> directItems = new ArrayList<>();

    /**
     * Pops the top back-stack entry when the activity holds more than one, otherwise finishes the
     * activity; does nothing when detached.
     */
    private final void popBack() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        if (supportFragmentManager.getBackStackEntryCount() > 1) {
            FragmentActivity activity = getActivity();
            activity.getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Any dialog still showing is dismissed first so only one is visible. In the new dialog,
     * cancel only closes it, while exit closes it and calls popBack, dropping the unsaved
     * selection.
     */
    private final void showSaveDialog() {
        if (quitDialog != null) {
            CustomAlertDialog dialog = quitDialog;
            if (dialog.isShowing()) {
                quitDialog.dismiss();
            }
        }

        quitDialog = (new CustomAlertDialog.Builder(getContext())).setTitle(this.getString(com.evririo.aqara.R.string.common_modify_quit_tips)).setLeftText(this.getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public final void onClick(@Nullable View view) {
                OpenDirectChooseFragment.this.quitDialog.cancel();
            }
        }).setRightText(this.getString(com.evririo.aqara.R.string.common_exit), new View.OnClickListener() {
            @Override
            public final void onClick(@Nullable View view) {
                OpenDirectChooseFragment.this.quitDialog.cancel();
                popBack();
            }
        }).build();
        if (quitDialog != null) {
            quitDialog.show();
        }
    }

    private final void unpackData() {
        // Both lists are cleared first, so calling this again rebuilds the rows rather than
        // duplicating them.
        this.getMShowItems().clear();
        directItems.clear();
        String parsedTitle = null;
        String data = null;
        SettingUIElement element;
        Bundle arguments = getArguments();
        if (arguments != null) {
            data = arguments.getString(PageRouter.EXTRA_DATA_KEY);
            if (data != null) {
                // The arguments JSON from newInstance carries "did" and "element"; element is
                // itself a JSON string of a SettingUIElement and is parsed a second time.
                JSONObject dataJson = JSON.parseObject(data);
                String did = dataJson.getString("did");
                this.setMDid(did);
                element = JSON.parseObject(dataJson.getString("element"), SettingUIElement.class);
            } else {
                element = null;
            }
        } else {
            element = null;
        }
        if (element != null) {
            Iterable valueList = element.getValueList();
            if(valueList!=null){
                // Each entry is parsed as its own JSON object, and entries with an empty or
                // missing icon are skipped. For example {"value":"1","icon":"x","name":"..."}
                // becomes an unchecked row with value "1".
                for (Object v : valueList) {
                    JSONObject json = JSON.parseObject(v.toString());
                    if (!TextUtils.isEmpty(json.getString("icon"))) {
                        List<OpenDirectItemBean> items = directItems;
                        String value = json.getString("value");
                        String icon = json.getString("icon");
                        String name = TextParseUtils.parseTextPro(json.getString("name"));
                        items.add(new OpenDirectItemBean(value, icon, name, false));
                    }
                }
            }



            // The data key becomes the property name that queryProps asks for and that save
            // writes.
            String dataKey = element.getDataKey();
            this.setMProp(dataKey);
            parsedTitle = TextParseUtils.parseTextPro(element != null ? element.getTitleValue() : parsedTitle);
            this.title = (String) parsedTitle;
            // True only when goLoadingPage() equals false; a null result gives false because
            // areEqual(null, false) is false.
            this.setMIsWaitDeviceResult(Intrinsics.areEqual((Object) element.goLoadingPage(), (Object) false));
        }

        // The title row is an ActionCell of px40 height, added only for a non-empty title and
        // placed before the options.
        if (!TextUtils.isEmpty(this.title)) {
            ArrayList showItems = this.getMShowItems();
            int spaceHeight = this.getResources().getDimensionPixelOffset(com.evririo.aqara.R.dimen.px40);
            String label = this.title;
            showItems.add(new ActionCell(false, true, spaceHeight, label));
        }

        this.getMShowItems().addAll(this.directItems);
        this.getMAdapter().notifyDataSetChanged();
    }

    private final void updateConfirmBtn() {
        // For example, with originValue "1", picking "2" enables save at full alpha, and picking
        // "1" again disables it at 0.3 alpha.
        boolean changed = this.selectedItem != null && !TextUtils.equals(this.currentValue, this.originValue);
        if (changed) {
            TextView tvRight = this.getMTitleBar().getTvRight();
            tvRight.setEnabled(true);
            tvRight = this.getMTitleBar().getTvRight();
            tvRight.setAlpha(1.0F);
        } else {
            TextView tvRight = this.getMTitleBar().getTvRight();
            tvRight.setEnabled(false);
            tvRight = this.getMTitleBar().getTvRight();
            tvRight.setAlpha(0.3F);
        }
    }

    @Override
    public void initView(@NotNull View view) {
        super.initView(view);
        this.getMTitleBar().setTextCenter(this.getString(com.evririo.aqara.R.string.mine_setting));
        this.getMTitleBar().setTextViewRight(this.getString(com.evririo.aqara.R.string.save));
        this.getMTitleBar().setOnLeftClickListener((TitleBar.OnLeftClickListener) (new TitleBar.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                OpenDirectChooseFragment.this.onBackPressedSupport();
            }
        }));
        this.getMTitleBar().setOnRightClickListener((TitleBar.OnRightClickListener) (new TitleBar.OnRightClickListener() {
            @Override
            public final void onRightClick() {
                // Save writes whatever currentValue holds through the base class's writeProp.
                BaseMoreSettingFragment.writeProp$default(OpenDirectChooseFragment.this, OpenDirectChooseFragment.this.currentValue, false, 2, (Object) null);
            }
        }));
        // Binders are registered before unpackData fills and notifies the list, so each row type
        // already has one when rows appear.
        this.getMAdapter().a(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        this.getMAdapter().a(OpenDirectItemBean.class, new com.evririo.aqara.common.ui.recycleritem.OpenDirectItemViewBinder(this.getItemClickListener()));
        this.getMRecyclerView().setBackgroundColor(this.getResources().getColor(com.evririo.aqara.R.color.white));
        this.getMRecyclerView().addItemDecoration(new CommonItemDecoration(this.getContext(), true));
        this.unpackData();
        // Runs after unpackData because the result is matched against directItems, which must
        // already be filled.
        this.queryProps();
    }

    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        // titleValue stays null when the page entity or its element is missing, and is passed to
        // parseTextOrDefault as is.
        SingleChooseEntity entity = this.getPageEntity();
        String titleValue = null;
        if (entity != null) {
            SettingUIElement mUIElement = entity.mUIElement;
            if (mUIElement != null) {
                titleValue = mUIElement.getTitleValue();
            }
        }

        String centerText = TextParseUtils.parseTextOrDefault(titleValue);
        titleBar.setTextCenter(centerText);
    }

    @Override
    public boolean isResourceId() {
        return false;
    }

    @Override
    public boolean isShowErrorToast() {
        return true;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * On a miss, looks the id up in the root view and caches the result. A cached null reads as a
     * miss again, and with no root view it returns null without caching.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }
            view = view.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {
    }

    @Override
    public void onItemRightClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {
    }

    /**
     * After the base handling, posts SceneConfig(200) on the default EventBus and closes the page
     * through popFragment.
     */
    @Override
    public void onSettingStart() {
        super.onSettingStart();
        EventBus.getDefault().post(new SceneConfig(200));
        this.popFragment();
    }

    @Override
    public void onBeforeChangeProp() {
        super.onBeforeChangeProp();
        // The list is refreshed only when some item is selected.
        if (this.selectedItem != null) {
            this.getMAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onSettingFail() {
        super.onSettingFail();
        // Unchecks the chosen row after a failed write; selectedItem itself is left set.
        OpenDirectItemBean item = this.selectedItem;
        if (item != null) {
            item.setChecked(false);
        }

        ActionItemBean controller = this.pageController;
        if (controller != null) {
            controller.setShowDivider(true);
        }

        this.getMAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @Override
    @Nullable
    public Void createFooterSpaceBean() {
        return null;
    }

    @Override
    @Nullable
    public Void createHeaderSpaceBean() {
        return null;
    }

    @NotNull
    public final View.OnClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    /**
     * Same choice as popBack, but uses this fragment's manager and pop(): pop when more than one
     * entry exists, otherwise finish the activity.
     */
    public final void popFragment() {
        FragmentManager fm = this.getFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            this.pop();
        } else {
            Activity activity = this.getActivity();
            activity.finish();
        }

    }

    @SuppressLint({"AutoDispose"})
    public final void queryProps() {
        List props = CollectionsKt.listOf(this.getMProp());
        // Queries only mProp for mDid and handles the result on the main thread.
        DisposableHelper.b(DeviceRepository.getInstance().queryPropsWithRx(this.getMDid(), props).j().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String data) {
                JSONObject result = JSON.parseObject(data);
                if (result != null) {
                    OpenDirectChooseFragment fragment = OpenDirectChooseFragment.this;
                    // currentValue is taken before the key check, so a result without the key
                    // leaves it null and leaves the rows and the button unchanged.
                    String value = result.getString(fragment.getMProp());
                    fragment.currentValue = value;
                    if (result.containsKey(OpenDirectChooseFragment.this.getMProp())) {
                        Iterator iterator = OpenDirectChooseFragment.this.directItems.iterator();

                        // Each row is checked exactly when its value equals currentValue. The
                        // match becomes both originValue and selectedItem. For example,
                        // {"mode":"2"} with rows "1" and "2" checks "2", sets originValue to "2",
                        // and keeps save disabled.
                        while (iterator.hasNext()) {
                            OpenDirectItemBean item = (OpenDirectItemBean) iterator.next();
                            item.setChecked(TextUtils.equals(item.getValue(), currentValue));
                            if (item.isChecked()) {
                                originValue = item.getValue();
                                selectedItem = item;
                            }
                        }
                        updateConfirmBtn();
                        getMAdapter().notifyDataSetChanged();
                    }
                }
            }
        }, (Consumer) (new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                // On a query error, only the button state is refreshed from the existing
                // selection.
                OpenDirectChooseFragment.this.updateConfirmBtn();
            }
        })));
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns false while detached so the caller handles back. Otherwise it consumes the
        // press, either asking about an unsaved change or leaving directly.
        if (getActivity() == null || !isAdded()) {
            return false;
        }
        boolean changed = selectedItem != null && !TextUtils.equals(currentValue, originValue);
        if (changed) {
            showSaveDialog();
        } else {
            popBack();
        }
        return true;
    }

    public OpenDirectChooseFragment() {
    }

    private final View.OnClickListener itemClickListener = (new View.OnClickListener() {

        @Override
        public final void onClick(View it) {

            // Reacts only when the clicked view's tag is an OpenDirectItemBean.
            Object tag = it.getTag();
            if (tag instanceof OpenDirectItemBean) {
                OpenDirectItemBean item = (OpenDirectItemBean) tag;
                // Tapping the already-checked row changes nothing, so currentValue and the button
                // keep their state.
                if (item.isChecked()) {
                    return;
                }

                // The previous row is unchecked before the new one is checked, so at most one row
                // tracked through selectedItem shows as checked.
                OpenDirectItemBean previous = selectedItem;
                if (previous != null) {
                    previous.setChecked(false);
                }

                item.setChecked(true);
                selectedItem = item;
                getMAdapter().notifyDataSetChanged();
                currentValue = item.getValue();
                updateConfirmBtn();
            }

        }
    });



    public static final class Companion {


        @NotNull
        public final OpenDirectChooseFragment newInstance(@Nullable String didValue, @NotNull String uiElement) {
            OpenDirectChooseFragment fragment = new OpenDirectChooseFragment();
            Bundle bundle = new Bundle();
            JSONObject data = new JSONObject();
            data.put("did", didValue);
            data.put("element", uiElement);
            bundle.putString(PageRouter.EXTRA_DATA_KEY, data.toJSONString());
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion() {


        }
    }
}
