/*
 * Builds time-bucketed event counts for stacked bar charts of device events, along with the
 * colors, labels and time text each bar needs. A mode string picks one of several fixed StatusType
 * tables built in the static block. Each entry's order equals its array position, and a matching
 * map turns an event key into that order. The day and week convert methods create empty buckets
 * through getBarChartDataList, send each log entry to its bucket by elapsed time, and count its
 * value through incrementEntity. An empty mode takes the array size, key map and type list from
 * StatusTypeManager instead of the local tables.
 */
package com.evririo.aqara.device.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.arms.base.util.context.AppContextHolder;
import app.device.util2.DateUtils3;
import base.app.common.module.device.status.StatusTypeManager;
import android.graphics.Color;

/**
 * Each instance is one bar: a bucket start time, a bucket width, and one counter per StatusType of
 * its mode; the static tables and maps are shared by every instance.
 */
public class BarChartDataEntity {
    /**
     * Shared counter that both StatusType constructors read and then advance to set the order.
     * resetIndex runs before each table is built, so that table's entries are numbered 0, 1, 2 in
     * array order, which is what lets an order double as an index into values.
     */
    public static int index = 0;

    /**
     * Mode strings select which StatusType table, key map and values length an entity uses; an
     * empty string selects the StatusTypeManager data instead.
     */
    public static final String SINGLE_TAP_MODE_TYPE = "single_tap";
    public static final String SINGLE_DOUBLE_MODE_TYPE = "single_double_tap";
    public static final String SINGLE_DOUBLE_LONG_SHAKE_MODE_TYPE = "single_double_long_shake_tap";
    public static final String SINGLE_DOUBLE_LONG_MODE_TYPE = "single_double_long_tap";
    public static final String CUBE_MODE_TYPE = "cube";
    public static final String VIBRATION_MODE_TYPE = "vibration";
    public static final String MOTION_MODE_TYPE = "motion";
    public static final String KNOCK_MODE_TYPE = "knock";
    public static final String MOVE_MODE_TYPE = "move";
    public static final String DOOR_STATUS_MODE_TYPE = "door_status";

    /**
     * Source-only marker that restricts mode parameters to the ten constants above; it has no
     * runtime effect, so unchecked strings still reach the switches below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SINGLE_TAP_MODE_TYPE, SINGLE_DOUBLE_MODE_TYPE, SINGLE_DOUBLE_LONG_MODE_TYPE,
            SINGLE_DOUBLE_LONG_SHAKE_MODE_TYPE, CUBE_MODE_TYPE, VIBRATION_MODE_TYPE, MOTION_MODE_TYPE
    , KNOCK_MODE_TYPE, MOVE_MODE_TYPE, DOOR_STATUS_MODE_TYPE})
    public @interface ModeTypeDef{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PeriodDef {}

    /**
     * The constructor turns a null or empty argument into "", so the empty-mode checks elsewhere
     * see a stable value.
     */
    @ModeTypeDef
    public String modeType = "";
    /**
     * HH:mm text of the bucket start, fixed at construction; getxLabelHm formats the same
     * timestamp again on each call.
     */
    public String xLabel;
    /**
     * One counter per StatusType of the mode, indexed by that type's order; incrementEntity adds 1
     * per matching log entry.
     */
    public float[] values;
    /**
     * Start of this bucket in epoch milliseconds.
     */
    public long timeStamp;

    /**
     * Maps each event key to its order, one map per table, filled in the static block from the
     * matching list; incrementEntity reads them to find the slot in values.
     */
    public static Map<String, Integer> CUBE_STATUS_TYPE_MAP = new HashMap<>();
    public static Map<String, Integer> SDLS_STATUS_TYPE_MAP = new HashMap<>();
    public static Map<String, Integer> SDL_STATUS_TYPE_MAP = new HashMap<>();
    public static Map<String, Integer> SD_STATUS_TYPE_MAP = new HashMap<>();
    public static Map<String, Integer> S_STATUS_TYPE_MAP = new HashMap<>();
    public static Map<String, Integer> VIBRATION_STATUS_TYPE_MAP = new HashMap<>();
    public static Map<String, Integer> MOTION_STATUS_TYPE_MAP = new HashMap<>();
    public static Map<String, Integer> KNOCK_STATUS_TYPE_MAP = new HashMap<>();
    public static Map<String, Integer> MOVE_STATUS_TYPE_MAP = new HashMap<>();
    public static Map<String, Integer> DOOR_STATUS_TYPE_MAP = new HashMap<>();

