/*
 * Builds an outdoor-weather automation trigger through two list levels. The first level is weather
 * categories fetched by fetchWeatherRules; the second is the triggers of one category, fetched by
 * fetchSceneTriggers. Both row lists are cached in secondMap under their model. Clicking a trigger
 * either opens a numeric wheel picker (for humidity, temperature or AQI params), whose listener
 * later calls jumpAddress, or goes straight to jumpAddress, which opens the address screen for a
 * result. The returned address fills the city param and a TriggerState is posted before returning
 * to the edit page. isParentPage records which level is showing and decides what back does.
 */
package com.evririo.aqara.ifttt.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.R;
import app.ui.picker.WheelSinglePickerDialog;
import com.evririo.aqara.common.ui.lifehelper.DefaultSingleLifeHelperListFragment;
import app.ui.widget.item.ActionItemBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import app.device.util2.DateUtils3;
import app.core.client.ifttt.IftttRepository;
import app.ifttt.automation.ui.TriggerState;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import app.automation.listener.ActionCell;
import mine.contract.SensorUnitPreferences;
import app.home.ui.PositionManager;
import com.evririo.aqara.position.entity.LocationEntity;
import app.position.state.LocationSelection;
import com.evririo.aqara.service.bean.HomeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class WeatherFragment extends DefaultSingleLifeHelperListFragment {
    @NotNull
    public static final String TRIGGER_ENTITY_KEY = "TriggerEntity";
    @NotNull
    public static final String INDEX_KEY = "index";
    @NotNull
    public static final String IS_FROM_SECURITY_EDIT_KEY = "isFromSecurityEdit";
    public static final WeatherFragment.Companion Companion = new WeatherFragment.Companion((DefaultConstructorMarker) null);
    /**
     * Trigger being edited or built; null while the category level is first shown, and replaced
     * when a trigger with another definition id is clicked.
     */
    public TriggerEntity entity;
    public boolean isFromSecurityEdit;
    /**
     * Lazily created map from view id to found view; emptied in onDestroyView so no view outlives
     * its layout.
     */
    public HashMap _$_findViewCache;
    /**
     * True while category rows are showing. The trigger load callback also reads it, so rows that
     * arrive after the user went back are not shown.
     */
    public boolean isParentPage = true;
    /**
     * List position of the trigger being edited, or -1 when a new one is built. When 0 or more,
     * the clicked trigger is marked and back closes the activity.
     */
    public int preIndex = -1;
    /**
     * Row cache keyed by model, holding both the "app.weather" category list and each category's
     * trigger list. Entries are only added, so each key is fetched at most once per fragment.
     */
    public Map<String, List<ActionItemBean>> secondMap = new LinkedHashMap<>();

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final WeatherFragment newInstance(@Nullable Bundle bundle) {
            WeatherFragment weatherFragment = new WeatherFragment();
            weatherFragment.setArguments(bundle);
            return weatherFragment;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    @Override
    public boolean openRefresh() {
        return false;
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
            View view2 = getView();
            if (view2 == null) {
                // With no root view yet, nothing is looked up or cached.
                return null;
            }
            view = view2.findViewById(i);
            // A null lookup is stored too, but get then returns null again, so the next call looks
            // it up once more.
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked first because initData may have run more than once, and the fragment might never
        // have registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // EventBus throws when a subscriber registers twice, and onBackPressedSupport calls
        // initData again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        this.entity = arguments != null ? (TriggerEntity) arguments.getParcelable("TriggerEntity") : null;
        Bundle arguments2 = getArguments();
        this.isFromSecurityEdit = arguments2 != null ? arguments2.getBoolean("isFromSecurityEdit") : false;
        TriggerEntity triggerEntity = this.entity;
        // With no entity, the category list is shown; with one, the screen opens directly on that
        // entity's category and marks the entity's row.
        if (triggerEntity == null) {
            this.isParentPage = true;
            loadParentModels("app.weather");
        } else {
            this.isParentPage = false;
            String subjectModel = triggerEntity.getSubjectModel();
            if (subjectModel == null) {
                // A missing subject model becomes "", which is then used both as the cache key and
                // as the query model.
                subjectModel = "";
            }
            querySecondData(subjectModel, this.entity);
            Bundle arguments3 = getArguments();
            this.preIndex = arguments3 != null ? arguments3.getInt("index") : -1;
            TitleBar titleBar = getTitleBar();
            TriggerEntity currentEntity = this.entity;
            // The title becomes the entity's subject name; a later click copies this title back
            // into the entity.
            titleBar.setTextCenter(currentEntity != null ? currentEntity.getSubjectName() : null);
        }
    }

    @Override
    @NotNull
    public ActionCell createHeaderSpaceBean() {
        return new ActionCell(true, true);
    }

    @Override
    @NotNull
    public ActionCell createFooterSpaceBean() {
        return new ActionCell(true, true);
    }

    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        // The title bar back arrow goes through onBackPressedSupport, so it steps back a level in
        // the same way as the system back.
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                WeatherFragment.this.onBackPressedSupport();
            }
        });
        titleBar.setTextCenter(getString(R.string.automation_outdoor_weather));
    }

    @Override
    public void onItemClickListener(@NotNull View view, @NotNull String action, @NotNull ActionItemBean actionItemBean) {
        TriggerParams triggerParams = null;
        Object bean = actionItemBean.getData();
        if (bean instanceof AutomationWeatherBean) {
            AutomationWeatherBean weatherBean = (AutomationWeatherBean) bean;
            String model = weatherBean.getModel();
            // Bit 2 in the mask makes the default helper pass a null entity, so no row is marked
            // in a freshly opened category.
            querySecondData$default(this, model == null ? "" : model, null, 2, null);
            getTitleBar().setTextCenter(weatherBean.getName());
            // A fetch result comes back later on the main thread, after this flag is false, so it
            // is shown. A cache hit was already shown above.
            this.isParentPage = false;
        } else if (bean instanceof TriggerEntity) {
            // Marking is single-choice only when an existing trigger is edited; otherwise rows
            // stay unmarked.
            if (this.preIndex >= 0) {
                // Only the clicked trigger stays marked
                for (Object item : getMShowItems()) {
                    if (item instanceof ActionItemBean) {
                        ActionItemBean itemBean = (ActionItemBean) item;
                        if (itemBean.isShowDivider()) {
                            itemBean.setShowDivider(false);
                        }
                    }
                }
                actionItemBean.setShowDivider(true);
                notifyDataChanged();
            }
            TriggerEntity currentEntity = this.entity;
            String currentDefinitionId = currentEntity != null ? currentEntity.getTriggerDefinitionId() : null;
            TriggerEntity clickedEntity = (TriggerEntity) bean;
            // A click on the same definition keeps the current entity, so values already set on
            // its params, such as a city, survive.
            if (!Objects.equals(currentDefinitionId, clickedEntity.getTriggerDefinitionId())) {
                this.entity = clickedEntity;
            }
            TriggerEntity namedEntity = this.entity;
            if (namedEntity != null) {
                // The subject name comes from the title bar, which holds the category name set on
                // click or the name set in initData.
                namedEntity.setSubjectName(getTitleBar().getTextCenter());
            }
            TriggerEntity searchedEntity = this.entity;
            if (searchedEntity != null) {
                Iterable params = searchedEntity.getParams();
                if (params != null) {
                    for (Object item : params) {
                        TriggerParams param = (TriggerParams) item;
                        // The first param with id "PD.humi", "PD.temp" or "PD.aqi" gets a picker;
                        // a trigger without one goes straight to the address step.
                        if ("PD.humi".equals(param.getParamId()) || "PD.temp".equals(param.getParamId()) || "PD.aqi".equals(param.getParamId())) {
                            triggerParams = param;
                            break;
                        }
                    }
                }
            }
            if (triggerParams != null) {
                showPicker(triggerParams);
            } else {
                jumpAddress();
            }
        }
    }

    private final void showPicker(TriggerParams triggerParams) {
        // Bounds are parsed as numbers and truncated to int, so a max of "50.9" becomes 50.
        int maxValue = (int) DateUtils3.parseNumber(triggerParams.getMaxValue());
        int minValue = (int) DateUtils3.parseNumber(triggerParams.getMinValue());
        // AQI moves in steps of 50 and the other params in steps of 1.
        int step = "PD.aqi".equals(triggerParams.getParamId()) ? 50 : 1;
        String value = triggerParams.getValue();
        int current;
        // A stored value is rounded, so "23.6" starts at 24; an empty value uses the param's
        // default.
        if (value.length() > 0) {
            current = Math.round(Float.parseFloat(value));
        } else {
            current = DateUtils3.parseInt(triggerParams.getDefaultValue());
        }
        // Temperatures are shown in Fahrenheit unless the user prefers Celsius
        if (Arrays.asList("\u2103", "\u2109").contains(triggerParams.getParamUnit())) {
            if (!SensorUnitPreferences.getInstance().isTemperatureCelsius()) {
                triggerParams.setParamUnit("\u2109");
                maxValue = (int) (maxValue * 1.8f + 32);
                minValue = (int) (minValue * 1.8f + 32);
                current = (int) (current * 1.8f + 32);
            }
        }
        // Wheel position of the current value, e.g. AQI from 0 with current 150 and step 50 gives
        // 3. A current value below min gives a position of 0 or less.
        int index = (current - minValue) / step;
        List<String> data = new ArrayList<>();
        // The stepped range ends on the last value it can reach, so 0..480 with step 50 lists 0,
        // 50, ..., 450. With min above max, the list is empty.
        IntProgression progression = RangesKt.step((IntProgression) new IntRange(minValue, maxValue), step);
        int next = progression.getFirst();
        int last = progression.getLast();
        int increment = progression.getStep();
        // Skips the loop for an empty progression; otherwise it stops exactly at last, which the
        // step always reaches.
        if (increment >= 0 ? next <= last : next >= last) {
            while (true) {
                data.add(String.valueOf(next));
                if (next == last) {
                    break;
                }
                next += increment;
            }
        }
        WheelSinglePickerDialog picker = new WheelSinglePickerDialog<>(getActivity(), triggerParams.getParamName(), data);
        picker.setLabel(triggerParams.getParamUnit());
        picker.setCurrentItem(index);
        // The listener gets the same TriggerParams object, so the pick is written straight into
        // the entity's param.
        picker.setOnItemPickListener(new PickerSelectListener<>(picker, this, triggerParams, index));
        picker.show();
    }

    private final void jumpAddress() {
        // Without a context nothing opens, and the flow stops here.
        if (getContext() != null) {
            TriggerEntity currentEntity = this.entity;
            String selectedName = null;
            if (currentEntity != null) {
                Iterable params = currentEntity.getParams();
                if (params != null) {
                    TriggerParams cityParams = null;
                    for (Object item : params) {
                        TriggerParams param = (TriggerParams) item;
                        if ("PD.cityId".equals(param.getParamId())) {
                            cityParams = param;
                            break;
                        }
                    }
                    if (cityParams != null) {
                        // The city param's current name is passed as the last selected address, so
                        // the list can show the earlier choice.
                        selectedName = cityParams.getParamName();
                    }
                }
            }
            Postcard postcard = ARouter.getInstance().build("/position/PositionActivity").withString("extra_path", "/position/AddressListFragment");
            PositionManager instance = PositionManager.getDefault();
            HomeEntity currentHome = instance.getHomeCache();
            // Scopes the address list to the cached home's location, asks it to include countries,
            // and tags the request as coming from weather automation.
            Postcard addressPostcard = postcard.withString("extra_location_id", currentHome.getLocationId()).withString("extra_set_location_type", "from_automation_weather").withBoolean("extra_is_need_country", true).withString("extra_set_last_selected_address", selectedName);
            if (addressPostcard != null) {
                // Resolves the route to a destination class. The screen is then started through
                // this fragment with request code 1, so its result comes back to onActivityResult
                // here.
                LogisticsCenter.completion(addressPostcard);
                Intent intent = new Intent(get_mActivity(), addressPostcard.getDestination());
                intent.putExtras(addressPostcard.getExtras());
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onItemRightClickListener(@NotNull View view, @NotNull String action, @NotNull ActionItemBean actionItemBean) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a cancel or an empty result changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            LocationSelection address = new LocationSelection();
            String stringExtra = data.getStringExtra("address");
            address.setName(stringExtra == null ? "" : stringExtra);
            // Without a "location" extra, the address is dropped even when a name came back.
            Serializable serializableExtra = data.getSerializableExtra("location");
            if (serializableExtra != null) {
                LocationEntity location = null;
                Throwable failure = null;
                try {
                    // Round-trips the extra through JSON, so any serializable object with matching
                    // fields becomes a LocationEntity.
                    location = JsonsKt.toBean(JsonsKt.toJson(serializableExtra), LocationEntity.class);
                } catch (Throwable t) {
                    failure = t;
                }
                if (failure == null) {
                    address.setLocation(location);
                    onReceivedAddress(address);
                } else {
                    // A conversion failure is only printed, and the trigger stays unchanged.
                    failure.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onReceivedAddress(@NotNull LocationSelection addressEvent) {
        String name = addressEvent.getName();
        if (name != null && name.length() > 0) {
            TriggerEntity currentEntity = this.entity;
            if (currentEntity != null) {
                Iterable params = currentEntity.getParams();
                if (params != null) {
                    TriggerParams cityParams = null;
                    for (Object item : params) {
                        TriggerParams param = (TriggerParams) item;
                        if ("PD.cityId".equals(param.getParamId())) {
                            cityParams = param;
                            break;
                        }
                    }
                    if (cityParams != null) {
                        cityParams.setParamName(name);
                        LocationEntity location = addressEvent.getLocation();
                        // The city param keeps the display name as paramName and the location id
                        // as its value, or null when there is no location.
                        cityParams.setValue(location != null ? location.getLocationId() : null);
                    }
                }
            }
            // Carries the finished entity and preIndex (-1 for a new trigger) to subscribers
            // before this screen leaves.
            TriggerState state = new TriggerState();
            state.setTrigger(this.entity);
            state.setIndex(this.preIndex);
            EventBus.getDefault().post(state);
            backToPage();
        }
    }

    private final void backToPage() {
        // With the clear-top flag, any activities above an existing AutomationEditPage are closed
        // and that page is brought forward; from the security edit flow, only the host activity is
        // finished.
        if (!this.isFromSecurityEdit) {
            Intent intent = new Intent(getActivity(), AutomationEditPage.class);
            // Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Activity it = getActivity();
            if (it != null) {
                it.finish();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // On the category level, or when editing an existing trigger, back closes the host
        // activity. On a category's trigger list of a new trigger, back returns to the category
        // level instead.
        if (this.isParentPage || this.preIndex >= 0) {
            Activity it = getActivity();
            if (it != null) {
                it.finish();
            }
            return super.onBackPressedSupport();
        }
        this.isParentPage = true;
        getTitleBar().setTextCenter(getString(R.string.automation_outdoor_weather));
        // Rereads the entity from arguments, dropping any trigger picked by a click, and redraws
        // the rows. The cache means no new fetch is needed for an already loaded key.
        initData();
        return true;
    }

    private final void loadParentModels(final String parentModel) {
        // A cached key is shown at once with no network call or loading state.
        if (this.secondMap.containsKey(parentModel)) {
            List list = this.secondMap.get(parentModel);
            if (list != null) {
                setItems(list);
                notifyDataChanged();
            }
        } else {
            getTitleBar().showLoadingState();
            // Results are observed on the main thread because the callback updates the title bar
            // and rows.
            Disposable disposable = IftttRepository.getInstance().fetchWeatherRules(parentModel).hide().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<AutomationWeatherBean>>() {
                @Override
                public final void accept(List<AutomationWeatherBean> list) {
                    WeatherFragment.this.getTitleBar().showSuccessState();
                    List<ActionItemBean> items = new ArrayList<>();
                    for (AutomationWeatherBean weatherBean : list) {
                        ActionItemBean itemBean = new ActionItemBean();
                        itemBean.setTitle(weatherBean.getName());
                        itemBean.setData(weatherBean);
                        itemBean.setShowArrow(true);
                        items.add(itemBean);
                    }
                    // Cached before display, so returning from a category reuses these rows.
                    WeatherFragment.access$getSecondMap$p(WeatherFragment.this).put(parentModel, items);
                    WeatherFragment.access$showItems(WeatherFragment.this, items);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    WeatherFragment.this.handleError(throwable);
                    WeatherFragment.this.getTitleBar().showFailState();
                }
            });
            mCompositeDisposable.add(disposable);
        }
    }

    public static void querySecondData$default(WeatherFragment fragment, String model, TriggerEntity triggerEntity, int mask, Object marker) {
        if ((mask & 2) != 0) {
            triggerEntity = null;
        }
        fragment.querySecondData(model, triggerEntity);
    }

    private final void querySecondData(final String model, final TriggerEntity triggerEntity) {
        // Empties the visible list first, so old rows do not linger while a fetch runs.
        getMShowItems().clear();
        notifyDataChanged();
        if (this.secondMap.containsKey(model)) {
            List list = this.secondMap.get(model);
            if (list != null) {
                setItems(list);
                notifyDataChanged();
            }
        } else {
            getTitleBar().showLoadingState();
            Disposable disposable = IftttRepository.getInstance().fetchSceneTriggers("", model).hide().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<TriggerEntity>>() {
                @Override
                public final void accept(List<TriggerEntity> list) {
                    WeatherFragment.this.getTitleBar().showSuccessState();
                    List<ActionItemBean> items = new ArrayList<>();
                    for (TriggerEntity item : list) {
                        ActionItemBean itemBean = new ActionItemBean();
                        itemBean.setTitle(item.getTriggerName());
                        itemBean.setData(item);
                        itemBean.setActionType(ActionItemBean.TYPE_CHECKBOX);
                        // Marks the row whose trigger name matches the given entity. With a null
                        // entity, only a trigger whose name is also null would match.
                        if (Objects.equals(triggerEntity != null ? triggerEntity.getTriggerName() : null, item.getTriggerName())) {
                            itemBean.setShowDivider(true);
                        }
                        items.add(itemBean);
                    }
                    // Cached even when not shown, so the next visit to this category needs no
                    // fetch.
                    WeatherFragment.access$getSecondMap$p(WeatherFragment.this).put(model, items);
                    // The user went back to categories during the fetch, so the category rows stay
                    // visible.
                    if (WeatherFragment.access$isParentPage$p(WeatherFragment.this)) {
                        return;
                    }
                    WeatherFragment.access$showItems(WeatherFragment.this, items);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    WeatherFragment.this.getTitleBar().showFailState();
                    WeatherFragment.this.handleError(throwable);
                }
            });
            mCompositeDisposable.add(disposable);
        }
    }

    public static final Map access$getSecondMap$p(WeatherFragment $this) {
        return $this.secondMap;
    }

    public static final boolean access$isParentPage$p(WeatherFragment $this) {
        return $this.isParentPage;
    }

    /**
     * Lets PickerSelectListener reach the private jumpAddress after a pick.
     */
    public static final void access$jumpAddress(WeatherFragment $this) {
        $this.jumpAddress();
    }

    public static final void access$setParentPage$p(WeatherFragment $this, boolean isParentPage) {
        $this.isParentPage = isParentPage;
    }

    public static final void access$setSecondMap$p(WeatherFragment $this, Map secondMap) {
        $this.secondMap = secondMap;
    }

    /**
     * Replaces the adapter rows and redraws; used by both fetch callbacks.
     */
    public static final void access$showItems(WeatherFragment $this, List list) {
        $this.setItems(list);
        $this.notifyDataChanged();
    }
}
