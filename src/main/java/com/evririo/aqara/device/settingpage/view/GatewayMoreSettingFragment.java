/*
 * Builds a gateway settings page with cells for prevent-delete, night light, date/time, area, tone
 * language and tone volume. It reads their current values from the device and writes changes back.
 * resetViewCreated supplies the layout, dismissLoadingDelayed fills propertyKeys, and initData
 * binds the cells and hides some of them by model. initListeners queries propertyKeys and passes
 * the JSON reply to the update methods. Changes go out through setProperty when the volume seek
 * bar is released or the night-light switch flips. Language is chosen in
 * MultiLanguageSelectActivity and returns as a LanguageEvent over EventBus, which is registered in
 * onCreate and unregistered in onDestroy. voiceLanguages and index are shared between those paths.
 */
package com.evririo.aqara.device.settingpage.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.settingpage.view.bean.VoiceLanguageEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.core.common.device.setting.event.language.LanguageEvent;
import app.ui.dialog.OptionDialog;

import org.greenrobot.eventbus.ThreadMode;

public class GatewayMoreSettingFragment extends AbstractMoreSettingFragment implements
        View.OnClickListener, CommonCell.OnProgressListener, CommonCell.OnSwitchClickListener {

    public static final String KEY_TIME_ZONE = "gw_time_zone";

    // 网关夜灯
    public static final String KEY_NIGHT_LIGHT = "en_nnlight";
    // 网关语言
    public static final String KEY_GATEWAY_LANGUAGE = "gateway_language";
    public static final String TAG = GatewayMoreSettingFragment.class.getSimpleName();
    /**
     * These are the values showLanguageDialog writes under KEY_GATEWAY_LANGUAGE.
     */
    public static final String LANGUAGE_CHINESE = "1";
    public static final String LANGUAGE_ENGLISH = "2";
    public static final String KEY_SYSTEM_VOLUME = "system_volume";
    public static final String KEY_MUSIC_INDEX = "music_index";

    public CommonCell datetimeCell;
    public CommonCell languageCell;
    public CommonCell volumeCell;
    public CommonCell nightLightCell;
    public CommonCell preventDeleteCell;
    public CommonCell areaCell;
    public OptionDialog languageDialog;
    public List<String> propertyKeys = new ArrayList<String>();
    /**
     * The two codes are kept as decimal strings and are the only values written for the
     * night-light property. isNightLightOn treats anything except CODE_OFF as on.
     */
    public static final String CODE_ON = Integer.toString(5162040);
    public static final String CODE_OFF = Integer.toString(5162041);
    public static final String CODE_ON_DEFAULT = CODE_ON;
    /**
     * This is filled by updateLanguageCell from the device's voice-language list. It stays null
     * until that query returns.
     */
    public List<VoiceLanguageEntity> voiceLanguages;
    /**
     * This is the position in voiceLanguages of the gateway's current language. It is passed to
     * the language selector and updated by both EventBus handlers.
     */
    public int index;
    public String deletionSetting;
    /**
     * This is the last volume read from the device, or "0" when the reply lacks it. setProperty
     * restores the cell to this value when a volume write fails.
     */
    public String systemVolume = "0";

    private String getCodeForState(boolean on) {
        return on ? CODE_ON : CODE_OFF;
    }

    /**
     * deviceEntity may be null, as the two-argument overload below passes.
     */
    public static GatewayMoreSettingFragment newInstance(String did, String model, BaseDeviceEntity deviceEntity) {
        Bundle args = new Bundle();

        args.putString("did", did);
        args.putString("model", model);
        args.putParcelable("device_info", deviceEntity);
        GatewayMoreSettingFragment fragment = new GatewayMoreSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static GatewayMoreSettingFragment newInstance(String did, String model) {
        return GatewayMoreSettingFragment.newInstance(did, model, null);
    }


    @Override
    public int resetViewCreated() {
        return R.layout.fragment_gateway_more_setting;
    }

    /**
     * These are the property names initListeners requests. Its success handler reads the JSON
     * reply by these same keys, and onDestroy clears the list.
     */
    @Override
    public void dismissLoadingDelayed() {
        propertyKeys.add("gateway_deletion_setting");
        propertyKeys.add(KEY_NIGHT_LIGHT);
        propertyKeys.add(KEY_TIME_ZONE);
        propertyKeys.add(KEY_SYSTEM_VOLUME);
        propertyKeys.add(KEY_GATEWAY_LANGUAGE);
    }

    @Override
    public void initData() {
        preventDeleteCell = rootView.findViewById(R.id.cell_prevent_delete);
        nightLightCell = (CommonCell) rootView.findViewById(R.id.cell_close_light_on_night);
        datetimeCell = (CommonCell) rootView.findViewById(R.id.cell_date_time);
        // This cell is hidden for every model. Nothing in this class makes it visible again.
        datetimeCell.setVisibility(View.GONE);
        areaCell = (CommonCell) rootView.findViewById(R.id.cell_area);
        languageCell = (CommonCell) rootView.findViewById(R.id.cell_tone_language);
        volumeCell = rootView.findViewById(R.id.cell_tone_volume);
        volumeCell.setSeekBarVisible(true);
        // Rebuilt on each call. The prevent-delete cell is added only for the models
        // CastHelper.isAqhm01Or02Gateway accepts.
        cells.clear();
        if (CastHelper.isAqhm01Or02Gateway(deviceModel)) {
            preventDeleteCell.setVisibility(View.VISIBLE);
            cells.add(preventDeleteCell);
        }
        cells.add(nightLightCell);
        cells.add(datetimeCell);
        cells.add(areaCell);
        cells.add(languageCell);
        cells.add(volumeCell);

        nightLightCell.setOnSwitchClickListener(this);

        // For these two models the date/time and language cells are hidden, and the volume cell
        // draws its top shadow.
        if ("lumi.gateway.irakr01".equals(deviceModel) || "lumi.gateway.iragl6".equals(deviceModel)) {
            datetimeCell.setVisibility(View.GONE);
            languageCell.setVisibility(View.GONE);
            volumeCell.setShadowTopVisible(true);
        }
        // The night-light cell is forced visible only for these three models. For other models its
        // visibility is whatever the layout declares.
        if ("lumi.gateway.acn01".equals(deviceModel) || "lumi.gateway.acn02".equals(deviceModel)
                || "lumi.gateway.aeu01".equals(deviceModel)) {
            nightLightCell.setVisibility(View.VISIBLE);
        }
        preventDeleteCell.setOnClickListener(this);

        datetimeCell.setOnClickListener(this);

        languageCell.setOnClickListener(this);

        volumeCell.setOnSeekBarChangeListener(this);

        // A null model skips the model-based language check below, which would otherwise call
        // contains on null, but still refreshes cell selection.
        if (deviceModel == null) {
            updateCellSelection();
            return;
        }

        // Gateways whose model contains "lumi.gateway.aq1" hide the language cell, unless
        // DeviceModelUtils classes them as IR gateway models.
        if (deviceModel.contains("lumi.gateway.aq1")
                && !DeviceModelUtils.isIrGatewayModel(deviceModel)) {
            languageCell.setVisibility(View.GONE);
        }
        updateCellSelection();
    }

    @Override
    public void initListeners() {
        // This sends one query for every key in propertyKeys. The date/time cell click calls this
        // again to refresh all the values.
        DeviceRepository.getInstance().queryPropsJson(deviceId,
                propertyKeys, new MainThreadCallback<String>() {

                    @Override
                    public void onSuccessMain(String props) {
                        // The reply can arrive after the fragment has been detached. The update
                        // methods need a context for getString and resources, so they must not run
                        // then.
                        if (!isAdded() || getContext() == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(props)) {
                            return;
                        }
                        //parse props
                        try {
                            JSONObject object = JSON.parseObject(props);
                            // gateway_deletion_setting
                            deletionSetting = object.getString("gateway_deletion_setting");
                            String sysVolume = object.getString(KEY_SYSTEM_VOLUME);
                            // An empty or missing volume becomes "0", so updateVolumeCell always
                            // receives a numeric string when the key is absent.
                            systemVolume = TextUtils.isEmpty(sysVolume) ? "0" : sysVolume;
                            //sync to language cell ui
                            updateLanguageCell(object.getString(KEY_GATEWAY_LANGUAGE));
                            updateVolumeCell(systemVolume);
                            //sync to night light cell ui
                            updateNightLightCell(object.getString(KEY_NIGHT_LIGHT));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailedMain(int code, String message) {
                        if (isAdded() && getContext() != null) {
                            // Errors are reported only while the fragment is still attached.
                            onError2(code, message);
                        }
                    }
                });
    }

    /**
     * This parses an hour offset with optional minutes. For example, "8" gives 8.0 and "5:30"
     * gives 5 + 30/60 = 5.5. A null or unparseable input lands in the catch and yields
     * POSITIVE_INFINITY.
     */
    private float parseTimeZoneOffset(String tzOffset) {
        try {
            String[] parts = tzOffset.split(":");
            float offset = Float.parseFloat(parts[0]);
            if (parts.length > 1) {
                offset = offset + Float.parseFloat(parts[1]) / 60;
            }
            return offset;
        } catch (Exception e) {
            return Float.POSITIVE_INFINITY;
        }
    }

    /**
     * A missing value counts as on. Only the exact CODE_OFF string turns the switch off.
     */
    private boolean isNightLightOn(String nightLightState) {
        if (nightLightState == null) {
            return true;
        }
        return !nightLightState.equals(CODE_OFF);
    }

    private void updateNightLightCell(String nightLightState) {
        nightLightCell.setIvRightSelectedWithType(2, isNightLightOn(nightLightState));
    }

    /**
     * This fetches the full voice-language list each time and shows the name of the entry whose
     * lang equals the given code. Null becomes "" so that the equals call cannot throw. If no
     * entry matches, index and the cell text keep their previous values. If several match, the
     * last one wins. The subscription is held in disposables.
     */
    private void updateLanguageCell(@Nullable String language) {

        //set to cell;
        language = language == null ? "" : language;
        final String lang = language;
        disposables.add(DeviceRepository.getInstance().queryVoiceLanguages(deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((languages) -> {
                    if (languages == null) {
                        return;
                    }
                    voiceLanguages = languages;
                    for (int i = 0; i < voiceLanguages.size(); i++) {
                        VoiceLanguageEntity entry = voiceLanguages.get(i);
                        if (lang.equals(entry.getLang())) {
                            index = i;
                            languageCell.setTvCellRight(entry.getLangName());
                        }
                    }

                }, this::handleError));
    }

    /**
     * The label is set before parsing, so a non-numeric volume still shows as text. The
     * NumberFormatException is then caught, and the seek bar keeps its previous position.
     */
    private void updateVolumeCell(String volume) {
        volumeCell.setTvCellRight(volume + getString(R.string.humidity_suffix));
        try {
            // setProgress with an animate flag exists only from API 24 (N). Older versions jump
            // straight to the value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                volumeCell.getSeekBar().setProgress(Integer.valueOf(volume), true);
            } else {
                volumeCell.getSeekBar().setProgress(Integer.valueOf(volume));
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }

    // Shows the current date and time of the given GMT offset (in hours) in the date/time cell
    private void showDateTime(float timeZoneOffset) {
        Calendar calendar = Calendar.getInstance();
        // Worked example: offset 5.5 gives totalMinutes 330 and minutes 30, so offsetText is
        // "5:30" and gmtId is "GMT+5:30". Offset -3 gives -180 and minutes 0, so the text is "-3"
        // and the id is "GMT-3", with the sign coming from the integer division. Offset 0 gives
        // "GMT0".
        int totalMinutes = (int) (60.0F * timeZoneOffset);
        int minutes = totalMinutes % 60;
        boolean wholeHour = minutes == 0;
        String offsetText = (totalMinutes / 60) + (wholeHour ? "" : ":" + Math.abs(minutes));
        String gmtId = "GMT" + (timeZoneOffset > 0.0F ? "+" + offsetText : offsetText);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone(gmtId));
        String time = format.format(calendar.getTime());
        // The time is shown with the zone id appended directly, with no separator.
        datetimeCell.setTvCellRight(time + gmtId);
        datetimeCell.getTvCellRight().setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.px220));
        // A marquee scrolls only while the TextView is focusable and single-line. The repeat limit
        // stops it after two passes.
        datetimeCell.getTvCellRight().setFocusable(true);
        datetimeCell.getTvCellRight().setFocusableInTouchMode(true);
        datetimeCell.getTvCellRight().setEllipsize(TextUtils.TruncateAt.MARQUEE);
        datetimeCell.getTvCellRight().setSingleLine(true);
        datetimeCell.getTvCellRight().setMarqueeRepeatLimit(2);
        datetimeCell.getTvCellRight().setHorizontallyScrolling(true);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Prevent-delete opens its own page with deviceEntity. Date/time re-runs the property
        // query. Language opens the selector with the current list and index, and voiceLanguages
        // is passed as-is even if the list query has not returned.
        switch (view.getId()) {
            case R.id.cell_prevent_delete:
                start(PreventMistakenDeleteFragment.companion.newInstance(deviceEntity));
                break;
            case R.id.cell_date_time:
                initListeners();
                break;
            case R.id.cell_tone_language:
                MultiLanguageSelectActivity.startFromFragment(this, (ArrayList<VoiceLanguageEntity>) voiceLanguages,
                        index, deviceId);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This asks the repository to query the language property. Both callbacks ignore the
        // outcome.
        subscribeLanguageProp();
    }

    @Override
    public void onDestroy() {
        // propertyKeys is cleared before unregistering from EventBus and handing off to the base
        // class.
        if (propertyKeys != null) {
            propertyKeys.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This returns the device's current UTC offset as a signed whole number of hours, using the
     * offset in effect now, including daylight saving. For example, +5:30 is 19800000 ms, which
     * gives "+5", and -3:30 gives "-3". Minutes are dropped.
     */
    public String getTimeZoneString() {
        TimeZone tZone = TimeZone.getDefault();
        Calendar gc = GregorianCalendar.getInstance(tZone);
        int offsetInMillis = tZone.getOffset(gc.getTimeInMillis());
        String prefix = offsetInMillis >= 0 ? "+" : "-";
        return prefix + Math.abs((offsetInMillis / 3600000));

    }

    // ====================== >> EventBus << ===========================|

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLanguage(LanguageEvent languageEvent) {
        // The language selector sends the chosen index and display name directly, so no lookup in
        // voiceLanguages is needed here.
        index = languageEvent.getIndex();
        languageCell.setTvCellRight(languageEvent.getLanguageName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLanguageBySubscribe(DevicePropChangeEvent event) {
        if (voiceLanguages != null) {
            for (int i = 0; i < voiceLanguages.size(); i++) {
                VoiceLanguageEntity entry = voiceLanguages.get(i);
                if (entry.getLang().equals(event.getValue())) {
                    index = i;
                    languageCell.setTvCellRight(entry.getLangName());
                }
            }
        }
    }

    private void subscribeLanguageProp() {
        List<String> props = new ArrayList<>();
        props.add(KEY_GATEWAY_LANGUAGE);
        DeviceRepository.getInstance().queryWhenAllowed(deviceId, props, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
            }

            @Override
            public void onFailedMain(int code, String message) {
            }
        });
    }

    //gatewy 可选择语言
    private void showLanguageDialog() {
        // The dialog is built once and reused on later calls. Each option writes its language code
        // and then dismisses the dialog.
        if (languageDialog == null) {
            languageDialog = new OptionDialog.OptionDialogBuilder(getActivity())
                    .addOption(getString(R.string.language_zh), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            setProperty(KEY_GATEWAY_LANGUAGE, LANGUAGE_CHINESE);
                            languageDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .addOption(getString(R.string.language_en), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            setProperty(KEY_GATEWAY_LANGUAGE, LANGUAGE_ENGLISH);
                            languageDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .setCancelButton(getString(R.string.cancel), null)
                    .build();
        }
        languageDialog.show();
    }

    /**
     * A volume write also sends KEY_MUSIC_INDEX as "10" in the same map, so the device receives
     * both properties in one call.
     */
    private void setProperty(final String key, final String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        if (KEY_SYSTEM_VOLUME.equals(key)) {
            map.put(KEY_MUSIC_INDEX, "10");
        }
        DeviceRepository.getInstance().sendDeviceProps(deviceId, map, new MainThreadCallback<String>() {

            @Override
            public void onSuccessMain(String data) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // On success only language and night light are refreshed. Volume already shows the
                // dragged value, set through onProgressChanged.
                switch (key) {
                    case KEY_GATEWAY_LANGUAGE:
                        updateLanguageCell(value);
                        break;

                    case KEY_NIGHT_LIGHT:
                        updateNightLightCell(value);
                        break;
                }

            }

            @Override
            public void onFailedMain(int code, String message) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                onError2(code, message);
                // Only a failed volume write is rolled back, by redrawing the cell from
                // systemVolume. Other keys keep whatever the UI shows.
                switch (key) {
                    case KEY_SYSTEM_VOLUME:
                        updateVolumeCell(systemVolume);
                        break;
                }
            }
        });
    }

    @Override
    public void onProgressChanged(boolean fromUser, int progress) {
        // Only drags by the user update the label here. Programmatic progress set by
        // updateVolumeCell has already written its own label.
        if (fromUser) {
            volumeCell.setTvCellRight(progress + getString(R.string.humidity_suffix));
        }
    }

    @Override
    public void onProgressCommitted(CommonCell cell, int progress) {
        // The value is written only when the seek bar is released. For example, progress 35 is
        // sent as "35".
        setProperty(KEY_SYSTEM_VOLUME, progress + "");
    }

    @Override
    public void onSwitchChanged(View v, boolean isOn) {
        switch (v.getId()) {
            case R.id.cell_close_light_on_night:
                // Turning the switch on sends CODE_ON, and turning it off sends CODE_OFF. The
                // success handler then redraws the switch from the sent code.
                setProperty(KEY_NIGHT_LIGHT, getCodeForState(isOn));
                break;
        }
    }
}
