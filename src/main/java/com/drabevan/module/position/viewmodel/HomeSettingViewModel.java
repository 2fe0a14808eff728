/*
 * Serves a home-settings screen. It decides whether a share entry belongs to the signed-in user,
 * renames a home through PositionRepository, and exposes a device-count LiveData. The account and
 * device services are nullable fields filled by ARouter injection in the constructor, and each use
 * checks them for null. A successful rename also updates PositionHelper's cached name when the
 * renamed home is the current one, and it signals a home-list refresh.
 */
package com.drabevan.module.position.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.common.service.device.IDevice;
import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.AbsentLiveData;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;
import com.drabevan.module.position.model.repository.PositionRepository;

import app.location.timezone.PositionHelper;

import com.uber.autodispose.AutoDispose;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmField;
import kotlin.text.StringsKt;

public final class HomeSettingViewModel extends BaseViewModel {

    @Nullable
    @Autowired(
            name = "/account/IAccount"
    )
    @JvmField
    public IAccount accountService;

    @Nullable
    @Autowired(
            name = "/device/IDevice"
    )
    @JvmField
    public IDevice deviceService;

    /**
     * Created on the first getUpdatePositionInfo call through UpdatePositionLiveDataFactory.
     */
    @NotNull
    public final Lazy updatePositionInfo = LazyKt.lazy(UpdatePositionLiveDataFactory.INSTANCE);

    public HomeSettingViewModel() {
        // Injection runs the ARouter$$Autowired class for this type. It must happen before isSelf
        // or loadDeviceCount read the service fields.
        ARouter.getInstance().inject(this);
    }

    /**
     * Matches the share's account against the user id first, then the user account. A null
     * shareInfo, a missing service or blank values give false. For example, id "" and account
     * "a@x" match a share account "a@x".
     */
    public final boolean isSelf(@Nullable ShareInfoEntity shareInfo) {
        boolean result = false;
        if (shareInfo != null) {
            IAccount account = this.accountService;
            String idAccount = "";
            if (account != null) {
                idAccount = account.getUserId();
                if (idAccount == null) {
                    idAccount = "";
                }
            }

            account = this.accountService;
            String nameAccount = "";
            if (account != null) {
                nameAccount = account.getUserAccount();
                if (nameAccount == null) {
                    nameAccount = "";
                }
            }

            if (!StringsKt.isBlank(idAccount) && TextUtils.equals(shareInfo.getAccount(), idAccount)
                    || !StringsKt.isBlank(nameAccount) && TextUtils.equals(shareInfo.getAccount(), nameAccount)) {
                result = true;
            }
        }


        return result;
    }

    /**
     * On success the response's data is swapped for the new name before posting. Failures are
     * posted unchanged, so observers receive every response.
     */
    public final void updatePositionInfo(@NotNull String homeId, @NotNull String homeName) {
        ((PositionRepository) PositionRepository.Companion.getInstance())
                .updatePositionInfo(homeId, homeName)
                .as(AutoDispose.autoDisposable(this))
                .subscribe(
                        new Consumer<ApiResponseWithJava<String>>() {
                            @Override
                            public final void accept(ApiResponseWithJava<String> response) {
                                if (response.isSuccess()) {
                                    response.data = homeName;
                                    String curPosId = homeId;
                                    PositionHelper positionHelper = PositionHelper.getInstance();
                                    LiveData currentPosition = positionHelper.getHomeIdData();
                                    // Only the home currently held by PositionHelper gets its name
                                    // updated. TextUtils.equals treats a null current id as no
                                    // match.
                                    if (TextUtils.equals(curPosId, (CharSequence) currentPosition.getValue())) {
                                        PositionHelper helper = PositionHelper.getInstance();
                                        helper.setHomeName(homeName);
                                    }

                                    // The refresh event carries true and is delivered after 100
                                    // ms.
                                    LiveEventBus.get("/position/_refresh_home_list_data").postDelay(true, 100L);
                                }

                                getUpdatePositionInfo().postValue(response);
                            }
                        });
    }


    @NotNull
    public final LiveData<String> loadDeviceCount(@NotNull String positionId) {
        LiveData deviceCount;
        if (this.deviceService != null) {
            LiveData queried = this.deviceService.getDeviceCount(positionId, 0, 1);
            deviceCount = queried;
            if (queried != null) {
                return deviceCount;
            }
        }

        deviceCount = AbsentLiveData.Companion.create();
        return deviceCount;
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getUpdatePositionInfo() {
        return (MutableLiveData) this.updatePositionInfo.getValue();
    }
}
