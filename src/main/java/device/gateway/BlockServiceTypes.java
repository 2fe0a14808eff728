/*
 * Decides which device blocks a list keeps and what title each gets, both keyed on the block's
 * service type string. removeUnsupported filters the list in place. getBlockTitle returns a string
 * resource for a few types, sometimes depending on the count passed in and on the block's getIid
 * value.
 */
package device.gateway;

import android.content.Context;
import android.content.res.Resources;

import com.evririo.aqara.R;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.List;
import java.util.ListIterator;

public class BlockServiceTypes {
    /**
     * getBlockTitle compares count against these values.
     */
    public final static int TYPE_PRIMARY = 0;
    public final static int TYPE_SECONDARY = 1;
    public final static int TYPE_TERTIARY = 2;

    /**
     * 删除不支持展示的block集合
     */
    public static void removeUnsupported(List<BlockDetailEntity> blocks) {
        // Removing through the ListIterator lets the list shrink during the walk without a
        // ConcurrentModificationException. A null service type throws NullPointerException at the
        // switch.
        ListIterator<BlockDetailEntity> it = blocks.listIterator();
        while (it.hasNext()) {
            String serviceType = it.next().getServiceType();
            switch (serviceType) {
                case "S_AC":
                case "S_AC_CONDITION":
                case "S_CONTROL_SWITCH":
                case "S_DIMMER":
                case "S_PLUG":
                case "S_CORRIDOR_LIGHT":
                case "S_SENSOR_HT":
                case "S_SENSOR_HTP":
                case "S_SENSOR_HUMIDITY":
                case "S_SENSOR_PRESSURE":
                case "S_SENSOR_ILLUMINATION":
                case "S_SENSOR_TEMPERATURE":
                case "S_SENSOR_MOTION":
                case "S_SENSOR_NATGAS":
                case "S_SENSOR_SMOKE":
                case "S_SENSOR_CUBE":
                case "S_SENSOR_WLEAK":
                case "S_SENSOR_VIBRATION":
                case "S_AQARA_LOCK":
                case "S_SENSOR_SWITCH_AQ_ES":
                case "S_SENSOR_SWITCH_AQ_ES_ADVANCED":
                case "S_SENSOR_SWITCH_86SW":
                case "S_SENSOR_SWITCH_86SW2":
                case "S_SENSOR_MAGNET":
                case "S_SENSOR_OCCUPANCY":
                case "S_GW_FM":
                case "S_ARGB_LIGHT":
                case "S_CURTAIN":
                case "S_CT_LIGHT":
                case "S_CAMERA":
                    break;
                // Any type not listed above is dropped, so a new type stays visible only once it
                // has a case here.
                default:
                    it.remove();
            }
        }
    }


    /**
     * Returns null for a null block or context, and for any type or count without a specific
     * title, such as S_PLUG. A null service type throws at the switch here too.
     */
    public static String getBlockTitle(BlockDetailEntity blockDetail, int count, Context context) {
        if (blockDetail == null)
            return null;
        if (context == null)
            return null;
        Resources res = context.getResources();
        switch (blockDetail.getServiceType()) {
            case "S_AC":
            case "S_AC_CONDITION":
                return res.getString(R.string.gateway_title);

            case "S_CONTROL_SWITCH":
                // With a count above 1, iid 0 is titled left and any other iid right; for example,
                // count 2 with iid 1 gives the right title. A count of 1 gives no title.
                if (count > TYPE_SECONDARY) {
                    return res.getString(blockDetail.getIid() == 0 ? R.string.left_column : R.string.right_column);
                }
                break;
            case "S_DIMMER":
                // Any count of at least 1 qualifies; iids 0 to 2 get the first, second or third
                // title, and any other iid falls through to null.
                if (count >= TYPE_PRIMARY + 1) {
                    switch (blockDetail.getIid()) {
                        case 0:
                            return res.getString(R.string.ctrl_dimmer3_first_title);
                        case 1:
                            return res.getString(R.string.ctrl_dimmer3_second_title);
                        case 2:
                            return res.getString(R.string.ctrl_dimmer3_third_title);
                    }
                }
                break;
            case "S_CORRIDOR_LIGHT":
                return res.getString(R.string.corridor_light);
            case "S_SENSOR_VIBRATION":
                return res.getString(R.string.sensor_vibration_title);
            case "S_SENSOR_SWITCH_86SW":
                if (count > TYPE_SECONDARY) {
                    return res.getString(blockDetail.getIid() == 0 ? R.string.left_column : R.string.right_column);
                }
                break;
            case "S_GW_FM":
                return res.getString(R.string.fm_full_name_title);
        }

        return null;
    }
}
