package app.ui.listener;

import android.view.View;

/**
 * What a home page service card reports to its host: a tap or long press on one of its areas,
 * named by the action the area stands for (the card itself, its control, its status badge, the
 * delete mark of the edit mode).
 */
public interface CardActionListener<T> {

    enum CardAction {
        CARD, CONTROL, OFFLINE, UNFIRMED, ALERTING, TEMP_PROTECT, LOAD_PROTECT, OVER_TEMP, OVER_LOAD,
        LOW_BATTERY, BREAKDOWN, GROUP_ABNORMAL, DELETE
    }

    void onAction(View view, CardAction type, T data);

    boolean onActionLongClick(View view, CardAction type, T data);
}
