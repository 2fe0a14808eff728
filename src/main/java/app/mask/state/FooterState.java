package app.mask.state;

import android.content.Context;

import com.drabevan.module.camera.R;

/**
 * Footer shown under a list while more items load.
 */
public class FooterState {
  /**
   * 隐藏
   */
  public static final int STATE_HIDDEN = 0;

  /**
   * 加载中显示等待
   */
  public static final int STATE_LOADING = 1;

  public int state;

  public String text;

  /**
   * The state is STATE_LOADING and the loading text is set, so the footer shows while more items
   * load.
   */
  public static FooterState createLoading(Context context) {
    FooterState state = new FooterState();
    state.state = STATE_LOADING;
    state.text = context.getString(R.string.camera_pull_up_loading);
    return state;
  }

  public static FooterState createEmpty() {
    FooterState state = new FooterState();
    state.state = STATE_HIDDEN;
    state.text = "";
    return state;
  }

}
