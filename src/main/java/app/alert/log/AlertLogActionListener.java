/*
 * Callbacks that an alert-log list sends to its host: clearing and selecting alarms, item clicks
 * and long clicks, security status changes and requests for more items.
 */
package app.alert.log;

import android.view.View;

import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;

import org.jetbrains.annotations.NotNull;

public interface AlertLogActionListener {

    void onClearAlarm();

    void onSelectAlarm(int position);

    void onItemClick(@NotNull View itemView, @NotNull AlertLogBean logBean);

    void onItemLongClick(@NotNull View itemView, @NotNull AlertLogBean logBean);

    void onStatusChanged(@NotNull SecurityStatusBean data);

    void onLoadMore();
}
