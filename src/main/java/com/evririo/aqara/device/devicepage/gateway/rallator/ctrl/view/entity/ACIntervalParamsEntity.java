package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity;

import java.util.List;

import app.core.common.base.context.AppContext;
import app.rallator.codec.AcStatusCodec;

/**
 * The air conditioner's control ranges ("ac_ctr_range"): one entry per mode with the
 * temperatures, wind speeds, wind directions and panel lights the mode allows. Parsed with fastjson.
 */
public class ACIntervalParamsEntity {

    public List<ModelsBean> models;

    public List<ModelsBean> getModels() {
        return models;
    }

    /**
     * One mode's ranges. disS / disD / disL = 1 mark that the mode has no wind speed / wind
     * direction / panel light setting.
     */
    public static class ModelsBean {
        public int mode;
        public List<Integer> temps;
        public List<Integer> speeds;
        public List<Integer> directs;
        public int disS;
        public int disD;
        public List<Integer> light;
        public int disL;

        public int getMode() {
            return mode;
        }

        /**
         * The mode's name as the codec words it ("" when the codec has no text for it).
         */
        public String getModeName() {
            int res = AcStatusCodec.getCommandTextRes(mode, AcStatusCodec.KEY_MODE);
            return res == 0 ? "" : AppContext.get().getString(res);
        }

        public List<Integer> getTemps() {
            return temps;
        }

        public List<Integer> getSpeeds() {
            return speeds;
        }

        public List<Integer> getDirects() {
            return directs;
        }

        public List<Integer> getLight() {
            return light;
        }

        public int getDisS() {
            return disS;
        }

        public int getDisD() {
            return disD;
        }

        public int getDisL() {
            return disL;
        }

        public boolean isSupportWindSpeed() {
            return disS != 1;
        }

        public boolean isSupportDirect() {
            return disD != 1;
        }
    }
}
