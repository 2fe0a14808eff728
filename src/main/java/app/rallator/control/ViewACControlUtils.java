/*
 * Connects an air-conditioner control page to the device's resources. Reads go through ResourceApi
 * or HttpManager callbacks, either wrapped in RxJava Singles or handed to ResultCallbacks, and
 * come back as ViewValueBean lists keyed by the DATA_KEY_* names. Writes go through control, which
 * maps a data key to its resource and, for keys backed by PROP_AC_CMD, to a command fragment. The
 * AC state is an Integer array whose slots hold power, mode, temperature, fan speed, direction or
 * swing, and light (see getAcValuesIndexByDataKey). The per-mode function list from
 * PROP_AC_CTRL_RANGE decides which options each control offers, and JSON from the web page enters
 * at parseACModeDataForJs and getSendCmdValueBeanStrForJs. Shared state is kept only in the static
 * fields; INSTANCE has none of its own.
 */
package app.rallator.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.device.devicepage.gateway.acpartnerp3.bean.SingleValueBean;
import com.evririo.aqara.device.devicepage.gateway.acpartnerp3.bean.ViewValueBean;
import com.evririo.aqara.device.devicepage.gateway.acpartnerp3.bean.WriteValueBean;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ac.settings.bean.AcUiSettings;
import ac.settings.bean.TextTriple;
import ac.settings.bean.ResWriteRequest;
import app.api.requests.ResourceApi;
import app.account.HttpManager;
import app.main.core.device.common.BaseEditPresenter;
import app.device.util2.JsonUtils;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import com.drabevan.external.utils.log.Logs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class ViewACControlUtils {
    /**
     * Resource that holds the whole AC state as one command string. parseAttrByDataKey maps every
     * state-backed key to it, and several methods compare against the same value written as a
     * literal, so the constant and those literals must change together.
     */
    @NotNull
    public static final String PROP_AC_CMD = "8.0.2116";
    /**
     * Device-type codes that queryTypeOptions passes to its callback: this one is 0, and
     * DEV_TYPE_AC_STATE through DEV_TYPE_WATER_HEATER below are 1 to 4.
     */
    public static final int DEV_TYPE_AC_NO_STATE = 0;
    public static final int AC_TYPE_AGREEMENT = 0;
    @NotNull
    public static final String DATA_KEY_AC_POWER = "ac_switch";
    @NotNull
    public static final String DATA_KEY_AC_TEMP = "ac_temperature";
    @NotNull
    public static final String DATA_KEY_AC_MODE = "ac_mode";
    @NotNull
    public static final String DATA_KEY_AC_FAN_SPEED = "ac_speed";
    @NotNull
    public static final String DATA_KEY_AC_SWEEP = "ac_swing_flap";
    @NotNull
    public static final String DATA_KEY_AC_DIRECTION = "ac_wind_direction";
    @NotNull
    public static final String DATA_KEY_AC_LIGHT = "ac_light";
    @NotNull
    public static final String DATA_KEY_PLUG_POWER = "chazuokaiguan";
    @NotNull
    public static final String DATA_KEY_AC_QUICK_COOL = "suleng";
    @NotNull
    public static final String DATA_KEY_AC_SLEEP_MODE = "anshuimoshi";
    @NotNull
    public static final String DATA_KEY_IR_POWER = "hongwaikaiguan";
    @NotNull
    public static final String DATA_KEY_IR_TEMP = "hongwaiwendu";
    @NotNull
    public static final String DATA_KEY_STATE_IR_KEY = "hongwaimaku";
    @NotNull
    public static final String DATA_KEY_IR_DEVICE_LIST = "dianqiliebiao";
    @NotNull
    public static final String DATA_KEY_IR_LEARN_KEY = "hongwaixuexi";
    /**
     * Singleton that the static methods and nested classes use to reach the instance methods; it
     * carries no fields of its own.
     */
    public static final ViewACControlUtils INSTANCE = new ViewACControlUtils();
    /**
     * These DATA_KEY and PROP names are not final, so assigning one changes every lookup that
     * reads the field afterwards, such as parseAttrByDataKey, queryAttrValue and the getters. The
     * switch statements use only the final constants above.
     */
    @NotNull
    public static String DATA_KEY_TH_IS_BIND = "shifoubangdingwenshidu";
    @NotNull
    public static String DATA_KEY_TH_TEMP = "wenshiduwendu";
    @NotNull
    public static String DATA_KEY_TH_HUMI = "wenshidushidu";
    @NotNull
    public static String DATA_KEY_AC_DAY_USE = "ridianliang";
    @NotNull
    public static String DATA_KEY_AC_MONTH_USE = "yuedianliang";
    @NotNull
    public static String DATA_KEY_AC_POWER_USE = "gonglv";
    @NotNull
    public static String PROP_AC_MODE = "ac_mode";
    @NotNull
    public static String PROP_AC_TYPE = "ac_type";
    @NotNull
    public static String PROP_SLEEP_STATUS = "sleep_status";
    @NotNull
    public static String PROP_QUICK_COOL = "quick_cool";
    @NotNull
    public static String PROP_AC_ON_OFF_STATUS = "on_off_status";
    @NotNull
    public static String PROP_AC_QUICK_COOL_TIME = "quick_cool_time_cfg";
    /**
     * Resource whose value is a JSON object with a "models" array, the per-mode function list read
     * by parseACModeDataForJs, getSendCmdValueBeanStrForJs and AcFunctionsCallback.
     */
    @NotNull
    public static String PROP_AC_CTRL_RANGE = "14.26.85";
    @NotNull
    public static String PROP_AC_TH_SENSOR_DID = "th_sensor_did";
    @NotNull
    public static String PROP_AC_SET_ELE_INFO = "set_ele_info";
    @NotNull
    public static String PROP_AC_MATCH_STATUS = "match_status";
    @NotNull
    public static String PROP_AC_RELAY_STATUS = "relay_status";
    @NotNull
    public static String PROP_TEMP_VALUE = "temperature_value";
    @NotNull
    public static String PROP_HUMIDITY_VALUE = "humidity_value";
    @NotNull
    public static String COST_ENERGY = "cost_energy";
    @NotNull
    public static String LOAD_POWER = "ac_load_power";
    /**
     * Fixed list of status resources, with PROP_AC_CMD written as its literal. The names are
     * copied in when the class loads, so reassigning the non-final fields later does not change
     * this list.
     */
    @NotNull
    public static final List<String> propList = CollectionsKt.listOf(new String[]{PROP_QUICK_COOL, PROP_AC_ON_OFF_STATUS,
            PROP_AC_RELAY_STATUS, PROP_AC_CTRL_RANGE, PROP_AC_TH_SENSOR_DID, PROP_TEMP_VALUE, PROP_HUMIDITY_VALUE,
            "8.0.2116", LOAD_POWER});
    /**
     * TypeOptionsCallback compares the mode resource against DEV_TYPE_PLUG and
     * DEV_TYPE_WATER_HEATER written as text, so changing either value also changes which mode is
     * matched.
     */
    public static int DEV_TYPE_AC_STATE = 1;
    public static int DEV_TYPE_NO_MATCH = 2;
    public static int DEV_TYPE_PLUG = 3;
    public static int DEV_TYPE_WATER_HEATER = 4;
    /**
     * Values of the PROP_AC_TYPE resource as text: "1" for an AC without state, "2" for one with
     * state.
     */
    public static int AC_TYPE_NONE_STATE = 1;
    public static int AC_TYPE_WITH_STATE = 2;
    /**
     * One decimal place that is always shown: 7 gives "7.0" and 12.36 gives "12.4". All energy and
     * power beans share this formatter.
     */
    @NotNull
    public static final DecimalFormat mCostDataFormat = new DecimalFormat("0.0");

    /**
     * Accessors for the static fields. Each reads the field on every call, so a reassigned value
     * shows up here.
     */
    @NotNull
    public final String getCOST_ENERGY() {
        return COST_ENERGY;
    }

    @NotNull
    public final String getDATA_KEY_AC_DAY_USE() {
        return DATA_KEY_AC_DAY_USE;
    }

    @NotNull
    public final String getDATA_KEY_AC_MONTH_USE() {
        return DATA_KEY_AC_MONTH_USE;
    }

    @NotNull
    public final String getDATA_KEY_AC_POWER_USE() {
        return DATA_KEY_AC_POWER_USE;
    }

    @NotNull
    public final String getDATA_KEY_TH_HUMI() {
        return DATA_KEY_TH_HUMI;
    }

    @NotNull
    public final String getDATA_KEY_TH_IS_BIND() {
        return DATA_KEY_TH_IS_BIND;
    }

    @NotNull
    public final String getDATA_KEY_TH_TEMP() {
        return DATA_KEY_TH_TEMP;
    }

    @NotNull
    public final String getLOAD_POWER() {
        return LOAD_POWER;
    }

    @NotNull
    public final DecimalFormat getMCostDataFormat() {
        return mCostDataFormat;
    }

    @NotNull
    public final String getPROP_AC_CTRL_RANGE() {
        return PROP_AC_CTRL_RANGE;
    }

    @NotNull
    public final String getPROP_AC_MATCH_STATUS() {
        return PROP_AC_MATCH_STATUS;
    }

    @NotNull
    public final String getPROP_AC_MODE() {
        return PROP_AC_MODE;
    }

    @NotNull
    public final String getPROP_AC_ON_OFF_STATUS() {
        return PROP_AC_ON_OFF_STATUS;
    }

    @NotNull
    public final String getPROP_AC_QUICK_COOL_TIME() {
        return PROP_AC_QUICK_COOL_TIME;
    }

    @NotNull
    public final String getPROP_AC_RELAY_STATUS() {
        return PROP_AC_RELAY_STATUS;
    }

    @NotNull
    public final String getPROP_AC_SET_ELE_INFO() {
        return PROP_AC_SET_ELE_INFO;
    }

    @NotNull
    public final String getPROP_AC_TH_SENSOR_DID() {
        return PROP_AC_TH_SENSOR_DID;
    }

    @NotNull
    public final String getPROP_AC_TYPE() {
        return PROP_AC_TYPE;
    }

    @NotNull
    public final String getPROP_HUMIDITY_VALUE() {
        return PROP_HUMIDITY_VALUE;
    }

    @NotNull
    public final String getPROP_QUICK_COOL() {
        return PROP_QUICK_COOL;
    }

    @NotNull
    public final String getPROP_SLEEP_STATUS() {
        return PROP_SLEEP_STATUS;
    }

    @NotNull
    public final String getPROP_TEMP_VALUE() {
        return PROP_TEMP_VALUE;
    }

    /**
     * Only INSTANCE is created; callers use it or the static methods.
     */
    private ViewACControlUtils() {
    }

    /**
     * Beans for a controller with no bound temperature and humidity sensor. The bind flag is "-1",
     * and the temperature and humidity keys get a null value from getHideValueByDataKey.
     */
    @NotNull
    public final List<ViewValueBean> generateNoBindHtDeviceViewValueBean$app_homekitRelease() {
        List<ViewValueBean> arrayList = new ArrayList<>();
        arrayList.add(generateViewValueBean$app_homekitRelease(DATA_KEY_TH_IS_BIND, "-1"));
        arrayList.add(generateHideViewValueBean$app_homekitRelease(DATA_KEY_TH_TEMP));
        arrayList.add(generateHideViewValueBean$app_homekitRelease(DATA_KEY_TH_HUMI));
        return arrayList;
    }

    /**
     * With a sensor bound, only the bind flag is sent, set to "1" by getHideValueByDataKey. The
     * readings come separately as temperature and humidity beans.
     */
    @NotNull
    public final List<ViewValueBean> generateHasBindHtDeviceViewValueBean$app_homekitRelease() {
        List<ViewValueBean> arrayList = new ArrayList<>();
        arrayList.add(generateHideViewValueBean$app_homekitRelease(DATA_KEY_TH_IS_BIND));
        return arrayList;
    }

    /**
     * A null value fails at once with ApiException2(-5, "miss data") and sends nothing. Otherwise
     * Single.create runs ControlOnSubscribe on each subscription, so every subscribe makes a new
     * write.
     */
    @NotNull
    public static final Single<TextTriple> control(@Nullable String subjectId, @NotNull String dataKey, @Nullable String value) {
        if (value == null) {
            return Single.error(new ApiException2(-5, "miss data"));
        }
        return Single.create(new ControlOnSubscribe(dataKey, value, subjectId));
    }

    /**
     * Next direction for the current mode: slot 1 chooses the mode's AcStatusFunctionsBean and
     * slot 4 is the current direction. For example, directions [1,2,3] with slot 4 = 2 give "3",
     * and slot 4 = 3 wraps to "1". An unknown mode or a mode with no directions gives "".
     */
    @Nullable
    public static final String pollACDirectionValue(@Nullable Integer[] acValues, @Nullable List<? extends AcStatusFunctionsBean> functionsBeans) {
        AcStatusFunctionsBean acStateBean;
        String direction = "";
        // Slots 1 and 4 are read below, so arrays shorter than BaseEditPresenter.DEFAULT_AC_STATE, or a
        // null function list, give "".
        if (!(acValues == null || acValues.length < BaseEditPresenter.DEFAULT_AC_STATE.length || functionsBeans == null)) {
            acStateBean = BaseEditPresenter.findAcStatusByMode(acValues[1].intValue(), (List) functionsBeans);
            if (acStateBean != null && acStateBean.getDirects().size() > 0) {
                direction = INSTANCE.getNextDirectionValue(acStateBean, acValues[4].intValue());
            }
        }
        return direction;
    }

    /**
     * First direction of the current mode as a string; for example, directions [2,3] give "2".
     * getSendCmdValueBeanStrForJs uses it when swing is turned on. The same missing-input cases as
     * pollACDirectionValue give "".
     */
    @NotNull
    public final String getFirstDirectionValueByIndex(@Nullable Integer[] acValues, @Nullable List<? extends AcStatusFunctionsBean> functionsBeans) {
        AcStatusFunctionsBean acStateBean;
        String direction = "";
        if (!(acValues == null || acValues.length < BaseEditPresenter.DEFAULT_AC_STATE.length || functionsBeans == null)) {
            acStateBean = BaseEditPresenter.findAcStatusByMode(acValues[1].intValue(), (List) functionsBeans);
            if (acStateBean != null && acStateBean.getDirects().size() > 0) {
                direction = String.valueOf(acStateBean.getDirects().get(0).intValue());
            }
        }
        return direction;
    }

    /**
     * Toggled value for slot 4. A nonzero slot gives "0". A zero slot gives the mode's first
     * direction; for example, directions [2,3] give "2". Missing input, an unknown mode or a mode
     * with no directions give "".
     */
    @Nullable
    public static final String changeIsSweep(@Nullable Integer[] acValues, @Nullable List<AcStatusFunctionsBean> functionsBeans) {
        AcStatusFunctionsBean acStateBean;
        String sweepValue = "";
        if (!(acValues == null || acValues.length < BaseEditPresenter.DEFAULT_AC_STATE.length || functionsBeans == null)) {
            acStateBean = BaseEditPresenter.findAcStatusByMode(acValues[1].intValue(), functionsBeans);
            if (acStateBean != null && acStateBean.getDirects().size() > 0) {
                sweepValue = acValues[4].intValue() != 0 ? "0" : String.valueOf(acStateBean.getDirects().get(0).intValue());
            }
        }
        return sweepValue;
    }

    /** Position of the given data key inside the AC state value array, or -1. */
    public static final int getAcValuesIndexByDataKey(@NotNull String dataKey) {
        switch (dataKey) {
            case DATA_KEY_AC_MODE:
                return 1;
            case DATA_KEY_AC_TEMP:
                return 2;
            case DATA_KEY_AC_POWER:
                return 0;
            // Direction and swing share slot 4, so a swing change and a direction change overwrite
            // each other. newValueBean reads 0 in that slot as swing off.
            case DATA_KEY_AC_DIRECTION:
            case DATA_KEY_AC_SWEEP:
                return 4;
            case DATA_KEY_AC_LIGHT:
                return 5;
            case DATA_KEY_AC_FAN_SPEED:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Value that hides a control: "1" for DATA_KEY_TH_IS_BIND and null for every other key.
     * Callers set it to clear a control's value.
     */
    private final String getHideValueByDataKey(String key) {
        if (TextUtils.equals(key, DATA_KEY_TH_IS_BIND)) {
            return "1";
        }
        return null;
    }

    /**
     * True for the keys that parseAttrByDataKey sends through PROP_AC_CMD. The PROP_AC_CMD name
     * itself maps to null, so it is not one of them.
     */
    private final boolean isCmdValueBean(String dataKey) {
        return TextUtils.equals("8.0.2116", parseAttrByDataKey(dataKey));
    }

    /**
     * The literal equals DATA_KEY_AC_SWEEP; isWindSweepOrDirection also uses the literal for
     * DATA_KEY_AC_DIRECTION.
     */
    public static final boolean isSweep(@NotNull String dataKey) {
        return TextUtils.equals("ac_swing_flap", dataKey);
    }

    public static final boolean isWindSweepOrDirection(@NotNull String dataKey) {
        return TextUtils.equals("ac_wind_direction", dataKey) || TextUtils.equals("ac_swing_flap", dataKey);
    }

    /**
     * One query for the sensor binding, load power, sensor readings, quick cooling, power status
     * and relay. AttrValueOnSubscribe turns each returned attribute into beans in the order of the
     * response.
     */
    private final Single<ArrayList<ViewValueBean>> queryAttrValue(String did) {
        ArrayList<String> props = new ArrayList<>();
        props.add(PROP_AC_TH_SENSOR_DID);
        props.add(LOAD_POWER);
        props.add(PROP_TEMP_VALUE);
        props.add(PROP_HUMIDITY_VALUE);
        props.add(PROP_QUICK_COOL);
        props.add(PROP_AC_ON_OFF_STATUS);
        props.add(PROP_AC_RELAY_STATUS);
        return Single.create(new AttrValueOnSubscribe(did, props));
    }

    /** Maps a UI data key to the device resource that backs it. */
    @Nullable
    public final String parseAttrByDataKey(@Nullable String dataKey) {
        if (TextUtils.equals(dataKey, DATA_KEY_TH_IS_BIND)) {
            return PROP_AC_TH_SENSOR_DID;
        }
        if (TextUtils.equals(dataKey, DATA_KEY_TH_TEMP)) {
            return PROP_TEMP_VALUE;
        }
        if (TextUtils.equals(dataKey, DATA_KEY_TH_HUMI)) {
            return PROP_HUMIDITY_VALUE;
        }
        if (TextUtils.equals(dataKey, "suleng")) {
            return PROP_QUICK_COOL;
        }
        // Every AC state key and the IR keys share the PROP_AC_CMD resource, so ControlOnSubscribe
        // writes a command fragment for them rather than the raw value.
        if (TextUtils.equals(dataKey, "ac_switch") || TextUtils.equals(dataKey, "ac_temperature") || TextUtils.equals(dataKey, "ac_mode") || TextUtils.equals(dataKey, "ac_speed") || TextUtils.equals(dataKey, "ac_swing_flap") || TextUtils.equals(dataKey, "ac_wind_direction") || TextUtils.equals(dataKey, "hongwaiwendu") || TextUtils.equals(dataKey, DATA_KEY_STATE_IR_KEY) || TextUtils.equals(dataKey, "hongwaikaiguan") || TextUtils.equals(dataKey, DATA_KEY_AC_LIGHT)) {
            return "8.0.2116";
        }
        if (TextUtils.equals(dataKey, DATA_KEY_AC_POWER_USE)) {
            return "ac_load_power";
        }
        if (TextUtils.equals(dataKey, "chazuokaiguan")) {
            return PROP_AC_RELAY_STATUS;
        }
        // Day and month use map to null, as any key not listed does. ControlOnSubscribe then uses
        // the data key itself as the resource.
        if (TextUtils.equals(dataKey, DATA_KEY_AC_DAY_USE) || TextUtils.equals(dataKey, DATA_KEY_AC_MONTH_USE)) {
            return null;
        }
        return null;
    }

    /**
     * Starts from an empty list that CostEnergyUseFunction fills with day and month use, and that
     * LoadPowerFunction then extends with load power. The same list is passed along and added to.
     * A failed statistics call ends the chain before the power query is made.
     */
    @NotNull
    public final Single<List<ViewValueBean>> queryCostEnergy(@NotNull String did) {
        return Single.just(new ArrayList<ViewValueBean>()).flatMap(new CostEnergyUseFunction(did)).flatMap(new LoadPowerFunction(did));
    }

    /**
     * Runs the learned-key and attribute queries and, once both succeed, joins them with the
     * learned keys first. If either query fails, the zipped Single fails. A null id gives an empty
     * list without any request.
     */
    @NotNull
    public final Single<List<ViewValueBean>> queryDeviceOtherStatus(@Nullable String did) {
        if (did != null) {
            Single<List<ViewValueBean>> zipped = queryP3LearnIrKey(did).zipWith(queryAttrValue(did), MergeValuesFunction.INSTANCE);
            return zipped;
        }
        Single<List<ViewValueBean>> empty = Single.just(new ArrayList<>());
        return empty;
    }

    /**
     * Each subscription makes a new controller info request. The result list holds one
     * DATA_KEY_IR_DEVICE_LIST bean.
     */
    @NotNull
    public final Single<List<ViewValueBean>> queryMeldaDorList(@NotNull String did) {
        return Single.create(new MeldaDorListOnSubscribe(did));
    }

    /**
     * Each subscription makes a new request. The result list holds one DATA_KEY_IR_LEARN_KEY bean.
     */
    @NotNull
    public final Single<ArrayList<ViewValueBean>> queryP3LearnIrKey(@NotNull String did) {
        return Single.create(new LearnIrKeyOnSubscribe(did));
    }

    /**
     * A null id returns without calling the callback at all, so the caller gets no reply in that
     * case. The state is read from PROP_AC_CMD alone.
     */
    public final void queryAcState(@Nullable String subjectId, @NotNull ResultCallback<Integer[]> callback) {
        if (subjectId != null) {
            ArrayList<String> props = new ArrayList<>();
            props.add("8.0.2116");
            ResourceApi.queryResources(subjectId, props, new AcStateCallback(subjectId, callback));
        }
    }

    /**
     * Reads PROP_AC_MODE and PROP_AC_TYPE in one query so that TypeOptionsCallback can weigh them
     * together. A null id never calls back.
     */
    public final void queryTypeOptions(@Nullable String did, @NotNull ResultCallback<Integer> callback) {
        if (did != null) {
            ArrayList<String> props = new ArrayList<>();
            props.add(PROP_AC_MODE);
            props.add(PROP_AC_TYPE);
            ResourceApi.queryResources(did, props, new TypeOptionsCallback(callback));
        }
    }

    /**
     * Reads only PROP_AC_CTRL_RANGE. A null id never calls back.
     */
    public final void queryIrAcFunctions(@Nullable String did, @NotNull ResultCallback<List<AcStatusFunctionsBean>> callback) {
        if (did != null) {
            ArrayList<String> props = new ArrayList<>();
            props.add(PROP_AC_CTRL_RANGE);
            ResourceApi.queryResources(did, props, new AcFunctionsCallback(callback));
        }
    }

    /** Picks the direction that follows curDirect in the mode's direction list, wrapping around. */
    private final String getNextDirectionValue(AcStatusFunctionsBean modeBean, int curDirect) {
        int nextIndex = 0;
        int i = 0;
        while (i < modeBean.getDirects().size()) {
            // A current direction of 0 stops the search at once, so nextIndex stays 0 and the
            // first direction is picked. A direction that is not in the list also leaves nextIndex
            // at 0.
            if (curDirect != 0) {
                Integer direct = modeBean.getDirects().get(i);
                if (direct != null && direct.intValue() == curDirect) {
                    // The modulo wraps the last entry to the first: with size 3 and a match at i =
                    // 2, (2+1)%3 = 0.
                    nextIndex = (i + 1) % modeBean.getDirects().size();
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        return getDirectionValueByIndex(nextIndex, modeBean);
    }

    /**
     * An index equal to the list size falls back to the first direction, or to "1" when the list
     * is empty. Any other index is read as it is, so it must be below the size.
     */
    private final String getDirectionValueByIndex(int index, AcStatusFunctionsBean modeBean) {
        if (index == modeBean.getDirects().size()) {
            if (modeBean.getDirects().isEmpty()) {
                return String.valueOf(1);
            }
            return String.valueOf(modeBean.getDirects().get(0).intValue());
        }
        return String.valueOf(modeBean.getDirects().get(index).intValue());
    }

    /**
     * Reads the page's widget data, an array of {dataKey, value}. The AC state comes from the
     * PROP_AC_CMD entry and the function list from the "models" of the PROP_AC_CTRL_RANGE entry;
     * the method returns the control beans as JSON. A later entry for the same key replaces an
     * earlier one. Empty input or any parse error gives "[]". Input with neither entry still gives
     * the default beans from updateControlUIValues.
     */
    @NotNull
    public final String parseACModeDataForJs(@NotNull String input) {
        if (!TextUtils.isEmpty(input)) {
            try {
                Integer[] values = null;
                List<AcStatusFunctionsBean> functionsBeans = null;
                Iterator<WidgetData> it = JsonUtils.parseArray(input, WidgetData.class).iterator();
                while (it.hasNext()) {
                    WidgetData data = it.next();
                    if (TextUtils.equals(data.getDataKey(), "8.0.2116")) {
                        values = BaseEditPresenter.parseIrCodeNoDefaults(data.getValue());
                    } else if (TextUtils.equals(data.getDataKey(), PROP_AC_CTRL_RANGE)) {
                        // The range value is itself a JSON string, so it is parsed twice: first to
                        // an object, then its models field to beans.
                        JSONObject propValues = JsonUtils.parseObject(data.getValue(), JSONObject.class);
                        if (propValues != null) {
                            functionsBeans = JsonUtils.parseArray(propValues.getString("models"), AcStatusFunctionsBean.class);
                        }
                    }
                }
                return JsonUtils.toJsonString(updateControlUIValues(values, functionsBeans));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "[]";
    }

    /**
     * Fetches the bound remote's keys, then IrKeyFilterFunction keeps those shown as widgets for
     * deviceType. A failed fetch fails the whole Single.
     */
    @NotNull
    public final Single<ArrayList<ViewValueBean>> queryIrKey(int deviceType, @NotNull String did) {
        return Single.create(new IrKeyOnSubscribe(did)).flatMap(new IrKeyFilterFunction(deviceType));
    }

    /**
     * Copies the subject id, view id and version into the request and adds the bean's single key
     * and value as its data. A null bean gives null.
     */
    @Nullable
    public final ResWriteRequest generateResWriteBean(@Nullable WriteValueBean operateValueBean) {
        if (operateValueBean != null) {
            return new ResWriteRequest.Builder().withSubjectId(operateValueBean.getSubjectId()).withViewId(operateValueBean.getViewId()).withVersion(operateValueBean.getVersion()).putData(operateValueBean.getDataKey(), operateValueBean.getValue()).build();
        }
        return null;
    }

    /** Builds the IR command fragment for a data key, e.g. "M1" for mode 1. */
    @NotNull
    public final String generateACStateCmdByDataKey(@NotNull String dataKey, @NotNull String value) {
        switch (dataKey) {
            // Keys whose value is already a full code pass through unchanged. The AC state keys
            // get a one-letter prefix; for example, ac_speed with "2" gives "S2". Any other key
            // gives "".
            case DATA_KEY_IR_POWER:
                return value;
            case DATA_KEY_AC_MODE:
                return "M" + value;
            case DATA_KEY_AC_TEMP:
                return "T" + value;
            case DATA_KEY_AC_POWER:
                return "P" + value;
            case DATA_KEY_AC_DIRECTION:
            case DATA_KEY_AC_SWEEP:
                return "D" + value;
            case DATA_KEY_STATE_IR_KEY:
                return value;
            case DATA_KEY_IR_TEMP:
                return value;
            case DATA_KEY_AC_LIGHT:
                return "L" + value;
            case DATA_KEY_AC_FAN_SPEED:
                return "S" + value;
            default:
                return "";
        }
    }

    /**
     * Turns an AC state array and a function list into control beans. A null or short array gives
     * the default settings built with no values. A full array is first passed with the list to
     * BaseEditPresenter.clampAcValues. With no functions, the default settings keep that array.
     * Otherwise the mode then in slot 1 goes with the list to applyStatusFunctions.
     */
    @NotNull
    public final ArrayList<ViewValueBean> updateControlUIValues(@Nullable Integer[] acValues, @Nullable List<? extends AcStatusFunctionsBean> list) {
        AcUiSettings acUiSetting;
        if (acValues == null || acValues.length < BaseEditPresenter.DEFAULT_AC_STATE.length) {
            acUiSetting = defaultAdjustUIBean(null);
        } else {
            BaseEditPresenter.clampAcValues(acValues, (List) list);
            if (list == null || list.isEmpty()) {
                acUiSetting = defaultAdjustUIBean(acValues);
            } else {
                int mode = acValues[1].intValue();
                AcUiSettings.Builder uiSettingBeanBuilder = new AcUiSettings.Builder();
                uiSettingBeanBuilder.setAcValues(acValues);
                uiSettingBeanBuilder.applyStatusFunctions(list, Integer.valueOf(mode));
                acUiSetting = uiSettingBeanBuilder.build();
            }
        }
        return convertToQueryValueSetBean(acUiSetting);
    }

    /**
     * AttrValueOnSubscribe passes the reading already rounded to a whole number.
     */
    @NotNull
    public final ViewValueBean generateTemperatureViewValueBean$app_homekitRelease(int temperature) {
        ViewValueBean temperatureViewValueBean = new ViewValueBean();
        temperatureViewValueBean.setDataKey(DATA_KEY_TH_TEMP);
        temperatureViewValueBean.setValue(String.valueOf(temperature));
        return temperatureViewValueBean;
    }

    /**
     * Same as the temperature bean, but under DATA_KEY_TH_HUMI.
     */
    @NotNull
    public final ViewValueBean generateHumidityViewValueBean$app_homekitRelease(int humidity) {
        ViewValueBean temperatureViewValueBean = new ViewValueBean();
        temperatureViewValueBean.setDataKey(DATA_KEY_TH_HUMI);
        temperatureViewValueBean.setValue(String.valueOf(humidity));
        return temperatureViewValueBean;
    }

    @NotNull
    public final ViewValueBean generateViewValueBean$app_homekitRelease(@NotNull String key, @NotNull String value) {
        ViewValueBean viewValueBean = new ViewValueBean();
        viewValueBean.setDataKey(key);
        viewValueBean.setValue(value);
        return viewValueBean;
    }

    /**
     * Option entry for a bean's value list: value is the id the page sends back and name is its
     * label. The three-argument form below adds an icon.
     */
    private final SingleValueBean generateSingleValueBean(String value, String keyName) {
        SingleValueBean valueBean = new SingleValueBean();
        valueBean.setValue(value);
        valueBean.setName(keyName);
        return valueBean;
    }

    private final SingleValueBean generateSingleValueBean(String value, String keyName, String icon) {
        SingleValueBean valueBean = new SingleValueBean();
        valueBean.setValue(value);
        valueBean.setName(keyName);
        valueBean.setIcon(icon);
        return valueBean;
    }

    /**
     * Bean that carries only a key. Callers then attach a value list of options to it.
     */
    @NotNull
    public final ViewValueBean generateViewValueBeanNoValue$app_homekitRelease(@NotNull String key) {
        ViewValueBean viewValueBean = new ViewValueBean();
        viewValueBean.setDataKey(key);
        return viewValueBean;
    }

    @NotNull
    public final ViewValueBean generateViewValueBean$app_homekitRelease(@NotNull String key, @NotNull String value, @NotNull String desc) {
        ViewValueBean viewValueBean = new ViewValueBean();
        viewValueBean.setDataKey(key);
        viewValueBean.setDesc(desc);
        viewValueBean.setValue(value);
        return viewValueBean;
    }

    /**
     * Bean whose value is whatever getHideValueByDataKey gives for the key: "1" for the bind flag,
     * null otherwise.
     */
    @NotNull
    public final ViewValueBean generateHideViewValueBean$app_homekitRelease(@NotNull String key) {
        ViewValueBean valueBean = new ViewValueBean();
        valueBean.setDataKey(key);
        valueBean.setValue(getHideValueByDataKey(key));
        return valueBean;
    }

    /**
     * The switch cases are the hash codes of "1", "3" and "4" (49, 51 and 52), and equals confirms
     * the match, so another string with the same hash is not accepted. Key "1" is always a widget;
     * "3" and "4" are widgets only for DEV_TYPE_AC_STATE or DEV_TYPE_NO_MATCH. Every other key is
     * not a widget.
     */
    private final boolean isIrKeyIsWidget(int deviceType, String keyId) {
        switch (keyId.hashCode()) {
            case 49:
                if (keyId.equals("1")) {
                    return true;
                }
                return false;
            case 51:
                if (keyId.equals("3")) {
                    if (deviceType == DEV_TYPE_AC_STATE || deviceType == DEV_TYPE_NO_MATCH) {
                        return true;
                    }
                    return false;
                }
                return false;
            case 52:
                if (keyId.equals("4")) {
                    if (deviceType == DEV_TYPE_AC_STATE || deviceType == DEV_TYPE_NO_MATCH) {
                        return true;
                    }
                    return false;
                }
                return false;
            default:
                return false;
        }
    }

    /** Turns a single changed value from the web page into the {PROP_AC_CMD: command} JSON to send. */
    @NotNull
    public final String getSendCmdValueBeanStrForJs(@NotNull String input) {
        String js2Str;
        if (!TextUtils.isEmpty(input)) {
            try {
                Map<String, Object> map = new JSONObject();
                // The page may send an array of {dataKey, value} pairs or a flat object. Both
                // become one key-to-value map, where a later pair replaces an earlier one with the
                // same key.
                if (JsonUtils.isArrayLiteral(input)) {
                    JSONArray array = JsonsKt.toBean(input, JSONArray.class);
                    int count = array.size();
                    for (int i = 0; i < count; i++) {
                        map.put(array.getJSONObject(i).getString("dataKey"), array.getJSONObject(i).getString("value"));
                    }
                } else {
                    map = JsonsKt.toBean(input, JSONObject.class);
                }
                // the mapped result is never read; the loop is only run for its side effects
                Map<Object, Object> visitedKeys = new LinkedHashMap<>(MapsKt.mapCapacity(map.size()));
                Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
                Map.Entry<String, Object> cmdEntry = null;
                String acStatusKey = "";
                Integer[] acValues = null;
                List<AcStatusFunctionsBean> functionsBeans = null;
                while (it.hasNext()) {
                    Map.Entry<String, Object> acValueObj = it.next();
                    Object entryKey = acValueObj.getKey();
                    // Keys sent through PROP_AC_CMD are the change to make; when several are
                    // present, the last one in the map wins. The PROP_AC_CMD and
                    // PROP_AC_CTRL_RANGE entries carry the current state and function list that
                    // swing and direction values are worked out from.
                    if (INSTANCE.isCmdValueBean(acValueObj.getKey())) {
                        acStatusKey = acValueObj.getKey();
                        cmdEntry = acValueObj;
                    } else if (TextUtils.equals(acValueObj.getKey(), "8.0.2116")) {
                        acValues = BaseEditPresenter.parseIrCodeNoDefaults(acValueObj.getValue().toString());
                    } else if (TextUtils.equals(acValueObj.getKey(), PROP_AC_CTRL_RANGE)) {
                        JSONObject propValues = JsonUtils.parseObject(acValueObj.getValue().toString(), JSONObject.class);
                        if (propValues != null) {
                            functionsBeans = JsonUtils.parseArray(propValues.getString("models"), AcStatusFunctionsBean.class);
                        }
                    }
                    visitedKeys.put(entryKey, Unit.INSTANCE);
                }
                if (cmdEntry != null) {
                    String cmdValue;
                    // Swing and direction values are computed from the state rather than taken
                    // from the page. A swing value of "0" stays "0", and any other swing value
                    // becomes the mode's first direction; for example, directions [2,3] give "D2".
                    // A direction press steps to the next direction, such as from 3 in [1,2,3] to
                    // "D1".
                    if (isWindSweepOrDirection(acStatusKey)) {
                        if (!acStatusKey.equals("ac_wind_direction")) {
                            if (TextUtils.equals("0", String.valueOf(cmdEntry.getValue()))) {
                                cmdValue = String.valueOf(0);
                            } else {
                                cmdValue = getFirstDirectionValueByIndex(acValues, functionsBeans);
                            }
                        } else {
                            cmdValue = pollACDirectionValue(acValues, functionsBeans);
                        }
                    } else {
                        cmdValue = String.valueOf(cmdEntry.getValue());
                    }
                    // The result is a one-entry object {PROP_AC_CMD: fragment}; for example, a
                    // mode change to 1 sends "M1".
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("8.0.2116", generateACStateCmdByDataKey(acStatusKey, cmdValue));
                    js2Str = jsonObject.toJSONString();
                } else {
                    // A map with only state or range entries and no command key gives "", as do
                    // empty input and any parse error.
                    js2Str = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                js2Str = "";
            }
        } else {
            js2Str = "";
        }
        // Every result, including "", is logged before it is returned.
        Logs.d("test jsbridge", js2Str);
        return js2Str;
    }

    /**
     * Keeps the value computed from the settings. The three-argument form with true replaces that
     * value with getHideValueByDataKey, which is null for every AC key.
     */
    private final ViewValueBean newValueBean(String dataKey, AcUiSettings uiSettingBean) {
        return newValueBean(dataKey, uiSettingBean, false);
    }

    /**
     * Bean for one AC control, starting with an empty value. Each case reads its slot of the
     * settings' AC array, where -1 leaves the value ""; for example, slot 2 = 26 gives "26". The
     * option list is filled from the settings' supported values. A null array leaves the value ""
     * and sets no list, except that the sleep key is still marked disabled.
     */
    private final ViewValueBean newValueBean(String dataKey, AcUiSettings uiSettingBean, boolean isAbandon) {
        ViewValueBean acStateViewValueBean = new ViewValueBean();
        acStateViewValueBean.setDataKey(dataKey);
        acStateViewValueBean.setValue("");
        Integer[] acValues;
        switch (dataKey) {
            case "ac_mode":
                if (uiSettingBean.getAcValues() != null) {
                    acValues = uiSettingBean.getAcValues();
                    if (acValues[1].intValue() != -1) {
                        acValues = uiSettingBean.getAcValues();
                        acStateViewValueBean.setValue(String.valueOf(acValues[1].intValue()));
                    }
                    acStateViewValueBean.setValueList(INSTANCE.generateValueList(uiSettingBean.getSupportMode()));
                }
                break;
            case "ac_temperature":
                if (uiSettingBean.getAcValues() != null) {
                    acValues = uiSettingBean.getAcValues();
                    if (acValues[2].intValue() != -1) {
                        acValues = uiSettingBean.getAcValues();
                        acStateViewValueBean.setValue(String.valueOf(acValues[2].intValue()));
                    }
                    acStateViewValueBean.setValueList(INSTANCE.generateValueList(uiSettingBean.getSupportTemperature()));
                    // When temperature change is disabled, the value is cleared to null even if
                    // slot 2 held one; the option list stays.
                    if (uiSettingBean.isDisTempChange()) {
                        acStateViewValueBean.setValue(INSTANCE.getHideValueByDataKey(dataKey));
                    }
                }
                break;
            case "ac_switch":
                if (uiSettingBean.getAcValues() != null) {
                    acValues = uiSettingBean.getAcValues();
                    if (acValues[0].intValue() != -1) {
                        acValues = uiSettingBean.getAcValues();
                        acStateViewValueBean.setValue(String.valueOf(acValues[0].intValue()));
                    }
                }
                break;
            case "ac_wind_direction":
                if (uiSettingBean.getAcValues() != null) {
                    acStateViewValueBean.setValueList(INSTANCE.generateValueList(uiSettingBean.getSupportDirect()));
                }
                break;
            case "anshuimoshi":
                // The sleep control starts disabled and is enabled only for mode 0 or 1. A null
                // array keeps it disabled.
                acStateViewValueBean.setIsDisabled("1");
                if (uiSettingBean.getAcValues() != null) {
                    acValues = uiSettingBean.getAcValues();
                    int mode = acValues[1].intValue();
                    if (mode != 0 && mode != 1) {
                        break;
                    }
                    acStateViewValueBean.setIsDisabled("0");
                }
                break;
            case "ac_swing_flap":
                if (uiSettingBean.getAcValues() != null) {
                    acValues = uiSettingBean.getAcValues();
                    if (acValues[4].intValue() != -1) {
                        acValues = uiSettingBean.getAcValues();
                        // Swing is shown as on or off: any nonzero direction in slot 4 gives "1",
                        // and 0 gives "0".
                        if (acValues[4].intValue() != 0) {
                            acStateViewValueBean.setValue("1");
                        } else {
                            acStateViewValueBean.setValue("0");
                        }
                    }
                    if (uiSettingBean.getDisD() == 1) {
                        acStateViewValueBean.setValue(INSTANCE.getHideValueByDataKey(dataKey));
                    }
                    // Only a missing or empty list is replaced: with getDisD() == 1 it is set
                    // empty, otherwise the options are 0 and 1.
                    Collection valueList = (Collection) acStateViewValueBean.getValueList();
                    if (valueList == null || valueList.isEmpty()) {
                        acStateViewValueBean.setValueList(INSTANCE.generateValueList(uiSettingBean.getDisD() == 1 ? new ArrayList<Integer>() : CollectionsKt.listOf(new Integer[]{Integer.valueOf(0), Integer.valueOf(1)})));
                    }
                }
                break;
            case "ac_light":
                if (uiSettingBean.getAcValues() != null) {
                    acValues = uiSettingBean.getAcValues();
                    if (acValues[5].intValue() != -1) {
                        acValues = uiSettingBean.getAcValues();
                        acStateViewValueBean.setValue(String.valueOf(acValues[5].intValue()));
                    }
                    if (uiSettingBean.getDisL() == 1) {
                        acStateViewValueBean.setValue(INSTANCE.getHideValueByDataKey(dataKey));
                    }
                    // A null supported-light list keeps the value, but an empty one clears it, as
                    // getDisL() == 1 does.
                    List<Integer> lightStates = uiSettingBean.getSupportLight();
                    if (lightStates != null && lightStates.size() <= 0) {
                        acStateViewValueBean.setValue(INSTANCE.getHideValueByDataKey(dataKey));
                    }
                    acStateViewValueBean.setValueList(INSTANCE.generateValueList(uiSettingBean.getSupportLight()));
                }
                break;
            case "ac_speed":
                if (uiSettingBean.getAcValues() != null) {
                    acValues = uiSettingBean.getAcValues();
                    if (acValues[3].intValue() != -1) {
                        acValues = uiSettingBean.getAcValues();
                        acStateViewValueBean.setValue(String.valueOf(acValues[3].intValue()));
                    }
                    acStateViewValueBean.setValueList(INSTANCE.generateValueList(uiSettingBean.getSupportSpeed()));
                }
                break;
            default:
                break;
        }
        if (isAbandon) {
            acStateViewValueBean.setValue(getHideValueByDataKey(dataKey));
        }
        return acStateViewValueBean;
    }

    /**
     * One option per supported value, with only its value set; for example, [16, 17] gives options
     * "16" and "17". Null gives an empty list.
     */
    private final ArrayList<SingleValueBean> generateValueList(List<Integer> supportList) {
        ArrayList<SingleValueBean> valueBeanArrayList = new ArrayList<>();
        if (supportList != null) {
            for (Number intValue : supportList) {
                int value = intValue.intValue();
                SingleValueBean valueBean = new SingleValueBean();
                valueBean.setValue(String.valueOf(value));
                valueBeanArrayList.add(valueBean);
            }
        }
        return valueBeanArrayList;
    }

    /**
     * Beans in a fixed order: switch, temperature, mode, speed, swing (only when getDisD() is 0),
     * direction, light (only when getDisL() is 0), then sleep. Null settings give an empty list.
     */
    @NotNull
    public final ArrayList<ViewValueBean> convertToQueryValueSetBean(@Nullable AcUiSettings uiSettingBean) {
        ArrayList<ViewValueBean> valueList = new ArrayList<>();
        if (uiSettingBean != null) {
            valueList.add(INSTANCE.newValueBean("ac_switch", uiSettingBean));
            valueList.add(INSTANCE.newValueBean("ac_temperature", uiSettingBean));
            valueList.add(INSTANCE.newValueBean("ac_mode", uiSettingBean));
            valueList.add(INSTANCE.newValueBean("ac_speed", uiSettingBean));
            if (uiSettingBean.getDisD() == 0) {
                valueList.add(INSTANCE.newValueBean("ac_swing_flap", uiSettingBean));
            }
            valueList.add(INSTANCE.newValueBean("ac_wind_direction", uiSettingBean));
            if (uiSettingBean.getDisL() == 0) {
                valueList.add(INSTANCE.newValueBean("ac_light", uiSettingBean));
            }
            valueList.add(INSTANCE.newValueBean("anshuimoshi", uiSettingBean));
        }
        return valueList;
    }

    /**
     * Sets getDisD and getDisL to 0, so convertToQueryValueSetBean includes both the swing and the
     * light beans.
     */
    @NotNull
    public final AcUiSettings defaultAdjustUIBean(@Nullable Integer[] acValues) {
        AcUiSettings.Builder uiSettingBeanBuilder = new AcUiSettings.Builder();
        uiSettingBeanBuilder.setAcValues(acValues);
        uiSettingBeanBuilder.setDisD(0);
        uiSettingBeanBuilder.setDisL(0);
        return uiSettingBeanBuilder.build();
    }

    /**
     * The value of each resource in a resource query result ([{"attr":..,"value":..}, ...]), by
     * attribute; a body that is not such an array gives an empty map.
     */
    private static Map<String, String> parseResourceValues(String response) {
        Map<String, String> values = new LinkedHashMap<>();
        JSONArray array = JsonUtils.parseObject(response, JSONArray.class);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    // A repeated attribute keeps its first position but takes the later value.
                    values.put(item.getString("attr"), item.getString("value"));
                }
            }
        }
        return values;
    }

    /**
     * Writes one control to the device. Keys backed by PROP_AC_CMD send their command fragment
     * ("M1", "D2"), or the value as is when it is already a whole command ("P1_M0_T26"); other keys
     * write the value to their own resource. The result holds the resource, the command sent and
     * the value.
     */
    private static final class ControlOnSubscribe implements SingleOnSubscribe<TextTriple> {
        private final String dataKey;
        private final String value;
        private final String subjectId;

        ControlOnSubscribe(String dataKey, String value, String subjectId) {
            this.dataKey = dataKey;
            this.value = value;
            this.subjectId = subjectId;
        }

        @Override
        public void subscribe(@NotNull SingleEmitter<TextTriple> emitter) {
            String attr = INSTANCE.parseAttrByDataKey(dataKey);
            // Keys with no mapping in parseAttrByDataKey are written under their own name.
            final String resource = attr != null ? attr : dataKey;
            final String command;
            // The pattern accepts one or more pairs of a capital letter and an integer, each
            // optionally followed by "_", such as "P1_M0_T26" or "T-1". A bare "1" fails it and
            // gets its prefix from generateACStateCmdByDataKey.
            if (INSTANCE.isCmdValueBean(dataKey) && !value.matches("([A-Z]-?\\d+_?)+")) {
                command = INSTANCE.generateACStateCmdByDataKey(dataKey, value);
            } else {
                command = value;
            }
            Map<String, String> options = new LinkedHashMap<>();
            options.put(resource, command);
            ResourceApi.writeResource(subjectId, options, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // The triple is the resource, the command sent, and the value as given; for
                    // example, a mode change to 1 gives (PROP_AC_CMD, "M1", "1").
                    emitter.onSuccess(new TextTriple(resource, command, value));
                }

                @Override
                public void onFailed(int code, String message) {
                    emitter.onError(new ApiException2(code, message));
                }
            });
        }
    }

    /**
     * Reads the given attributes and turns them into the page's beans: the bound temperature and
     * humidity sensor, its readings, quick cooling, power state, the plug relay and the load power.
     */
    private static final class AttrValueOnSubscribe implements SingleOnSubscribe<ArrayList<ViewValueBean>> {
        private final String did;
        private final List<String> props;

        AttrValueOnSubscribe(String did, List<String> props) {
            this.did = did;
            this.props = props;
        }

        @Override
        public void subscribe(@NotNull SingleEmitter<ArrayList<ViewValueBean>> emitter) {
            // A failed query fails the Single. A successful one always emits, giving an empty list
            // when no attribute matches.
            ResourceApi.queryResources(did, props, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    ArrayList<ViewValueBean> list = new ArrayList<>();
                    for (Map.Entry<String, String> entry : parseResourceValues(response).entrySet()) {
                        String attr = entry.getKey();
                        String value = entry.getValue();
                        if (TextUtils.equals(attr, PROP_AC_TH_SENSOR_DID)) {
                            // An empty or null sensor id means no sensor is bound; any other value
                            // means one is bound.
                            list.addAll(TextUtils.isEmpty(value) ? INSTANCE.generateNoBindHtDeviceViewValueBean$app_homekitRelease()
                                    : INSTANCE.generateHasBindHtDeviceViewValueBean$app_homekitRelease());
                        } else if (TextUtils.equals(attr, PROP_TEMP_VALUE) && value != null) {
                            try {
                                // Readings are rounded to whole numbers: "25.6" gives 26 and
                                // "25.4" gives 25.
                                list.add(INSTANCE.generateTemperatureViewValueBean$app_homekitRelease(Math.round(Float.parseFloat(value))));
                            } catch (NumberFormatException e) {
                                // An empty or non-numeric reading is left out.
                            }
                        } else if (TextUtils.equals(attr, PROP_HUMIDITY_VALUE) && value != null) {
                            try {
                                list.add(INSTANCE.generateHumidityViewValueBean$app_homekitRelease(Math.round(Float.parseFloat(value))));
                            } catch (NumberFormatException e) {
                                // An empty or non-numeric reading is left out.
                            }
                        } else if (TextUtils.equals(attr, PROP_QUICK_COOL) && value != null) {
                            list.add(INSTANCE.generateViewValueBean$app_homekitRelease(DATA_KEY_AC_QUICK_COOL, value));
                        } else if (TextUtils.equals(attr, PROP_AC_ON_OFF_STATUS) && value != null) {
                            list.add(INSTANCE.generateViewValueBean$app_homekitRelease(DATA_KEY_IR_POWER, value));
                        } else if (TextUtils.equals(attr, PROP_AC_RELAY_STATUS) && value != null) {
                            list.add(INSTANCE.generateViewValueBean$app_homekitRelease(DATA_KEY_PLUG_POWER, value));
                        } else if (TextUtils.equals(attr, LOAD_POWER) && value != null) {
                            // Load power is formatted to one decimal place; for example, "7" gives
                            // "7.0".
                            list.add(INSTANCE.generateViewValueBean$app_homekitRelease(DATA_KEY_AC_POWER_USE, mCostDataFormat.format(Float.parseFloat(value))));
                        }
                    }
                    emitter.onSuccess(list);
                }

                @Override
                public void onFailed(int code, String message) {
                    emitter.onError(new ApiException2(code, message));
                }
            });
        }
    }

    /**
     * First stage of the energy beans: today's and this month's energy use, read from the
     * cost_energy resource's statistics, formatted with mCostDataFormat.
     */
    private static final class CostEnergyUseFunction implements Function<List<ViewValueBean>, SingleSource<List<ViewValueBean>>> {
        private final String did;

        CostEnergyUseFunction(String did) {
            this.did = did;
        }

        @Override
        public SingleSource<List<ViewValueBean>> apply(@NotNull List<ViewValueBean> list) {
            return Single.create(emitter -> {
                // Today's midnight and the first day of this month at midnight, both in the
                // default time zone, bound the statistics. The query runs from the month start up
                // to now.
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                long now = calendar.getTimeInMillis();
                calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
                calendar.set(java.util.Calendar.MINUTE, 0);
                calendar.set(java.util.Calendar.SECOND, 0);
                calendar.set(java.util.Calendar.MILLISECOND, 0);
                long dayStart = calendar.getTimeInMillis();
                calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
                long monthStart = calendar.getTimeInMillis();
                // aggrType 0 sums the values of each period; the month is summed over its days.
                ResourceApi.logStatistics(did, monthStart, now, 0, COST_ENERGY, COST_ENERGY, "", null, 31, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        float day = 0f;
                        float month = 0f;
                        JSONObject result = JsonUtils.parseObject(response, JSONObject.class);
                        JSONArray data = result != null ? result.getJSONArray("data") : null;
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                // Every item counts toward the month, and items stamped at or
                                // after today's midnight also count toward the day. For example,
                                // 1.2 on an earlier day and 0.5 today give a month of "1.7" and a
                                // day of "0.5".
                                float value = item.getFloatValue("value");
                                month += value;
                                if (item.getLongValue("timeStamp") >= dayStart) {
                                    day += value;
                                }
                            }
                        }
                        // The day bean is added before the month bean, after whatever the list
                        // already held.
                        list.add(INSTANCE.generateViewValueBean$app_homekitRelease(DATA_KEY_AC_DAY_USE, mCostDataFormat.format(day)));
                        list.add(INSTANCE.generateViewValueBean$app_homekitRelease(DATA_KEY_AC_MONTH_USE, mCostDataFormat.format(month)));
                        emitter.onSuccess(list);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                });
            });
        }
    }

    /** Second stage of the energy beans: the current load power. */
    private static final class LoadPowerFunction implements Function<List<ViewValueBean>, SingleSource<List<ViewValueBean>>> {
        private final String did;

        LoadPowerFunction(String did) {
            this.did = did;
        }

        @Override
        public SingleSource<List<ViewValueBean>> apply(@NotNull List<ViewValueBean> list) {
            return Single.create(emitter -> {
                List<String> props = new ArrayList<>();
                props.add(LOAD_POWER);
                ResourceApi.queryResources(did, props, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A missing load-power attribute adds no bean but still emits the list.
                        String power = parseResourceValues(response).get(LOAD_POWER);
                        if (power != null) {
                            list.add(INSTANCE.generateViewValueBean$app_homekitRelease(DATA_KEY_AC_POWER_USE, mCostDataFormat.format(Float.parseFloat(power))));
                        }
                        emitter.onSuccess(list);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        emitter.onError(new ApiException2(code, message));
                    }
                });
            });
        }
    }

    /** Joins the learned keys and the attribute beans into one list. */
    private static final class MergeValuesFunction implements BiFunction<ArrayList<ViewValueBean>, ArrayList<ViewValueBean>, List<ViewValueBean>> {
        static final MergeValuesFunction INSTANCE = new MergeValuesFunction();

        @Override
        public List<ViewValueBean> apply(@NotNull ArrayList<ViewValueBean> learned, @NotNull ArrayList<ViewValueBean> attrs) {
            // A new list with the learned keys first and the attribute beans after; neither input
            // list is changed.
            List<ViewValueBean> list = new ArrayList<>(learned);
            list.addAll(attrs);
            return list;
        }
    }

    /**
     * The other IR devices (remotes) the controller holds, as one bean whose options are the
     * remotes (id, name, icon).
     */
    private static final class MeldaDorListOnSubscribe implements SingleOnSubscribe<List<ViewValueBean>> {
        private final String did;

        MeldaDorListOnSubscribe(String did) {
            this.did = did;
        }

        @Override
        public void subscribe(@NotNull SingleEmitter<List<ViewValueBean>> emitter) {
            Map<String, Object> params = new java.util.HashMap<>();
            params.put("did", did);
            HttpManager.getInstance().getWithParams("app/v1.0/lumi/meldador/controller/info", params, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // Each controller entry becomes an option of did, name and icon. A missing
                    // controllers array gives an empty option list rather than an error.
                    ArrayList<SingleValueBean> remotes = new ArrayList<>();
                    JSONObject result = JsonUtils.parseObject(response, JSONObject.class);
                    JSONArray controllers = result != null ? result.getJSONArray("controllers") : null;
                    if (controllers != null) {
                        for (int i = 0; i < controllers.size(); i++) {
                            JSONObject controller = controllers.getJSONObject(i);
                            remotes.add(INSTANCE.generateSingleValueBean(controller.getString("did"), controller.getString("name"), controller.getString("icon")));
                        }
                    }
                    ViewValueBean bean = INSTANCE.generateViewValueBeanNoValue$app_homekitRelease(DATA_KEY_IR_DEVICE_LIST);
                    bean.setValueList(remotes);
                    List<ViewValueBean> list = new ArrayList<>();
                    list.add(bean);
                    emitter.onSuccess(list);
                }

                @Override
                public void onFailed(int code, String message) {
                    emitter.onError(new ApiException2(code, message));
                }
            });
        }
    }

    /** The IR codes learned on the controller, as one bean whose options are the codes (id, name). */
    private static final class LearnIrKeyOnSubscribe implements SingleOnSubscribe<ArrayList<ViewValueBean>> {
        private final String did;

        LearnIrKeyOnSubscribe(String did) {
            this.did = did;
        }

        @Override
        public void subscribe(@NotNull SingleEmitter<ArrayList<ViewValueBean>> emitter) {
            JSONObject param = new JSONObject();
            param.put("did", did);
            HttpManager.getInstance().postJsonObject("app/v1.0/lumi/dev/ircode/query/list", param, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // A response that is not a JSON array gives a bean with no options.
                    ArrayList<SingleValueBean> codes = new ArrayList<>();
                    JSONArray array = JsonUtils.parseObject(response, JSONArray.class);
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject code = array.getJSONObject(i);
                            codes.add(INSTANCE.generateSingleValueBean(code.getString("irid"), code.getString("name")));
                        }
                    }
                    ViewValueBean bean = INSTANCE.generateViewValueBeanNoValue$app_homekitRelease(DATA_KEY_IR_LEARN_KEY);
                    bean.setValueList(codes);
                    ArrayList<ViewValueBean> list = new ArrayList<>();
                    list.add(bean);
                    emitter.onSuccess(list);
                }

                @Override
                public void onFailed(int code, String message) {
                    emitter.onError(new ApiException2(code, message));
                }
            });
        }
    }

    /** The AC state array read from PROP_AC_CMD; an unreadable state gives the default state. */
    private static final class AcStateCallback implements ResultCallback<String> {
        private final String subjectId;
        private final ResultCallback<Integer[]> callback;

        AcStateCallback(String subjectId, ResultCallback<Integer[]> callback) {
            this.subjectId = subjectId;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String response) {
            callback.onSuccess(BaseEditPresenter.parseIrCode(parseResourceValues(response).get(PROP_AC_CMD)));
        }

        @Override
        public void onFailed(int code, String message) {
            callback.onFailed(code, message);
        }
    }

    /**
     * The device type from the AC mode and type resources: a controller working as a plug or water
     * heater gives DEV_TYPE_PLUG or DEV_TYPE_WATER_HEATER; an AC with state DEV_TYPE_AC_STATE, one
     * without state DEV_TYPE_AC_NO_STATE, and one not matched yet DEV_TYPE_NO_MATCH.
     */
    private static final class TypeOptionsCallback implements ResultCallback<String> {
        private final ResultCallback<Integer> callback;

        TypeOptionsCallback(ResultCallback<Integer> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String response) {
            Map<String, String> values = parseResourceValues(response);
            String mode = values.get(PROP_AC_MODE);
            String type = values.get(PROP_AC_TYPE);
            int deviceType;
            // The plug and water-heater checks on the mode come before the type check. For
            // example, mode "3" with type "2" gives DEV_TYPE_PLUG, while mode "0" with type "2"
            // gives DEV_TYPE_AC_STATE. A missing or unknown type gives DEV_TYPE_NO_MATCH.
            if (TextUtils.equals(mode, String.valueOf(DEV_TYPE_PLUG))) {
                deviceType = DEV_TYPE_PLUG;
            } else if (TextUtils.equals(mode, String.valueOf(DEV_TYPE_WATER_HEATER))) {
                deviceType = DEV_TYPE_WATER_HEATER;
            } else if (TextUtils.equals(type, String.valueOf(AC_TYPE_WITH_STATE))) {
                deviceType = DEV_TYPE_AC_STATE;
            } else if (TextUtils.equals(type, String.valueOf(AC_TYPE_NONE_STATE))) {
                deviceType = DEV_TYPE_AC_NO_STATE;
            } else {
                deviceType = DEV_TYPE_NO_MATCH;
            }
            callback.onSuccess(deviceType);
        }

        @Override
        public void onFailed(int code, String message) {
            callback.onFailed(code, message);
        }
    }

    /** The per-mode function list held in PROP_AC_CTRL_RANGE ({"models":[...]}); none gives an empty list. */
    private static final class AcFunctionsCallback implements ResultCallback<String> {
        private final ResultCallback<List<AcStatusFunctionsBean>> callback;

        AcFunctionsCallback(ResultCallback<List<AcStatusFunctionsBean>> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String response) {
            List<AcStatusFunctionsBean> functions = null;
            // When the range or its models give null, an empty list is passed on instead, so the
            // callback never receives null.
            JSONObject range = JsonUtils.parseObject(parseResourceValues(response).get(PROP_AC_CTRL_RANGE), JSONObject.class);
            if (range != null) {
                functions = JsonUtils.parseArray(range.getString("models"), AcStatusFunctionsBean.class);
            }
            callback.onSuccess(functions != null ? functions : new ArrayList<>());
        }

        @Override
        public void onFailed(int code, String message) {
            callback.onFailed(code, message);
        }
    }

    /** The keys of the remote bound to the controller, as the server's JSON array. */
    private static final class IrKeyOnSubscribe implements SingleOnSubscribe<JSONArray> {
        private final String did;

        IrKeyOnSubscribe(String did) {
            this.did = did;
        }

        @Override
        public void subscribe(@NotNull SingleEmitter<JSONArray> emitter) {
            Map<String, Object> params = new java.util.HashMap<>();
            params.put("did", did);
            HttpManager.getInstance().getWithParams("app/v1.0/lumi/meldador/controller/info", params, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    JSONObject result = JsonUtils.parseObject(response, JSONObject.class);
                    JSONArray keys = result != null ? result.getJSONArray("keys") : null;
                    // Missing keys give an empty array, so IrKeyFilterFunction still emits one
                    // bean with no options.
                    emitter.onSuccess(keys != null ? keys : new JSONArray());
                }

                @Override
                public void onFailed(int code, String message) {
                    emitter.onError(new ApiException2(code, message));
                }
            });
        }
    }

    /**
     * Keeps the keys shown as widgets for the device type (see isIrKeyIsWidget) and gives them as
     * one bean of options (key id, name, icon).
     */
    private static final class IrKeyFilterFunction implements Function<JSONArray, SingleSource<ArrayList<ViewValueBean>>> {
        private final int deviceType;

        IrKeyFilterFunction(int deviceType) {
            this.deviceType = deviceType;
        }

        @Override
        public SingleSource<ArrayList<ViewValueBean>> apply(@NotNull JSONArray keys) {
            ArrayList<SingleValueBean> widgets = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                JSONObject key = keys.getJSONObject(i);
                // Keys without a keyId are skipped.
                String keyId = key.getString("keyId");
                if (keyId != null && INSTANCE.isIrKeyIsWidget(deviceType, keyId)) {
                    widgets.add(INSTANCE.generateSingleValueBean(keyId, key.getString("name"), key.getString("icon")));
                }
            }
            // The result is always one DATA_KEY_STATE_IR_KEY bean, even when no key qualifies as a
            // widget.
            ViewValueBean bean = INSTANCE.generateViewValueBeanNoValue$app_homekitRelease(DATA_KEY_STATE_IR_KEY);
            bean.setValueList(widgets);
            ArrayList<ViewValueBean> list = new ArrayList<>();
            list.add(bean);
            return Single.just(list);
        }
    }
}