    /**
     * These are instance fields, so each entity builds its own three formatters and none is shared
     * between entities; they use the default locale and time zone.
     */
    public SimpleDateFormat sdfHm = new SimpleDateFormat("HH:mm");
    public SimpleDateFormat sdfHmMd = new SimpleDateFormat("HH:mm\nMM/dd");
    public SimpleDateFormat sdfMd = new SimpleDateFormat("MM/dd");

    /**
     * Bucket width in milliseconds, used by getTimeRange to find the bucket end.
     */
    public int intervalTs;

    /**
     * Bucket widths in milliseconds; they are also the case labels in getBarChartDataList and the
     * keys of the SparseArray the convert methods return.
     */
    public static final int PER_5_MIN = 5 * 60 * 1000;
    public static final int PER_15_MIN = 15 * 60 * 1000;
    public static final int PER_30_MIN = 30 * 60 * 1000;
    public static final int PER_1_HOUR = 60 * 60 * 1000;
    public static final int PER_3_HOUR = 3 * 60 * 60 * 1000;
    public static final int PER_6_HOUR = 6 * 60 * 60 * 1000;


    /**
     * Period codes for getBarChartDataList; only DAY and WEEK produce buckets, while MONTH and
     * YEAR give an empty list.
     */
    public static final int DAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;
    public static final int YEAR = 4;

    /**
     * Ordered type tables, one per mode; an entry's array position fixes its order, its values
     * slot, and its place in the arrays from getColors and getLabels.
     */
    public static StatusType[] CUBE_STATUS_TYPE_LIST;
    public static StatusType[] SDLS_STATUS_TYPE_LIST;
    public static StatusType[] SDL_STATUS_TYPE_LIST;
    public static StatusType[] SD_STATUS_TYPE_LIST;
    public static StatusType[] S_STATUS_TYPE_LIST;
    public static StatusType[] VIBRATION_STATUS_TYPE_LIST;
    public static StatusType[] MOTION_STATUS_TYPE_LIST;
    public static StatusType[] KNOCK_STATUS_TYPE_LIST;
    public static StatusType[] MOVE_STATUS_TYPE_LIST;
    public static StatusType[] DOOR_STATUS_TYPE_LIST;


    static {
        // The first reset matches the initial value, but the later resets matter: without them
        // each table would continue the count and its orders would run past the end of its values
        // array.
        resetIndex();
        CUBE_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType("alert",  Color.parseColor("#32C1AD"), R.string.cube_status_still_triggered),
                new StatusType("swing", Color.parseColor("#7EE9C0"), R.string.info_cube_swing),
                new StatusType("rotate", Color.parseColor("#FFC777"), R.string.info_cube_rotate),
                new StatusType("shake_air", Color.parseColor("#50C9DE"), R.string.info_cube_shake_in_plane),
                new StatusType("tap_twice", Color.parseColor("#70B1FF"), R.string.info_cube_tap_twice),
                new StatusType("move", Color.parseColor("#5F83FE"), R.string.info_cube_move),
                new StatusType("flip180", Color.parseColor("#8D81F6"), R.string.info_cube_flip180),
                new StatusType("flip90", Color.parseColor("#B781F6"), R.string.info_cube_flip90)
        };

        // Fills the key map so that, for example, "rotate", the third cube entry, maps to order 2
        // and is counted in values[2].
        for (StatusType statusType : CUBE_STATUS_TYPE_LIST) {
            CUBE_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }

