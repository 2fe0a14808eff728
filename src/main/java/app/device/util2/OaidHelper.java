/*
 * Requests the device OAID from the Mdid identifier SDK and hands it to an OaidCallback. fetchOaid
 * starts the SDK and logs how long initialization took and its return code. The identifier itself
 * arrives later in OnSupport, which forwards it to whatever callback is set at that moment.
 * clearCallback detaches the receiver, so a late result is still logged but not delivered.
 */
package app.device.util2;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import app.log.Logger;

public class OaidHelper implements IIdentifierListener {
    public OaidCallback callback;

    /**
     * 设置回调
     */
    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * 通过 SDK 初始化获取 OAID，结果在 OnSupport 回调中返回，并记录耗时和返回值
     */
    public void fetchOaid(Context context) {
        long start = System.currentTimeMillis();
        // The return code only reports how initialization went; the OAID does not come back
        // through it.
        int result = initWithHelper(context);
        long consuming = System.currentTimeMillis() - start;
        Logger.logWithTag(OaidHelper.class.getSimpleName(), new Object[]{"time consuming: " + consuming});
        Logger.logWithTag(OaidHelper.class.getSimpleName(), new Object[]{"return value: " + result});
    }

    /**
     * 使用 MdidSdk 初始化
     */
    private int initWithSdk(Context context) {
        return new MdidSdk().InitSdk(context, this);
    }

    /**
     * 使用 MdidSdkHelper 初始化
     */
    private int initWithHelper(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * 从SDK的OnSupport回调中获取OAID。
     *
     * @param supplier 你可以根据需求自行处理OAID
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // isSupport is not checked; only a null supplier stops the result, and in that case no
        // callback runs at all.
        if (null == supplier) {
            return;
        }
        String oaid = supplier.getOAID();
        Logger.log(new Object[]{"OAID:" + oaid});
        if (callback != null) callback.onOaidResult(oaid);
    }

    /**
     * OAID获取结果回调
     */
    public interface OaidCallback {
        void onOaidResult(String oaid);
    }

    public void clearCallback() {
        callback = null;
    }
}
