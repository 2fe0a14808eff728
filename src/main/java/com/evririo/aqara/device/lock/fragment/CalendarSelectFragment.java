/*
 * Shows a vertically scrolling list of month calendars from startDate to endDate, with a sticky
 * title above each month, and reports the day the user taps. newInstance stores the three date
 * strings as arguments, and initView reads them and sets up the RecyclerView and its adapter.
 * onViewCreated then builds dataList, marks the month that holds dateString and scrolls to it.
 * Taps come back through dayClickListener, which moves the single selection within the same
 * dataList and forwards the day to daySelectListener. When the exit slide-out ends,
 * animationEndListener is notified.
 */
package com.evririo.aqara.device.lock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import app.automation.listener.ActionCell;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.adapter.StickyHeadersLinearLayoutManager;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.MaterialCalendarView;
import device.lock.adapter.CalendarAdapter;
import com.evririo.aqara.device.lock.bean.CalendarBean;
import com.evririo.aqara.device.lock.viewbinder.TitleBinder;
import app.device.util2.DateUtils3;

import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.Items;

public class CalendarSelectFragment extends BaseLockSimpleFragment {
    /**
     * The selected date as yyyy-MM-dd. When it is empty, buildCalendarData replaces it with the
     * current date in that pattern.
     */
    public String dateString;
    public String startDate;
    public String endDate;
    public RecyclerView recyclerView;
    public TextView firstMonthText;
    public BaseMultiTypeAdapter adapter;
    //当前选中的下标
    public int selectedPosition;
    /**
     * Formats a tapped day using the same pattern as datePattern, so tapped and initial select
     * strings look alike.
     */
    public static final org.threeten.bp.format.DateTimeFormatter DATE_FORMATTER =  org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public final String datePattern = "yyyy-MM-dd";

    public OnAnimationEndListener animationEndListener;
    /**
     * Shared by buildCalendarData, which fills it, and dayClickListener, whose position argument
     * indexes into it. The adapter shows this same Items object.
     */
    public Items dataList = new Items();

    public static CalendarSelectFragment newInstance(String dateString, String start, String end) {
        CalendarSelectFragment fragment = new CalendarSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dateString", dateString);
        bundle.putString("startDate", start);
        bundle.putString("endDate", end);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // Expects the arguments that newInstance sets, because the bundle is used without a null
        // check.
        dateString = bundle.getString("dateString");
        startDate = bundle.getString("startDate");
        endDate = bundle.getString("endDate");
        recyclerView = view.findViewById(R.id.rv_calendar);
        firstMonthText = view.findViewById(R.id.tv_first_month);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(getContext()));
        adapter = new BaseMultiTypeAdapter(true);
        adapter.setStickyHeaderBackground(R.color.white);
        // The list has two row types: ActionCell rows are month titles drawn by TitleBinder, and
        // CalendarBean rows are month grids drawn by CalendarAdapter, which gets the tap listener
        // and the range bounds.
        adapter.register(CalendarBean.class, new CalendarAdapter(getContext(), dayClickListener, startDate, endDate));
        adapter.register(ActionCell.class, new TitleBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 50 scrolled-off month views built, so scrolling back to them does not rebind
        // them.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        firstMonthText.setVisibility(View.GONE);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_calendar_select;
    }

    public OnDaySelectListener daySelectListener;

    public interface OnDaySelectListener {
        void onDaySelected(CalendarDay calendarDay, int position);
    }

    /**
     * This must be set before any day is tapped, because the tap listener calls it without
     * checking.
     */
    public void setDaySelectListener(OnDaySelectListener daySelectListener) {
        this.daySelectListener = daySelectListener;
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd2(Animation animation);
    }