        // The switch tables share keys such as "1" and "2" but give them different orders. For
        // example, "1" is order 3 here, 2 in SDL, 1 in SD and 0 in S, so the map must always come
        // from the entity's own mode.
        resetIndex();
        SDLS_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType("shake_air", Color.parseColor("#70B1FF"), R.string.info_sensor_switch_shake),
                new StatusType("16", Color.parseColor("#5E81F7"), R.string.info_sensor_switch_long_press),
                new StatusType("2", Color.parseColor("#7F71F6"), R.string.info_sensor_switch_double_click),
                new StatusType("1", Color.parseColor("#B781F6"), R.string.info_sensor_switch_click)
        };

        for (StatusType statusType : SDLS_STATUS_TYPE_LIST) {
            SDLS_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }

        resetIndex();
        SDL_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType("16", Color.parseColor("#5E81F7"), R.string.info_sensor_switch_long_press),
                new StatusType("2", Color.parseColor("#7F71F6"), R.string.info_sensor_switch_double_click),
                new StatusType("1", Color.parseColor("#B781F6"), R.string.info_sensor_switch_click)
        };

        for (StatusType statusType : SDL_STATUS_TYPE_LIST) {
            SDL_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }

        resetIndex();
        SD_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType("2", Color.parseColor("#7F71F6"), R.string.info_sensor_switch_double_click),
                new StatusType("1", Color.parseColor("#B781F6"), R.string.info_sensor_switch_click)
        };

        for (StatusType statusType : SD_STATUS_TYPE_LIST) {
            SD_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }

        resetIndex();
        S_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType("1", Color.parseColor("#B781F6"), R.string.info_sensor_switch_click)
        };

        for (StatusType statusType : S_STATUS_TYPE_LIST) {
            S_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }

        // Vibration keys are listed out of numeric order, so "2" gets order 0, "3" gets order 1
        // and "1" gets order 2.
        resetIndex();
        VIBRATION_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType("2", Color.parseColor("#70B1FF"), R.string.vibration_event_tilt),
                new StatusType("3", Color.parseColor("#5E81F7"), R.string.vibration_event_fall),
                new StatusType("1", Color.parseColor("#7F71F6"), R.string.vibration_event_invoke)
        };

        for (StatusType statusType : VIBRATION_STATUS_TYPE_LIST) {
            VIBRATION_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }

        // The motion, move and knock tables each hold a single entry whose key is "1", so only log
        // values equal to "1" are counted in those modes.
        resetIndex();
        MOTION_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType(StatusType.MOTION_CODE, Color.parseColor("#32C1AD"), R.string.info_motion)
        };

        for (StatusType statusType : MOTION_STATUS_TYPE_LIST) {
            MOTION_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }

        resetIndex();
        MOVE_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType(StatusType.VIBRATION_MOVE_CODE, Color.parseColor("#32C1AD"), R.string.device_vibration_move),
        };

        for (StatusType statusType : MOVE_STATUS_TYPE_LIST) {
            MOVE_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }

        resetIndex();
        KNOCK_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType(StatusType.VIBRATION_INVOKE_CODE, Color.parseColor("#7F71F6"), R.string.device_vibration_triple_knock)
        };

        for (StatusType statusType : KNOCK_STATUS_TYPE_LIST) {
            KNOCK_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }

        // Door status counts key "2" in slot 0 and key "1" in slot 1; incrementEntity ignores any
        // other value.
        resetIndex();
        DOOR_STATUS_TYPE_LIST = new StatusType[]{
                new StatusType("2", Color.parseColor("#5E81F7"), R.string.device_vibration_move_backward),
                new StatusType(StatusType.VIBRATION_INVOKE_CODE, Color.parseColor("#7F71F6"), R.string.device_vibration_move_forward),
        };

        for (StatusType statusType : DOOR_STATUS_TYPE_LIST) {
            DOOR_STATUS_TYPE_MAP.put(statusType.getKey(), statusType.getOrder());
        }
    }

    /**
     * StatusType objects built after the static block also draw from this counter, so their order
     * continues from where the door table left it, starting at 2.
     */
    public static void resetIndex() {
        index = 0;
    }

    /**
     * Creates one empty bucket starting at ts. values is sized from the mode's table so that each
     * StatusType has one counter, all starting at zero.
     */
    public BarChartDataEntity(@ModeTypeDef String modeType, int intervalTs, long ts) {
        this.intervalTs = intervalTs;
        this.xLabel = sdfHm.format(new Date(ts));
        this.modeType = modeType;
        this.timeStamp = ts;

        // A null or empty mode takes its size from StatusTypeManager's list, and incrementEntity
        // then uses that manager's map, so the orders in that map must stay below this size.
        if (TextUtils.isEmpty(modeType)) {
            this.modeType = "";
            this.values = new float[StatusTypeManager.getInstance().getStatusTypeList().size()];
            return;
        }

        // There is no default branch, so a non-empty mode outside the ten constants leaves values
        // null. incrementEntity then finds an empty map and never writes, while getValues returns
        // null.
        switch (modeType) {
            case SINGLE_TAP_MODE_TYPE:
                this.values = new float[S_STATUS_TYPE_LIST.length];
                break;
            case SINGLE_DOUBLE_MODE_TYPE:
                this.values = new float[SD_STATUS_TYPE_LIST.length];
                break;
            case SINGLE_DOUBLE_LONG_MODE_TYPE:
                this.values = new float[SDL_STATUS_TYPE_LIST.length];
                break;
            case SINGLE_DOUBLE_LONG_SHAKE_MODE_TYPE:
                this.values = new float[SDLS_STATUS_TYPE_LIST.length];
                break;
            case CUBE_MODE_TYPE:
                this.values = new float[CUBE_STATUS_TYPE_LIST.length];
                break;
            case VIBRATION_MODE_TYPE:
                this.values = new float[VIBRATION_STATUS_TYPE_LIST.length];
                break;
            case MOTION_MODE_TYPE:
                this.values = new float[MOTION_STATUS_TYPE_LIST.length];
                break;
            case KNOCK_MODE_TYPE:
                this.values = new float[KNOCK_STATUS_TYPE_LIST.length];
                break;
            case MOVE_MODE_TYPE:
                this.values = new float[MOVE_STATUS_TYPE_LIST.length];
                break;
            case DOOR_STATUS_MODE_TYPE:
                this.values = new float[DOOR_STATUS_TYPE_LIST.length];
                break;
        }
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * One chart series: a key compared against log values, a bar color, a label given as a
     * resource id or as literal text, and an order taken from the shared counter at construction.
     */
    public static class StatusType {
        /**
         * Raw log values for switch presses; the aliases below name the same strings, so "1" means
         * click and "2" means double click.
         */
        public static final String SWITCH_SINGLE_CODE = "1";
        public static final String SWITCH_DOUBLE_CODE = "2";
        public static final String SWITCH_LONG_PRESS_CODE = "16";

        /**
         * Cube event keys, equal to the literal keys used in the cube table.
         */
        public static final String SWING_KEY = "swing";
        public static final String ROTATE_KEY = "rotate";
        public static final String SHAKE_AIR_KEY = "shake_air";
        public static final String TAP_TWICE_KEY = "tap_twice";
        public static final String MOVE_KEY = "move";
        public static final String FLIP180_KEY = "flip180";
        public static final String FLIP90_KEY = "flip90";
        public static final String ALERT_KEY = "alert";

        /**
         * The vibration, motion and move codes reuse the same "1" string, so what a value means
         * depends on which mode's map looks it up.
         */
        public static final String VIBRATION_INVOKE_CODE = "1";
        public static final String VIBRATION_TILT_CODE = "2";
        public static final String VIBRATION_FALL_CODE = "3";
        public static final String MOTION_CODE = "1";

        public static final String VIBRATION_MOVE_CODE = "1";

        public static final String SWITCH_CLICK_CODE = SWITCH_SINGLE_CODE;
        public static final String SWITCH_DOUBLE_CLICK_CODE = SWITCH_DOUBLE_CODE;


        public int order;
        public int labelResId;
        public int color;
        public String key;
        public String label;

        /**
         * Label comes from a string resource that getLabel resolves on each call; label stays
         * null.
         */
        public StatusType(String key, int color, @StringRes int labelResId) {
            this.order = index++;
            this.key = key;
            this.color = color;
            this.labelResId = labelResId;
        }

        /**
         * Label is literal text; labelResId stays 0 and is not read while label is non-empty.
         */
        public StatusType(String key, int color, String label) {
            this.order = index++;
            this.key = key;
            this.color = color;
            this.label = label;
        }

        public int getOrder() {
            return order;
        }

        /**
         * A non-empty literal label wins; otherwise labelResId is resolved through the context
         * held by AppContextHolder at call time.
         */
        public String getLabel() {
            return TextUtils.isEmpty(label) ? AppContextHolder.getContext().getString(labelResId) : label;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * Static accessor that getColors uses to turn a table into its color array.
         */
        public static int colorOf(StatusType statusType) {
            return statusType.getColor();
        }
    }

    public float[] getValues() {
        return values;
    }

    /**
     * Formats timeStamp afresh rather than reading xLabel.
     */
    public String getxLabelHm() {
        return sdfHm.format(new Date(timeStamp));
    }

    /**
     * Adds the date only on the midnight bucket: a bucket at 00:00 gives "00:00", a newline and
     * its MM/dd date, while 01:00 gives just "01:00", so day boundaries are marked on the axis.
     */
    public String getxLabelHmMd() {
        String time = getxLabelHm();
        if (time.equals("00:00")) {
            time = sdfHmMd.format(new Date(timeStamp));
        }
        return time;
    }

    public String getHmMd() {
        return sdfHmMd.format(new Date(timeStamp));
    }

    public String getMd() {
        return DateUtils3.formatTime(timeStamp, "MM/dd");
    }

    /**
     * Joins the start and the start plus intervalTs with a dash, both formatted as HH:mm, so a
     * one-hour bucket spans 3,600,000 ms from its start.
     */
    public String getTimeRange() {
        return DateUtils3.formatTime(timeStamp, "HH:mm") + "-" + DateUtils3.formatTime(timeStamp + intervalTs, "HH:mm");
    }

    /**
     * Returns the StatusType behind values[position]. With an empty mode and an in-range position
     * it reads the manager's array, and with an out-of-range position it falls through to the
     * switch on "" and returns null. A named mode indexes its own table directly and throws
     * ArrayIndexOutOfBoundsException when position is outside it.
     */
    public StatusType getStatusTypeByIndex(int position) {
        if (TextUtils.isEmpty(modeType) && position >= 0
                && StatusTypeManager.getInstance().getStatusTypes().length > position) {
            return StatusTypeManager.getInstance().getStatusTypes()[position];
        }
        switch (modeType) {
            case SINGLE_TAP_MODE_TYPE:
                return S_STATUS_TYPE_LIST[position];
            case SINGLE_DOUBLE_MODE_TYPE:
                return SD_STATUS_TYPE_LIST[position];
            case SINGLE_DOUBLE_LONG_MODE_TYPE:
                return SDL_STATUS_TYPE_LIST[position];
            case SINGLE_DOUBLE_LONG_SHAKE_MODE_TYPE:
                return SDLS_STATUS_TYPE_LIST[position];
            case CUBE_MODE_TYPE:
                return CUBE_STATUS_TYPE_LIST[position];
            case VIBRATION_MODE_TYPE:
                return VIBRATION_STATUS_TYPE_LIST[position];
            case MOTION_MODE_TYPE:
                return MOTION_STATUS_TYPE_LIST[position];
            case KNOCK_MODE_TYPE:
                return KNOCK_STATUS_TYPE_LIST[position];
            case MOVE_MODE_TYPE:
                return MOVE_STATUS_TYPE_LIST[position];
            case DOOR_STATUS_MODE_TYPE:
                return DOOR_STATUS_TYPE_LIST[position];
            default:
                return null;
        }
    }

    /**
     * Builds one color per StatusType in table order, so colors[i] belongs to values[i]; an
     * unknown non-empty mode yields an empty array.
     */
    public static int[] getColors(@ModeTypeDef String modeType) {
        StatusType[] statusTypes = null;
        if (TextUtils.isEmpty(modeType)) {
            statusTypes = StatusTypeManager.getInstance().getStatusTypes();
        } else {
            switch (modeType) {
                case SINGLE_TAP_MODE_TYPE:
                    statusTypes = S_STATUS_TYPE_LIST;
                    break;
                case SINGLE_DOUBLE_MODE_TYPE:
                    statusTypes = SD_STATUS_TYPE_LIST;
                    break;
                case SINGLE_DOUBLE_LONG_MODE_TYPE:
                    statusTypes = SDL_STATUS_TYPE_LIST;
                    break;
                case SINGLE_DOUBLE_LONG_SHAKE_MODE_TYPE:
                    statusTypes = SDLS_STATUS_TYPE_LIST;
                    break;
                case CUBE_MODE_TYPE:
                    statusTypes = CUBE_STATUS_TYPE_LIST;
                    break;
                case VIBRATION_MODE_TYPE:
                    statusTypes = VIBRATION_STATUS_TYPE_LIST;
                    break;
                case MOTION_MODE_TYPE:
                    statusTypes = MOTION_STATUS_TYPE_LIST;
                    break;
                case KNOCK_MODE_TYPE:
                    statusTypes = KNOCK_STATUS_TYPE_LIST;
                    break;
                case MOVE_MODE_TYPE:
                    statusTypes = MOVE_STATUS_TYPE_LIST;
                    break;
                case DOOR_STATUS_MODE_TYPE:
                    statusTypes = DOOR_STATUS_TYPE_LIST;
                    break;
                default:
                    statusTypes = new StatusType[]{};
                    break;
            }
        }
        int[] colors = new int[statusTypes.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = StatusType.colorOf(statusTypes[i]);
        }
        return colors;
    }

    /**
     * Uses the same table selection as getColors and gives labels in the same order; each label
     * may read a string resource, so this needs the application context.
     */
    public static String[] getLabels(@ModeTypeDef String modeType) {
        StatusType[] statusTypes = null;
        if (TextUtils.isEmpty(modeType)) {
            statusTypes = StatusTypeManager.getInstance().getStatusTypes();
        } else {
            switch (modeType) {
                case SINGLE_TAP_MODE_TYPE:
                    statusTypes = S_STATUS_TYPE_LIST;
                    break;
                case SINGLE_DOUBLE_MODE_TYPE:
                    statusTypes = SD_STATUS_TYPE_LIST;
                    break;
                case SINGLE_DOUBLE_LONG_MODE_TYPE:
                    statusTypes = SDL_STATUS_TYPE_LIST;
                    break;
                case SINGLE_DOUBLE_LONG_SHAKE_MODE_TYPE:
                    statusTypes = SDLS_STATUS_TYPE_LIST;
                    break;
                case CUBE_MODE_TYPE:
                    statusTypes = CUBE_STATUS_TYPE_LIST;
                    break;
                case VIBRATION_MODE_TYPE:
                    statusTypes = VIBRATION_STATUS_TYPE_LIST;
                    break;
                case MOTION_MODE_TYPE:
                    statusTypes = MOTION_STATUS_TYPE_LIST;
                    break;
                case KNOCK_MODE_TYPE:
                    statusTypes = KNOCK_STATUS_TYPE_LIST;
                    break;
                case MOVE_MODE_TYPE:
                    statusTypes = MOVE_STATUS_TYPE_LIST;
                    break;
                case DOOR_STATUS_MODE_TYPE:
                    statusTypes = DOOR_STATUS_TYPE_LIST;
                    break;
                default:
                    statusTypes = new StatusType[]{};
                    break;
            }
        }
        String[] labels = new String[statusTypes.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = statusTypes[i].getLabel();
        }
        return labels;
    }

    /**
     * 每次增加值时，调用此接口
     */
    private void incrementEntity(String key) {
        // Picks this entity's map by mode, looks up the log value, and adds one to the matching
        // slot; for a local table, a key missing from its map, null included, changes nothing.
        Map<String, Integer> statusTypeMap = null;
        // An empty mode uses the manager's map, which pairs with the manager-sized values array
        // created by the constructor.
        if (TextUtils.isEmpty(modeType)) {
            statusTypeMap = StatusTypeManager.getInstance().getStatusTypeMap();
        } else {
            switch (this.modeType) {
                case SINGLE_TAP_MODE_TYPE:
                    statusTypeMap = S_STATUS_TYPE_MAP;
                    break;
                case SINGLE_DOUBLE_MODE_TYPE:
                    statusTypeMap = SD_STATUS_TYPE_MAP;
                    break;
                case SINGLE_DOUBLE_LONG_MODE_TYPE:
                    statusTypeMap = SDL_STATUS_TYPE_MAP;
                    break;
                case SINGLE_DOUBLE_LONG_SHAKE_MODE_TYPE:
                    statusTypeMap = SDLS_STATUS_TYPE_MAP;
                    break;
                case CUBE_MODE_TYPE:
                    statusTypeMap = CUBE_STATUS_TYPE_MAP;
                    break;
                case VIBRATION_MODE_TYPE:
                    statusTypeMap = VIBRATION_STATUS_TYPE_MAP;
                    break;
                case MOTION_MODE_TYPE:
                    statusTypeMap = MOTION_STATUS_TYPE_MAP;
                    break;
                case MOVE_MODE_TYPE:
                    statusTypeMap = MOVE_STATUS_TYPE_MAP;
                    break;
                case KNOCK_MODE_TYPE:
                    statusTypeMap = KNOCK_STATUS_TYPE_MAP;
                    break;
                case DOOR_STATUS_MODE_TYPE:
                    statusTypeMap = DOOR_STATUS_TYPE_MAP;
                    break;
                // An unknown non-empty mode gets an empty map, so nothing is counted and the null
                // values array is never touched.
                default:
                    statusTypeMap = new HashMap<>();
                    break;
            }
        }
        // For example, in cube mode the value "flip90" maps to order 7 and increments values[7],
        // while in SD mode the value "16" has no entry and is dropped.
        Integer order = statusTypeMap.get(key);
        if (order != null) {
            this.values[order] += 1;
        }
    }

    /**
     * Maps a block's service type to a mode, with switch services choosing by model. Any service
     * type not listed returns "", which selects the StatusTypeManager data. A switch on a String
     * throws NullPointerException when the service type, or a switch service's model, is null.
     */
    public static String getModeType(@NonNull BlockDetailEntity blockDetail) {
        String mode = "";
        String tag = blockDetail.getServiceType();
        switch (tag) {
            case "S_SENSOR_SWITCH":
            case "S_CONTROL_SWITCH":
                // the switch model decides which click events can be charted
                switch (blockDetail.getSubjectModel()) {
                    case "lumi.sensor_86sw2.v1":
                    case "lumi.sensor_86sw2.es1":
                    case "lumi.sensor_86sw1.v1":
                    case "lumi.sensor_86sw1.es1":
                        mode = SINGLE_TAP_MODE_TYPE;
                        break;
                    case "lumi.sensor_switch.v1":
                    case "lumi.sensor_switch.es2":
                    case "lumi.sensor_switch.aq2":
                        mode = SINGLE_DOUBLE_MODE_TYPE;
                        break;
                    case "lumi.sensor_switch.aq3":
                    case "lumi.sensor_switch.es3":
                        mode = SINGLE_DOUBLE_LONG_SHAKE_MODE_TYPE;
                        break;
                    // Any switch model not listed above is treated as supporting single, double
                    // and long press.
                    default:
                        mode = SINGLE_DOUBLE_LONG_MODE_TYPE;
                        break;
                }
                break;
            case "S_SENSOR_CUBE":
                mode = CUBE_MODE_TYPE;
                break;
            case "S_SENSOR_MOTION":
                mode = MOTION_MODE_TYPE;
                break;
            case "S_SENSOR_VIBRATION":
                mode = VIBRATION_MODE_TYPE;
                break;
            case "S_SENSOR_MOVE":
                mode = MOVE_MODE_TYPE;
                break;
            case "S_SENSOR_KNOCK":
                mode = KNOCK_MODE_TYPE;
                break;
            case "S_SENSOR_DOORSTATUS":
                mode = DOOR_STATUS_MODE_TYPE;
                break;
        }
        return mode;
    }

    /**
     * Only the one model in the local constant maps to motion mode; null and every other model
     * give "".
     */
    public static String getModeTypeByModel(String model) {
        final String LUMI_MODEL_MOTION = "lumi.motion.agl04";
        String mode = "";
        if (model == null) {
            return mode;
        }
        switch (model) {
            case LUMI_MODEL_MOTION:
                mode = MOTION_MODE_TYPE;
                break;
            default:
                mode = "";
                break;
        }
        return mode;
    }

    /**
     * Maps a push page name to one of four modes; null or any other name gives "".
     */
    public static String getModeTypeByNextPage(String nextPage) {
        if (nextPage == null) {
            return "";
        }

        String mode = "";
        switch (nextPage) {
            case "push_chart_event_motion":
                mode = MOTION_MODE_TYPE;
                break;
            case "push_chart_event_move":
                mode = MOVE_MODE_TYPE;
                break;
            case "push_chart_event_knock":
                mode = KNOCK_MODE_TYPE;
                break;
            case "push_chart_event_door_status":
                mode = DOOR_STATUS_MODE_TYPE;
                break;
            default:
                mode = "";
                break;
        }
        return mode;
    }

    /**
     * Counts log entries into one-hour, three-hour and six-hour buckets for the week starting at
     * weekStartTime. Each list goes into a SparseArray keyed by its bucket width in milliseconds.
     */
    public static SparseArray<List<BarChartDataEntity>> convertWeekLogEntityList(List<LogEntity> logEntityList, long weekStartTime,
                                                                                 @ModeTypeDef String modeType) {

        List<BarChartDataEntity> hourList = getBarChartDataList(modeType, weekStartTime, WEEK, PER_1_HOUR);
        List<BarChartDataEntity> _3hourList = getBarChartDataList(modeType, weekStartTime, WEEK, PER_3_HOUR);
        List<BarChartDataEntity> _6hourList = getBarChartDataList(modeType, weekStartTime, WEEK, PER_6_HOUR);

        for (int i = 0; i < logEntityList.size(); i++) {
            LogEntity logEntity = logEntityList.get(i);
            // The index is elapsed time divided by the width, truncated toward zero; 25.5 hours
            // after the start lands in hour bucket 25, three-hour bucket 8 and six-hour bucket 4.
            // A time less than one width before the start truncates to bucket 0, and a time far
            // enough outside the week gives an index that List.get rejects with an exception.
            long interval = logEntity.getTimeStamp() - weekStartTime;
            // Every entry goes through the same map for all three lists, so each list holds the
            // same total per key.
            hourList.get((int) (interval / PER_1_HOUR)).incrementEntity(logEntity.getValue());
            _3hourList.get((int) (interval / PER_3_HOUR)).incrementEntity(logEntity.getValue());
            _6hourList.get((int) (interval / PER_6_HOUR)).incrementEntity(logEntity.getValue());
        }

        // append fits here because the keys arrive in ascending order, 3,600,000, 10,800,000 and
        // 21,600,000; callers fetch a list with get and one of the PER_ widths.
        SparseArray<List<BarChartDataEntity>> dataIntervalMap = new SparseArray<>();
        dataIntervalMap.append(PER_1_HOUR, hourList);
        dataIntervalMap.append(PER_3_HOUR, _3hourList);
        dataIntervalMap.append(PER_6_HOUR, _6hourList);
        return dataIntervalMap;
    }

    /**
     * Same scheme as the week method, for one day at 5, 15, 30 and 60 minute widths.
     */
    public static SparseArray<List<BarChartDataEntity>> convertDayLogEntityList(List<LogEntity> logEntityList, long dayStartTime,
                                                                                @ModeTypeDef String modeType) {
        List<BarChartDataEntity> _5MinList = getBarChartDataList(modeType, dayStartTime, DAY, PER_5_MIN);
        List<BarChartDataEntity> _15MinList = getBarChartDataList(modeType, dayStartTime, DAY, PER_15_MIN);
        List<BarChartDataEntity> _30MinList = getBarChartDataList(modeType, dayStartTime, DAY, PER_30_MIN);
        List<BarChartDataEntity> _1hourList = getBarChartDataList(modeType, dayStartTime, DAY, PER_1_HOUR);

        for (int i = 0; i < logEntityList.size(); i++) {
            LogEntity logEntity = logEntityList.get(i);
            // For example, 90 minutes after dayStartTime lands in 5-minute bucket 18, 15-minute
            // bucket 6, 30-minute bucket 3 and hour bucket 1.
            long interval = logEntity.getTimeStamp() - dayStartTime;
            _5MinList.get((int) (interval / PER_5_MIN)).incrementEntity(logEntity.getValue());
            _15MinList.get((int) (interval / PER_15_MIN)).incrementEntity(logEntity.getValue());
            _30MinList.get((int) (interval / PER_30_MIN)).incrementEntity(logEntity.getValue());
            _1hourList.get((int) (interval / PER_1_HOUR)).incrementEntity(logEntity.getValue());
        }

        SparseArray<List<BarChartDataEntity>> dataIntervalMap = new SparseArray<>();
        dataIntervalMap.append(PER_5_MIN, _5MinList);
        dataIntervalMap.append(PER_15_MIN, _15MinList);
        dataIntervalMap.append(PER_30_MIN, _30MinList);
        dataIntervalMap.append(PER_1_HOUR, _1hourList);

        return dataIntervalMap;
    }

    /**
     * Builds consecutive empty buckets of the given width from startTime. Each count is the period
     * divided by the width plus one closing bucket, so five minutes in a day gives 24 × 12 + 1 =
     * 289. An interval that matches none of the period's cases gives an empty list.
     */
    public static List<BarChartDataEntity> getBarChartDataList(@ModeTypeDef String modelType, long startTime, int mode, int interval) {
        List<BarChartDataEntity> barChartData = new ArrayList<>();
        switch (mode) {
            case DAY:
                switch (interval) {
                    case PER_5_MIN:
                        // i * PER_5_MIN is int arithmetic done before adding the long start time;
                        // for every count here it stays within int range, the largest being 168 ×
                        // 3,600,000 = 604,800,000 in the week hour list.
                        for (int i = 0; i < 289; i++) {
                            barChartData.add(new BarChartDataEntity(modelType, PER_5_MIN, i * PER_5_MIN + startTime));
                        }
                        break;
                    case PER_15_MIN:
                        for (int i = 0; i < 97; i++) {
                            barChartData.add(new BarChartDataEntity(modelType, PER_15_MIN, i * PER_15_MIN + startTime));
                        }
                        break;
                    case PER_30_MIN:
                        for (int i = 0; i < 49; i++) {
                            barChartData.add(new BarChartDataEntity(modelType, PER_30_MIN, i * PER_30_MIN + startTime));
                        }
                        break;
                    case PER_1_HOUR:
                        for (int i = 0; i < 25; i++) {
                            barChartData.add(new BarChartDataEntity(modelType, PER_1_HOUR, i * PER_1_HOUR + startTime));
                        }
                        break;
                }
                break;
            case WEEK:
                switch (interval) {
                    case PER_1_HOUR:
                        // Seven days are 604,800,000 ms, which divided by 3,600,000 gives 168,
                        // plus the closing bucket makes 169; the three-hour and six-hour cases
                        // give 57 and 29.
                        int count = (int) (TimeUnit.DAYS.toMillis(7L) / PER_1_HOUR + 1);
                        for (int i = 0; i < count; i++) {
                            barChartData.add(new BarChartDataEntity(modelType, PER_1_HOUR, i * PER_1_HOUR + startTime));
                        }
                        break;
                    case PER_3_HOUR:
                        count = (int) (TimeUnit.DAYS.toMillis(7L) / PER_3_HOUR + 1);
                        for (int i = 0; i < count; i++) {
                            barChartData.add(new BarChartDataEntity(modelType, PER_3_HOUR, i * PER_3_HOUR + startTime));
                        }
                        break;
                    case PER_6_HOUR:
                        count = (int) (TimeUnit.DAYS.toMillis(7L) / PER_6_HOUR + 1);
                        for (int i = 0; i < count; i++) {
                            barChartData.add(new BarChartDataEntity(modelType, PER_6_HOUR, i * PER_6_HOUR + startTime));
                        }
                        break;
                }
                break;
            case MONTH:
                break;
            case YEAR:
                break;
        }
        // A period code with no buckets returns the empty list rather than null, so callers can
        // iterate it directly.
        return barChartData;
    }
}
