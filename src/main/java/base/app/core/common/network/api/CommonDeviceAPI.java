package base.app.core.common.network.api;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.ifttt.bean.DeviceDetailEntity;

import java.util.ArrayList;
import java.util.List;

import app.api.requests.DeviceApi;
import app.device.DeviceRepository;
import app.device.util2.ResultCallback;
import app.locale.RegionHelper;
import app.net.error.ApiException2;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Device queries shared by the device pages.
 */
public class CommonDeviceAPI {

    private static final String INSTALL_CODE = "installcode";

    /**
     * The device's install code attribute, as the server returns it.
     */
    public static Single<String> queryInstallCode(String did) {
        return DeviceRepository.getInstance().queryPropRx(did, INSTALL_CODE);
    }

    /**
     * The details of the given devices (one detail query each, in the order of the ids); a
     * failed query fails the whole list.
     */
    public static Single<List<DeviceDetailEntity>> queryDeviceInfo(List<String> didList) {
        List<Single<DeviceDetailEntity>> requests = new ArrayList<>();
        for (String did : didList) {
            requests.add(Single.create(emitter -> DeviceApi.queryDeviceDetail(did,
                    RegionHelper.getCurrentCountryEntity().getCountryCode(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            DeviceDetailEntity entity = JSON.parseObject(result, DeviceDetailEntity.class);
                            emitter.onSuccess(entity != null ? entity : new DeviceDetailEntity());
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            emitter.onError(new ApiException2(code, message));
                        }
                    })));
        }
        return Single.concat(requests).toList();
    }
}
