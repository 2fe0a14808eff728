/*
 * Lets the user narrow the control parameters a remote supports (modes, a temperature range, and
 * light and direction toggles) and writes the result to a device property. onCreateView reads the
 * arguments, then initView wires the title bar and seekbar and calls queryRemoteParams. Its result
 * becomes sourceParams, and either that result or the device's stored ac_ctr_range feeds
 * initModeLabels. initModeLabels keeps two JSON copies: opParams for the user's edits and
 * defaultParams for restoring. opMaps ties selected label positions to opParams models. On save
 * the flags are normalized; when matchType is 1 the encoded ranges are also written, match_status
 * is polled and a test command is sent before a success or failure screen opens, otherwise
 * ac_ctr_range is written and the activity finishes.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.applog.AppLog;
import com.donkingliang.labels.LabelsView;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.evririo.aqara.application.api.ServerConfig;
import com.evririo.aqara.application.api.device.DevicePropertyApi;
import com.evririo.aqara.application.api.device.DeviceRefreshApi;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.application.base.IBaseView;
import com.drabevan.external.http.exception.ApiException;
import app.net.error.RxSchedulers;
import com.evririo.aqara.application.rx.RetryWithDelay;
import com.evririo.aqara.application.utils.CollectionUtils;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import app.device.DeviceRepository;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;
import com.evririo.aqara.device.ircontrol.ac.partner.match.flow.step.state.MatchStepState;
import com.evririo.aqara.device.meldador.match.MatchBaseFragment;
import com.evririo.aqara.device.meldador.match.MatchSuccessFragment;
import com.evririo.aqara.device.remote.RemoteParamsApi;
import com.evririo.aqara.http.callback.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import me.drakeet.multitype.Items;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import v.r2.f0_2;

/**
 * startFragment, showError, showLoading, hideLoading and disposables are not declared here and are
 * used as inherited members by the async chains below.
 */
public final class ACParamsAdjustFragment extends MatchBaseFragment<IBasePresenter<IBaseView>> {
    /**
     * minTemp and maxTemp are the seekbar's outer bounds, widened by setTempRange across all
     * source models; 0 means not yet set.
     */
    public int maxTemp;
    public int minTemp;
    /**
     * defaultMinTemp and defaultMaxTemp are the initial thumb positions, narrowed by getTempRange
     * to the band every loaded model covers; 0 also means unset, and setDefaultParams moves the
     * thumbs back to them.
     */
    public int defaultMinTemp;
    public int defaultMaxTemp;
    /**
     * Reassigned for each model inside initModeLabels, so after its loop they hold the last
     * model's values.
     */
    public boolean hasLightCtrl;
    public boolean hasSwipeFans;
    /**
     * opParams is the working copy that the labels and seekbar edit and that save sends;
     * defaultParams is a separate copy of the loaded params used by restore and skip; sourceParams
     * is the remote's list, whose models become the mode labels.
     */
    public ACIntervalParamsEntity opParams;
    public ACIntervalParamsEntity defaultParams;
    public ACIntervalParamsEntity sourceParams;
    /**
     * Keys are label positions in sourceParams order, and values are the opParams models selected
     * at those positions; the mode label listener rebuilds opParams models from this map.
     */
    public Map<Integer, ACIntervalParamsEntity.ModelsBean> opMaps;
    public long brandId;
    public int acMode;
    public int acType;
    public boolean hasState;
    /**
     * Reused for every range text update, and its content is deleted before each append.
     */
    public StringBuilder rangeBuilder;
    public String mDid;
    public long matchType;
    public long remoteId;
    /**
     * False only when the configured base URL equals one fixed address; the seekbar values are
     * then shown converted.
     */
    public boolean isCels;
    public String temperatureUnit;
    @Nullable
    public Items items = new Items();
    @BindView(com.evririo.aqara.R.id.btn_skip_params)
    @Nullable
    @JvmField
    public TextView btnSkipParams;
    @BindView(com.evririo.aqara.R.id.rl_light_container)
    @Nullable
    @JvmField
    public RelativeLayout lightContainer;
    @BindView(com.evririo.aqara.R.id.lb_ac_light)
    @Nullable
    @JvmField
    public LabelsView lightLabelView;
    @BindView(com.evririo.aqara.R.id.rl_models_container)
    @Nullable
    @JvmField
    public RelativeLayout modelContainer;
    @BindView(com.evririo.aqara.R.id.lb_ac_models)
    @Nullable
    @JvmField
    public LabelsView modelLabelView;
    @BindView(com.evririo.aqara.R.id.rl_swipe_container)
    @Nullable
    @JvmField
    public RelativeLayout swipeContainer;
    @BindView(com.evririo.aqara.R.id.lb_ac_swipe)
    @Nullable
    @JvmField
    public LabelsView swipeLabelView;
    @BindView(com.evririo.aqara.R.id.tv_range_temp)
    @Nullable
    @JvmField
    public TextView tvRangeTemp;
    @BindView(com.evririo.aqara.R.id.temp_range_seekbar)
    @Nullable
    @JvmField
    public RangeSeekBar rangeSeekBarTemp;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    @Nullable
    @JvmField
    public TitleBar titleBar;
    public static final int MODE_AUTO = 0;
    public static final int MODE_COOL = 1;
    public static final int MODE_HEAT = 2;
    public static final int MODE_DRY = 3;
    public static final int MODE_FAN = 4;
    public static final Companion companion = new Companion();
    /**
     * Created lazily by _$_findCachedViewById and emptied in onDestroyView.
     */
    public HashMap _$_findViewCache;

