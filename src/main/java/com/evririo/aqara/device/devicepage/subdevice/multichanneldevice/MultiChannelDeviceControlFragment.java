/*
 * Shows and controls a device with four switch channels: each channel is a card in a centred,
 * scaling carousel with one radio dot per card, and three figures below show the centred channel's
 * load power and its daily and monthly energy. Channel state reaches the ChannelState list from a
 * bulk property query, per-channel statistics, block metadata and pushed EventBus events, and each
 * of these ends in an adapter refresh. A tap on the centred card writes the opposite switch value,
 * locks the card, and five seconds after success queries that key again unless a pushed update
 * arrived first. Per-key pending flags, last-update timestamps and in-flight query disposables
 * coordinate these paths.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.subdevice.SubDeviceFragment;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.multitype.MultiTypeAdapter;

import app.api.requests.DeviceApi;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.AssetPathHelper;
import app.device.DeviceRepository;
import app.bluetooth.gateway.model.BlockDetailHolder;
import app.camera.widget.ControlCallback;
import app.camera.widget.ChannelState;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.Items;

/**
 * Relies on the inherited deviceEntity and disposables; lifecycle order matters, since onAttach
 * wires the delayed re-query stream, onCreate builds the four channels, and onCreateView needs
 * those channels to build cards and dots.
 */
public class MultiChannelDeviceControlFragment extends SubDeviceFragment {
    @BindView(R.id.view_pager_control)
    public RecyclerView mControlViewPager;

    @BindView(R.id.radio_group)
    public RadioGroup mRadioGroup;

    @BindView(R.id.tv_electricity_per_day)
    public TextView mTvDay;

    @BindView(R.id.tv_electricity_per_month)
    public TextView mTvMonth;

    @BindView(R.id.tv_power)
    public TextView mTvPower;

    /**
     * getCurrentPosition() on this manager is the index of the centred card and is used throughout
     * as the selected channel index.
     */
    public ScaleLayoutManager layoutManager;

    public Items items = new Items();
    public MultiTypeAdapter adapter;
    /**
     * Entry i matches the suffix i in ctrl_ch{i}_status, load_power_{i} and cost_energy_{i}; four
     * entries are added in onCreate and the list is only cleared in onDestroy.
     */
    public List<ChannelState> channelStates;
    /**
     * Keys for the bulk query and the push subscription: for each channel i, ctrl_ch{i}_status
     * followed by load_power_{i}, eight keys in total.
     */
    public List<String> controlAttrs;
    /**
     * Statistic keys cost_energy_0 to cost_energy_3, queried once for the day and once for the
     * month.
     */
    public List<String> energyKeys;

    public Drawable onDrawable;
    public Drawable offDrawable;

    /**
     * Matched with find(), so the digits after the prefix become the channel index:
     * ctrl_ch2_status yields 2 and load_power_3 yields 3.
     */
    public Pattern ctrlStatusPattern = Pattern.compile("ctrl_ch(\\d+)_status");
    public Pattern loadPowerPattern = Pattern.compile("load_power_(\\d+)");

    /**
     * Pulls the channel index out of statistic keys, so cost_energy_1 gives 1.
     */
    public Pattern costEnergyPattern = Pattern.compile("cost_energy_(\\d+)");

    public HashMap<String, String> valueCache = new HashMap<>();

    // 每个通道的pending标志
    public Map<String, Boolean> pendingFlags = new HashMap<>();
    /**
     * Newest timestamp seen per key, from pushed events or follow-up queries; a queried value is
     * applied only when its timestamp is greater than the one stored here.
     */
    public Map<String, Long> lastUpdateTimes = new HashMap<>();
    /**
     * In-flight follow-up query per channel key, kept so a pushed event for the same key can
     * cancel it.
     */
    public Map<String, Disposable> subscriptions = new HashMap<>();
    public ObservableEmitter<Integer> intSubject;
    /**
     * Emitter captured in onAttach; pushing a key into it schedules a follow-up query for that key
     * five seconds later.
     */
    public ObservableEmitter<String> channelSubject;

