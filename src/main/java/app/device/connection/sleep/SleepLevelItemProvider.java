/*
 * Binds a SleepLevelEntity to the health level row of a multi-type recycler adapter, filling one
 * round indicator with sleep quality and another with sleep duration. Items of any other type are
 * ignored, so the recycled row keeps whatever it showed before. Zero or negative values show a
 * dash instead of a number.
 */
package app.device.connection.sleep;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.external.utils.RxTextUtils;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord.SleepLevelEntity;
import com.evririo.aqara.device.devicewidgets.view.RoundIndicatorView;

import java.util.Date;
import java.util.List;

import app.device.util2.DateUtils3;
import sleep.data.SleepTextFormatter;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class SleepLevelItemProvider extends BaseItemProvider<Object> {

    @Override
    public int getItemViewType() {
        // Type 11 must match the type the adapter gives SleepLevelEntity rows, or this provider is
        // never chosen for them.
        return 11;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_health_level;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull Object item) {
        if (item instanceof SleepLevelEntity) {
            // getViewOrNull lets the layout omit these views, so each block below checks for null
            // before use.
            TextView weekDayView = (TextView) helper.getViewOrNull(R.id.tv_week_day);
            if (weekDayView != null) {
                // The date text set below is never visible.
                weekDayView.setVisibility(View.GONE);
            }
            RoundIndicatorView qualityView = (RoundIndicatorView) helper.getViewOrNull(R.id.layout_roundProgress);
            RoundIndicatorView durationView = (RoundIndicatorView) helper.getViewOrNull(R.id.layout_roundProgress2);
            if (weekDayView != null) {
                StringBuilder sb = new StringBuilder();
                // getTime is read as epoch milliseconds, formatted as month-day and again wrapped
                // in a Date for the weekday name.
                sb.append(DateUtils3.formatTime(((SleepLevelEntity) item).getTime(), "MM-dd"));
                sb.append("  ");
                sb.append(DateUtils3.getWeekday(new Date(((SleepLevelEntity) item).getTime())));
                weekDayView.setText(sb.toString());
            }
            if (qualityView != null) {
                qualityView.setCurValueOut(((SleepLevelEntity) item).getProgress());
                qualityView.setTextUp("睡眠质量");
                // A progress of 0 still sets the ring to 0 but shows "-", while 85 shows "85".
                qualityView.setTextDown(((SleepLevelEntity) item).getProgress() <= 0 ? "-" : String.valueOf(((SleepLevelEntity) item).getProgress()));
            }
            if (durationView != null) {
                durationView.setCurValueOut(((SleepLevelEntity) item).getProgress2());
                Context context = durationView.getContext();
                durationView.setTextUp(context.getResources().getString(R.string.view_sleep_duration));
                // Unlike the views above, tv_span is fetched with getView, so the layout must
                // contain it.
                TextView spanView = (TextView) helper.getView(R.id.tv_span);
                if (((SleepLevelEntity) item).getProgress2() > 0) {
                    // The ring's lower text is blanked because hours and minutes are drawn in
                    // tv_span instead.
                    durationView.setTextDown("  ");
                    // 时长文本按 ":" 拆成小时和分钟两段
                    List parts = StringsKt.split(SleepTextFormatter.formatClock(String.valueOf(((SleepLevelEntity) item).getProgress2())), new String[]{":"}, false, 0);
                    // Each part becomes a bold number followed by a half-size unit, e.g. parts 7
                    // and 30 render as 7小时30分钟 with both units at 0.5 scale.
                    RxTextUtils.getBuilder((CharSequence) parts.get(0)).setBold().append("小时").setProportion(0.5f).append((CharSequence) parts.get(1)).setBold().append("分钟").setProportion(0.5f).into(spanView);
                } else {
                    // Clearing tv_span keeps a recycled row from showing the previous item's
                    // duration.
                    spanView.setText("");
                    durationView.setTextDown("-");
                }
            }
        }
    }
}