    public ACParamsAdjustFragment() {
        super();
    }

    /**
     * Selects the single light label when at least one default model has disL equal to 0, and
     * clears it otherwise. For example, models with disL 1 and 0 give a selected label. Once a
     * match is found the flag stays true for the remaining models. Returns Unit.INSTANCE on both
     * paths, so the value carries no information.
     */
    private final Unit getDefaultLight() {
        boolean lightEnabled = false;
        for (ACIntervalParamsEntity.ModelsBean model : defaultParams.getModels()) {
            if (!lightEnabled) {
                lightEnabled = model.getDisL() == 0;
            }
        }
        Unit result;
        if (lightEnabled) {
            lightLabelView.setSelects(new int[]{0});
            result = Unit.INSTANCE;
        } else {
            lightLabelView.clearAllSelect();
            result = Unit.INSTANCE;
        }
        return result;
    }

    /**
     * Same rule as getDefaultLight, but it reads disD and drives the direction label.
     */
    private final Unit getDefaultSwipe() {
        boolean swipeEnabled = false;
        for (ACIntervalParamsEntity.ModelsBean model : defaultParams.getModels()) {
            if (!swipeEnabled) {
                swipeEnabled = model.getDisD() == 0;
            }
        }
        Unit result;
        if (swipeEnabled) {
            swipeLabelView.setSelects(new int[]{0});
            result = Unit.INSTANCE;
        } else {
            swipeLabelView.clearAllSelect();
            result = Unit.INSTANCE;
        }
        return result;
    }

