package app.lock.guide;

import android.content.Context;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.GuideNotifyData;
import com.evririo.aqara.device.lock.bean.LockStatus;
import com.evririo.aqara.device.lock.bean.LogEntity;
import app.lock.constant.LockLogProps;
import app.device.lock.push.LockGuideHelper;

import java.util.List;

import reactnative.utils.AppConfig;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * DZ1 门锁引导页辅助类
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u000b\u0018\0 \u00172\u00020\u0001:\u0001\u0017B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\u0006H\u0016J\u0018\u0010\n\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\u000b\u001a\u00020\u0006H\u0016J\u0010\u0010\f\u001a\u00020\r2\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u000e\u001a\u00020\r2\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u000f\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0010\u001a\u00020\r2\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0011\u001a\u00020\r2\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0012\u001a\u00020\r2\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0013\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u0010\u0010\u0014\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0015\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0018\u0010\u0016\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\u0018", d2 = {"Lcom/evririo/aqara/device/lock/dz1/DZ1GuideHelper;",
        "Lcom/evririo/aqara/device/lock/helper/LockGuideHelper;", "()V", "checkNotifyData", "", "pageId", "", "data",
        "Lcom/evririo/aqara/device/lock/bean/GuideNotifyData;", "endPage", "errorPage", "firstPage",
        "getButtonCheckHint", "", "getErrorMsg", "getGuideImage", "getGuideMainTitle", "getGuideSubTitle",
        "getWaitHintText", "hasMachineryError", "isCachePage", "isErrorPage", "nextPage", "Companion",
        "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class Dz1GuideHelper extends LockGuideHelper {

    /* 进入机械故障页前所在的页面 */
    public static int lastPageId;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getLastPageId() {
            return Dz1GuideHelper.accessGetLastPageId();
        }

        public final void setLastPageId(int pageId) {
            Dz1GuideHelper.accessSetLastPageId(pageId);
        }

        @JvmStatic
        public static void lastPageIdAnnotations() {
        }
    }

    private final boolean hasMachineryError(GuideNotifyData data) {
        boolean statusError = data.lockStatusChange && data.lockStatusList.contains(LockStatus.Companion.machineryError());
        boolean logError = false;
        for (LogEntity entity : data.logEntityList) {
            LockLogProps lockLogProps = LockLogProps.INSTANCE;
            String model = getDevice().getModel();
            if (lockLogProps.isMachineryError(model, entity)) {
                logError = true;
            }
        }
        boolean logErrorChanged = data.logEntityChange && logError;
        return statusError || logErrorChanged;
    }

    public static final int accessGetLastPageId() {
        return lastPageId;
    }

    public static final void accessSetLastPageId(int pageId) {
        lastPageId = pageId;
    }

    public static final int getLastPageId() {
        return lastPageId;
    }

    public static final void setLastPageId(int pageId) {
        lastPageId = pageId;
    }

    @Override
    public boolean checkNotifyData(int pageId, @NotNull GuideNotifyData data) {
        if (pageId != DoorLockGuideText.STEP_MACHINERY && hasMachineryError(data)) {
            return true;
        }
        if (pageId == DoorLockGuideText.STEP_INNER_OPEN) {
            try {
                if (data.lockStatusChange) {
                    List<LockStatus> lockStatusList = data.lockStatusList;
                    LockStatus lockStatus = CollectionsKt.last(lockStatusList);
                    String model = getDevice().getModel();
                    if (lockStatus.isDoorNotClose(model)) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        } else if (pageId != DoorLockGuideText.STEP_INNER_CLOSE) {
            if (pageId != DoorLockGuideText.STEP_INNER_OPEN_WITH_PRESS) {
                if (pageId != DoorLockGuideText.STEP_CHILD_LOCK) {
                    if (pageId != DoorLockGuideText.STEP_EMERGENCY_BUTTON) {
                        if (pageId != DoorLockGuideText.STEP_OUTER_CLOSE) {
                            if (pageId != DoorLockGuideText.STEP_PASSWORD_FINGER_OPEN) {
                                if (pageId != DoorLockGuideText.STEP_KEY_OPEN) {
                                    if (pageId != DoorLockGuideText.STEP_MACHINERY) {
                                        return false;
                                    }
                                    try {
                                        boolean doorNotClosed = data.lockStatusChange && CollectionsKt.last(data.lockStatusList).isDoorNotClose(getDevice().getModel());
                                        boolean unlockLogFound = false;
                                        for (LogEntity entity : data.logEntityList) {
                                            LockLogProps lockLogProps = LockLogProps.INSTANCE;
                                            String model = getDevice().getModel();
                                            // 出现机械故障日志时重新计算
                                            if (lockLogProps.isMachineryError(model, entity)) {
                                                unlockLogFound = false;
                                                continue;
                                            }
                                            if (LockLogProps.INSTANCE.matchesLogFilter(getDevice().getModel(), entity, false, false, false)) {
                                                unlockLogFound = true;
                                            }
                                        }
                                        return doorNotClosed && data.logEntityChange && unlockLogFound;
                                    } catch (Exception e) {
                                        // 数据异常时视为不满足
                                    }
                                } else {
                                    try {
                                        boolean doorNotClosed = data.lockStatusChange && CollectionsKt.last(data.lockStatusList).isDoorNotClose(getDevice().getModel());
                                        boolean keyUnlockFound = false;
                                        for (LogEntity entity : data.logEntityList) {
                                            boolean isKey = Intrinsics.areEqual(entity.attr, "user_id_key");
                                            LockLogProps lockLogProps = LockLogProps.INSTANCE;
                                            String model = getDevice().getModel();
                                            keyUnlockFound |= lockLogProps.matchesLogFilter(model, entity, false, false, true) && isKey;
                                        }
                                        boolean keyUnlockChanged = data.logEntityChange && keyUnlockFound;
                                        return doorNotClosed && keyUnlockChanged;
                                    } catch (Exception e) {
                                        // 数据异常时视为不满足
                                    }
                                }
                            } else {
                                try {
                                    boolean doorNotClosed = data.lockStatusChange && CollectionsKt.last(data.lockStatusList).isDoorNotClose(getDevice().getModel());
                                    boolean passwordUnlockFound = false;
                                    for (LogEntity entity : data.logEntityList) {
                                        boolean isPasswordOrFingerprint = Intrinsics.areEqual(entity.attr, "user_id_password") || Intrinsics.areEqual(entity.attr, "user_id_fingerprint");
                                        LockLogProps lockLogProps = LockLogProps.INSTANCE;
                                        String model = getDevice().getModel();
                                        passwordUnlockFound |= lockLogProps.matchesLogFilter(model, entity, false, false, true) && isPasswordOrFingerprint;
                                    }
                                    boolean passwordUnlockChanged = data.logEntityChange && passwordUnlockFound;
                                    return doorNotClosed && passwordUnlockChanged;
                                } catch (Exception e) {
                                    // 数据异常时视为不满足
                                }
                            }
                        } else {
                            try {
                                boolean doorClosed = data.lockStatusChange && CollectionsKt.last(data.lockStatusList).isDoorClose(getDevice().getModel());
                                boolean closeLogFound = false;
                                for (LogEntity entity : data.logEntityList) {
                                    LockLogProps lockLogProps = LockLogProps.INSTANCE;
                                    String model = getDevice().getModel();
                                    closeLogFound |= lockLogProps.isLockedEvent(model, entity);
                                }
                                boolean closeLogChanged = data.logEntityChange && closeLogFound;
                                return doorClosed && closeLogChanged;
                            } catch (Exception e) {
                                // 数据异常时视为不满足
                            }
                        }
                    } else {
                        try {
                            boolean doorNotClosed = data.lockStatusChange && CollectionsKt.last(data.lockStatusList).isDoorNotClose(getDevice().getModel());
                            boolean unlockLogFound = false;
                            for (LogEntity entity : data.logEntityList) {
                                LockLogProps lockLogProps = LockLogProps.INSTANCE;
                                String model = getDevice().getModel();
                                unlockLogFound |= lockLogProps.matchesLogFilter(model, entity, false, true, false);
                            }
                            boolean unlockLogChanged = data.logEntityChange && unlockLogFound;
                            return doorNotClosed && unlockLogChanged;
                        } catch (Exception e) {
                            // 数据异常时视为不满足
                        }
                    }
                } else {
                    try {
                        boolean doorClosed = data.lockStatusChange && CollectionsKt.last(data.lockStatusList).isDoorClose(getDevice().getModel());
                        boolean lockLogFound = false;
                        boolean unlockLogFound = false;
                        for (LogEntity entity : data.logEntityList) {
                            LockLogProps lockLogProps = LockLogProps.INSTANCE;
                            String model = getDevice().getModel();
                            lockLogFound |= lockLogProps.isLockedEvent(model, entity);
                            if (lockLogFound) {
                                unlockLogFound |= LockLogProps.INSTANCE.matchesLogFilter(getDevice().getModel(), entity, false, false, false);
                            }
                        }
                        boolean lockLogChanged = data.logEntityChange && lockLogFound && !unlockLogFound;
                        return doorClosed && lockLogChanged;
                    } catch (Exception e) {
                        // 数据异常时视为不满足
                    }
                }
            } else {
                try {
                    boolean doorNotClosed = data.lockStatusChange && CollectionsKt.last(data.lockStatusList).isDoorNotClose(getDevice().getModel());
                    boolean unlockLogFound = false;
                    for (LogEntity entity : data.logEntityList) {
                        LockLogProps lockLogProps = LockLogProps.INSTANCE;
                        String model = getDevice().getModel();
                        unlockLogFound |= lockLogProps.matchesLogFilter(model, entity, true, false, false);
                    }
                    boolean unlockLogChanged = data.logEntityChange && unlockLogFound;
                    return doorNotClosed && unlockLogChanged;
                } catch (Exception e) {
                    // 数据异常时视为不满足
                }
            }
        } else {
            try {
                boolean doorClosed = data.lockStatusChange && CollectionsKt.last(data.lockStatusList).isDoorClose(getDevice().getModel());
                boolean closeLogFound = false;
                for (LogEntity entity : data.logEntityList) {
                    LockLogProps lockLogProps = LockLogProps.INSTANCE;
                    String model = getDevice().getModel();
                    closeLogFound |= lockLogProps.isLockedEvent(model, entity);
                }
                boolean closeLogChanged = data.logEntityChange && closeLogFound;
                return doorClosed && closeLogChanged;
            } catch (Exception e) {
                // 数据异常时视为不满足
            }
        }
        return false;
    }

    @Override
    public int nextPage(int pageId, @NotNull GuideNotifyData data) {
        if (pageId != DoorLockGuideText.STEP_MACHINERY && hasMachineryError(data)) {
            lastPageId = pageId;
            return DoorLockGuideText.STEP_MACHINERY;
        }
        switch (pageId) {
            case DoorLockGuideText.STEP_INNER_OPEN:
                return DoorLockGuideText.STEP_INNER_CLOSE;
            case DoorLockGuideText.STEP_INNER_CLOSE:
                return DoorLockGuideText.STEP_INNER_OPEN_WITH_PRESS;
            case DoorLockGuideText.STEP_INNER_OPEN_WITH_PRESS:
                return DoorLockGuideText.STEP_CHILD_LOCK;
            case DoorLockGuideText.STEP_CHILD_LOCK:
                return DoorLockGuideText.STEP_EMERGENCY_BUTTON;
            case DoorLockGuideText.STEP_EMERGENCY_BUTTON:
                return DoorLockGuideText.STEP_OUTER_CLOSE;
            case DoorLockGuideText.STEP_OUTER_CLOSE:
                return DoorLockGuideText.STEP_PASSWORD_FINGER_OPEN;
            case DoorLockGuideText.STEP_PASSWORD_FINGER_OPEN:
                return DoorLockGuideText.STEP_KEY_OPEN;
            case DoorLockGuideText.STEP_KEY_OPEN:
                return DoorLockGuideText.STEP_SUCCESS;
            case DoorLockGuideText.STEP_MACHINERY:
                // 机械故障页之后回到进入前的页面
                return lastPageId;
            default:
                return pageId;
        }
    }

    @Override
    public boolean isCachePage(int pageId) {
        return DoorLockGuideText.INSTANCE.isGuideCode(pageId);
    }

    @Override
    public boolean isErrorPage(int pageId) {
        return DoorLockGuideText.INSTANCE.isErrorCode(pageId);
    }

    @Override
    @NotNull
    public String getGuideSubTitle(int pageId) {
        DoorLockGuideText guideText = DoorLockGuideText.INSTANCE;
        Context context = AppConfig.getAppContext();
        return guideText.getChildLockDescription(context, pageId);
    }

    @Override
    @NotNull
    public String getGuideMainTitle(int pageId) {
        DoorLockGuideText guideText = DoorLockGuideText.INSTANCE;
        Context context = AppConfig.getAppContext();
        return guideText.getGuideText(context, pageId);
    }

    @Override
    @NotNull
    public String getButtonCheckHint(int pageId) {
        DoorLockGuideText guideText = DoorLockGuideText.INSTANCE;
        Context context = AppConfig.getAppContext();
        return guideText.getAlertText(context, pageId);
    }

    @Override
    @NotNull
    public String getErrorMsg(int pageId) {
        DoorLockGuideText guideText = DoorLockGuideText.INSTANCE;
        Context context = AppConfig.getAppContext();
        return guideText.getErrorText(context, pageId);
    }

    @Override
    public int endPage() {
        return DoorLockGuideText.STEP_SUCCESS;
    }

    @Override
    public int firstPage() {
        return DoorLockGuideText.STEP_INNER_OPEN;
    }

    @Override
    public int getGuideImage(int pageId) {
        switch (pageId) {
            case DoorLockGuideText.STEP_INNER_OPEN:
            case DoorLockGuideText.STEP_INNER_OPEN_WITH_PRESS:
                return R.drawable.dz1l_guide_page_1;
            case DoorLockGuideText.STEP_INNER_CLOSE:
                return R.drawable.dz1l_guide_page_2;
            case DoorLockGuideText.STEP_CHILD_LOCK:
                return R.drawable.dz1l_guide_page_3;
            case DoorLockGuideText.STEP_EMERGENCY_BUTTON:
                return R.drawable.dz1l_guide_page_4;
            case DoorLockGuideText.STEP_OUTER_CLOSE:
                return R.drawable.dz1l_guide_page_5;
            case DoorLockGuideText.STEP_PASSWORD_FINGER_OPEN:
            case DoorLockGuideText.STEP_MACHINERY:
                return R.drawable.dz1l_guide_page_6;
            case DoorLockGuideText.STEP_KEY_OPEN:
                return R.drawable.dz1l_guide_page_7;
            default:
                return 0;
        }
    }

    @Override
    public int errorPage(int pageId, @NotNull GuideNotifyData data) {
        switch (pageId) {
            case DoorLockGuideText.STEP_INNER_OPEN:
                return DoorLockGuideText.ERROR_DEFAULT;
            case DoorLockGuideText.STEP_INNER_CLOSE:
                return DoorLockGuideText.ERROR_INNER_CLOSE;
            case DoorLockGuideText.STEP_INNER_OPEN_WITH_PRESS:
                return DoorLockGuideText.ERROR_INNER_OPEN;
            case DoorLockGuideText.STEP_CHILD_LOCK:
                return DoorLockGuideText.ERROR_CHILD_LOCK;
            case DoorLockGuideText.STEP_EMERGENCY_BUTTON:
                return DoorLockGuideText.ERROR_EMERGENCY_BUTTON;
            case DoorLockGuideText.STEP_OUTER_CLOSE:
                return DoorLockGuideText.ERROR_OUTER_CLOSE;
            case DoorLockGuideText.STEP_PASSWORD_FINGER_OPEN:
                return DoorLockGuideText.ERROR_PASSWORD_FINGER_OPEN;
            case DoorLockGuideText.STEP_KEY_OPEN:
                return DoorLockGuideText.ERROR_KEY_OPEN;
            case DoorLockGuideText.STEP_MACHINERY:
                return DoorLockGuideText.ERROR_MACHINERY;
            default:
                return pageId;
        }
    }

    @Override
    @NotNull
    public String getWaitHintText(int pageId) {
        return "";
    }
}