    public MultiChannelDeviceControlFragment() {
    }

    /**
     * The entity travels in the fragment arguments under device_info; showEnergyHistoryPage later
     * writes more entries into this same bundle.
     */
    public static MultiChannelDeviceControlFragment newInstance(@NonNull BaseDeviceEntity deviceEntity) {
        MultiChannelDeviceControlFragment fragment = new MultiChannelDeviceControlFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("device_info", deviceEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after onCreate has filled channelStates, since both the adapter items and the radio
     * dots are built from that list.
     */
    private void setupViews(View contentView) {
        ButterKnife.bind(this, contentView);
        onDrawable = getResources().getDrawable(R.drawable.shape_background_single_switch_on);
        offDrawable = getResources().getDrawable(R.drawable.shape_background_single_switch_off);

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/DINCond-Medium.otf");
        mTvDay.setTypeface(tf);
        mTvMonth.setTypeface(tf);
        mTvPower.setTypeface(tf);

        adapter = new MultiTypeAdapter(items);
        // The adapter items hold the same ChannelState objects as channelStates, so changing a
        // channel and notifying the adapter is enough to redraw its card.
        items.clear();
        items.addAll(channelStates);
        adapter.register(ChannelState.class, new SingleControlBeanViewBinder(clickListener));
        // A negative item space from the dimension resource pulls neighbouring cards together;
        // side cards fade towards 0.6 alpha while the centred card is fully opaque.
        layoutManager = new ScaleLayoutManager(getActivity(), -getResources().getDimensionPixelOffset(R.dimen.px37));
        layoutManager.setMaxAlpha(1.0f);
        layoutManager.setMinAlpha(0.6f);
        layoutManager.setMoveSpeed(0.5f);
        mControlViewPager.setLayoutManager(layoutManager);
        mControlViewPager.setAdapter(adapter);
        // Snapping settles each scroll on a centred card, which getCurrentPosition() then reports
        // as the selected channel.
        new CenterSnapHelper().attachToRecyclerView(mControlViewPager);
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // position indexes both channelStates and the radio group's children, which line
                // up because one dot is added per channel below.
                ChannelState channelState = channelStates.get(position);
                mRadioGroup.check(mRadioGroup.getChildAt(position).getId());
                // Only load power shows a dash when the device is offline; the day and month
                // energy figures are shown regardless.
                String powerText = "-";
                if (deviceEntity.isOnline()) {
                    powerText = channelState.getVoltage();
                }
                mTvPower.setText(powerText);
                mTvDay.setText(channelState.getPower());
                mTvMonth.setText(channelState.getCurrent());
            }
        });

        // Each dot is a px8 square with px5 on both sides, and one LayoutParams object is shared
        // by every button.
        int len = (int) getResources().getDimension(R.dimen.px8);
        int margin = (int) getResources().getDimension(R.dimen.px5);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(new ViewGroup.MarginLayoutParams(len, len));
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        for (int i = 0; i < channelStates.size(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            // With the button drawable removed, only the background selector shows whether a dot
            // is checked.
            radioButton.setButtonDrawable(null);
            radioButton.setBackground(getResources().getDrawable(R.drawable.selector_circle_primary_color_and_gray));
            mRadioGroup.addView(radioButton, layoutParams);
        }

        // Marks the first dot to match the carousel's starting position; getChildAt(0) needs at
        // least one channel.
        mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
    }

