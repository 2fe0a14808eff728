/*
 * Builds and keeps the list of display beans for one device's air-conditioner control screen, and
 * sends control commands for it. init first asks for the device type of a did (initACDeviceData).
 * It then lets initUIValueList choose a query chain by that type, and each chain ends as a JSON
 * string whose "data" array holds the beans merged into viewValueBeanMap by dataKey. The fields
 * did, deviceType, noneState, acValues, functionsBeans and that map are shared by every chain, so
 * a full init should run before control or updateUIValuesWithAttr, which read and write the same
 * state. control sends a command, updates the local AC state, then reloads through initUIValueList
 * after a short delay.
 */
package app.rallator.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.device.devicepage.gateway.acpartnerp3.bean.ViewValueBean;
import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;
import app.net.error.ApiException2;
import app.device.DeviceRepository;
import ac.settings.bean.AcUiSettings;
import ac.settings.bean.TextTriple;
import app.device.util2.ResultCallback;
import app.main.core.device.common.BaseEditPresenter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * One instance serves one device screen; the Singles it returns mutate its fields from inside
 * their map steps, so the state seen by a later call depends on which chains have already run.
 */
public final class ViewACControlManager {
    /**
     * Factory holder; Companion.create builds a new manager through the marker constructor.
     */
    public static final Companion COMPANION = new Companion(null);

    /**
     * Error code emitted by initACDeviceData when the did passed in is null or empty.
     */
    public static final int ERROR_DATA_INIT = -2;

    /**
     * 初始化时，发现数据选项数据为空
     */
    public static final int ERROR_OPTIONS_EMPTY = -3;

    public static final int ERROR_DATA_UNAVAILABLE = -4;

    /**
     * 控制时，数据不满足控制条件
     */
    public static final int ERROR_DATA_CONTROL = -5;

    /**
     * 初始化时，未包含 did 数据
     */
    public static final int ERROR_NO_DID = -6;

    public static final int MAX_VALUE_COUNT = 64;

    /**
     * Device id used by every query; empty until initACDeviceData or setDid sets it, and the
     * chains read it through getDid when each step runs, not when the chain is built.
     */
    @NotNull
    private String did = "";

    /**
     * Starts as DEV_TYPE_NO_MATCH and is overwritten by initUIValueList from its options string;
     * queryAcValue, isACWithStatus and queryIrKey all branch on it.
     */
    private int deviceType = ViewACControlUtils.DEV_TYPE_NO_MATCH;

    /**
     * Cleared by queryAcStatusData and queryMeldaDorStatus and set by queryACDeviceOtherStatus;
     * while it is true, isACWithStatus is false and control skips the local state update.
     */
    private boolean noneState;

    public final boolean isNoneState() {
        return noneState;
    }

    public final void setNoneState(boolean noneState) {
        this.noneState = noneState;
    }

    /**
     * Current AC state array, assigned only by updateControlUIValues when it is at least
     * DEFAULT_AC_STATE.length long; queryAcValue writes single entries into it in place and
     * sendControl encodes it into the command value.
     */
    private Integer[] acValues;

    /**
     * Function list loaded by queryAcStatusData; clampAcValues and the AcUiSettings builder read
     * it, and a null value makes isACWithStatusButDataNotReady report not ready for AC-with-state
     * devices.
     */
    @Nullable
    private List<? extends AcStatusFunctionsBean> functionsBeans;

    /**
     * Beans keyed by dataKey: a later bean with the same key replaces the earlier one and beans
     * with a null key are dropped, so the emitted "data" array follows HashMap order, not the
     * order of the queries.
     */
    private HashMap<String, ViewValueBean> viewValueBeanMap = new HashMap<>();

