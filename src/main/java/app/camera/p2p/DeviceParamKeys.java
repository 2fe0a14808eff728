/*
 * Holds shared constants: a device parameter key, a degree-unit key with two string values, and
 * small int and string values for types and flags.
 */
package app.camera.p2p;

/**
 * Device parameter keys and values
 */
public class DeviceParamKeys {
    public static final String DEVICE_PARAM_KEY = "device_param";

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    /**
     * String forms of the same digits as the int constants above.
     */
    public static final String STRING_VALUE_0 = "0";
    public static final String STRING_VALUE_1 = "1";
    public static final String STRING_VALUE_2 = "2";

    public static final int INT_FLAG_0 = 0;
    public static final int INT_FLAG_1 = 1;

    public static final String DEGREE_UNIT_KEY = "degree_unit";
    public static final String DEGREE_UNIT_VALUE_0 = "0";
    public static final String DEGREE_UNIT_VALUE_1 = "1";
}