    /**
     * A tap on a side card only scrolls it to the centre; a tap on the already centred card
     * toggles that channel.
     */
    public View.OnClickListener clickListener = (View v) -> {
        if (layoutManager.getCurrentPosition() != layoutManager.getPosition(v)) {
            mControlViewPager.smoothScrollToPosition(layoutManager.getPosition(v));

        } else {
            if (v.getTag() instanceof ChannelState) {
                ChannelState channelState = (ChannelState) v.getTag();
                // The card's position in channelStates is the channel number used in the property
                // key.
                int index = channelStates.indexOf(channelState);
                if (index < 0) {

                } else {
                    // A rapid repeat tap is still reported to the click tracker but sends nothing
                    // and leaves the card unlocked.
                    if (FastClickHelper.isFastClick(this)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // The card stays locked until clearChannelStatus runs for its key, which
                    // happens on a write error, on a pushed event for the key, or when the
                    // follow-up query returns.
                    channelState.setLocked(true);
                    adapter.notifyItemChanged(index);

                    // 准备数据
                    String key = String.format(Locale.ENGLISH, "ctrl_ch%d_status", index);
                    // Requests the opposite of the current state: for channel 2 while enabled, key
                    // ctrl_ch2_status is sent the value 0.
                    String value = channelState.isEnabled() ? "0" : "1";
                    // The result is moved to the main thread and dropped once the fragment is no
                    // longer added, so no view is touched after detachment.
                    disposables.add(DeviceRepository.getInstance().setPropRx(deviceEntity.getDid(), key, value).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<String>() {
                        @Override
                        public boolean test(String s) {
                            // 只要boolean为false，中断执行
                            return isAdded();
                        }
                    }).subscribe(s -> {
                        // Clearing the pending flag lets the delayed re-query through; if a pushed
                        // event sets the flag again within the five seconds, that re-query is
                        // skipped.
                        setPendingFlag(key, false);
                        Emitter<String> emitter = getChannelSubject();
                        if (emitter != null) {
                            emitter.onNext(key);
                        }
                    }, throwable -> {
                        // On failure the card unlocks at once and no follow-up query is scheduled.
                        clearChannelStatus(key);
                        handleError(throwable);
                    }));
                }
            }
        }
        // Each tap is tracked exactly once, either here or just before the fast-click return.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_multichannel_device, container, false);

        setupViews(view);

        // The isRegistered guard stops a recreated view from registering the same fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops event delivery, empties the channel and key lists, and cancels the stored
        // follow-up queries before the superclass teardown runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (controlAttrs != null) {
            controlAttrs.clear();
        }
        if (channelStates != null) {
            channelStates.clear();
        }
        if (energyKeys != null) {
            energyKeys.clear();
        }
        if (items != null) {
            items.clear();
        }
        // disposeSubscription does not remove map entries, so iterating keySet here does not
        // modify the map.
        for (String key : subscriptions.keySet()) {
            disposeSubscription(key);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Observable.create runs its subscribe body when subscribe is called at the end of this
        // chain, so channelSubject is already set when onAttach returns.
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                channelSubject = emitter;
            }
        }).onTerminateDetach().delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) {
                // Each emitted key waits five seconds and is then checked on the main thread: a
                // key with no flag or a false flag is re-queried, while a key whose flag is true
                // is dropped.
                if (pendingFlags.get(s) == null) {
                    return true;
                }
                return !pendingFlags.get(s);
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // Re-queries only the key that was written, using it both as the query list and as
                // the key for flags, timestamps and the stored disposable.
                fetchChannelProp(toSingletonList(s), deviceEntity.getDid(), s);
            }
        }, this::handleError));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Channel count is fixed at four; for i = 1 the lists gain ctrl_ch1_status, load_power_1
        // and cost_energy_1 plus one fresh ChannelState.
        controlAttrs = new ArrayList<>();
        channelStates = new ArrayList<>();
        energyKeys = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            controlAttrs.add(String.format(Locale.ENGLISH, "ctrl_ch%d_status", i));
            controlAttrs.add(String.format(Locale.ENGLISH, "load_power_%d", i));

            energyKeys.add(String.format(Locale.ENGLISH, "cost_energy_%d", i));

            channelStates.add(new ChannelState());
        }

        // The push subscription starts in onCreate, before any view exists, using the controlAttrs
        // just built.
        subscribeDeviceProps();
    }

    /**
     * Returns a new mutable list holding only s.
     */
    private List<String> toSingletonList(String s) {
        List<String> strings = new ArrayList<>();
        strings.add(s);
        return strings;
    }

    /**
     * Writes the value into the device entity, rederives the channel from the entity rather than
     * from value directly, and redraws every card; timeStamp is not read here.
     */
    private void applyPropUpdate(final String key, String value, long timeStamp) {
        deviceEntity.updateSingleDeviceProp(key, value);
        updateChannelState(key);

        adapter.notifyDataSetChanged();
    }

    /**
     * Only ctrl_ch{i}_status keys unlock a card; any other key, such as load_power_1, matches no
     * channel and changes nothing.
     */
    private void clearChannelStatus(String key) {
        if (channelStates != null && channelStates.size() > 0) {
            for (int i = 0; i < channelStates.size(); i++) {
                String channelKey = String.format(Locale.ENGLISH, "ctrl_ch%d_status", i);
                if (channelKey.equals(key)) {
                    ChannelState channelState = channelStates.get(i);
                    channelState.setLocked(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    public void setPendingFlag(String key, boolean value) {
        pendingFlags.put(key, value);
    }

    public void setLastUpdateTime(String key, long value) {
        lastUpdateTimes.put(key, value);
    }

    private void putSubscription(String key, Disposable d) {
        subscriptions.put(key, d);
    }

    public Long getLastUpdateTime(String key) {
        return lastUpdateTimes.get(key);
    }

    /**
     * Cancels the stored query if it is still running; the map entry itself is kept.
     */
    public void disposeSubscription(String key) {
        Disposable disposable = subscriptions.get(key);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePropChange(DevicePropChangeEvent event) {
        // Events for other devices are ignored.
        if (event.getSubjectId().equals(deviceEntity.getDid())) {
            // A pushed value supersedes any pending write: the card unlocks, the true flag blocks
            // the delayed re-query for this key, and a re-query already in flight is cancelled.
            clearChannelStatus(event.getAttr());
            setPendingFlag(event.getAttr(), true);
            disposeSubscription(event.getAttr());

            // The stored timestamp only moves forward, so a stored 200 stays when an event carries
            // 150; the event's value is still applied below in either case.
            Long timeStamp = getLastUpdateTime(event.getAttr());
            if (timeStamp == null || event.getTimeStamp() > timeStamp) {
                setLastUpdateTime(event.getAttr(), event.getTimeStamp());
            }

            deviceEntity.updateSingleDeviceProp(event.getAttr(), event.getValue());
            updateChannelState(event.getAttr());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The query result is moved to the main thread and dropped if the channel's pending flag
     * became true while it was in flight.
     */
    private void fetchChannelProp(final List<String> keys, String did, String channelKey) {
        if (keys != null && keys.size() > 0) {
            Disposable disposable = DeviceRepository.getInstance().queryDeviceProps(did, keys).toFlowable().observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<String>() {
                @Override
                public boolean test(String s) {
                    return pendingFlags.get(channelKey) == null || !pendingFlags.get(channelKey);
                }
            }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String value) {
                    // The card unlocks as soon as any response passes the filter, even an empty or
                    // older one.
                    clearChannelStatus(channelKey);
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject valueJson = JSON.parseObject(value);
                        if (valueJson != null) {
                            // The response is read as a JSON object holding the first requested
                            // key and a timeStamp field.
                            String propValue = valueJson.getString(keys.get(0));
                            long timestamp = valueJson.getLong("timeStamp");
                            // Applied only when newer than anything seen: with 1000 stored, a
                            // response stamped 900 is ignored while 1100 is applied and stored.
                            // Setting the flag to true afterwards blocks later re-query results
                            // for this key.
                            if (lastUpdateTimes.get(channelKey) == null || timestamp > lastUpdateTimes.get(channelKey)) {
                                applyPropUpdate(channelKey, propValue, timestamp);
                                setLastUpdateTime(channelKey, timestamp);
                                setPendingFlag(channelKey, true);
                            }
                        }
                    }
                }
            }, throwable -> {
                // On error the card unlocks and the error goes to the shared handler.
                clearChannelStatus(channelKey);
                handleError(throwable);
            });
            // Stored under channelKey so a pushed event for that key can cancel this query through
            // disposeSubscription.
            putSubscription(channelKey, disposable);
        }
    }

    /**
     * Rederives one channel from the value stored in deviceEntity for key; keys matching neither
     * pattern, such as cost_energy_0, are ignored, as are indexes outside the channel list.
     */
    private void updateChannelState(String key) {
        final Matcher ctrlStatusMatcher = ctrlStatusPattern.matcher(key);
        final Matcher loadPowerMatcher = loadPowerPattern.matcher(key);

        if (ctrlStatusMatcher.find()) {
            int index = Integer.parseInt(ctrlStatusMatcher.group(1));
            if (index < 0 || index >= channelStates.size()) {
                return;
            }

            ChannelState curChannel = channelStates.get(index);
            // Only the exact string 1 counts as on; 0, null or any other value shows the channel
            // as off.
            curChannel.setEnabled("1".equals(deviceEntity.getStatusByPropName(key)));
            // The icon path built from the channel's status name and on/off state is stored
            // through setTimestamp.
            curChannel.setTimestamp(AssetPathHelper.resolveStateIconPath(curChannel.getStatus(), curChannel.isEnabled(), "switch_bulb"));
        } else if (loadPowerMatcher.find()) {
            int index = Integer.parseInt(loadPowerMatcher.group(1));
            if (index < 0 || index >= channelStates.size()) {
                return;
            }

            String power = deviceEntity.getStatusByPropName(key);
            ChannelState channelState = channelStates.get(index);
            // Load power is kept in the voltage field, which onPageSelected shows in mTvPower.
            channelState.setVoltage(power);
            // The figure under the carousel is refreshed only when this channel is the centred
            // one.
            if (layoutManager.getCurrentPosition() == index) {
                mTvPower.setText(deviceEntity.isOnline()? channelState.getVoltage(): "-");
            }
        }
    }

    /**
     * Applies block metadata for this device to the channel whose index equals the block's iid; an
     * iid beyond the last channel is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceInfoChangeEvent(BlockDetailHolder event) {
        if (deviceEntity.getDid().equals(event.getBlock().getSubjectId())) {
            if (event.getBlock().getIid() > channelStates.size() - 1) {
                return;
            }
            ChannelState curChannel = channelStates.get(event.getBlock().getIid());

            // A count of 100 refreshes the icon, replacing the first ctrl in the icon id with
            // switch before resolving the path; 101 sets the channel's unit to the block name; any
            // other count changes nothing but still redraws.
            if (event.getCount() == 100) {
                String iconValue = event.getBlock().getIconId().replaceFirst("ctrl", "switch");
                curChannel.setStatus(iconValue);
                curChannel.setTimestamp(AssetPathHelper.resolveStateIconPath(iconValue, curChannel.isEnabled(), "switch_bulb"));
            } else if (event.getCount() == 101) {
                curChannel.setUnit(event.getBlock().getName());
            }
            adapter.notifyDataSetChanged();
        }
    }

    public ObservableEmitter<String> getChannelSubject() {
        return channelSubject;
    }

    @Override
    public void lazyLoad() {
        // Properties and statistics load on the inherited lazy-load hook, while block metadata
        // reloads on every resume.
        super.lazyLoad();
        loadDeviceData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBlockInfo();
    }

    public void loadBlockInfo() {
        // Failures are ignored, and the cards keep their current names and icons.
        ServiceHelper.getInstance().loadShortcutBlocks(deviceEntity.getDid(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onFailedMain(int errorCode, String errorMessage) {
            }

            @Override
            public void onSuccessMain(List<BlockDetailEntity> list) {
                // Blocks are sorted by iid and then paired with channels by position, not by iid
                // value: iids 2, 0, 1 fill channels 0 to 2 labelled CH1 to CH3 and channel 3 keeps
                // its data, while iids 0 and 2 alone put the iid 2 block on channel 1.
                Collections.sort(list, new Comparator<BlockDetailEntity>() {
                    @Override
                    public int compare(BlockDetailEntity o1, BlockDetailEntity o2) {
                        return o1.getIid() - o2.getIid();
                    }
                });

                for (int i = 0; i < channelStates.size() && i < list.size(); i++) {
                    ChannelState curChannel = channelStates.get(i);
                    BlockDetailEntity block = list.get(i);
                    // The icon id is first reduced to its plain name, unlike the pushed-event
                    // path, which swaps ctrl for switch on the raw icon id.
                    String iconValue = AssetPathHelper.getPlainIconName(block.getIconId()).replaceFirst("ctrl", "switch");
                    curChannel.setStatus(iconValue);
                    curChannel.setTimestamp(AssetPathHelper.resolveStateIconPath(iconValue, curChannel.isEnabled(), "switch_bulb"));
                    curChannel.setUnit(block.getName());
                    curChannel.setLabel(String.format("CH%d", i + 1));
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    public void loadDeviceData() {
        // Issues three independent requests, for the current switch and power values and for the
        // day and month energy statistics; each updates its own fields and views when it returns.
        DeviceRepository.getInstance().queryPropsJson(deviceEntity.getDid(), controlAttrs, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // The JSON is merged into the entity first, then every control key is rederived
                // from it.
                deviceEntity.updatePropFromJSONStr(s);
                for (String key: controlAttrs) {
                    updateChannelState(key);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailedMain(int errorCode, String errorMessage) {
                // Errors are shown only while the fragment is still added.
                if (!isAdded()) {
                    return;
                }
                showMessage(errorMessage);
            }
        });

        // Dropped when the fragment is no longer added, before the result reaches the main thread.
        DeviceApi.queryStatistics(deviceEntity.getDid(), ("day").toString(), energyKeys)
                .filter(new Predicate<Map<String, String>>() {
                    @Override
                    public boolean test(Map<String, String> life) {
                        return isAdded();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            Matcher matcher = costEnergyPattern.matcher(entry.getKey());
                            if (!matcher.find()) {
                                continue;
                            }

                            // An index outside the channel list ends the loop, so entries that
                            // come after it in the map's iteration order are not processed.
                            int index = Integer.parseInt(matcher.group(1));
                            if (index < 0 || index >= channelStates.size()) {
                                break;
                            }

                            ChannelState curChannel = channelStates.get(index);
                            String power = entry.getValue();
                            // A null value leaves the figure unchanged and an empty or unparsable
                            // one becomes 0.0; otherwise the number is divided by 1000 and
                            // formatted to one decimal in the default locale, so 1234 becomes 1.2.
                            if (power != null) {
                                float p = 0;
                                if (!"".equals(power)) {
                                    try {
                                        p = Float.parseFloat(power);
                                        power = String.format("%.1f", p / 1000);
                                    } catch (NumberFormatException e) {
                                        power = "0.0";
                                    }
                                } else {
                                    power = "0.0";
                                }
                                // Daily energy is kept in the power field, which onPageSelected
                                // shows in mTvDay.
                                curChannel.setPower(power);
                            }
                            // Only the centred channel's figure is written to the view here; the
                            // others appear when their card is selected.
                            if (layoutManager.getCurrentPosition() == index) {
                                mTvDay.setText(curChannel.getPower());
                            }
                        }
                    }
                }, this::handleError);

        // Same parsing as the day request, but the result goes to the current field and mTvMonth.
        DeviceApi.queryStatistics(deviceEntity.getDid(), ("month").toString(), energyKeys)
                .filter(new Predicate<Map<String, String>>() {
                    @Override
                    public boolean test(Map<String, String> life) {
                        return isAdded();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) {
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            Matcher matcher = costEnergyPattern.matcher(entry.getKey());
                            if (!matcher.find()) {
                                continue;
                            }

                            int index = Integer.parseInt(matcher.group(1));
                            if (index < 0 || index >= channelStates.size()) {
                                break;
                            }

                            ChannelState curChannel = channelStates.get(index);
                            String power = entry.getValue();
                            if (power != null) {
                                float p = 0;
                                if (!"".equals(power)) {
                                    try {
                                        p = Float.parseFloat(power);
                                        power = String.format("%.1f", p / 1000);
                                    } catch (NumberFormatException e) {
                                        power = "0.0";
                                    }
                                } else {
                                    power = "0.0";
                                }
                                curChannel.setCurrent(power);
                            }
                            if (layoutManager.getCurrentPosition() == index) {
                                mTvMonth.setText(curChannel.getCurrent());
                            }
                        }
                    }
                }, this::handleError);
    }

    public void subscribeDeviceProps() {
        // Subscribes to all control keys with ControlCallback holding the fragment and the
        // emitter; emitted items are ignored, errors reach handleError, and the Rx subscription is
        // kept in disposables.
        disposables.add(Observable.<String>create(emitter -> DeviceRepository.getInstance().subscribeProps(deviceEntity.getDid(), controlAttrs, new ControlCallback(this, emitter))).subscribe(o -> {
        }, this::handleError));
    }

    @OnClick({R.id.tv_power, R.id.tv_power_title,
            R.id.tv_electricity_per_day, R.id.tv_electricity_per_day_title,
            R.id.tv_electricity_per_month, R.id.tv_electricity_per_month_title})
    public void showEnergyHistoryPage(View v) {
        // Each target uses the centred channel: at position 1 the statistics key is cost_energy_1
        // and the power key load_power_1.
        String energySaveKey = String.format(Locale.ENGLISH, "cost_energy_%d", layoutManager.getCurrentPosition());
        // The fragment's own arguments bundle is written into and handed on, so these entries stay
        // in its arguments afterwards.
        Bundle bundle = getArguments();
        bundle.putString("MODEL_KEY", deviceEntity.getModel());
        bundle.putString("DID_KEY", deviceEntity.getDid());
        bundle.putString("DEV_NAME_KEY", deviceEntity.getDeviceName());
        bundle.putString("ATTR_KEY", energySaveKey);

        switch (v.getId()) {
            case R.id.tv_power:
            case R.id.tv_power_title: {
                String powerKey = String.format(Locale.ENGLISH, "load_power_%d", layoutManager.getCurrentPosition());
                // Load power opens the web settings page with only the power key; the bundle
                // entries are not used on this path.
                SettingWebActivity.startDeviceWat(getActivity(),
                        deviceEntity.getDid(),
                        deviceEntity.getModel(),
                        deviceEntity.getDeviceName(),
                        powerKey);
                break;
            }
            case R.id.tv_electricity_per_day:
            case R.id.tv_electricity_per_day_title: {
                // The day figure opens the chart with the week time type, while the month figure
                // below uses month.
                bundle.putString("TIME_TYPE_KEY", "week");
                DeviceChartActivity.launchElectricStatistics(getContext(), bundle);
                break;
            }
            case R.id.tv_electricity_per_month:
            case R.id.tv_electricity_per_month_title: {
                bundle.putString("TIME_TYPE_KEY", "month");
                DeviceChartActivity.launchElectricStatistics(getContext(), bundle);
                break;
            }
        }
    }
}