    public void setAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }


    public CalendarAdapter.DateChangeListener dayClickListener = new CalendarAdapter.DateChangeListener() {

        @Override
        public void onDateChanged(MaterialCalendarView widget, CalendarDay calendarDay, boolean selectedL, int p) {
            // Every CalendarBean is cleared first, so at most one month holds a selection. A title
            // row at p only updates selectedPosition.
            selectedPosition = p;
            //取消之前的选中状态
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof CalendarBean) {
                    ((CalendarBean)dataList.get(i)).setSelect(false);
                }
            }
            if (dataList.get(p) instanceof CalendarBean) {
                CalendarBean bean = (CalendarBean) dataList.get(p);
                bean.setSelect(true);
                bean.setSelectString(DATE_FORMATTER.format(calendarDay.getDate()));
                // The refresh is posted, so it runs after this callback returns and not inside it.
                recyclerView.post(() -> {
                    adapter.notifyDataSetChanged();
                });
                daySelectListener.onDaySelected(calendarDay, p);
            }
        }
    };


    /**
     * 构建日历数据内容
     **/
    @NotNull
    private Items buildCalendarData() {
        long startMillis = DateUtils3.parseTime(startDate, datePattern);
        long endMillis = DateUtils3.parseTime(endDate, datePattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startMillis));
        int start_year = calendar.get(Calendar.YEAR);
        int start_month = calendar.get(Calendar.MONTH) + 1;
        int end_year;
        int end_month;
        calendar.setTime(new Date(endMillis));
        end_year = calendar.get(Calendar.YEAR);
        end_month = calendar.get(Calendar.MONTH) + 1;
        int select_year;
        int select_month;
        if (TextUtils.isEmpty(dateString)) {
            // The current date is written back into dateString, so later reads see the filled-in
            // value.
            dateString = DateUtils3.getCurrentTime(datePattern);
        }
        long selectMillis = DateUtils3.parseTime(dateString, datePattern);
        calendar.setTime(new Date(selectMillis));
        select_year = calendar.get(Calendar.YEAR);
        select_month = calendar.get(Calendar.MONTH) + 1;

        // Cleared first so a rebuild does not add a second copy of the range.
        dataList.clear();
        // Example: a start in month 11 of year Y and an end in month 2 of Y+1 gives months 11 and
        // 12 from the first branch and months 1 and 2 from the end-year branch. dataList then
        // holds title, grid, title, grid at indices 0 to 7, with the grids at odd indices.
        for (int i = start_year; i <= end_year; i++) {
            // When start and end fall in the same year, only this branch runs, so the list stops
            // at end_month of that year rather than running through December.
            if (i == start_year) {
                for (int j = start_month; j <= (start_year == end_year ? end_month : 12); j ++) {
                    dataList.add(new ActionCell(false, false,
                            i + getString(R.string.doorlock_year) + j + getString(R.string.doorlock_month)));
                    dataList.add(new CalendarBean(CalendarDay.from(i, j, 1), false));
                }
            } else if (i == end_year) {
                for (int j = 1; j <= end_month; j ++) {
                    dataList.add(new ActionCell(false, false,
                            i + getString(R.string.doorlock_year) + j + getString(R.string.doorlock_month)));
                    dataList.add(new CalendarBean(CalendarDay.from(i, j, 1), false));
                }
            } else {
                for (int j = 1; j <= 12; j ++) {
                    dataList.add(new ActionCell(false, false,
                            i + getString(R.string.doorlock_year) + j + getString(R.string.doorlock_month)));
                    dataList.add(new CalendarBean(CalendarDay.from(i, j, 1), false));
                }
            }
        }

        // Marks the month that matches dateString's year and month; in the example above, month 1
        // of Y+1 gives index 5. If no month in the range matches, nothing is marked and
        // selectedPosition keeps its old value.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof CalendarBean) {
                CalendarBean bean = (CalendarBean) dataList.get(i);
                CalendarDay dayBean = bean.getCalendarDay();
                if (dayBean.getYear() == select_year && dayBean.getMonth() == select_month) {
                    selectedPosition = i;
                    bean.setSelect(true);
                    bean.setSelectString(dateString);
                }
            }
        }
        return dataList;
    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);

        } else {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs once the slide-out finishes, so the host reacts only after the fragment
                    // has left the screen. It must be set before the fragment exits.
                    animationEndListener.onAnimationEnd2(animation);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return animation;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on initView having set adapter and recyclerView. Scrolling to selectedPosition
        // brings the selected month's grid into view.
        Items items = buildCalendarData();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(selectedPosition);
    }
}
