/*
 * Describes what an empty or failed screen shows: a title, a description, an image resource and an
 * error code, chosen by an int state constant. Callers build it with a state or with texts.
 * applyState then fills the title, the description and, for two states, imageRes from resources
 * for that state. applyError instead sets the texts from R.string.retry and getErrorMessage, and
 * moves to STATE_NO_NETWORK only for code 20. All fields are public and mutable, so whichever
 * setter, setTexts, applyState or applyError runs last decides what is shown.
 */
package app.empty.state;

import android.content.Context;
import android.content.res.Resources;

import com.evririo.aqara.R;

/**
 * @Desc 空状态的多种类型
 */

public class EmptyState {

    /**
     * STATE_UNDEFINED, STATE_UNSPECIFIED_6 and STATE_UNSPECIFIED_8 have no case in applyState.
     * Like any other unknown value, they reach the default branch and leave title, description and
     * imageRes as they were.
     */
    public static final int STATE_UNDEFINED = -1;
    public static final int STATE_NONE = 0;
    public static final int STATE_DNS_ERROR = 1;
    public static final int STATE_IFTTT = 2;
    public static final int STATE_SCENE = 3;
    public static final int STATE_NO_DEVICE = 4;
    public static final int STATE_NO_LOG = 5;
    public static final int STATE_UNSPECIFIED_6 = 6;
    public static final int STATE_NO_DATA = 7;
    public static final int STATE_UNSPECIFIED_8 = 8;
    public static final int STATE_NO_NETWORK = 9;
    public static final int STATE_NO_AUTOMATION = 10;
    public static final int STATE_NO_SCENE = 11;
    public static final int STATE_NO_CONTENT = 12;
    public static final int STATE_COMMON_EMPTY = 13;

    public String title;
    public String description;
    /**
     * Starts at STATE_NONE, for which applyState changes nothing.
     */
    public int state = 0;
    /**
     * Stays 0 unless setImageRes is called or applyState runs for STATE_IFTTT or STATE_SCENE. No
     * path resets it, so an image set earlier survives a later switch to another state.
     */
    public int imageRes;
    /**
     * Only setErrorCode changes this; applyError does not store the code it receives.
     */
    public int errorCode = -1;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getState() {
        return state;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }


    public String getDescription() {
        return description;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public EmptyState(int state, String title, String description) {
        this.state = state;
        this.title = title;
        this.description = description;
    }

    public EmptyState(int state) {
        this.state = state;
    }

    public EmptyState(String title, String description) {
        this.state = STATE_NONE;
        this.description = description;
        this.title = title;

    }


    /**
     * A resource id of 0 skips that text and keeps its current value. STATE_NO_LOG and
     * STATE_NO_CONTENT pass 0 for the description, so a description set before applyState
     * survives.
     */
    public void loadTexts(Resources res, int titleRes, int descriptionRes) {
        if (titleRes != 0) {
            title = res.getString(titleRes);
        }
        if (descriptionRes != 0) {
            description = res.getString(descriptionRes);
        }
    }

    public void setTexts(String title, String description) {
        this.title = title;
        this.description = description;
    }

    /**
     * Does nothing when context is null. Each handled state overwrites the title and, unless its
     * id is 0, the description. For example, STATE_SCENE loads R.string.scene_exceute_one_key and
     * R.string.scene_create and sets imageRes to R.drawable.pic_scene_blank.
     */
    public void applyState(Context context) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        switch (state) {
            case EmptyState.STATE_NONE:
                break;
            case EmptyState.STATE_NO_NETWORK: // 没网络状态
                loadTexts(res, R.string.empty_no_network, R.string.retry);
                break;
            case EmptyState.STATE_NO_DEVICE: // 无设备
                loadTexts(res, R.string.empty_no_device, R.string.empty_no_device_btn);
                break;
            case EmptyState.STATE_IFTTT: // 无Ifttt
                loadTexts(res, R.string.ifttt_function_description, R.string.ifttt_create);
                imageRes = R.drawable.pic_aut_blank;
                break;
            case EmptyState.STATE_SCENE: // 无场景
                loadTexts(res, R.string.scene_exceute_one_key, R.string.scene_create);
                imageRes = R.drawable.pic_scene_blank;
                break;
            case EmptyState.STATE_NO_DATA: // 无数据
            case EmptyState.STATE_COMMON_EMPTY: // 通用空状态
                loadTexts(res, R.string.common_no_data, R.string.empty_no_network_btn);
                break;
            case EmptyState.STATE_DNS_ERROR: // DNS error
                loadTexts(res, R.string.empty_dns_error_des, R.string.retry);
                break;
            case EmptyState.STATE_NO_LOG: // 无日志
                loadTexts(res, R.string.empty_no_log, 0);
                break;
            case EmptyState.STATE_NO_AUTOMATION:
                loadTexts(res, R.string.empty_no_automation, R.string.empty_no_automation_btn);
                break;
            case EmptyState.STATE_NO_SCENE:
                loadTexts(res, R.string.empty_no_scene, R.string.empty_no_scene_btn);
                break;
            case EmptyState.STATE_NO_CONTENT:   //Home无内容
                loadTexts(res, R.string.home_no_content, 0);
                break;
            default: // 未知状态
                break;
        }
    }

    /**
     * Returns early on a null context. Otherwise the description is always replaced, while state
     * changes only for error 20 and stays as it was for every other code.
     */
    public void applyError(Context context, int error) {
        if (context == null) {
            return;
        }
        // 错误码 20 对应无网络状态
        if (error == 20) {
            state = STATE_NO_NETWORK;
        }
        description = context.getResources().getString(R.string.retry);
        title = getErrorMessage(context, error);
    }

    /**
     * context must not be null, since it is used without a check. The first lookup is always
     * overwritten because the switch has a default. For example, error 404 matches no case and
     * formats R.string.empty_unknown_failed with 404 as its argument.
     */
    public static String getErrorMessage(Context context, int error) {
        Resources res = context.getResources();
        String message = res.getString(R.string.empty_no_network);
        switch (error) {
            case 20:
                message = res.getString(R.string.empty_no_network);
                break;
            case 100:
                message = res.getString(R.string.time_out_tips);
                break;
            case 105:
                message = res.getString(R.string.empty_dns_error_des);
                break;
            case 119:
            case 412:
            case 426:
            case 500:
            case 301:
            case 302:
            case 402:
            case 403:
                message = res.getString(R.string.empty_execution_failed);
                break;
            default:
                message = res.getString(R.string.empty_unknown_failed, error);
                break;
        }
        return message;
    }
}
