/*
 * Shows alarm logs in a dialog pinned to the top of the screen at full display width, as a header
 * image, one row per log and, while more pages may exist, a load-more footer. A Builder gathers
 * context, ids, listeners, mode and optional preloaded logs. The constructor copies them and
 * initView builds the views, adapter and a scroll listener, then onCreate fetches the first page
 * only when nothing was preloaded. Every request subscribes logsConsumer and errorConsumer into
 * the shared disposables, and the loading, hasMore and hasInitialData flags decide whether
 * reaching the list end starts another request and which one. Both cancel and dismiss dispose
 * pending requests first.
 */
package com.evririo.aqara.ifttt.servicealarm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.alarming.view.GradientRecyclerview;
import com.evririo.aqara.common.ui.adapter.FooterBinder;
import com.evririo.aqara.common.ui.iosstyle.RoundLinearLayout;
import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;
import com.evririo.aqara.ifttt.servicealarm.bean.ServiceAlarmLog;
import com.evririo.aqara.ifttt.servicealarm.binder.ServiceAlarmListBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.arms.base.util.context.AppContextHolder;
import app.net.error.ApiException2;
import app.net.error.RxSchedulers;
import app.device.util2.DateUtils3;
import app.device.util2.ResultCallback;
import app.core.client.ifttt.IftttRepository;
import n.v.c.r.alarm.ServiceAlarmLogCallback;
import app.empty.state.LoadMoreState;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

public class ServiceAlarmDialog extends Dialog {

    /**
     * The mode picks the request family. MODE_PAGED pages by 30-day time windows (loadRecentLogs,
     * loadLogsInRange) with 50-log pages, and every other value uses fetchLogs and loadOlderLogs
     * with 100-log pages. Only these two constants start a request in onCreate, and the Builder's
     * default of 0 is neither.
     */
    public static final int MODE_SINGLE = 1001;
    public static final int MODE_PAGED = 1000;

    public RecyclerView.OnScrollListener scrollListener;
    public boolean showTips = false;
    /**
     * Only the non-paged requests, fetchLogs and loadOlderLogs, send subjectId.
     */
    public String subjectId = "";
    public TextView tipsText;
    public int mode = MODE_SINGLE;
    public String serviceId = "";
    public ServiceAlarmListBinder.OnItemClickListener itemListener;
    public View.OnClickListener bottomClickListener;
    public View.OnClickListener cancelClickListener;
    public GradientRecyclerview recyclerView;
    public TextView bottomButton;
    public TextView cancelButton;
    public RoundLinearLayout rootLayout;
    public MultiTypeAdapter adapter;
    public ServiceAlarmListBinder listBinder;

    /**
     * Adapter rows, rebuilt from logs by updateItems after every change.
     */
    public Items items = new Items();
    /**
     * Holds every log shown so far, in arrival order; each batch is appended, and the last
     * element's timestamp bounds the next page. The constructor takes the Builder's list instance
     * itself, so both refer to one list.
     */
    public List<ServiceAlarmLog> logs = new ArrayList<>();
    // 是否正在加载
    public boolean loading = false;
    // 初始加载是否是预加载的数据
    public boolean hasInitialData = false;
    /**
     * Starts true and is only ever cleared: by a short or null batch, by a preloaded list under
     * 100 logs, or by loadOlderLogs finding no logs. While true, the footer row is shown and
     * scroll-end loads are allowed.
     */
    public boolean hasMore = true;

    /**
     * Blank load-more row made in initView and appended last while hasMore holds.
     */
    public LoadMoreState footer = null;

    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, thirty days, which is the width of each paged
     * time window. The int product 2,592,000 is widened to long only at the final 1000L factor,
     * which keeps it from overflowing int.
     */
    private static final long A_DAY_TIME = 30 * 24 * 60 * 60 * 1000L;
    /**
     * One minute added to the current time so a window's end lies just after now, and logs stamped
     * up to a minute ahead of the local clock still fall inside it.
     */
    public static final long PRE_TIME = 60 * 1000L;

