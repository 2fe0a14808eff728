/*
 * Shows a full-width sheet at the bottom of an Activity with the trigger-list layout and dims the
 * screen behind it. Only the view with id know gets the click listener, and its click dismisses
 * the sheet. show casts the context to Activity, so the context must be one when show is called.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TriggerListPopupWindow extends PopupWindow implements View.OnClickListener {


    public Context context;

    public TriggerListPopupWindow(Context context) {
        this.context = context;
        setAnimationStyle(R.style.anim_dialog_bottom);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_trigger_list, null, false);
        // This is the only view wired to onClick, so onClick does not need to check which view was
        // clicked.
        view.findViewById(R.id.know).setOnClickListener(this);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);


    }

    /**
     * The dim is applied after showAtLocation because the popup's window params exist only once it
     * is attached.
     */
    public void show() {
        showAtLocation(((Activity) context).getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.4f);
    }

    /**
     * Adds FLAG_DIM_BEHIND to the popup's own window and sets dimAmount, so 0.4 darkens what is
     * behind by 40%.
     */
    private void setBackgroundAlpha(Float alpha) {
        View rootView = getContentView().getRootView();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = alpha;
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dismisses the sheet first, then reports the click to the analytics tracker.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
