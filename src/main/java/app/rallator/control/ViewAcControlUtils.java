package app.rallator.control;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

import app.rallator.codec.AcStatusCodec;

/**
 * Converts air-conditioner states between the JSON map the device page's scripts use
 * ({"is_on":1,"mode":0,"temperature":24 ...}) and the command code ("P1_M0_T24") the device takes.
 */
public class ViewAcControlUtils {

    public static final ViewAcControlUtils helper = new ViewAcControlUtils();

    /**
     * The script's state map becomes a command code; the map's order is kept.
     */
    public String buildCommandData(String data) {
        Map<String, Integer> status = JSON.parseObject(data, new TypeReference<LinkedHashMap<String, Integer>>() {
        });
        return AcStatusCodec.buildCodeString(status);
    }

    /**
     * A command code becomes the state map, as JSON for the script.
     */
    public String parseModeData(String code) {
        return JSON.toJSONString(AcStatusCodec.parseStatusCode(code));
    }
}
