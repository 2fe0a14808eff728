package app.device.lock.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.activity.BleLockUpgradeFirmwareActivity;
import com.evririo.aqara.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.CurrentActivityHolder;
import app.device.util2.PageSkipUtils;
import app.ui.dialog.CustomAlertDialog;
import app.camera.p2p.DeviceModelUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u000e\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011J\u000e\u0010\u0012\u001a\u00020\u000f2\u0006\u0010\u0013\u001a\u00020\u0014J\u0010\u0010\u0015\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0003\u0010\u0005\"\u0004\b\u0006\u0010\u0007R\u001c\u0010\b\u001a\u0004\u0018\u00010\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\r\u00a8\u0006\u0016", d2 = {"Lcom/evririo/aqara/device/lock/helper/LockAbstractOTAHelper;",
        "", "()V", "isPrepareOTA", "", "()Z", "setPrepareOTA", "(Z)V", "mAbsUpdateDialog",
        "Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;", "getMAbsUpdateDialog",
        "()Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;", "setMAbsUpdateDialog",
        "(Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;)V", "checkVersion", "", "baseDeviceEntity",
        "Lcom/evririo/aqara/application/base/BaseDeviceEntity;", "intentToIndex", "context",
        "Landroid/content/Context;", "showDQ1AbsUpdateDialog", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class OtaUpdateHelper {
    @Nullable
    public static CustomAlertDialog updateDialog;
    public static volatile boolean prepareOTA;
    public static final OtaUpdateHelper instance = new OtaUpdateHelper();

    @Nullable
    public final CustomAlertDialog getUpdateDialog() {
        return updateDialog;
    }

    public final boolean isPrepareOTA() {
        return prepareOTA;
    }

    private final void showUpdateDialog(BaseDeviceEntity baseDeviceEntity) {
        Activity currentActivity = CurrentActivityHolder.Companion.getINSTANCE().getCurrentActivity();
        if (currentActivity != null) {
            if (currentActivity instanceof BleLockUpgradeFirmwareActivity) {
                return;
            }

            if (!prepareOTA) {
                return;
            }

            Dialog previousDialog = (Dialog) updateDialog;
            if (previousDialog != null) {
                previousDialog.dismiss();
                updateDialog = null;
            }

            if (updateDialog == null) {
                updateDialog = (new CustomAlertDialog.Builder(currentActivity))
                        .setTitle(currentActivity.getString(R.string.doorlock_abstract_upload_version))
                        .setLeftText(currentActivity.getString(R.string.cancel), (new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public final void onClick(@Nullable View view) {
                                Dialog dialog = (Dialog) OtaUpdateHelper.instance.getUpdateDialog();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                OtaUpdateHelper.instance.setUpdateDialog((CustomAlertDialog) null);
                                OtaUpdateHelper.instance.openMainActivity(currentActivity);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }))
                        .setRightText(currentActivity.getString(R.string.firmware_upgrade_but), (new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public final void onClick(@Nullable View view) {
                                Dialog dialog = (Dialog) OtaUpdateHelper.instance.getUpdateDialog();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                OtaUpdateHelper.instance.setUpdateDialog((CustomAlertDialog) null);
                                BleLockUpgradeFirmwareActivity.start(currentActivity, baseDeviceEntity);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        })).build();
            }

            if (prepareOTA) {
                CustomAlertDialog currentDialog = updateDialog;
                if (currentDialog != null) {
                    currentDialog.show();
                }
            }

        }
    }

    public final void setUpdateDialog(@Nullable CustomAlertDialog dialog) {
        updateDialog = dialog;
    }

    public final void setPrepareOTA(boolean prepare) {
        prepareOTA = prepare;
    }

    public final void checkVersion(@Nullable BaseDeviceEntity baseDeviceEntity) {
        if (baseDeviceEntity != null) {
            CharSequence firmwareVersion = baseDeviceEntity.getFirmwareVersion();
            Intrinsics.checkNotNullExpressionValue(firmwareVersion, "baseDeviceEntity.firmwareVersion");
            if (firmwareVersion.length() == 0) {
                return;
            }

            if (DeviceModelUtils.isSmartLockModel(baseDeviceEntity.getModel())) {
                String versionText = baseDeviceEntity.getFirmwareVersion();
                Intrinsics.checkNotNullExpressionValue(versionText, "baseDeviceEntity.firmwareVersion");
                // 取固件版本号中 "_" 之后的部分，低于 31 时提示升级
                int version = Integer.parseInt(StringsKt.split(versionText, new String[]{"_"}, false, 0).get(1));
                if (version < 31) {
                    this.prepareOTA = true;
                    this.showUpdateDialog(baseDeviceEntity);
                } else {
                    this.prepareOTA = false;
                }

            }
        }
    }

    public final void openMainActivity(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(67108864);
        PageSkipUtils.startIntent(context, intent);
    }
}
