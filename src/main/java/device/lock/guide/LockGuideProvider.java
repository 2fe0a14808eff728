/*
 * Runs a step-by-step door-lock setup guide by overriding the hooks of its LockGuideHelper base.
 * These hooks set which step comes first, next and last, and whether incoming lock data completes
 * the current step. They also choose which fault page to show and what text and image belong to
 * each page. Steps run 1, 3, 5, 7, 9, 11, 13 and end at 15, and each step's fault page is its code
 * plus one. All text comes from the GuideMessages singleton using the application context. Beyond
 * that context, the only outside state read is the device model from getDevice().
 */
package device.lock.guide;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.GuideNotifyData;
import com.evririo.aqara.device.lock.bean.LockStatus;
import com.evririo.aqara.device.lock.bean.LogEntity;

import app.device.lock.push.LockGuideHelper;
import app.lock.constant.LockLogProps;

import org.jetbrains.annotations.NotNull;

import reactnative.utils.AppConfig;
import kotlin.collections.CollectionsKt;

/**
 * 门锁引导页
 */
public final class LockGuideProvider extends LockGuideHelper {
    @Override
    public int endPage() {
        // Must match the final target of nextPage, 15, so that the sequence built from firstPage
        // and nextPage ends on this page.
        return GuideMessages.STATUS_GUIDE_SUCCESS;
    }

    @Override
    public int firstPage() {
        return GuideMessages.STATUS_OPEN_DOOR;
    }

    @NotNull
    @Override
    public String getGuideMainTitle(int status) {
        // The main title uses the guide text, which covers every step from 1 to 15.
        return GuideMessages.INSTANCE.getGuideMessage(AppConfig.getAppContext(), status);
    }

    @NotNull
    @Override
    public String getGuideSubTitle(int status) {

        // The subtitle uses the status text, which is empty for steps 1, 5 and 15.
        return GuideMessages.INSTANCE.getStatusMessage(AppConfig.getAppContext(), status);
    }

    @NotNull
    @Override
    public String getButtonCheckHint(int status) {
        return "";
    }


