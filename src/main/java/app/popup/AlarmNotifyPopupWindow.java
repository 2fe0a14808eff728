/*
 * Shows a full-width sheet at the bottom of an Activity with an "on" and an "off" option and dims
 * the screen behind it. A caller builds it with an Activity context and registers one click
 * listener for both option containers with setItemClickListener. Then show(state) colours the
 * option that matches the given state, opens the sheet and applies the dim. Because show casts the
 * context to Activity, a non-Activity context only works as long as show is never called.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evririo.aqara.R;

public class AlarmNotifyPopupWindow extends PopupWindow {

    public View containerOff;
    public View containerOn;
    public View stateOffItem;
    public View stateOnItem;
    public Context context;
    /**
     * Set only when the constructor receives an Activity, so it stays null for any other context.
     */
    public Activity activity;

    public AlarmNotifyPopupWindow(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        setAnimationStyle(R.style.anim_dialog_bottom);
        // The layout is inflated with no parent. Its root layout params are therefore ignored, and
        // the size comes from the setWidth and setHeight calls below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alarm_notify, null, false);
        containerOn = contentView.findViewById(R.id.container_on);
        containerOff = contentView.findViewById(R.id.container_off);
        stateOffItem = contentView.findViewById(R.id.state_off_item);
        stateOnItem = contentView.findViewById(R.id.state_on_item);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

    }


    /**
     * Both containers share the same listener, so the listener has to tell the choices apart by
     * the clicked view's id.
     */
    public void setItemClickListener(View.OnClickListener onClickListener) {
        containerOff.setOnClickListener(onClickListener);
        containerOn.setOnClickListener(onClickListener);
    }

    /**
     * Only state 1 highlights the "on" side: its marker gets color_7096E5 and its container gets
     * color_f8f8f8, while the "off" side turns white. Any other value, such as 0 or -1, highlights
     * the "off" side instead.
     */
    public void updateState(int state) {
        if (state == 1) {
            stateOffItem.setBackgroundColor(context.getResources().getColor(com.drabevan.arn.R.color.white));
            stateOnItem.setBackgroundColor(context.getResources().getColor(R.color.color_7096E5));
            containerOn.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
            containerOff.setBackgroundColor(context.getResources().getColor(com.drabevan.arn.R.color.white));
        } else {
            stateOffItem.setBackgroundColor(context.getResources().getColor(R.color.color_7096E5));
            stateOnItem.setBackgroundColor(context.getResources().getColor(com.drabevan.arn.R.color.white));
            containerOn.setBackgroundColor(context.getResources().getColor(com.drabevan.arn.R.color.white));
            containerOff.setBackgroundColor(context.getResources().getColor(R.color.color_f8f8f8));
        }
    }


    public void show(int state) {
        updateState(state);
        // The colours are set before the sheet is shown so it first appears in the right state,
        // and the dim is applied after it. This cast throws ClassCastException if the context is
        // not an Activity.
        showAtLocation(((Activity) context).getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.4f);
    }


    /**
     * Reads the WindowManager.LayoutParams of the window that holds the popup, adds
     * FLAG_DIM_BEHIND and sets dimAmount, so 0.4 darkens what lies behind by 40%. Those params
     * exist only once the popup is attached, so this must run after showAtLocation.
     */
    private void setBackgroundAlpha(Float alpha) {
        View rootView = getContentView().getRootView();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = alpha;
        windowManager.updateViewLayout(rootView, layoutParams);
    }


}
