/*
 * Backs a create-home screen. At construction it publishes the device's current UTC offset as
 * GMT+hh:mm text. addNewHome checks the form, builds a PositionDbEntity, sends it through
 * PositionRepository and posts the response after HomeEntityMapper converts it. The three LiveData
 * holders are Lazy fields built by singleton factories on the first getter call, so the
 * constructor's getDefaultTimeZone call is what first creates that holder. isDataFilled and its
 * mask-based bridge tell whether the form still holds only default values.
 */
package com.drabevan.module.position.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.common.service.app.ITimeZone;
import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.log.Logs;
import com.drabevan.module.position.model.entity.result.LocationEntity;
import com.drabevan.module.position.model.repository.PositionRepository;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.service.bean.HomeEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import com.uber.autodispose.AutoDispose;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class CreateNewHomeViewModel extends BaseViewModel {

    @NotNull
    public final Lazy addNewHome = LazyKt.lazy(AddNewHomeLiveDataFactory.INSTANCE);

    @NotNull
    public final Lazy isOpenDST = LazyKt.lazy(OpenDstLiveDataFactory.INSTANCE);

    @NotNull
    public final Lazy defaultTimeZone = LazyKt.lazy(TimeZoneLiveDataFactory.INSTANCE);

    public CreateNewHomeViewModel() {
        // setValue must run on the main thread, so this view model has to be constructed there. An
        // empty offset string falls through parsing unchanged.
        getDefaultTimeZone().setValue(parseCloudTimeZoneToWithoutTimeDetail(getCurrentTimezoneOffset()));
    }

    /**
     * An empty name or time zone only logs and returns, so nothing is posted and observers of
     * getAddNewHome get no response. background and locationId are passed through unchecked.
     */
    public final void addNewHome(@NotNull String homeName, @NotNull String timeZone, @NotNull String background, @NotNull String locationId, boolean isOpenDST) {
        if (TextUtils.isEmpty(homeName)) {
            Logs.e("home name is empty");
            return;
        }

        if (TextUtils.isEmpty(timeZone)) {
            Logs.e("time zone is empty");
            return;
        }
        PositionDbEntity positionDbEntity = new PositionDbEntity();
        positionDbEntity.setTimeZone(timeZone);
        positionDbEntity.setPositionName(homeName);
        positionDbEntity.setSavedTime(System.currentTimeMillis());
        positionDbEntity.setBackground(background);
        positionDbEntity.setLocationId(locationId);
        positionDbEntity.setType("home");
        // The DST auto-switch is stored as an integer flag: 1 for on, 0 for off.
        positionDbEntity.setSummerTimeZoneAutoSwitch(isOpenDST ? 1 : 0);
        Flowable<ApiResponseWithJava<HomeEntity>> observable =
                ((PositionRepository) PositionRepository.Companion.getInstance())
                        .addNewHome(positionDbEntity)
                        .map(HomeEntityMapper.INSTANCE);
        // The subscription is tied to this view model through AutoDispose. postValue is used
        // because the consumer may run off the main thread.
        observable
                .as(AutoDispose.autoDisposable(this))
                .subscribe(new Consumer<ApiResponseWithJava<HomeEntity>>() {
                    @Override
                    public final void accept(ApiResponseWithJava<HomeEntity> response) {
                        getAddNewHome().postValue(response);
                    }
                });
    }


    @NotNull
    public final String getCurrentTimezoneOffset() {
        Object timeZoneService = ARouter.getInstance().build("/timeZone/TimeZoneService").navigation();
        TimeZone currentTimeZone;
        if (timeZoneService instanceof ITimeZone) {
            currentTimeZone = ((ITimeZone) timeZoneService).getSystemTimeZone();
        } else {
            currentTimeZone = null;
        }

        if (currentTimeZone == null) {
            currentTimeZone = TimeZone.getDefault();
        }
        if (currentTimeZone == null) {
            return "";
        }
        Calendar cal = GregorianCalendar.getInstance(currentTimeZone);
        int offsetInMillis = currentTimeZone.getOffset(cal.getTimeInMillis());

        // Whole hours are taken apart from the sign. -12600000 ms (UTC-3:30) gives -3, shown as
        // "-3", and a zero offset gives "+0".
        String offset = (offsetInMillis >= 0 ? "+" : "-") + Math.abs(offsetInMillis / 3600000);
        // 小数部分以 0.01 小时为单位，末尾的 0 省略
        int hundredths = Math.abs(offsetInMillis % 3600000 / 36000);
        // Adding 100 keeps two digits. 30 minutes is 50 hundredths, so "150" becomes "50", and
        // trimming the trailing zero gives "5", for "+5.5". 45 minutes gives 75 and "+5.75".
        String fraction = String.valueOf(100 + hundredths).substring(1);
        fraction = fraction.endsWith("0") ? fraction.substring(0, 1) : fraction;
        offset = hundredths != 0 ? offset + "." + fraction : offset;
        return offset;
    }


    /**
     * 将以小时表示的时区偏移（如 +8、5.5）转换为 GMT+08:00 形式，解析失败时原样返回
     */
    @NotNull
    public final String parseCloudTimeZoneToWithoutTimeDetail(@NotNull String gmt) {
        try {
            Calendar cal = Calendar.getInstance();
            // The decimal hours become whole minutes: "+5.5" gives 330 and "-3.5" gives -210. A
            // non-numeric input such as an empty string throws here and is caught below.
            int timezoneOffset = (int) (Float.parseFloat(gmt) * 60);
            StringBuilder timeZonePreStr = new StringBuilder().append("GMT");

            DecimalFormat mFormat = new DecimalFormat("00");
            StringBuilder offsetBuilder = new StringBuilder();
            // Hours and minutes are split from the absolute minute count and zero-padded. 330
            // gives "GMT+05:30" and -210 gives "GMT-03:30".
            timeZonePreStr.append(offsetBuilder.append(timezoneOffset >= 0 ? "+" : "-")
                    .append(mFormat.format((long) Math.abs(timezoneOffset / 60))).append(":")
                    .append(mFormat.format((long) Math.abs(timezoneOffset % 60))).toString());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            TimeZone timezone = TimeZone.getTimeZone("GMT" + gmt);
            sdf.setTimeZone(timezone);
            String gmtWithoutTime = timeZonePreStr.toString();
            Object[] formatArgs = {gmtWithoutTime};
            // Formatting with a lone %s yields the built GMT text unchanged, and that text
            // replaces the input as the result.
            gmt = String.format("%s", Arrays.copyOf(formatArgs, formatArgs.length));

        } catch (Exception e) {
            // On any failure gmt keeps its input value, so the caller gets the raw offset string
            // back.
            e.printStackTrace();
        }

        return gmt;
    }


    /**
     * name、url、location 均为空且 isOpenDST 为 true（默认值）时视为未填写，否则返回 true
     */
    public final boolean isDataFilled(@Nullable String name, @Nullable String url, @Nullable Boolean isOpenDST, @Nullable LocationEntity location) {
        // isOpenDST must equal true for the form to count as unfilled, so a null flag counts as
        // filled. ("", null, null, null) returns true, while ("", null, true, null) returns false.
        return !(TextUtils.isEmpty(name) && TextUtils.isEmpty(url) && (location == null) && Intrinsics.areEqual(isOpenDST, true));
    }

    /**
     * Default-argument bridge: each set mask bit replaces one argument with its default (bit 1
     * name, 2 url, 4 isOpenDST, 8 location). Mask 12 keeps name and url and uses true and null for
     * the other two.
     */
    public static /* synthetic */ boolean isDataFilled$default(CreateNewHomeViewModel model, String name, String url, Boolean isOpenDST, LocationEntity location, int mask, Object marker) {
        if ((mask & 1) != 0) {
            name = "";
        }

        if ((mask & 2) != 0) {
            url = "";
        }

        if ((mask & 4) != 0) {
            isOpenDST = true;
        }

        if ((mask & 8) != 0) {
            location = null;
        }

        return model.isDataFilled(name, url, isOpenDST, location);
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<HomeEntity>> getAddNewHome() {
        // The first call runs the factory and caches the LiveData in the Lazy, and later calls
        // return that same instance.
        return (MutableLiveData) this.addNewHome.getValue();
    }

    @NotNull
    public final MutableLiveData<String> getDefaultTimeZone() {
        return (MutableLiveData) this.defaultTimeZone.getValue();
    }

    @NotNull
    public final MutableLiveData<Boolean> isOpenDST() {
        return (MutableLiveData) this.isOpenDST.getValue();
    }
}
