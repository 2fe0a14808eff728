// Not part of the Ximalaya open SDK: the stand-in's catalogue. The SDK's radio catalogue is a remote
// service that cannot be reached here, so CommonRequest answers from what a run puts in here (the
// radios with their category and province, the categories, the provinces and the schedules). It
// starts empty; nothing is canned.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInCatalogue {

    static final List<Radio> radios = new ArrayList<>();
    static final Map<Long, Long> categoryOf = new LinkedHashMap<>();
    static final Map<Long, Long> provinceOf = new LinkedHashMap<>();
    static final List<RadioCategory> categories = new ArrayList<>();
    static final List<Province> provinces = new ArrayList<>();
    static final Map<Long, List<Schedule>> schedules = new LinkedHashMap<>();

    private StandInCatalogue() {
    }

    /** A radio of the category and province (0 for none); the rank follows the order of adding. */
    public static synchronized void addRadio(Radio radio, long categoryId, long provinceCode) {
        radios.add(radio);
        categoryOf.put(radio.getDataId(), categoryId);
        provinceOf.put(radio.getDataId(), provinceCode);
    }

    public static synchronized void addCategory(RadioCategory category) {
        categories.add(category);
    }

    public static synchronized void addProvince(Province province) {
        provinces.add(province);
    }

    public static synchronized void addSchedule(long radioId, Schedule schedule) {
        List<Schedule> list = schedules.get(radioId);
        if (list == null) {
            list = new ArrayList<>();
            schedules.put(radioId, list);
        }
        list.add(schedule);
    }

    public static synchronized void clear() {
        radios.clear();
        categoryOf.clear();
        provinceOf.clear();
        categories.clear();
        provinces.clear();
        schedules.clear();
    }
}