    @Override
    public boolean checkNotifyData(int status, @NotNull GuideNotifyData data) {
        //是否是下一个成功
        boolean nextSuccess;
        // Any exception, such as Kotlin's last() throwing on an empty lockStatusList, is caught
        // below and treated as the step not yet being completed.
        try {
            switch (status) {
                // Each case follows one pattern. A status flag is read only from the last entry of
                // lockStatusList, and only when lockStatusChange is set. A log flag is ORed over
                // every log entry, then cleared unless logEntityChange is set.
                case GuideMessages.STATUS_OPEN_DOOR: {
                    boolean changeStatus = false;
                    if (data.lockStatusChange) {
                        LockStatus lockStatus = CollectionsKt.last(data.lockStatusList);
                        changeStatus = lockStatus.isDoorNotClose(getDevice().getModel());
                    }

                    boolean changePage = false;
                    for (LogEntity it : data.logEntityList) {
                        changePage |= LockLogProps.INSTANCE.matchesLogFilter(getDevice().getModel(), it, false, false, false);
                    }
                    // Example: lockStatusChange is false, but one entry matches and
                    // logEntityChange is true. Then changeStatus is false and changePage is true,
                    // which is enough at this step but at no later one.
                    changePage = changePage && data.logEntityChange;
                    //第一步状态或日志任一满足即可
                    nextSuccess = changeStatus || changePage;
                    break;
                }

                case GuideMessages.STATUS_EMERGENCY_OPEN: {
                    boolean changeStatus = false;
                    if (data.lockStatusChange) {
                        LockStatus lockStatus = CollectionsKt.last(data.lockStatusList);
                        changeStatus = lockStatus.isDoorNotClose(getDevice().getModel());
                    }
                    boolean changePage = false;
                    for (LogEntity it : data.logEntityList) {
                        // Besides the filter, the entry's attr must be user_id_key, and this log
                        // and a door-not-closed status are both required.
                        boolean isKey = "user_id_key".equals(it.attr);
                        changePage |= LockLogProps.INSTANCE.matchesLogFilter(getDevice().getModel(), it, false, false, true) && isKey;
                    }
                    changePage = changePage && data.logEntityChange;
                    nextSuccess = changeStatus && changePage;
                    break;
                }

                // Uses the same door-not-closed check as the first step, but calls the log filter
                // with its first flag set instead of its last.
                case GuideMessages.STATUS_HANDLE_OPEN: {
                    boolean changeStatus = false;
                    if (data.lockStatusChange) {
                        LockStatus lockStatus = CollectionsKt.last(data.lockStatusList);
                        changeStatus = lockStatus.isDoorNotClose(getDevice().getModel());
                    }
                    boolean changePage = false;
                    for (LogEntity it : data.logEntityList) {
                        changePage |= LockLogProps.INSTANCE.matchesLogFilter(getDevice().getModel(), it, true, false, false);
                    }
                    changePage = changePage && data.logEntityChange;
                    nextSuccess = changeStatus && changePage;

                    break;
                }

                case GuideMessages.STATUS_KNOB_HORIZONTAL: {
                    boolean changeStatus = false;
                    if (data.lockStatusChange) {
                        LockStatus status1 = CollectionsKt.last(data.lockStatusList);
                        // This step checks isAntiLock rather than the door state and needs no
                        // model; the log side looks only for a lockout_event attr, without the
                        // filter.
                        changeStatus = status1.isAntiLock();
                    }

                    boolean changePage = false;
                    for (LogEntity it : data.logEntityList) {
                        changePage |= "lockout_event".equals(it.attr);
                    }
                    changePage = changePage && data.logEntityChange;
                    nextSuccess = changeStatus && changePage;
                    break;
                }
                case GuideMessages.STATUS_EMERGENCY_LOCK: {
                    boolean changeStatus = false;
                    if (data.lockStatusChange) {
                        LockStatus status1 = CollectionsKt.last(data.lockStatusList);
                        // Requires isLock on the latest status together with a lock_event log
                        // entry.
                        changeStatus = status1.isLock();
                    }

                    boolean changePage = false;
                    for (LogEntity it : data.logEntityList) {
                        changePage |= "lock_event".equals(it.attr);
                    }
                    changePage = changePage && data.logEntityChange;
                    nextSuccess = changeStatus && changePage;
                    break;
                }

                case GuideMessages.STATUS_FINGERPRINT_OPEN: {

                    boolean changeStatus = false;
                    if (data.lockStatusChange) {
                        LockStatus status1 = CollectionsKt.last(data.lockStatusList);
                        changeStatus = status1.isDoorNotClose(getDevice().getModel());
                    }

                    boolean changePage = false;
                    for (LogEntity it : data.logEntityList) {
                        // Either a password or a fingerprint attr qualifies, and the entry must
                        // also pass the same filter flags as the emergency-open step.
                        boolean naa = "user_id_password".equals(it.attr) || "user_id_fingerprint".equals(it.attr);
                        changePage |= LockLogProps.INSTANCE.matchesLogFilter(getDevice().getModel(), it, false, false, true) && naa;
                    }
                    changePage = changePage && data.logEntityChange;
                    nextSuccess = changeStatus && changePage;
                    break;
                }

                case GuideMessages.STATUS_CLOSE_DOOR: {
                    boolean changeStatus = false;
                    if (data.lockStatusChange) {
                        LockStatus status1 = CollectionsKt.last(data.lockStatusList);
                        // The only step that requires the door to be closed, paired with a
                        // locked-event log from LockLogProps.
                        changeStatus = status1.isDoorClose(getDevice().getModel());
                    }

                    boolean changePage = false;
                    //判断锁门
                    for (LogEntity it : data.logEntityList) {
                        changePage |= LockLogProps.INSTANCE.isLockedEvent(getDevice().getModel(), it);
                    }
                    changePage = changePage && data.logEntityChange;
                    nextSuccess = changeStatus && changePage;
                    break;
                }

                default: {
                    // Step 15 and all fault codes never complete through notify data.
                    nextSuccess = false;

                    break;
                }
            }
        } catch (Exception e) {
            nextSuccess = false;
        }
        return nextSuccess;
    }

    @NotNull
    @Override
    public String getErrorMsg(int status) {
        // Expects a fault code such as one from errorPage; a step code yields an empty string.
        return GuideMessages.INSTANCE.getFaultMessage(AppConfig.getAppContext(), status);
    }

    @NotNull
    @Override
    public String getWaitHintText(int errorCode) {
        // Whatever the parameter name says, the value is looked up as a step code, and only 1 and
        // 5 give text.
        return GuideMessages.INSTANCE.getDoorStateMessage(AppConfig.getAppContext(), errorCode);
    }