    /**
     * Shows one light label only when hasLightCtrl is set and presets it from defaultParams. On
     * each change it sets disL on every opParams model, 0 when selected and 1 when not, so the
     * toggle applies to all modes at once.
     */
    private final void initLightInfo() {
        if (hasLightCtrl) {
            lightContainer.setVisibility(View.VISIBLE);
            List<String> labels = new ArrayList<>();
            String label = getString(com.evririo.aqara.R.string.device_ac_light);
            labels.add(label);
            lightLabelView.setLabels(labels);
            getDefaultLight();
            lightLabelView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public final void onLabelSelectChange(@NotNull TextView label, @Nullable Object data, boolean isSelect,
                        int position) {
                    AppLog.debug(new Object[]{"\u9009\u4e2d" + label.getText().toString()});
                    for (ACIntervalParamsEntity.ModelsBean model : opParams.getModels()) {
                        model.setDisL(!isSelect ? 1 : 0);
                    }
                }
            });
        } else {
            lightContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors initLightInfo for the direction toggle, writing disD to every opParams model.
     */
    private final void initSwipeInfo() {
        if (hasSwipeFans) {
            swipeContainer.setVisibility(View.VISIBLE);
            List<String> labels = new ArrayList<>();
            String label = getString(com.evririo.aqara.R.string.common_switch);
            labels.add(label);
            swipeLabelView.setLabels(labels);
            getDefaultSwipe();
            swipeLabelView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public final void onLabelSelectChange(@NotNull TextView label, @Nullable Object data, boolean isSelect,
                        int position) {
                    AppLog.debug(new Object[]{"\u9009\u4e2d" + label.getText().toString()});
                    for (ACIntervalParamsEntity.ModelsBean model : opParams.getModels()) {
                        model.setDisD(!isSelect ? 1 : 0);
                    }
                }
            });
        } else {
            swipeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once from onCreateView after the argument fields are set, because matchType decides the
     * skip button. It ends by starting the remote query that fills the labels.
     */
    private final void initView() {
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public final void onRightClick() {
                // Restores the mode selection, the visible toggles and the thumbs to the loaded
                // defaults.
                setDefaultParams();
            }
        });
        rangeSeekBarTemp.setSeekBarMode(2);
        // Skip appears only when matchType is 1; OnClick then sends defaultParams unchanged.
        btnSkipParams.setVisibility(matchType == 1L ? View.VISIBLE : View.GONE);
        isCels = !Objects.equals(ServerConfig.getBaseUrl(), "https://us-server.example/");
        temperatureUnit = isCels ? " \u2103" : " \u2109";
        rangeSeekBarTemp.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(@NotNull RangeSeekBar view, float leftValue, float rightValue,
                    boolean isFromUser) {
                if (rangeBuilder == null) {
                    rangeBuilder = new StringBuilder();
                }
                // Example: seekbar values 16 and 30 become round(16 × 1.8 + 32) = 61 and round(30
                // × 1.8 + 32) = 86.
                if (!isCels) {
                    // Celsius to Fahrenheit for display
                    double offset = 32;
                    leftValue = Math.round(leftValue * 1.8 + offset);
                    rightValue = Math.round(rightValue * 1.8 + offset);
                }
                // Clearing first keeps one range string instead of appending to the previous one.
                rangeBuilder.delete(0, rangeBuilder.length());
                int low = (int) leftValue;
                StringBuilder builder = rangeBuilder.append(low).append(temperatureUnit).append("~");
                int high = (int) rightValue;
                builder.append(high).append(temperatureUnit);
                tvRangeTemp.setText(String.valueOf(rangeBuilder));
                // Collects every integer from low to high inclusive, so 18 to 21 gives 18, 19, 20,
                // 21; if low is above high the list stays empty. The values are taken after any
                // conversion above.
                List<Integer> temps = new ArrayList<>();
                if (low <= high) {
                    while (true) {
                        temps.add(low);
                        if (low == high) {
                            break;
                        }
                        low++;
                    }
                }
                // opParams is null until loading finishes, and then no update happens. Only models
                // that already hold a non-empty temps list receive the new list; models without
                // temperatures keep none.
                if (opParams != null) {
                    if (opParams.getModels() != null) {
                        if (opParams.getModels().size() > 0) {
                            for (ACIntervalParamsEntity.ModelsBean model : opParams.getModels()) {
                                if (model.getTemps() != null && model.getTemps().size() > 0) {
                                    model.getTemps().clear();
                                    model.getTemps().addAll(temps);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(@NotNull RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(@NotNull RangeSeekBar view, boolean isLeft) {
            }
        });
        queryRemoteParams();
    }

    /**
     * Hands the failure screen every match argument plus opParams as JSON.
     */
    private final void matchFail() {
        ACP3MatchIrFailedFragment.Companion failedCompanion = ACP3MatchIrFailedFragment.Companion;
        String params = JSON.toJSONString(opParams);
        startFragment(failedCompanion.newInstance(mDid, brandId, remoteId, matchType, hasState, acMode, params), true);
    }

    /**
     * Resets the match step to 0 and requests a device refresh before opening the success screen,
     * which always receives 1L as its match type here.
     */
    private final void matchSuccess() {
        MatchStepState.setStep(0);
        DeviceRefreshApi.refresh(mDid, "shortcut");
        startFragment(MatchSuccessFragment.Companion.newInstance(mDid, brandId, remoteId, 1L, acMode), true);
    }

    /**
     * Used when matchType is not 1. It reads the device's stored ac_ctr_range property, whose
     * value is a JSON string nested inside the result object, and builds the labels from it. A
     * null parse result is skipped, and errors go to showError with code 0.
     */
    private final void queryPropCtrRange() {
        List<String> keys = new ArrayList<>();
        keys.add("ac_ctr_range");
        disposables.b(DeviceRepository.getInstance().queryProperties(mDid, keys).j().a(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(@Nullable String result) {
                        ACIntervalParamsEntity entity = JSON.parseObject(
                                JSON.parseObject(result).getString("ac_ctr_range"), ACIntervalParamsEntity.class);
                        if (entity != null) {
                            initModeLabels(entity);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(@NotNull Throwable error) {
                        showError(0, error.getMessage());
                    }
                }));
    }

    /**
     * Loads the remote's interval params by remoteId and stores them as sourceParams before any
     * label work, because initModeLabels and setDefaultModels both read sourceParams.
     */
    private final void queryRemoteParams() {
        RemoteParamsApi.getInstance().queryIntervalParams(String.valueOf(remoteId)).j()
                .a(RxSchedulers.applySchedulers()).a(new ApiCallback<ACIntervalParamsEntity>() {
                    @Override
                    public void onFailed(int code, @NotNull String errorMessage) {
                        showError(code, errorMessage);
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        disposables.b(d);
                    }

                    @Override
                    public void onSuccess(@NotNull ACIntervalParamsEntity acIntervalParamsEntity) {
                        sourceParams = acIntervalParamsEntity;
                        // With matchType 1 the remote's full params are the starting selection;
                        // otherwise the device's saved range picks which labels start selected.
                        if (matchType == 1L) {
                            initModeLabels(acIntervalParamsEntity);
                        } else {
                            queryPropCtrRange();
                        }
                    }
                });
    }

    /**
     * Replaces opParams with a fresh JSON copy of defaultParams, then selects each source label
     * whose mode appears in that copy. For example, source modes 0,1,2,3 and default modes 1,3
     * select positions 1 and 3 and map them to the copied models. Entries already in opMaps are
     * not removed here; matching ones are repointed at the new copy.
     */
    private final void setDefaultModels() {
        List<Integer> selects = new ArrayList<>();
        opParams = JSON.parseObject(JSON.toJSONString(defaultParams), ACIntervalParamsEntity.class);
        int size = sourceParams.getModels().size();
        for (int i = 0; i < size; i++) {
            for (ACIntervalParamsEntity.ModelsBean model : opParams.getModels()) {
                int mode = sourceParams.getModels().get(i).getMode();
                if (mode == model.getMode()) {
                    selects.add(i);
                    opMaps.put(i, model);
                }
            }
        }
        modelLabelView.setSelects(selects);
    }

    private final void setDefaultParams() {
        setDefaultModels();
        // A toggle is reset only when its container is visible, meaning a loaded model supports
        // it.
        if (swipeContainer.getVisibility() == View.VISIBLE) {
            getDefaultSwipe();
        }
        if (lightContainer.getVisibility() == View.VISIBLE) {
            getDefaultLight();
        }
        rangeSeekBarTemp.setProgress(defaultMinTemp, defaultMaxTemp);
    }

    /**
     * Save sends opParams only when it is loaded and has at least one model; skip sends
     * defaultParams.
     */
    @OnClick({com.evririo.aqara.R.id.btn_skip_params, com.evririo.aqara.R.id.btn_save_params})
    public final void OnClick(@NotNull View v) {
        int id = v.getId();
        if (id != com.evririo.aqara.R.id.btn_save_params) {
            if (id == com.evririo.aqara.R.id.btn_skip_params) {
                ACIntervalParamsEntity entity = defaultParams;
                if (entity != null) {
                    saveParamsToDevices(JSON.toJSONString(entity));
                }
            }
        } else {
            ACIntervalParamsEntity entity = opParams;
            if (entity != null) {
                if (entity.getModels().size() > 0) {
                    for (ACIntervalParamsEntity.ModelsBean model : opParams.getModels()) {
                        // Only type 2 models keep a user-chosen direction flag; every other model
                        // has disD forced to 1.
                        if (model.getType() != 2) {
                            model.setDisD(1);
                        }
                    }
                    AppLog.debug(new Object[]{JSON.toJSONString(opParams)});
                    saveParamsToDevices(JSON.toJSONString(opParams));
                }
            }
        }
    }

    /**
     * Works on its own parsed copy of the JSON, so the caller's object is not changed. showLoading
     * is paired with hideLoading inside each branch's chain.
     */
    public final void saveParamsToDevices(@Nullable String saveData) {
        showLoading();
        ACIntervalParamsEntity entity = JSON.parseObject(saveData, ACIntervalParamsEntity.class);
        List<ACIntervalParamsEntity.ModelsBean> models = entity.getModels();
        if (models != null) {
            // Options without values are marked as disabled
            for (ACIntervalParamsEntity.ModelsBean model : models) {
                // A model with no speeds gets disS 1 even if it held 0. A model with lights keeps
                // its disL, and one with an empty light list gets 1.
                boolean noSpeeds = CollectionUtils.isEmpty(model.getSpeeds());
                int disableLight = 1;
                model.setDisS(noSpeeds ? 1 : model.getDisS());
                model.setDisD(CollectionUtils.isEmpty(model.getDirects()) ? 1 : model.getDisD());
                if (!CollectionUtils.isEmpty(model.getLight())) {
                    disableLight = model.getDisL();
                }
                model.setDisL(disableLight);
            }
        }
        String params = JSON.toJSONString(entity);
        // Match flow: ac_ctr_range and the three encoded range properties are written in one call,
        // then the status is checked and a test command sent. An error anywhere in the chain ends
        // in onFailed.
        if (matchType == 1L) {
            HashMap<String, String> map = new HashMap<>();
            map.put("ac_ctr_range", params);
            generateRangeParams(entity, map);
            // After the write, match_status is read through MatchStatusMapper with
            // RetryWithDelay(20, 1000) applied.
            DevicePropertyApi.writeProperties(mDid, map).j().b(new Function<String, Single<String>>() {
                @Override
                public final Single<String> apply(@Nullable String result) {
                    List<String> keys = new ArrayList<>();
                    keys.add("match_status");
                    return DeviceRepository.getInstance().queryProperties(mDid, keys)
                            .i(MatchStatusMapper.INSTANCE).m(new RetryWithDelay(20, 1000));
                }
            }).b(new Function<String, Single<String>>() {
                @Override
                public final Single<String> apply(@NotNull String s) throws ApiException {
                    // An empty match status counts as -1, so only a status of exactly "1" goes on
                    // to send the test command; any other value throws so the chain stops before
                    // the command write, and onFailed opens the failure screen.
                    if ((TextUtils.isEmpty(s) ? -1 : Integer.parseInt(s)) != 1) {
                        throw new ApiException(0, "");
                    }
                    AppLog.debug(new Object[]{"\u67e5\u8be2\u8fd4\u56de\u7ed3\u679c\u4e3a\uff1a   ====\u300b\u5339\u914d\u6210\u529f"
                            + s});
                    // Parses params again so the command reflects the normalized flags. The model
                    // order is that of params, which was serialized before generateRangeParams
                    // sorted the entity.
                    ACIntervalParamsEntity matched = JSON.parseObject(params, ACIntervalParamsEntity.class);
                    // Test command built from the first mode, e.g. P0_M1_T26_S0_D0_L1
                    StringBuilder builder = new StringBuilder();
                    ACIntervalParamsEntity.ModelsBean model = matched.getModels().get(0);
                    builder.append("P0");
                    builder.append("_");
                    builder.append("M");
                    builder.append(model.getMode());
                    builder.append("_");
                    builder.append("T");
                    builder.append(model.getTemps().get(0).intValue());
                    if (model.getDisS() != 1 && !CollectionUtils.isEmpty(model.getSpeeds())) {
                        builder.append("_");
                        builder.append("S");
                        builder.append(model.getSpeeds().get(0).intValue());
                    }
                    if (model.getDisD() != 1 && !CollectionUtils.isEmpty(model.getDirects())) {
                        builder.append("_");
                        builder.append("D");
                        builder.append(model.getDirects().get(0).intValue());
                    }
                    if (model.getDisL() != 1 && !CollectionUtils.isEmpty(model.getLight())) {
                        builder.append("_");
                        builder.append("L");
                        // L is 1 when the light list contains 1, else 0.
                        builder.append(model.getLight().contains(Integer.valueOf(1)) ? 1 : 0);
                    }
                    return DevicePropertyApi.writeProperty(mDid, "send_ac_cmd", builder.toString());
                }
            }).b(new Action() {
                @Override
                public final void run() {
                    hideLoading();
                }
            }).observeOn(AndroidSchedulers.mainThread()).a(new ApiCallback<String>() {
                @Override
                public void onFailed(int code, @NotNull String errorMessage) {
                    // An empty message, like the one thrown for a status other than 1, shows no
                    // error text but still opens the failure screen.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showError(code, errorMessage);
                    }
                    matchFail();
                }

                @Override
                public void onSubscribe(@NotNull Disposable d) {
                    disposables.b(d);
                }

                @Override
                public void onSuccess(@NotNull String s) {
                    matchSuccess();
                }
            });
        } else {
            // The non-match flow writes only ac_ctr_range and, on success, closes the host
            // activity unless it is already finishing.
            DevicePropertyApi.writeProperty(mDid, "ac_ctr_range", params).j().a(RxSchedulers.applySchedulers())
                    .b(new Action() {
                        @Override
                        public final void run() {
                            hideLoading();
                        }
                    }).a(new ApiCallback<String>() {
                        @Override
                        public void onFailed(int code, @NotNull String errorMessage) {
                            showError(code, errorMessage);
                        }

                        @Override
                        public void onSubscribe(@NotNull Disposable d) {
                            disposables.b(d);
                        }

                        @Override
                        public void onSuccess(@NotNull String s) {
                            // requireNonNull throws if the fragment is no longer attached when the
                            // write returns.
                            FragmentActivity current = Objects.requireNonNull(ACParamsAdjustFragment.this.getActivity());
                            if (!current.isFinishing()) {
                                Activity activity = ACParamsAdjustFragment.this.getActivity();
                                activity.finish();
                            }
                        }
                    });
        }
    }

    @Nullable
    public final Items getItems() {
        return items;
    }

    public final void setItems(@Nullable Items items) {
        this.items = items;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The binding must happen before initView, which uses the bound views right away.
        View view = inflater.inflate(com.evririo.aqara.R.layout.activity_ac_partner_params_adjust_layout, container,
                false);
        ButterKnife.bind(this, view);
        // These keys must match those written by Companion.newInstance; missing numbers read as 0
        // and a missing has_state as false. The assert runs only when assertions are enabled.
        assert getArguments() != null : "Assertion failed";
        mDid = getArguments().getString("did");
        remoteId = getArguments().getLong("remoteId", 0L);
        brandId = getArguments().getLong("brand_id", 0L);
        matchType = getArguments().getLong("match_type", 0L);
        hasState = getArguments().getBoolean("has_state", false);
        acMode = getArguments().getInt("ac_mode", 0);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the base teardown, clears whatever items list is held and the view lookup cache.
        Items items = this.items;
        if (items != null) {
            items.clear();
        }
        _$_clearFindViewByIdCache();
    }

    /**
     * Widens minTemp and maxTemp to cover this model; 0 counts as unset, so the first model sets
     * both. Models with temps 16–30 and then 18–32 give a range of 16 to 32. Collections.min
     * throws on an empty list, which initModeLabels avoids by checking the size first.
     */
    private final void setTempRange(ACIntervalParamsEntity.ModelsBean bean) {
        Integer min = Collections.min(bean.getTemps());
        Integer max = Collections.max(bean.getTemps());
        int currentMin = minTemp;
        if (currentMin != 0) {
            if (currentMin > min) {
                minTemp = min;
            }
        } else {
            minTemp = min;
        }
        int currentMax = maxTemp;
        if (currentMax != 0) {
            if (currentMax < max) {
                maxTemp = max;
            }
        } else {
            maxTemp = max;
        }
        rangeSeekBarTemp.setRange(minTemp, maxTemp);
    }

    /**
     * Does the opposite of setTempRange: it narrows defaultMinTemp and defaultMaxTemp to the
     * overlap. For example, 16–30 and then 18–32 give 18 to 30. It moves the thumbs after each
     * model.
     */
    private final void getTempRange(ACIntervalParamsEntity.ModelsBean bean) {
        Integer min = Collections.min(bean.getTemps());
        Integer max = Collections.max(bean.getTemps());
        int currentMin = defaultMinTemp;
        if (currentMin != 0) {
            if (currentMin < min) {
                defaultMinTemp = min;
            }
        } else {
            defaultMinTemp = min;
        }
        int currentMax = defaultMaxTemp;
        if (currentMax != 0) {
            if (currentMax > max) {
                defaultMaxTemp = max;
            }
        } else {
            defaultMaxTemp = max;
        }
        rangeSeekBarTemp.setProgress(defaultMinTemp, defaultMaxTemp);
    }

    private final void getModeInfo(ACIntervalParamsEntity.ModelsBean model) {
        model.getMode();
    }

    /**
     * Shared entry for both load paths. It stamps matchType on the entity and records its type,
     * then makes two independent JSON copies so edits to opParams never reach defaultParams.
     * Labels always come from sourceParams, and setDefaultModels selects the ones present in the
     * loaded entity.
     */
    private final void initModeLabels(ACIntervalParamsEntity acIntervalParamsEntity) {
        if (opMaps == null) {
            opMaps = new HashMap<>();
        }
        acIntervalParamsEntity.setMatch(matchType);
        acType = acIntervalParamsEntity.getType();
        opParams = JSON.parseObject(JSON.toJSONString(acIntervalParamsEntity), ACIntervalParamsEntity.class);
        defaultParams = JSON.parseObject(JSON.toJSONString(acIntervalParamsEntity), ACIntervalParamsEntity.class);
        modelLabelView.setLabels(sourceParams.getModels(), ModelLabelProvider.INSTANCE);
        setDefaultModels();
        // Mode 0 cannot be deselected
        modelLabelView.setOnSelectChangeIntercept(new LabelsView.OnSelectChangeIntercept() {
            // Returning true blocks the change, so a mode-0 label at a mapped position cannot
            // change state.
            @Override
            public final boolean onIntercept(TextView label, Object data, boolean oldSelect, boolean newSelect,
                    int position) {
                ACIntervalParamsEntity.ModelsBean model = opMaps.get(position);
                return model != null && model.getMode() == 0;
            }
        });
        modelLabelView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public final void onLabelSelectChange(@Nullable TextView label, @Nullable Object data, boolean isSelect,
                    int position) {
                // opParams models are rebuilt from opMaps on every change, so their order follows
                // the HashMap's key iteration, not the order of clicks.
                if (data instanceof ACIntervalParamsEntity.ModelsBean) {
                    if (isSelect) {
                        opMaps.put(position, (ACIntervalParamsEntity.ModelsBean) data);
                    } else {
                        opMaps.remove(Integer.valueOf(position));
                    }
                    opParams.getModels().clear();
                    for (Integer key : opMaps.keySet()) {
                        int index = key.intValue();
                        AppLog.debug(new Object[]{"\u5f53\u524d\u6570\u636e\u6e90:" + opMaps.get(index).getModeName()});
                        opParams.getModels().add(opMaps.get(Integer.valueOf(index)));
                    }
                }
                AppLog.debug(new Object[]{"\u5f53\u524d\u6a21\u5f0f\u5269\u4f59" + opMaps.size()});
            }
        });
        // Every source model with temperatures widens the seekbar range, while only the loaded
        // entity's models set the default thumbs in the next loop.
        for (ACIntervalParamsEntity.ModelsBean model : sourceParams.getModels()) {
            if (model.getTemps().size() > 0) {
                setTempRange(model);
            }
        }
        for (ACIntervalParamsEntity.ModelsBean model : acIntervalParamsEntity != null
                ? acIntervalParamsEntity.getModels() : null) {
            getTempRange(model);
            List<Integer> light = model.getLight();
            boolean swipe = false;
            // Light and direction support are decided per model, and the toggles are set up for
            // each model that has them. A non-empty direction list or type 2 counts as direction
            // support.
            hasLightCtrl = (light != null ? light.size() : 0) > 0;
            List<Integer> directs = model.getDirects();
            if ((directs != null ? directs.size() : 0) > 0 || model.getType() == 2) {
                swipe = true;
            }
            hasSwipeFans = swipe;
            if (hasLightCtrl) {
                initLightInfo();
            }
            if (hasSwipeFans) {
                initSwipeInfo();
            }
        }
    }

    // Writes the mode, wind speed and temperature ranges as concatenated two-digit hex values
    private final void generateRangeParams(ACIntervalParamsEntity entity, HashMap<String, String> map) {
        // The models are sorted with ModeComparator inside the entity itself. Modes 0, 1 and 2
        // give current_model_range "000102". A mode-1 model whose values from f0_2.t and f0_2.v
        // are 16 and 30 adds "01101e" to current_temperature_range, with 0 used for a null value.
        HashSet<Integer> speedSet = new HashSet<>();
        String windRange = "";
        Integer defaultTemp = 0;
        String modelRange;
        String temperatureRange;
        if (entity != null) {
            List<ACIntervalParamsEntity.ModelsBean> models = entity.getModels();
            if (models != null && models.size() > 1) {
                Collections.sort(models, new ModeComparator());
            }
            List<ACIntervalParamsEntity.ModelsBean> sortedModels = entity.getModels();
            if (sortedModels != null) {
                if (sortedModels.size() > 0) {
                    // Wind speeds come only from the first model after sorting, and duplicates
                    // collapse in the set.
                    for (Integer speed : entity.getModels().get(0).getSpeeds()) {
                        speedSet.add(speed);
                    }
                }
                modelRange = "";
                temperatureRange = "";
                for (ACIntervalParamsEntity.ModelsBean model : sortedModels) {
                    String mode = String.format("%02x", model.getMode());
                    modelRange = modelRange + mode;
                    StringBuilder builder = new StringBuilder().append(temperatureRange);
                    List<Integer> temps = model.getTemps();
                    Integer firstTemp = f0_2.t(temps);
                    if (firstTemp == null) {
                        firstTemp = defaultTemp;
                    }
                    List<Integer> temps1 = model.getTemps();
                    Integer secondTemp = f0_2.v(temps1);
                    if (secondTemp == null) {
                        secondTemp = defaultTemp;
                    }
                    String range = String.format("%02x%02x%02x", model.getMode(), firstTemp, secondTemp);
                    temperatureRange = builder.append(range).toString();
                }
            } else {
                modelRange = "";
                temperatureRange = "";
            }
        } else {
            modelRange = "";
            temperatureRange = "";
        }
        f0_2.f(speedSet, new IntComparator());
        // Speeds 1, 2 and 3 iterated in that order give "010203"; with no models, all three ranges
        // stay empty strings.
        for (Integer speed : speedSet) {
            String value = String.format("%02x", speed);
            windRange = windRange + value;
        }
        map.put("current_model_range", modelRange);
        map.put("current_wind_range", windRange);
        map.put("current_temperature_range", temperatureRange);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns null when the fragment has no view yet. A null lookup is stored but reads as a miss,
     * so it is looked up again next time.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Forwards to Companion.newInstance so callers can use a static call.
     */
    @JvmStatic
    @NotNull
    public static final ACParamsAdjustFragment newInstance(@Nullable String did, long brandId, long remoteId,
            long matchType, boolean hasState, int acMode) {
        return companion.newInstance(did, brandId, remoteId, matchType, hasState, acMode);
    }

    /**
     * Static helpers from here down give outside code direct access to private methods and fields,
     * with no checks beyond those of the wrapped method.
     */
    public static final void applyParams(ACParamsAdjustFragment fragment, ACIntervalParamsEntity entityResponse) {
        fragment.initModeLabels(entityResponse);
    }

    public static final void callSetDefaultParams(ACParamsAdjustFragment fragment) {
        fragment.setDefaultParams();
    }

    public static final void setOpParams(ACParamsAdjustFragment fragment, ACIntervalParamsEntity value) {
        fragment.opParams = value;
    }

    public static final void setSourceParams(ACParamsAdjustFragment fragment, ACIntervalParamsEntity value) {
        fragment.sourceParams = value;
    }

    public static final void setCels(ACParamsAdjustFragment fragment, boolean value) {
        fragment.isCels = value;
    }

    public static final void setTemperatureUnit(ACParamsAdjustFragment fragment, String value) {
        fragment.temperatureUnit = value;
    }

    public static final void setRangeBuilder(ACParamsAdjustFragment fragment, StringBuilder value) {
        fragment.rangeBuilder = value;
    }

    public static final void callMatchFail(ACParamsAdjustFragment fragment) {
        fragment.matchFail();
    }

    public static final void callMatchSuccess(ACParamsAdjustFragment fragment) {
        fragment.matchSuccess();
    }

    public static final void callQueryPropCtrRange(ACParamsAdjustFragment fragment) {
        fragment.queryPropCtrRange();
    }

    public static final void setDid(ACParamsAdjustFragment fragment, String value) {
        fragment.mDid = value;
    }

    public static final String getDid(ACParamsAdjustFragment fragment) {
        return fragment.mDid;
    }

    public static final long getMatchType(ACParamsAdjustFragment fragment) {
        return fragment.matchType;
    }

    public static final void setMatchType(ACParamsAdjustFragment fragment, long value) {
        fragment.matchType = value;
    }

    public static final void setOpMaps(ACParamsAdjustFragment fragment, Map value) {
        fragment.opMaps = value;
    }

    public static final void setDisposables(ACParamsAdjustFragment fragment, CompositeDisposable value) {
        fragment.disposables = value;
    }

    public static final CompositeDisposable getDisposables(ACParamsAdjustFragment fragment) {
        return fragment.disposables;
    }

    public static final Map getOpMaps(ACParamsAdjustFragment fragment) {
        return fragment.opMaps;
    }

    public static final ACIntervalParamsEntity getOpParams(ACParamsAdjustFragment fragment) {
        return fragment.opParams;
    }

    public static final ACIntervalParamsEntity getSourceParams(ACParamsAdjustFragment fragment) {
        return fragment.sourceParams;
    }

    public static final StringBuilder getRangeBuilder(ACParamsAdjustFragment fragment) {
        return fragment.rangeBuilder;
    }

    public static final String getTemperatureUnit(ACParamsAdjustFragment fragment) {
        return fragment.temperatureUnit;
    }

    public static final boolean isCels(ACParamsAdjustFragment fragment) {
        return fragment.isCels;
    }

    public static final class Companion {

        public Companion() {
        }

        @JvmStatic
        @NotNull
        public final ACParamsAdjustFragment newInstance(@Nullable String did, long brandId, long remoteId,
                long matchType, boolean hasState, int acMode) {
            // These keys must match those read in onCreateView; the fragment reads them only when
            // its view is created.
            Bundle bundle = new Bundle();
            bundle.putLong("remoteId", remoteId);
            bundle.putLong("brand_id", brandId);
            bundle.putString("did", did);
            bundle.putLong("match_type", matchType);
            bundle.putBoolean("has_state", hasState);
            bundle.putInt("ac_mode", acMode);
            ACParamsAdjustFragment fragment = new ACParamsAdjustFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