    public final int getDeviceType() {
        return this.deviceType;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @NotNull
    public final String getDid() {
        return this.did;
    }

    public final void setDid(@NotNull String did) {
        this.did = did;
    }

    @Nullable
    public final List<AcStatusFunctionsBean> getFunctionsBeans() {
        // Unchecked cast that hands back the stored list itself, so callers see the same list that
        // the UI builders read.
        return (List<AcStatusFunctionsBean>) this.functionsBeans;
    }

    public final void setFunctionsBeans(@Nullable List<? extends AcStatusFunctionsBean> functionsBeans) {
        this.functionsBeans = functionsBeans;
    }

    private final Single<List<ViewValueBean>> queryCostEnergy(String did) {
        // Thin wrapper so the chains below can call the energy query with the current did.
        return ViewACControlUtils.INSTANCE.queryCostEnergy(did);
    }

    @NotNull
    public final Single<String> queryAcOtherStatusJson() {
        // Merges the energy query's beans into the existing map without clearing it, so keys from
        // earlier chains stay, then wraps the map's values under "data" and delivers on the main
        // thread.
        Single single = this.queryCostEnergy(this.did).map(new Function() {
            @NotNull
            public final List convert(@NotNull List it) {
                for (ViewValueBean bean : (List<ViewValueBean>) it) {
                    String dataKey = bean.getDataKey();
                    if (dataKey != null) {
                        ViewACControlManager.this.viewValueBeanMap.put(dataKey, bean);
                    }
                }
                Collection values = ViewACControlManager.this.viewValueBeanMap.values();
                return CollectionsKt.toList(values);
            }

            @Override
            public Object apply(Object input) {
                return this.convert((List) input);
            }
        }).map(new Function() {
            public final String convert(@NotNull List it) {
                JSONObject object = new JSONObject();
                object.put("data", ViewACControlManager.this.updateConstantViewValueBean(it));
                return object.toJSONString();
            }

            @Override
            public Object apply(Object input) {
                return this.convert((List) input);
            }
        }).observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    @NotNull
    public final Single<String> queryIrOtherDeviceStatusJson() {
        // Same merge-and-wrap path as queryAcOtherStatusJson, but fed by queryMeldaDorList; the
        // result holds every bean in the map, not only the new ones.
        Single single = this.queryOtherMeldaDorList(this.did).map(new Function() {
            @NotNull
            public final List convert(@NotNull List it) {
                for (ViewValueBean bean : (List<ViewValueBean>) it) {
                    String dataKey = bean.getDataKey();
                    if (dataKey != null) {
                        ViewACControlManager.this.viewValueBeanMap.put(dataKey, bean);
                    }
                }
                Collection values = ViewACControlManager.this.viewValueBeanMap.values();
                return CollectionsKt.toList(values);
            }

            @Override
            public Object apply(Object input) {
                return this.convert((List) input);
            }
        }).map(new Function() {
            public final String convert(@NotNull List it) {
                JSONObject object = new JSONObject();
                object.put("data", ViewACControlManager.this.updateConstantViewValueBean(it));
                return object.toJSONString();
            }

            @Override
            public Object apply(Object input) {
                return this.convert((List) input);
            }
        }).observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    /**
     * 解析空调状态信息
     */
    @NotNull
    public final List<ViewValueBean> parseAcValues(@NotNull String acValues) {
        // The string is decoded with parseIrCodeWithDefault and passed to updateControlUIValues,
        // so a decoded array shorter than DEFAULT_AC_STATE leaves acValues as it was and yields
        // the default UI beans.
        return this.updateControlUIValues(BaseEditPresenter.parseIrCodeWithDefault(acValues, false));
    }

    /**
     * 清空后重新初始化 ViewValueBean 数据
     */
    private final List<ViewValueBean> updateConstantViewValueBeanFromStrData(List<ViewValueBean> list) {
        // Clearing first makes this the replace path used after a full init, so beans from a
        // previous device type or query do not linger.
        this.viewValueBeanMap.clear();

        for (ViewValueBean bean : list) {
            String dataKey = bean.getDataKey();
            if (dataKey != null) {
                this.viewValueBeanMap.put(dataKey, bean);
            }
        }

        // toList copies the values, so later puts into the map do not change the list already
        // handed to JSON.
        Collection<ViewValueBean> values = this.viewValueBeanMap.values();
        return CollectionsKt.toList(values);
    }

    /**
     * 合并到已有的 ViewValueBean 数据
     */
    private final List<ViewValueBean> updateConstantViewValueBean(List<ViewValueBean> list) {
        // Merge path: keys present in the list overwrite their entries and every other key keeps
        // its earlier bean.
        for (ViewValueBean bean : list) {
            String dataKey = bean.getDataKey();
            if (dataKey != null) {
                this.viewValueBeanMap.put(dataKey, bean);
            }
        }

        Collection<ViewValueBean> values = this.viewValueBeanMap.values();
        return CollectionsKt.toList(values);
    }

    /**
     * 根据 options 初始化空调控制数据。
     */
    @NotNull
    public final Single<String> initUIValueList(@Nullable String options) {
        Single single;
        // Null or empty options fail with ERROR_OPTIONS_EMPTY before deviceType is touched.
        if (TextUtils.isEmpty(options)) {
            single = Single.error(new ApiException2(ERROR_OPTIONS_EMPTY, "miss data"));
        } else {
            if (options != null) {
                // Branch choice below compares the raw string, not deviceType, so a non-numeric
                // value such as "x" stores DEV_TYPE_NO_MATCH yet takes the view-data branch, and
                // "07" parses to 7 but matches no type string.
                Integer type = StringsKt.toIntOrNull(options);
                int deviceType;
                if (type != null) {
                    deviceType = type.intValue();
                } else {
                    deviceType = ViewACControlUtils.DEV_TYPE_NO_MATCH;
                }

                this.setDeviceType(deviceType);
            }

            // Plug type: energy, learned keys and other-device beans, collected into one list that
            // replaces the map.
            if (Intrinsics.areEqual(options, String.valueOf(ViewACControlUtils.DEV_TYPE_PLUG))) {
                single = this.queryMeldaDorStatus().map(new Function() {
                    public final String convert(@NotNull ArrayList it) {
                        JSONObject object = new JSONObject();
                        object.put("data", ViewACControlManager.this.updateConstantViewValueBeanFromStrData(it));
                        return object.toJSONString();
                    }

                    @Override
                    public Object apply(Object input) {
                        return this.convert((ArrayList) input);
                    }
                });
            } else if (!Intrinsics.areEqual(options, String.valueOf(ViewACControlUtils.DEV_TYPE_AC_NO_STATE))
                    && !Intrinsics.areEqual(options, String.valueOf(ViewACControlUtils.DEV_TYPE_NO_MATCH))) {
                // Reached when options names none of the plug, no-state or no-match types; the
                // AC-with-state type loads functions and state, and every other value reads the
                // generic view data.
                if (Intrinsics.areEqual(options, String.valueOf(ViewACControlUtils.DEV_TYPE_AC_STATE))) {
                    single = this.queryAcStatusData().map(new Function() {
                        public final String convert(@NotNull ArrayList it) {
                            JSONObject object = new JSONObject();
                            object.put("data", ViewACControlManager.this.updateConstantViewValueBeanFromStrData(it));
                            return object.toJSONString();
                        }

                        @Override
                        public Object apply(Object input) {
                            return this.convert((ArrayList) input);
                        }
                    });
                } else {
                    // The server JSON is returned unchanged, and refilling the map from its "data"
                    // array is a side effect; a parse failure there is only printed, so the caller
                    // still gets the raw JSON.
                    single = DeviceRepository.getInstance().queryViewDataRx(this.did, "control", null, "1.0").map(new Function() {
                        @NotNull
                        public final String convert(@NotNull String it) {
                            return ViewACControlManager.this.updateViewValuesFromJson(it);
                        }

                        @Override
                        public Object apply(Object input) {
                            return this.convert((String) input);
                        }
                    });
                }
            } else {
                // AC without state or no match: the IR key list is queried and noneState becomes
                // true, so later controls do not update acValues.
                single = this.queryACDeviceOtherStatus().map(new Function() {
                    public final String convert(@NotNull ArrayList it) {
                        JSONObject object = new JSONObject();
                        object.put("data", ViewACControlManager.this.updateConstantViewValueBeanFromStrData(it));
                        return object.toJSONString();
                    }

                    @Override
                    public Object apply(Object input) {
                        return this.convert((ArrayList) input);
                    }
                });
            }
        }

        return single;
    }

    /**
     * 根据 did 获取设备类型，用于初始化空调控制数据。
     */
    @NotNull
    public final Single<Integer> initACDeviceData(@Nullable String did) {
        Single single;
        if (TextUtils.isEmpty(did)) {
            single = Single.error(new ApiException2(ERROR_DATA_INIT, "miss data"));
        } else {
            this.did = did;
            // Single.create defers the type query until subscription, while the did is stored at
            // once, even if the query later fails.
            single = Single.create(new InitAcDataOnSubscribe(did));
        }

        return single;
    }

    @NotNull
    public final Disposable init(@Nullable String did, @NotNull Consumer<? super String> onSuccess, @NotNull Consumer<? super Throwable> onFail) {
        // The device type emitted by the first query is turned back into a string so
        // initUIValueList can pick its branch; the caller must dispose the returned Disposable to
        // stop the callbacks.
        Disposable disposable = this.initACDeviceData(did).flatMap(new Function() {
            @NotNull
            public final Single convert(@NotNull Integer it) {
                return ViewACControlManager.this.initUIValueList(String.valueOf(it.intValue()));
            }

            @Override
            public Object apply(Object input) {
                return this.convert((Integer) input);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onFail);
        return disposable;
    }

    /**
     * True only for an AC-with-state device when functionsBeans is null or acValues is null or
     * shorter than DEFAULT_AC_STATE; for example, functions loaded with a 3-entry state array
     * gives true, so control fails with ERROR_DATA_CONTROL.
     */
    private final boolean isACWithStatusButDataNotReady() {
        boolean withStatus = this.isACWithStatus();
        boolean notReady = false;
        if (!withStatus) {
            return notReady;
        } else {
            List<? extends AcStatusFunctionsBean> functions = this.functionsBeans;
            if (functions != null) {
                Integer[] values = this.acValues;
                if (values != null) {
                    if (values.length >= BaseEditPresenter.DEFAULT_AC_STATE.length) {
                        return notReady;
                    }
                }
            }

            return true;
        }
    }

    private final Single<ArrayList<ViewValueBean>> queryAcStatusData() {
        Single single;
        // Reset when the chain is built, not on subscription, so isACWithStatus can turn true
        // before any data arrives.
        noneState = false;

        // Without a did none of the queries can run, so the chain fails early with ERROR_NO_DID.
        if (TextUtils.isEmpty(did)) {
            single = Single.error(new ApiException2(ERROR_NO_DID, "miss data"));
        } else {
            // Order matters: the functions must be stored before the state array is turned into
            // beans, since clampAcValues and the settings builder read functionsBeans.
            single = Single.create(new SingleOnSubscribe() {
                @Override
                public final void subscribe(@NotNull SingleEmitter emitter) {
                    ViewACControlUtils.INSTANCE.queryIrAcFunctions(ViewACControlManager.this.getDid(), new EmitterResultCallback(emitter));
                }
            }).hide().map(new Function() {
                // Stores the functions and emits Unit, so the next step only uses this one for
                // sequencing.
                public final void consume(@NotNull List it) {
                    ViewACControlManager.this.setFunctionsBeans(it);
                }

                @Override
                public Object apply(Object input) {
                    this.consume((List) input);
                    return Unit.INSTANCE;
                }
            }).flatMap(new Function() {
                @NotNull
                public final Single convert(@NotNull Unit it) {
                    // Queries the raw AC state array for the did once the functions are in place.
                    return ViewACControlManager.this.queryAcValueArray(ViewACControlManager.this.getDid());
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((Unit) input);
                }
            }).hide().map(new Function() {
                @NotNull
                public final ArrayList convert(@NotNull Integer[] it) {
                    // Also assigns acValues when the array is long enough, which control and
                    // queryAcValue rely on later.
                    return ViewACControlManager.this.updateControlUIValues(it);
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((Integer[]) input);
                }
            }).flatMap(new Function() {
                @NotNull
                public final Single convert(@NotNull ArrayList viewValueBeanList) {
                    // Each later query appends its beans to the same list instance, so the final
                    // list holds state, energy, learned and other beans in that order.
                    return ViewACControlManager.this.queryCostEnergy(ViewACControlManager.this.getDid()).map(new AppendValuesMapper(viewValueBeanList));
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((ArrayList) input);
                }
            }).flatMap(new Function() {
                @NotNull
                public final Single convert(@NotNull ArrayList viewValueBeanList) {
                    return ViewACControlManager.this.queryIrLearnList(ViewACControlManager.this.getDid()).map(new AppendValuesMapper(viewValueBeanList));
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((ArrayList) input);
                }
            }).flatMap(new Function() {
                @NotNull
                public final Single convert(@NotNull ArrayList viewValueBeanList) {
                    return ViewACControlManager.this.queryOtherMeldaDorList(ViewACControlManager.this.getDid()).map(new AppendValuesMapper(viewValueBeanList));
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((ArrayList) input);
                }
            }).hide().observeOn(AndroidSchedulers.mainThread());
        }

        return single;
    }

    /**
     * Only the AC-with-state type counts, and only while noneState is false.
     */
    private final boolean isACWithStatus() {
        if (this.deviceType == ViewACControlUtils.DEV_TYPE_AC_STATE) {
            return !this.noneState;
        } else {
            return false;
        }
    }

    private final Single<ArrayList<ViewValueBean>> queryMeldaDorStatus() {
        this.noneState = false;
        // ConvertToArrayMapper makes a fresh list so the appends below do not modify the list
        // returned by the energy query.
        Single single = this.queryCostEnergy(this.did).map(ConvertToArrayMapper.INSTANCE).flatMap(new Function() {
            @NotNull
            public final Single convert(@NotNull ArrayList viewValueBeanList) {
                return ViewACControlManager.this.queryIrLearnList(ViewACControlManager.this.getDid()).map(new AppendValuesMapper(viewValueBeanList));
            }

            @Override
            public Object apply(Object input) {
                return this.convert((ArrayList) input);
            }
        }).flatMap(new Function() {
            @NotNull
            public final Single convert(@NotNull ArrayList viewValueBeanList) {
                return ViewACControlManager.this.queryOtherMeldaDorList(ViewACControlManager.this.getDid()).map(new AppendValuesMapper(viewValueBeanList));
            }

            @Override
            public Object apply(Object input) {
                return this.convert((ArrayList) input);
            }
        }).hide().observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    private final Single<ArrayList<ViewValueBean>> queryACDeviceOtherStatus() {
        this.noneState = true;
        // The IR key query takes deviceType as well as did, so it must run after initUIValueList
        // has set the type.
        Single single = ViewACControlUtils.INSTANCE.queryIrKey(this.deviceType, this.did).flatMap(new Function() {
            @NotNull
            public final Single convert(@NotNull ArrayList viewValueBeanList) {
                return ViewACControlManager.this.queryCostEnergy(ViewACControlManager.this.getDid()).map(new AppendValuesMapper(viewValueBeanList));
            }

            @Override
            public Object apply(Object input) {
                return this.convert((ArrayList) input);
            }
        }).flatMap(new Function() {
            @NotNull
            public final Single convert(@NotNull ArrayList viewValueBeanList) {
                return ViewACControlManager.this.queryIrLearnList(ViewACControlManager.this.getDid()).map(new AppendValuesMapper(viewValueBeanList));
            }

            @Override
            public Object apply(Object input) {
                return this.convert((ArrayList) input);
            }
        }).flatMap(new Function() {
            @NotNull
            public final Single convert(@NotNull ArrayList viewValueBeanList) {
                return ViewACControlManager.this.queryOtherMeldaDorList(ViewACControlManager.this.getDid()).map(new AppendValuesMapper(viewValueBeanList));
            }

            @Override
            public Object apply(Object input) {
                return this.convert((ArrayList) input);
            }
        }).hide().observeOn(AndroidSchedulers.mainThread());
        return single;
    }

    private final Single<Integer[]> queryAcValueArray(String did) {
        // The state query runs on each subscription through QueryAcValueArrayOnSubscribe and
        // reports failures as ApiException2.
        return Single.create(new QueryAcValueArrayOnSubscribe(did));
    }

    private final Single<List<ViewValueBean>> queryIrLearnList(String did) {
        // Raw cast of the learned-key query to the bean list type used by AppendValuesMapper.
        return (Single) ViewACControlUtils.INSTANCE.queryP3LearnIrKey(did);
    }

    private final Single<List<ViewValueBean>> queryOtherMeldaDorList(String did) {
        return ViewACControlUtils.INSTANCE.queryMeldaDorList(did);
    }

    @NotNull
    public final Single<String> control(@NotNull String subjectId, @NotNull final String dataKey, @NotNull String value) {
        Single single;
        // For an AC-with-state device nothing is sent until functions and a full state array
        // exist.
        if (this.isACWithStatusButDataNotReady()) {
            single = Single.error(new ApiException2(ERROR_DATA_CONTROL, "miss data"));
        } else {
            single = this.sendControl(subjectId, dataKey, value).map(new Function() {
                @NotNull
                public final List convert(@NotNull TextTriple it) {
                    Integer result;
                    // AC state keys take their result from the secondary text, read as a sweep
                    // command, while other keys parse the tertiary text as an int; for example
                    // secondary "D3" gives 3.
                    if (ViewACControlUtils.getAcValuesIndexByDataKey(dataKey) != -1) {
                        result = ViewACControlManager.this.getWindSweepValue(it.getSecondary());
                    } else {
                        String text = it.getTertiary();
                        if (text != null) {
                            result = StringsKt.toIntOrNull(text);
                        } else {
                            result = null;
                        }
                    }

                    List list;
                    if (result != null) {
                        Logs.d("update# P3 single value<ControlResultBean>", JSON.toJSONString(it));
                        // Devices without state keep no local AC array, so nothing is updated
                        // locally.
                        if (ViewACControlManager.this.isNoneState()) {
                            list = new ArrayList();
                        } else {
                            // The returned list is not passed on by the next step; what persists
                            // is the write into acValues and the rebuilt UI state.
                            list = ViewACControlManager.this.queryAcValue(dataKey, String.valueOf(result.intValue()));
                        }
                    } else {
                        list = new ArrayList();
                    }

                    return list;
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((TextTriple) input);
                }
            }).delay(100L, TimeUnit.MILLISECONDS).flatMap(new Function() {
                @NotNull
                public final Single convert(@NotNull List it) {
                    return ViewACControlManager.this.initUIValueList(String.valueOf(ViewACControlManager.this.getDeviceType()));
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((List) input);
                }
            }).observeOn(AndroidSchedulers.mainThread());
        }

        return single;
    }

    private final Single<TextTriple> sendControl(String subjectId, String dataKey, String value) {
        // For keys that map to an AC state index, the value sent is derived from the local state
        // rather than taken from the caller, except for "0".
        if (ViewACControlUtils.getAcValuesIndexByDataKey(dataKey) != -1) {
            if (this.isACWithStatusButDataNotReady()) {
                return Single.error(new ApiException2(ERROR_DATA_CONTROL, "miss data"));
            }

            // 空调控制项发送的是整合后的空调状态值
            if (dataKey.hashCode() == -611016251 && dataKey.equals("ac_wind_direction")) {
                value = ViewACControlUtils.pollACDirectionValue(this.acValues, this.functionsBeans);
            } else if (Intrinsics.areEqual(value, "0")) {
                value = String.valueOf(0);
            } else {
                // Any other nonzero value sends the whole state array encoded by buildIrCode.
                value = BaseEditPresenter.buildIrCode(this.acValues);
            }
        } else if (this.isACWithStatus()) {
            // Keys outside the AC state pass the caller's value unchanged.
            return ViewACControlUtils.control(subjectId, dataKey, value);
        }

        return ViewACControlUtils.control(subjectId, dataKey, value);
    }

    @NotNull
    public final List<ViewValueBean> queryAcValue(@NotNull String dataKey, @NotNull String value) {
        // Plug devices have no state array, so the value becomes one bean for its key.
        if (this.deviceType == ViewACControlUtils.DEV_TYPE_PLUG) {
            return CollectionsKt.listOf(ViewACControlUtils.INSTANCE.generateViewValueBean$app_homekitRelease(dataKey, value));
        }

        Integer[] values = this.acValues;
        if (values != null) {
            // A null or short state array yields an empty list, so no bean changes.
            if (values.length >= BaseEditPresenter.DEFAULT_AC_STATE.length) {
                int index = ViewACControlUtils.getAcValuesIndexByDataKey(dataKey);
                // A key with no AC state index still gets a single bean with the given value.
                if (index == -1) {
                    return CollectionsKt.listOf(ViewACControlUtils.INSTANCE.generateViewValueBean$app_homekitRelease(dataKey, value));
                }

                // A value that does not parse as an int leaves the array unchanged, but the UI
                // beans are still rebuilt from it.
                if (this.acValues.length > index) {
                    Integer number = StringsKt.toIntOrNull(value);
                    if (number != null) {
                        int intValue = number.intValue();
                        this.acValues[index] = intValue;
                    }
                }

                List<? extends AcStatusFunctionsBean> functions = this.functionsBeans;
                AcUiSettings settings;
                if (functions != null && !functions.isEmpty()) {
                    // Clamping runs before entry 1 is read, so the builder receives the clamped
                    // value along with the functions.
                    BaseEditPresenter.clampAcValues(this.acValues, (List) this.functionsBeans);
                    int intValue = this.acValues[1];
                    AcUiSettings.Builder builder = new AcUiSettings.Builder();
                    builder.setAcValues(this.acValues);
                    builder.applyStatusFunctions(this.functionsBeans, Integer.valueOf(intValue));
                    settings = builder.build();
                } else {
                    // Without functions the default layout is built from the current state array.
                    settings = ViewACControlUtils.INSTANCE.defaultAdjustUIBean(this.acValues);
                }

                return ViewACControlUtils.INSTANCE.convertToQueryValueSetBean(settings);
            }
        }

        return new ArrayList<>();
    }

    /**
     * Every "D" is removed before parsing, so "D2" gives 2 and "DD" or a null command gives null.
     */
    private final Integer getWindSweepValue(String sweepCmd) {
        Integer result = null;
        if (sweepCmd != null) {
            result = StringsKt.toIntOrNull(StringsKt.replace(sweepCmd, "D", "", false));
        }

        return result;
    }

    private final ArrayList<ViewValueBean> updateControlUIValues(Integer[] values) {
        AcUiSettings settings;
        // The array is kept by reference, so later writes through queryAcValue change the same
        // array the state query produced.
        if (values != null && values.length >= BaseEditPresenter.DEFAULT_AC_STATE.length) {
            this.acValues = values;
            BaseEditPresenter.clampAcValues(this.acValues, (List) this.functionsBeans);
            List<? extends AcStatusFunctionsBean> functions = this.functionsBeans;
            if (functions != null && !functions.isEmpty()) {
                int intValue = values[1];
                AcUiSettings.Builder builder = new AcUiSettings.Builder();
                builder.setAcValues(this.acValues);
                builder.applyStatusFunctions(this.functionsBeans, Integer.valueOf(intValue));
                settings = builder.build();
            } else {
                settings = ViewACControlUtils.INSTANCE.defaultAdjustUIBean(values);
            }
        } else {
            // A null or short array leaves acValues unchanged and produces the default UI beans.
            settings = ViewACControlUtils.INSTANCE.defaultAdjustUIBean((Integer[]) null);
        }

        return ViewACControlUtils.INSTANCE.convertToQueryValueSetBean(settings);
    }

    @NotNull
    public final Single<String> updateUIValuesWithAttr(@NotNull String attr, @NotNull String value) {
        Single single = null;
        // These two attributes are only renamed; single stays null, so the renamed key goes
        // through queryAcValue at the end.
        if (Intrinsics.areEqual(attr, ViewACControlUtils.INSTANCE.getPROP_QUICK_COOL())) {
            attr = "suleng";
        } else if (Intrinsics.areEqual(attr, ViewACControlUtils.INSTANCE.getPROP_AC_RELAY_STATUS())) {
            attr = "chazuokaiguan";
        } else if (Intrinsics.areEqual(attr, ViewACControlUtils.INSTANCE.getPROP_TEMP_VALUE())
                || Intrinsics.areEqual(attr, ViewACControlUtils.INSTANCE.getPROP_HUMIDITY_VALUE())) {
            // Temperature and humidity reports trigger a full re-init, which re-queries the device
            // type and replaces the map.
            single = this.initACDeviceData(this.did).flatMap(new Function() {
                @NotNull
                public final Single convert(@NotNull Integer it) {
                    return ViewACControlManager.this.initUIValueList(String.valueOf(it.intValue()));
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((Integer) input);
                }
            });
        } else if (Intrinsics.areEqual(attr, ViewACControlUtils.INSTANCE.getCOST_ENERGY())
                || Intrinsics.areEqual(attr, ViewACControlUtils.INSTANCE.getPROP_AC_SET_ELE_INFO())) {
            // Energy attributes carry no new beans here; the current map is emitted again.
            Collection<ViewValueBean> values = this.viewValueBeanMap.values();
            single = Single.just(CollectionsKt.toList(values)).map(new Function() {
                public final String convert(@NotNull List it) {
                    JSONObject object = new JSONObject();
                    object.put("data", ViewACControlManager.this.updateConstantViewValueBean(it));
                    return object.toJSONString();
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((List) input);
                }
            });
        } else if (Intrinsics.areEqual(attr, "8.0.2116")) {
            // 属性值为完整的空调状态字符串
            single = Single.just(this.parseAcValues(value)).map(new Function() {
                // Receives the beans parseAcValues built when this method was called, since
                // Single.just takes a ready value, and merges them so keys outside the AC state
                // keep their beans.
                public final String convert(@NotNull List it) {
                    JSONObject object = new JSONObject();
                    object.put("data", ViewACControlManager.this.updateConstantViewValueBean(it));
                    return object.toJSONString();
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((List) input);
                }
            });
        } else if (Intrinsics.areEqual(attr, ViewACControlUtils.INSTANCE.getLOAD_POWER())) {
            // A numeric power value is formatted with mCostDataFormat and stored under
            // DATA_KEY_AC_POWER_USE; a non-numeric value leaves the map as it was, but the map is
            // still emitted.
            Number power = StringsKt.toFloatOrNull(value);
            if (power != null) {
                power.floatValue();
                Map<String, ViewValueBean> map = this.viewValueBeanMap;
                String key = ViewACControlUtils.INSTANCE.getDATA_KEY_AC_POWER_USE();
                ViewACControlUtils utils = ViewACControlUtils.INSTANCE;
                String beanKey = utils.getDATA_KEY_AC_POWER_USE();
                String costText = ViewACControlUtils.INSTANCE.getMCostDataFormat().format(power);
                map.put(key, utils.generateViewValueBean$app_homekitRelease(beanKey, costText));
            }

            Collection<ViewValueBean> values = this.viewValueBeanMap.values();
            single = Single.just(CollectionsKt.toList(values)).map(new Function() {
                public final String convert(@NotNull List it) {
                    JSONObject object = new JSONObject();
                    object.put("data", ViewACControlManager.this.updateConstantViewValueBean(it));
                    return object.toJSONString();
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((List) input);
                }
            });
        }

        // Any attribute not handled above, including the two renamed ones, is applied to the local
        // AC state through queryAcValue.
        if (single == null) {
            single = Single.just(this.queryAcValue(attr, value)).map(new Function() {
                public final String convert(@NotNull List it) {
                    JSONObject object = new JSONObject();
                    object.put("data", ViewACControlManager.this.updateConstantViewValueBean(it));
                    return object.toJSONString();
                }

                @Override
                public Object apply(Object input) {
                    return this.convert((List) input);
                }
            });
        }

        // Every branch delivers its JSON on the Android main thread.
        return single.observeOn(AndroidSchedulers.mainThread());
    }

    private final String updateViewValuesFromJson(String json) {
        try {
            // Expects an object whose "data" field is an array of beans; those beans replace the
            // map through the clearing path.
            JSONObject object = JSON.parseObject(json);
            String data = object.getString("data");
            List<ViewValueBean> list = JSON.parseArray(data, ViewValueBean.class);
            this.updateConstantViewValueBeanFromStrData(list);
        } catch (Exception e) {
            // Failures are printed and swallowed, and the input JSON is returned in every case.
            e.printStackTrace();
        }

        return json;
    }

    public ViewACControlManager() {
    }

    /**
     * Marker constructor used only by Companion.create.
     */
    public ViewACControlManager(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final ViewACControlManager create() {
            return new ViewACControlManager(null);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /** Hands a callback's result to a Single's emitter; a failure becomes an ApiException2. */
    private static final class EmitterResultCallback<T> implements ResultCallback<T> {
        /**
         * The emitter that receives the callback's single result.
         */
        private final SingleEmitter<T> emitter;

        EmitterResultCallback(SingleEmitter<T> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(T result) {
            emitter.onSuccess(result);
        }

        @Override
        public void onFailed(int code, String message) {
            // The failure's code and message are carried unchanged in the ApiException2.
            emitter.onError(new ApiException2(code, message));
        }
    }

    /** Emits the device type of the did (see ViewACControlUtils.queryTypeOptions). */
    private static final class InitAcDataOnSubscribe implements SingleOnSubscribe<Integer> {
        private final String did;

        InitAcDataOnSubscribe(String did) {
            this.did = did;
        }

        @Override
        public void subscribe(@NotNull SingleEmitter<Integer> emitter) {
            // The query starts on subscription, and its result or failure goes to the emitter
            // through EmitterResultCallback.
            ViewACControlUtils.INSTANCE.queryTypeOptions(did, new EmitterResultCallback<>(emitter));
        }
    }

    /** Emits the AC state array of the did (see ViewACControlUtils.queryAcState). */
    private static final class QueryAcValueArrayOnSubscribe implements SingleOnSubscribe<Integer[]> {
        private final String did;

        QueryAcValueArrayOnSubscribe(String did) {
            this.did = did;
        }

        @Override
        public void subscribe(@NotNull SingleEmitter<Integer[]> emitter) {
            // Emits the raw state array that updateControlUIValues later checks against
            // DEFAULT_AC_STATE.
            ViewACControlUtils.INSTANCE.queryAcState(did, new EmitterResultCallback<>(emitter));
        }
    }

    /** Copies a query's beans into a new list that later steps append to. */
    private static final class ConvertToArrayMapper implements Function<List<ViewValueBean>, ArrayList<ViewValueBean>> {
        static final ConvertToArrayMapper INSTANCE = new ConvertToArrayMapper();

        @Override
        public ArrayList<ViewValueBean> apply(@NotNull List<ViewValueBean> list) {
            // Copies into a new ArrayList so later appends cannot modify the query's own list.
            return new ArrayList<>(list);
        }
    }

    /** Appends one query's beans to the list collected by the earlier steps and passes it on. */
    private static final class AppendValuesMapper implements Function<List<ViewValueBean>, ArrayList<ViewValueBean>> {
        private final ArrayList<ViewValueBean> collected;

        AppendValuesMapper(ArrayList<ViewValueBean> collected) {
            this.collected = collected;
        }

        @Override
        public ArrayList<ViewValueBean> apply(@NotNull List<ViewValueBean> list) {
            // Adds to the shared list in place and returns that same instance, so each step in a
            // chain extends one list.
            collected.addAll(list);
            return collected;
        }
    }
}