    @Override
    public boolean isCachePage(int guideStatus) {
        // Cacheable pages are exactly the eight step codes; fault pages are not.
        return GuideMessages.INSTANCE.isStatusCode(guideStatus);
    }

    @Override
    public boolean isErrorPage(int status) {

        return GuideMessages.INSTANCE.isFaultCode(status);
    }

    @Override
    public int errorPage(int status, @NotNull GuideNotifyData data) {
        // Ignores data. Each step maps to its code plus one, for example STATUS_FINGERPRINT_OPEN
        // 11 to FAULT_TONGUE_RETRACT 12, while 15 and fault codes map to themselves.
        switch (status) {
            case GuideMessages.STATUS_OPEN_DOOR: {
                return GuideMessages.FAULT_TONGUE_ENGAGE;
            }

            case GuideMessages.STATUS_CLOSE_DOOR: {
                return GuideMessages.FAULT_INCLINED_ENGAGE;
            }

            case GuideMessages.STATUS_KNOB_HORIZONTAL: {
                return GuideMessages.FAULT_ANTI_TONGUE_ENGAGE;
            }

            case GuideMessages.STATUS_HANDLE_OPEN: {
                return GuideMessages.FAULT_INCLINED_ENGAGE_ALT;
            }

             case GuideMessages.STATUS_EMERGENCY_LOCK: {
                return GuideMessages.FAULT_SQUARE_TONGUE;
            }

            case GuideMessages.STATUS_FINGERPRINT_OPEN: {
                return GuideMessages.FAULT_TONGUE_RETRACT;
            }

            case GuideMessages.STATUS_EMERGENCY_OPEN: {
                return GuideMessages.FAULT_KEY_NOT_INSERTED;
            }

            default: {
                return status;
            }
        }
    }

    @Override
    public int getGuideImage(int errorCode) {
        // Steps 1 and 3 share the first image; 15 and any other code return 0, which is not a
        // valid Android resource id.
        switch (errorCode) {
            case GuideMessages.STATUS_OPEN_DOOR:
            case GuideMessages.STATUS_CLOSE_DOOR: {
                return R.drawable.guide_page_1;
            }

            case GuideMessages.STATUS_KNOB_HORIZONTAL: {
                return R.drawable.guide_page_2;
            }

            case GuideMessages.STATUS_HANDLE_OPEN: {
                return R.drawable.guide_page_3;
            }

             case GuideMessages.STATUS_EMERGENCY_LOCK: {
                return R.drawable.guide_page_4;
            }

            case GuideMessages.STATUS_FINGERPRINT_OPEN: {
                return R.drawable.guide_page_5;
            }

            case GuideMessages.STATUS_EMERGENCY_OPEN: {
                return R.drawable.guide_page_6;
            }
            case GuideMessages.STATUS_GUIDE_SUCCESS:
            default:{
                return 0;
            }
        }
    }

    @Override
    public int nextPage(int status, @NotNull GuideNotifyData data) {
        // Ignores data and only gives the following step: 1, 3, 5, 7, 9, 11, 13, then 15, though
        // the cases are not listed in that order. The default returns status unchanged, so 15 and
        // fault codes stay where they are.
        switch (status) {
            case GuideMessages.STATUS_OPEN_DOOR: {
                return GuideMessages.STATUS_CLOSE_DOOR;
            }

            case GuideMessages.STATUS_CLOSE_DOOR: {
                return GuideMessages.STATUS_KNOB_HORIZONTAL;
            }

            case GuideMessages.STATUS_KNOB_HORIZONTAL: {
                return GuideMessages.STATUS_HANDLE_OPEN;
            }

            case GuideMessages.STATUS_EMERGENCY_OPEN: {
                return GuideMessages.STATUS_GUIDE_SUCCESS;
            }

            case GuideMessages.STATUS_HANDLE_OPEN: {
                return GuideMessages.STATUS_EMERGENCY_LOCK;
            }
            case GuideMessages.STATUS_EMERGENCY_LOCK: {
                return GuideMessages.STATUS_FINGERPRINT_OPEN;
            }
            case GuideMessages.STATUS_FINGERPRINT_OPEN: {
                return GuideMessages.STATUS_EMERGENCY_OPEN;
            }

            default: {
                return status;
            }
        }
    }


}
