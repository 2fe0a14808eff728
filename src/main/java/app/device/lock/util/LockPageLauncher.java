/*
 * Opens the lock page for a device. Each shorter launch overload fills one default and calls the
 * next: no source page, then no extra bundle, then REQUEST_CODE. The full version gives the device
 * a name and builds an Intent whose activity depends on the model. It frees a React pool slot when
 * the pool is full, then passes the work to RnLoadManager with the caller's listener.
 * isLockActivity applies the same model mapping as createIntent.
 */
package app.device.lock.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.CommonRnLockActivity;
import com.evririo.aqara.device.lock.hl.RnPageActivity;

import app.arn.bridge.ReactManager;
import app.loadmanager.BaseLoadManager;
import app.router.RnLoadManager;

import reactnative.bean.DeviceEntity;

public class LockPageLauncher {
     public static int fallbackCode = -999;

     /**
      * Request code the overloads use when the caller gives none.
      */
     public static final int REQUEST_CODE = 189;


    public static void launch(Context context, BaseDeviceEntity xmBleDeviceEntity,
                              BaseLoadManager.LoadFinishListener loadFinishListener) {
        launch(context, xmBleDeviceEntity, null, loadFinishListener);
    }

    public static void launch(Context context, BaseDeviceEntity xmBleDeviceEntity, String fromPage,
                              BaseLoadManager.LoadFinishListener loadFinishListener) {
        launch(context, xmBleDeviceEntity, fromPage, null, loadFinishListener);
    }

    public static void launch(Context context, BaseDeviceEntity xmBleDeviceEntity, String fromPage, Bundle bundle,
                              BaseLoadManager.LoadFinishListener loadFinishListener) {
        launch(context, xmBleDeviceEntity, fromPage, bundle, REQUEST_CODE, loadFinishListener);
    }

    public static void launch(Context context, BaseDeviceEntity xmBleDeviceEntity, String fromPage,
                              Bundle extralBundleParams, int requestCode, BaseLoadManager.LoadFinishListener loadFinishListener) {
        // This writes into the caller's entity, so a nameless device keeps its did as its name
        // afterwards, and the DeviceEntity built below carries it too.
        if(TextUtils.isEmpty(xmBleDeviceEntity.getDeviceName())){
            xmBleDeviceEntity.setDeviceName(xmBleDeviceEntity.getDid());
        }
        Intent intent = createIntent(context, xmBleDeviceEntity.getModel());
        // fromPage is null when the shortest overload is used.
        intent.putExtra("entity", xmBleDeviceEntity).putExtra("entrance", fromPage);
        if (extralBundleParams != null) {
            intent.putExtra("extralBundleParams", extralBundleParams);
        }

        // Any active React instance is deactivated before a new page is loaded: with the pool of
        // React instances full, the oldest is released.
        if (ReactManager.Companion.getInstance().isOnMaxPollSize()) {
            ReactManager.Companion.getInstance().releaseHead();
        }
        DeviceEntity entity = new DeviceEntity(xmBleDeviceEntity.getDid(), xmBleDeviceEntity.getDeviceName(), xmBleDeviceEntity.getModel());
        RnLoadManager.Companion.getInstance().load(entity, context,intent, requestCode, loadFinishListener);

    }

    public static  Intent createIntent(Context context, String model) {
        Intent intent;
        // A null model throws NullPointerException, since a Java switch on a String dereferences
        // it.
        switch (model) {
            case "lumi.lock.acn04":
                intent = new Intent(context, RnPageActivity.class);
                break;
            default:
                intent = new Intent(context, CommonRnLockActivity.class);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 通过model来判断是否为智能门锁activity
     */
    public static  boolean isLockActivity(String model, Activity activity) {
        boolean isLockActivity;
        // This must stay in step with createIntent, so a model added there needs the same case
        // here.
        switch (model) {
            case "lumi.lock.acn04":
                isLockActivity = activity instanceof RnPageActivity;
                break;
            default:
                isLockActivity = activity instanceof CommonRnLockActivity;
        }
        return isLockActivity;
    }
}