    /**
     * The fields must be copied before initView, which reads the listeners, showTips, mode, logs
     * and hasInitialData while wiring the views.
     */
    public ServiceAlarmDialog(Builder builder) {
        super(builder.context, R.style.PickerDialog);
        itemListener = builder.itemListener;
        logs = builder.logs;
        showTips = builder.showTips;
        bottomClickListener = builder.bottomClickListener;
        cancelClickListener = builder.cancelClickListener;
        serviceId = builder.serviceId;
        subjectId = builder.subjectId;
        hasInitialData = builder.initialData;
        mode = builder.mode;
        initView(builder.context);
    }

    /**
     * 是否有更多数据
     */
    public static boolean hasMore(ServiceAlarmDialog alarmDialog) {
        return alarmDialog.hasMore;
    }

    /**
     * 初始加载是否是预加载的数据
     */
    public static boolean isInitialData(ServiceAlarmDialog alarmDialog) {
        return alarmDialog.hasInitialData;
    }

    /**
     * The scroll listeners in initView use these static helpers to read and change loading,
     * hasMore and hasInitialData and to reach disposables and errorConsumer.
     */
    public static boolean isLoading(ServiceAlarmDialog alarmDialog) {
        return alarmDialog.loading;
    }

    public static boolean setLoading(ServiceAlarmDialog alarmDialog, boolean loading) {
        alarmDialog.loading = loading;
        return loading;
    }

    public static CompositeDisposable getDisposables(ServiceAlarmDialog dialog) {
        return dialog.disposables;
    }

    /**
     * 获取 ErrorConsumer
     */
    public static Consumer<Throwable> getErrorConsumer(ServiceAlarmDialog dialog) {
        return dialog.errorConsumer;
    }

    @Override
    public void cancel() {
        // Disposing before super.cancel stops any pending request from reaching logsConsumer or
        // errorConsumer after the dialog closes. A disposed CompositeDisposable disposes whatever
        // is added later, so requests started after this deliver nothing.
        releaseDisposables();
        super.cancel();
    }

    @Override
    public void dismiss() {
        // Same release as cancel, since a dialog can close through either path.
        releaseDisposables();
        super.dismiss();
    }

    /**
     * Runs when the dialog is first created. loading is raised before subscribing so a scroll to
     * the end during the first request cannot start a second one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasInitialData) {
            // 没有预加载的数据，需要网络加载数据
            loading = true;
            if (MODE_PAGED == mode) {
                disposables.add(loadRecentLogs(serviceId).subscribe(logsConsumer, errorConsumer));
            } else if (MODE_SINGLE == mode) {
                disposables.add(fetchLogs(serviceId, subjectId).subscribe(logsConsumer, errorConsumer));
            }
        }
    }

    /**
     * Rebuilds the rows as the header image (an Integer drawable id, matched by ImgeBinder), every
     * log, then the footer while hasMore. The empty-state text appears only once a load or preload
     * has produced zero logs, and this visibility replaces the one set from showTips in initView.
     */
    private void updateItems() {
        items.clear();

        items.add(R.drawable.homepage_service_alarm_pic);

        items.addAll(logs);
        if (hasMore) {
            items.add(footer);
        }
        if (logs.size() == 0 && hasInitialData) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(R.string.homealert_not_event_now);
        } else {
            tipsText.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_service_alarm_layout, null);
        rootLayout = view.findViewById(R.id.root);
        rootLayout.setRoundRadius(context.getResources().getDimensionPixelSize(R.dimen.px14));
        footer = LoadMoreState.createBlank();
        recyclerView = view.findViewById(R.id.rv_item_content);
        bottomButton = view.findViewById(R.id.tv_bottom_dialog_btn);
        cancelButton = view.findViewById(R.id.cancel_button);
        // Without a supplied listener, both buttons just dismiss the dialog.
        if (bottomClickListener == null) {
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            bottomButton.setOnClickListener(bottomClickListener);
        }

        if (cancelClickListener == null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            cancelButton.setOnClickListener(cancelClickListener);
        }

        tipsText = view.findViewById(com.drabevan.commonui.R.id.tv_tips);
        tipsText.setVisibility(showTips ? View.VISIBLE : View.GONE);

        // The bottom fade is shown only while the rounded root reports reaching its maximum
        // height.
        rootLayout.setMaxCallback(new RoundLinearLayout.MaxHeightCallback() {
            @Override
            public void onHeightReachMax(int max) {
                recyclerView.setGradientBottom(true);
            }

            @Override
            public void onHeightBelowMax(int max) {
                recyclerView.setGradientBottom(false);
            }
        });

