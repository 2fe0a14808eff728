/*
 * Holds what an empty or error page shows: a state, a title, a description and a separate numeric
 * code. applyStateText fills the title and description from string resources chosen by state.
 * applyError fills them from an error code through getErrorMessage and may switch the state to
 * STATE_NETWORK. Both calls can overwrite texts given to the constructors or setters, so the later
 * call decides what is shown.
 */
package app.mask.state;

import android.content.Context;
import android.content.res.Resources;

import com.drabevan.module.camera.R;

import app.arms.base.util.context.AppContextHolder;

public class EmptyState {
  /**
   * applyStateText leaves the texts unchanged for this value, as it does for STATE_DEFAULT,
   * STATE_OTHER and STATE_EXTRA.
   */
  public static final int STATE_UNSET = -1;

  // 默认情况
  public static final int STATE_DEFAULT = 0;

  // 域名验证失败的时候
  public static final int STATE_DNS_ERROR = 1;

  // 暂无自动化
  public static final int STATE_AUTOMATION = 2;

  // 暂无安防场景
  public static final int STATE_SCENE = 3;

  // 暂无设备
  public static final int STATE_DEVICE = 4;

  // 没有日志
  public static final int STATE_LOG = 5;

  public static final int STATE_OTHER = 6;

  // info下数据项为空
  public static final int STATE_INFO = 7;

  public static final int STATE_EXTRA = 8;

  public static final int STATE_NETWORK = 9;
  /**
   * 状态 0 默认 1 域名找不到 2 暂无自动化
   */
  public int state = 0;

  /**
   * Kept apart from state. Only setCode changes it, and applyError does not store its error code
   * here.
   */
  public int code;

  public String title;

  public String description;

  public void setCode(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public int getState() {
    return state;
  }

  public void applyStateText(Context context) {

    // Strings come from the context held by AppContextHolder.
    Resources resources = AppContextHolder.getContext().getResources();
    switch (this.state) {
      case STATE_DNS_ERROR:
        setTexts(resources, R.string.camera_empty_dns_error_des, R.string.camera_retry);
        break;

      case STATE_AUTOMATION:
        setTexts(resources, R.string.camera_empty_no_automation, R.string.camera_empty_no_automation_btn);
        break;

      case STATE_SCENE:
        setTexts(resources, R.string.camera_empty_no_scene, R.string.camera_empty_no_scene_btn);
        break;
      case STATE_DEVICE:
        setTexts(resources, R.string.camera_empty_no_device, R.string.camera_empty_no_device_btn);
        break;
      case STATE_LOG:
        // A zero id skips the second string, so description keeps whatever it held before.
        setTexts(resources, R.string.camera_empty_no_log, 0);
        break;

      case STATE_NETWORK:

        setTexts(resources, R.string.camera_empty_no_network, R.string.camera_retry);
        break;

      case STATE_INFO:

        setTexts(resources, R.string.camera_info_no_data, R.string.camera_empty_no_network_btn);
        break;
    }
  }

  public static String getErrorMessage(Context context, int code) {
    String temp;
    Resources resources = context.getResources();
    resources.getString(R.string.camera_empty_no_network);
    // Example: 20 gives the no-network text, 403 gives the execution-failed text, and 404, which
    // is not listed, gives the unknown-failure text formatted with 404.
    switch (code) {

      case 20:
        temp = resources.getString(R.string.camera_empty_no_network);
        break;
      case 105:
        temp = resources.getString(R.string.camera_empty_dns_error_des);

        break;
      case 100:
        temp = resources.getString(R.string.camera_time_out_tips);
        break;
      case 119:
      case 412:
      case 426:
      case 500:
      case 301:
      case 302:
      case 402:
      case 403:
        temp = resources.getString(R.string.camera_empty_execution_failed);
        break;
      default:
        temp = resources.getString(R.string.camera_empty_unknown_failed, code);
        break;
    }

    return temp;
  }

  /**
   * A zero id means no string, so the field keeps its current value rather than being cleared.
   */
  public void setTexts(Resources resources, int titleId, int descriptionId) {
    if (titleId != 0) {
      title = resources.getString(titleId);
    }

    if (descriptionId != 0) {
      description = resources.getString(descriptionId);
    }
  }

  public void applyError(Context context, int errorCode) {
    if (context == null) {
      return;
    }
    // Only code 20 changes state; for any other code the state stays as it was while both texts
    // are still replaced.
    if (errorCode == 20) {
      state = STATE_NETWORK;
    }
    Resources resources = context.getResources();
    // The retry text goes to description and the message for the code goes to title.
    String description = resources.getString(R.string.camera_retry);
    this.description = description;
    this.title = getErrorMessage(context, errorCode);

  }

  public EmptyState(String title, String description) {
    // A state of 0 is STATE_DEFAULT.
    this.state = 0;
    this.description = description;
    this.title = title;
  }

  public EmptyState(int state, String title, String description) {
    this.state = state;
    this.title = title;
    this.description = description;
  }

  public void setState(int state) {
    this.state = state;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Title and description stay null until they are set or filled by applyStateText or applyError.
   */
  public EmptyState(int state) {
    this.state = state;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
