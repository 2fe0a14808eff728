// Stand-in for the Ximalaya open SDK's request entry (com.ximalaya.ting.android.opensdk), which no
// public registry serves. The SDK's radio catalogue is a remote service that cannot be reached here:
// each request is answered from StandInCatalogue (what the run put there, empty otherwise), on the
// main thread after the call returns, as the SDK answers its network requests.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK, which asks the remote service and reports network and server failures through
 * onError, every request here ends in onSuccess on the main looper, and onError is never called.
 * Paging parameters such as page and count are not read, so each result holds every match in the
 * catalogue.
 */
public class CommonRequest {

    private static <T> void answer(final IDataCallBack<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static long number(Map<String, String> params, String key) {
        try {
            return Long.parseLong(params.get(key));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The radios whose ids are in params "ids" (comma separated).
     */
    public static void getRadiosByIds(Map<String, String> params, IDataCallBack<RadioListById> callback) {
        List<String> ids = Arrays.asList(String.valueOf(params.get("ids")).split(","));
        RadioListById result = new RadioListById();
        synchronized (StandInCatalogue.class) {
            for (Radio radio : StandInCatalogue.radios) {
                if (ids.contains(String.valueOf(radio.getDataId()))) {
                    result.getRadios().add(radio);
                }
            }
        }
        answer(callback, result);
    }

    /** The first "radio_count" radios of the ranking. */
    public static void getRankRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        long count = number(params, "radio_count");
        RadioList result = new RadioList();
        synchronized (StandInCatalogue.class) {
            for (Radio radio : StandInCatalogue.radios) {
                if (count >= 0 && result.getRadios().size() >= count) {
                    break;
                }
                result.getRadios().add(radio);
            }
        }
        answer(callback, result);
    }

    /** The programme schedule of the radio "radio_id". */
    public static void getSchedules(Map<String, String> params, IDataCallBack<ScheduleList> callback) {
        ScheduleList result = new ScheduleList();
        synchronized (StandInCatalogue.class) {
            List<Schedule> list = StandInCatalogue.schedules.get(number(params, "radio_id"));
            if (list != null) {
                result.getScheduleList().addAll(list);
            }
        }
        answer(callback, result);
    }

    /** The radios of the category "radio_category_id". */
    public static void getRadiosByCategory(Map<String, String> params, IDataCallBack<RadioListByCategory> callback) {
        long category = number(params, "radio_category_id");
        RadioListByCategory result = new RadioListByCategory();
        synchronized (StandInCatalogue.class) {
            for (Radio radio : StandInCatalogue.radios) {
                if (StandInCatalogue.categoryOf.get(radio.getDataId()) == category) {
                    result.getRadios().add(radio);
                }
            }
        }
        answer(callback, result);
    }

    public static void getRadioCategory(Map<String, String> params, IDataCallBack<RadioCategoryList> callback) {
        RadioCategoryList result = new RadioCategoryList();
        synchronized (StandInCatalogue.class) {
            result.getRadioCategories().addAll(StandInCatalogue.categories);
        }
        answer(callback, result);
    }

    public static void getProvinces(Map<String, String> params, IDataCallBack<ProvinceList> callback) {
        ProvinceList result = new ProvinceList();
        synchronized (StandInCatalogue.class) {
            result.getProvinceList().addAll(StandInCatalogue.provinces);
        }
        answer(callback, result);
    }

    /** The radios whose name holds "q". */
    public static void searchRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        String q = String.valueOf(params.get("q"));
        RadioList result = new RadioList();
        synchronized (StandInCatalogue.class) {
            for (Radio radio : StandInCatalogue.radios) {
                if (radio.getRadioName() != null && radio.getRadioName().contains(q)) {
                    result.getRadios().add(radio);
                }
            }
        }
        answer(callback, result);
    }

    /**
     * The radios of "radio_type": 2 (province) those of "province_code", any other type all of them.
     */
    public static void getRadios(Map<String, String> params, IDataCallBack<RadioList> callback) {
        long type = number(params, "radio_type");
        long province = number(params, "province_code");
        RadioList result = new RadioList();
        synchronized (StandInCatalogue.class) {
            for (Radio radio : StandInCatalogue.radios) {
                if (type != 2 || StandInCatalogue.provinceOf.get(radio.getDataId()) == province) {
                    result.getRadios().add(radio);
                }
            }
        }
        answer(callback, result);
    }
}