        if (mode == MODE_PAGED) {
            // 单列表无限滚动
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Loads only when scrolling has stopped, the list cannot scroll further down,
                    // no request is running and more pages may exist.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!recyclerView.canScrollVertically(1) &&
                                !isLoading(ServiceAlarmDialog.this) &&
                                hasMore(ServiceAlarmDialog.this)) {
                            // With no batch received yet, which happens after the first request
                            // failed and errorConsumer cleared loading, the recent 30-day window
                            // is requested again.
                            if (!isInitialData(ServiceAlarmDialog.this)) {
                                setLoading(ServiceAlarmDialog.this, true);
                                getDisposables(ServiceAlarmDialog.this).add(loadRecentLogs(serviceId).subscribe(logsConsumer, getErrorConsumer(ServiceAlarmDialog.this)));
                            } else if (!logs.isEmpty()) {
                                // The next window ends 1 ms before the last log's timestamp so
                                // that log is not fetched again, and spans 30 days back; e.g. a
                                // timestamp of 5,000,000,000 gives end 4,999,999,999 and start
                                // 2,407,999,999. loading is not raised here because
                                // loadLogsInRange returns at once when it is already set. An
                                // unparsable timestamp skips the load.
                                ServiceAlarmLog log = logs.get(logs.size() - 1);
                                try {
                                    long end = Long.parseLong(log.getTimeStamp()) - 1;
                                    long start = end - A_DAY_TIME;
                                    // 查询前一个月的告警数据
                                    loadLogsInRange(serviceId, String.valueOf(start), String.valueOf(end));
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Unlike the paged listener, this one leaves earlier listeners attached and raises
            // loading itself, because loadOlderLogs does not.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!recyclerView.canScrollVertically(1) &&
                                !isLoading(ServiceAlarmDialog.this) &&
                                hasMore(ServiceAlarmDialog.this)) {
                            setLoading(ServiceAlarmDialog.this, true);
                            // Before any batch arrives the full fetch is retried; afterwards,
                            // paging continues from the last log's timestamp.
                            if (!isInitialData(ServiceAlarmDialog.this)) {
                                getDisposables(ServiceAlarmDialog.this).add(fetchLogs(serviceId, subjectId).subscribe(logsConsumer, getErrorConsumer(ServiceAlarmDialog.this)));
                            } else {
                                loadOlderLogs(serviceId);
                            }
                        }
                    }
                }
            });
        }

        // Both fades start off, and the max-height callback toggles the bottom one.
        recyclerView.setGradientTop(false);
        recyclerView.setGradientBottom(false);

        adapter = new MultiTypeAdapter();
        // Each item class maps to one binder, so items may only hold Integer, ServiceAlarmLog and
        // LoadMoreState values.
        listBinder = new ServiceAlarmListBinder(itemListener, mode, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT);
        adapter.register(Integer.class, new ImgeBinder());
        adapter.register(ServiceAlarmLog.class, listBinder);
        adapter.register(LoadMoreState.class, new FooterBinder());
        recyclerView.setAdapter(adapter);

        adapter.setItems(items);
        setContentView(view);
        // Window width is the display width in pixels and the height fills the screen, anchored at
        // the top.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = context.getResources().getDisplayMetrics().widthPixels;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        // A preloaded list under 100 logs counts as complete, whatever the mode; e.g. 40 preloaded
        // logs hide the footer from the first draw.
        if (hasInitialData) {
            if (logs.size() < 100) {
                hasMore = false;
            }
        }
        // Fills the adapter once so the header and any preloaded logs show before onCreate runs.
        updateItems();
    }

    /**
     * Requests up to 50 logs in the window that ends one minute past now and starts 30 days before
     * that; e.g. now = 10,000,000,000 gives start 7,408,060,000 and end 10,000,060,000. Each
     * entity's message, timestamp and messages list are copied into a new ServiceAlarmLog after
     * observeOn, so the mapping runs on the main thread. Being static, it touches no dialog state,
     * and the caller subscribes it.
     */
    public static Single<List<ServiceAlarmLog>> loadRecentLogs(String serviceId) {
        long nowTime = System.currentTimeMillis() + PRE_TIME;

        return IftttRepository.getInstance().fetchAlertLogs(serviceId, "", String.valueOf(nowTime - A_DAY_TIME), String.valueOf(nowTime), 50, 0, 1)
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .map(logEntities -> {
                    List<ServiceAlarmLog> logs = new ArrayList<>();
                    for (HomeAlertLogEntity homeAlertLogEntity : logEntities) {
                        ServiceAlarmLog log = new ServiceAlarmLog();
                        try {
                            String format = DateUtils3.formatTime(AppContextHolder.getContext(), Long.parseLong(homeAlertLogEntity.getTimeStamp())) + " ";
                        } catch (Exception e) {

                        }
                        log.setMessage(homeAlertLogEntity.getMessage());
                        log.setTimeStamp(homeAlertLogEntity.getTimeStamp());
                        log.setMessages(homeAlertLogEntity.getMessages());
                        logs.add(log);
                    }
                    return logs;
                });
    }

    /**
     * Declared below the constructor, but field initializers run before any constructor body, so
     * it exists when initView and onCreate use it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The isDisposed check turns a second release, as when dismiss follows cancel, into a no-op.
     */
    public void releaseDisposables() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
        }
    }

    /**
     * Refuses to start while another request runs, then asks for up to 50 logs between start and
     * end. Unlike loadRecentLogs, each message gets the formatted time and a space as a prefix,
     * left off when the timestamp does not parse, and the messages list is not copied. The mapping
     * runs before observeOn, so only the consumers run on the main thread.
     */
    public void loadLogsInRange(String serviceId, String start, String end) {
        if (loading) {
            return;
        }

        loading = true;
        disposables.add(IftttRepository.getInstance().fetchAlertLogs(serviceId, "", start, end, 50, 0, 1)
                .map(logEntities -> {
                    List<ServiceAlarmLog> logs = new ArrayList<>();
                    for (HomeAlertLogEntity homeAlertLogEntity : logEntities) {
                        ServiceAlarmLog log = new ServiceAlarmLog();
                        String format = "";
                        try {
                            format = DateUtils3.formatTime(AppContextHolder.getContext(), Long.parseLong(homeAlertLogEntity.getTimeStamp())) + " ";
                        } catch (Exception e) {

                        }
                        log.setMessage(format + homeAlertLogEntity.getMessage());
                        log.setTimeStamp(homeAlertLogEntity.getTimeStamp());
                        logs.add(log);
                    }
                    return logs;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logsConsumer, errorConsumer));
    }

    /**
     * Pages from the last log's timestamp minus 1 ms, or from one minute past now when that
     * timestamp does not parse, through fetchServiceAlarmLogsByTime with subjectId. The scroll
     * listener raises loading before calling; this method does not. With no logs there is no
     * timestamp to page from, so paging stops and the footer is removed.
     */
    public void loadOlderLogs(String serviceId) {
        if (logs.size() > 0) {
            try {
                long end = System.currentTimeMillis() + PRE_TIME;

                try {
                    end = Long.parseLong(logs.get(logs.size() - 1).getTimeStamp()) - 1;
                } catch (NumberFormatException e) {
                }
                final long finalEnd = end;
                disposables.add(Single.create((SingleOnSubscribe<List<ServiceAlarmLog>>) emitter -> {
                    IftttRepository.getInstance().fetchServiceAlarmLogsByTime(serviceId, subjectId, finalEnd + "", new ServiceAlarmLogCallback(ServiceAlarmDialog.this, emitter));
                }).compose(RxSchedulers.singleSchedulers()).hide().subscribe(logsConsumer, errorConsumer));
            } catch (Exception e) {
                e.printStackTrace();
                items.remove(footer);
                adapter.notifyDataSetChanged();
            }
        } else {
            hasMore = false;
            updateItems();
        }
    }

    /**
     * Adapts the callback-based fetchServiceAlarmLogs to a Single: success emits the list, and
     * failure errors with an ApiException2 holding the code and message. It is static and
     * stateless, and the caller adds the subscription to disposables.
     */
    public static Single<List<ServiceAlarmLog>> fetchLogs(final String serviceId, final String subjectId) {
        return Single.create((SingleOnSubscribe<List<ServiceAlarmLog>>) emitter -> {
            IftttRepository.getInstance().fetchServiceAlarmLogs(serviceId, subjectId, new ResultCallback<List<ServiceAlarmLog>>() {
                @Override
                public void onSuccess(List<ServiceAlarmLog> logs) {
                    emitter.onSuccess(logs);
                }

                @Override
                public void onFailed(int code, String msg) {
                    emitter.onError(new ApiException2(code, msg));
                }
            });
        }).compose(RxSchedulers.singleSchedulers()).hide();
    }

    /**
     * Every batch marks the data as initial, so later scrolls page by timestamp. A null list or a
     * batch under the page size (50 in paged mode, otherwise 100) ends paging.
     */
    public Consumer<List<ServiceAlarmLog>> logsConsumer = list -> {
        // Raising hasInitialData is what switches both scroll listeners from repeating the first
        // request to paging by timestamp.
        hasInitialData = true;
        loading = false;
        // E.g. in paged mode, a batch of 49 logs ends paging while a batch of 50 keeps the footer;
        // a null list adds nothing and also ends paging.
        if (list == null || list.size() < (mode == MODE_PAGED ? 50 : 100)) {
            hasMore = false;
        }
        if (null != list)
            logs.addAll(list);

        updateItems();
        adapter.notifyDataSetChanged();
        recyclerView.invalidate();
    };

    /**
     * Clearing loading lets the next scroll to the end retry. hasMore is untouched, so the footer
     * stays.
     */
    public Consumer<Throwable> errorConsumer = throwable -> {
        loading = false;
        Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
    };

    /**
     * 只包含图片的列表项
     */
    public static class ImgeBinder extends ItemViewBinder<Integer, ImgeBinder.ViewHolder> {

        /**
         * The view is a plain full-width ImageView with wrap-content height, so ViewHolder can
         * cast its root.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder itemHolder, @NonNull Integer item) {
            itemHolder.imageView.setAdjustViewBounds(true);
            itemHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            itemHolder.imageView.setImageResource(item);
        }

        /**
         * 图片项的 ViewHolder
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public ViewHolder(@NonNull View rootView) {
                super(rootView);
                // The cast holds only because onCreateViewHolder passes an ImageView root.
                imageView = (ImageView) rootView;
            }
        }
    }

    /**
     * Collects the dialog's settings. build passes them to the constructor and applies cancelable
     * afterwards, since Dialog keeps that flag itself.
     */
    public static final class Builder {

        public Context context;
        public boolean cancelable = false;
        public boolean showTips = false;
        public String serviceId = "";
        public String subjectId = "";
        public ServiceAlarmListBinder.OnItemClickListener itemListener;
        public List<ServiceAlarmLog> logs = new ArrayList<>();
        public View.OnClickListener bottomClickListener;
        public View.OnClickListener cancelClickListener;
        /**
         * 0 matches neither mode constant; setMode picks one.
         */
        public int mode = 0;
        public boolean initialData = false;

        public Builder(@NonNull Context context) {
            this.context = context;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Copies the caller's entries into this builder's list, marks them as preloaded and sets
         * the row click listener, which no other builder method sets. The dialog then works on
         * this builder's list instance.
         */
        public Builder withLogs(List<ServiceAlarmLog> list, ServiceAlarmListBinder.OnItemClickListener rows) {
            this.logs.addAll(list);
            initialData = true;
            itemListener = rows;
            return this;
        }

        public Builder setBottomClickListener(View.OnClickListener bottomClickListener) {
            this.bottomClickListener = bottomClickListener;
            return this;
        }

        public Builder setShowTips(boolean showTips) {
            this.showTips = showTips;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        /**
         * Setting this to true without withLogs makes an empty list count as loaded: onCreate
         * fetches nothing, paging is off and the empty-state text shows.
         */
        public Builder setInitialData(boolean initialData) {
            this.initialData = initialData;
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public Builder setSubjectId(String subjectId) {
            this.subjectId = subjectId;
            return this;
        }

        /**
         * The dialog is constructed here, so its views exist before show.
         */
        public ServiceAlarmDialog build() {
            ServiceAlarmDialog builder = new ServiceAlarmDialog(this);
            builder.setCancelable(cancelable);

            return builder;
        }
    }

}
