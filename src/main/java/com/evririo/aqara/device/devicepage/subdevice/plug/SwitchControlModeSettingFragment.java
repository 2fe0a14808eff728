/*
 * Settings screen where the user picks one of three switch control modes for a device.
 * `onCreateView` reads the device from `objectName` and picks a starting index from the device's
 * cached widget data. It then builds the three buttons and asks the device for the live `PROP_KEY`
 * value, which reselects the matching button. Button clicks move `index` and set `needPop`. The
 * title bar's right button writes the chosen mode, and the left button exits, asking for
 * confirmation first when `needPop` is set. The `buttonList`, `on_icons`, `off_icons` and
 * `switch_values` arrays share one index space.
 */
package com.evririo.aqara.device.devicepage.subdevice.plug;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import app.ui.dialog.CustomAlertDialog;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import app.device.DeviceRepository;
import app.rallator.ircode.event.ModeEvent;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class SwitchControlModeSettingFragment extends BaseFragment<IBasePresenter<?>> {
    /**
     * Static accessors used by the blink consumer and by the anonymous callbacks to reach the
     * shared arrays and the key.
     */
    public static final Companion Companion = new Companion();
    @NotNull
    public static String PROP_KEY = "14.5.85";
    @NotNull
    public static final Integer[] on_icons = {Integer.valueOf(R.drawable.switch_type_a_on), Integer.valueOf(R.drawable.switch_type_b_1), Integer.valueOf(R.drawable.switch_type_c)};
    @NotNull
    public static final Integer[] off_icons = {Integer.valueOf(R.drawable.switch_type_a_off), Integer.valueOf(R.drawable.switch_type_b_2), 0};
    @NotNull
    public static final String[] switch_values = {"1", "2", "3"};
    public BaseDeviceEntity deviceEntity;
    /**
     * -1 means no mode has been chosen yet. Because the field lives on the fragment instance, a
     * choice survives view recreation.
     */
    public int index = -1;
    /**
     * Set to true by any button click. While true, leaving through the left title button asks for
     * confirmation.
     */
    public boolean needPop;
    public ArrayList<TextView> buttonList = new ArrayList<>();
    public ImageView iconView;
    @Nullable
    public Disposable changeControlDisposable;
    /**
     * The only blink subscription that should be running. It is disposed before a new one starts,
     * so at most one icon blinks.
     */
    public Disposable imgDisposable;
    public CustomAlertDialog mCustomSureAlertDialog;
    @NotNull
    public final HashMap<String, String> propMap = new HashMap<>();
    public HashMap _$_findViewCache;

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getPROP_KEY() {
            return SwitchControlModeSettingFragment.PROP_KEY;
        }

        @NotNull
        public final String[] getSwitch_values() {
            return SwitchControlModeSettingFragment.switch_values;
        }

        @NotNull
        public final Integer[] getOff_icons() {
            return SwitchControlModeSettingFragment.off_icons;
        }

        @NotNull
        public final Integer[] getOn_icons() {
            return SwitchControlModeSettingFragment.on_icons;
        }
    }

    @NotNull
    public final HashMap<String, String> getPropMap() {
        return this.propMap;
    }

    @Nullable
    public final Disposable getChangeControlDisposable() {
        return this.changeControlDisposable;
    }

    public final void setChangeControlDisposable(@Nullable Disposable disposable) {
        this.changeControlDisposable = disposable;
    }

    @SuppressLint("AutoDispose")
    public final void queryPropsByResourceId() {
        // The device id is null when `deviceEntity` could not be parsed. Results are observed on
        // the main thread because the callback clicks views.
        CompositeDisposable compositeDisposable = this.disposables;
        DeviceRepository instance = DeviceRepository.getInstance();
        BaseDeviceEntity baseDeviceEntity = this.deviceEntity;
        compositeDisposable.add(instance.queryPropsWithRx(baseDeviceEntity != null ? baseDeviceEntity.getDid() : null, CollectionsKt.listOf(PROP_KEY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String result) {
                // `getIntValue` yields 0 for a missing key, so the index becomes -1 and is clamped
                // to 0. A value of 3 gives index 2.
                JSONObject object = JSON.parseObject(result);
                if (object != null) {
                    SwitchControlModeSettingFragment.this.index = object.getIntValue(SwitchControlModeSettingFragment.Companion.getPROP_KEY()) - 1;
                    if (SwitchControlModeSettingFragment.this.index < 0) {
                        SwitchControlModeSettingFragment.this.index = 0;
                    }
                    // A value above 3 would produce an index past the end of buttonList.
                    // performClick also runs the click listener, which sets needPop, so it is
                    // cleared again because the user changed nothing.
                    SwitchControlModeSettingFragment.this.buttonList.get(SwitchControlModeSettingFragment.this.index).performClick();
                    SwitchControlModeSettingFragment.this.needPop = false;
                }
            }
        }, ThrowableIgnorer.INSTANCE));
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WidgetData widgetDataByDataKey;
        Object value;
        // A parse failure is only printed, which leaves `deviceEntity` null. That makes
        // `changeControlMode` do nothing later.
        if (this.objectName != null) {
            try {
                this.deviceEntity = JSON.parseObject(this.objectName, BaseDeviceEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the first view creation derives the index from widget data. Later recreations keep
        // the user's current choice.
        if (this.index == -1) {
            String[] strArr = switch_values;
            BaseDeviceEntity baseDeviceEntity = this.deviceEntity;
            // When no widget value exists, the Integer 0 fallback matches none of the strings, so
            // `indexOf` returns -1 and the next check resets it to 0. A cached value of "3" gives
            // index 2.
            if (baseDeviceEntity == null || (widgetDataByDataKey = baseDeviceEntity.getDataByDataKey(PROP_KEY)) == null || (value = widgetDataByDataKey.getValue()) == null) {
                value = 0;
            }
            this.index = ArraysKt.indexOf(strArr, value);
        }
        if (this.index == -1) {
            this.index = 0;
        }
        // `initView` must run before the query, because the query's callback clicks entries of
        // `buttonList`, which `initView` fills.
        View view = inflater.inflate(R.layout.fragment_plug_switch_type, container, false);
        initView(view);
        queryPropsByResourceId();
        return view;
    }

    /**
     * buttonList is filled in layout order, and that order must match the icon and value arrays.
     * Each call clears the list before appending the three entries.
     */
    private final void initView(View view) {
        TextView switchType1 = (TextView) view.findViewById(R.id.switch_type_1);
        TextView switchType2 = (TextView) view.findViewById(R.id.switch_type_2);
        TextView switchType3 = (TextView) view.findViewById(R.id.switch_type_3);
        this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
        TitleBar titleBar = (TitleBar) view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        this.buttonList.clear();
        this.buttonList.add(switchType1);
        this.buttonList.add(switchType2);
        this.buttonList.add(switchType3);
        // Saves whatever mode is currently selected, not the one the screen opened with.
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public final void onRightClick() {
                SwitchControlModeSettingFragment.this.changeControlMode(SwitchControlModeSettingFragment.this.index);
            }
        });
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                if (SwitchControlModeSettingFragment.this.needPop) {
                    SwitchControlModeSettingFragment.this.showSureNoticeDialog();
                } else {
                    SwitchControlModeSettingFragment.this.popOrFinish();
                }
            }
        });
        // The initial selection is applied directly rather than by a click, so `needPop` stays
        // false. It is also done before listeners exist.
        setButtonSelect(this.buttonList.get(this.index), true);
        setOnClick(this.buttonList);
    }

    private final void showSureNoticeDialog() {
        // Cancel only closes the dialog and keeps the unsaved choice on screen. Exit closes it and
        // leaves without writing.
        this.mCustomSureAlertDialog = new CustomAlertDialog.Builder(getContext()).setLeftText(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(@Nullable View view) {
                Dialog dialog = SwitchControlModeSettingFragment.this.mCustomSureAlertDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).setRightText(getString(R.string.common_exit), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(@Nullable View view) {
                Dialog dialog = SwitchControlModeSettingFragment.this.mCustomSureAlertDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                SwitchControlModeSettingFragment.this.popOrFinish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).setTitle(getString(R.string.common_modify_quit_tips)).build();
        Dialog customAlertDialog = this.mCustomSureAlertDialog;
        if (customAlertDialog != null) {
            customAlertDialog.show();
        }
    }

    /**
     * Pops this fragment when the back stack holds more than one entry, otherwise finishes the
     * activity. With a count of 1, the activity finishes.
     */
    private final void popOrFinish() {
        Integer backStackEntryCount;
        FragmentManager supportFragmentManager;
        FragmentActivity activity = getActivity();
        if (activity == null || (supportFragmentManager = activity.getSupportFragmentManager()) == null) {
            backStackEntryCount = null;
        } else {
            backStackEntryCount = Integer.valueOf(supportFragmentManager.getBackStackEntryCount());
        }
        if (backStackEntryCount.intValue() > 1) {
            pop();
            return;
        }
        getActivity().finish();
    }

    /**
     * Every listener walks the whole list, selecting the clicked button and unselecting the
     * others. Clicking the second button sets `index` to 1, starts the type B icon blinking and
     * resets the other two to plain text.
     */
    private final void setOnClick(final ArrayList<TextView> buttons) {
        for (TextView it : buttons) {
            it.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View clicked) {
                    ArrayList<TextView> list = buttons;
                    if (list == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
                        return;
                    }
                    for (TextView button : list) {
                        SwitchControlModeSettingFragment.this.needPop = true;
                        if (button == clicked) {
                            SwitchControlModeSettingFragment.this.index = CollectionsKt.indexOf(buttons, clicked);
                            SwitchControlModeSettingFragment.this.setButtonSelect(button, true);
                            continue;
                        }
                        SwitchControlModeSettingFragment.this.setButtonSelect(button, false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(clicked);
                }
            });
        }
    }

    /**
     * The button's position in `buttonList` picks the icons, defaulting to 0 if it is not in the
     * list. Selecting replaces the running blink, shows the on icon at once and blinks only when
     * an off frame exists. Unselecting changes only the text color and background. With no
     * context, nothing changes.
     */
    private final void setButtonSelect(TextView button, boolean isSelect) {
        Resources resources;
        Context context = getContext();
        if (context != null && (resources = context.getResources()) != null) {
            // Held in an `IntRef` because the blink consumer reads the same index on every tick.
            Ref.IntRef buttonIndex = new Ref.IntRef();
            buttonIndex.element = this.buttonList.indexOf(button) == -1 ? 0 : this.buttonList.indexOf(button);
            if (isSelect) {
                ImageView iconImage = this.iconView;
                if (iconImage != null) {
                    Disposable disposable = this.imgDisposable;
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    Glide.with(iconImage).load(on_icons[buttonIndex.element]).apply(RequestOptions.noAnimation().dontAnimate().placeholder(iconImage.getDrawable())).into(iconImage);
                    // Only icons with a second frame blink.
                    if (off_icons[buttonIndex.element].intValue() != 0) {
                        // Ticks every 1500 ms on the main thread. The subscription is added to
                        // `disposables` and also kept in `imgDisposable` so the next selection can
                        // stop it.
                        Disposable blinkDisposable = Observable.interval(1500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new IconBlinkConsumer(iconImage, buttonIndex, this, button, isSelect));
                        this.disposables.add(blinkDisposable);
                        this.imgDisposable = blinkDisposable;
                    }
                }
            }
            // Selected buttons get white text on the blue rounded background. Others get dark text
            // and no background.
            button.setTextColor(resources.getColor(isSelect ? R.color.white : R.color.color_333333));
            button.setBackgroundResource(isSelect ? R.drawable.blue_corner_23_solid : 0);
        }
    }

    /**
     * Writes switch_values[modeIndex] to the device. On success it posts ModeEvent and leaves the
     * screen. On failure it hides the loading indicator and hands the error to handleError.
     */
    private final void changeControlMode(int modeIndex) {
        // The loading indicator is shown only once the checks pass, so it is always hidden again
        // by one of the request callbacks.
        if (this.deviceEntity != null && modeIndex >= 0 && modeIndex < switch_values.length) {
            showLoading4(false);
            // Any write still in flight is cancelled, so only the latest tap's callbacks run.
            Disposable disposable = this.changeControlDisposable;
            if (!(disposable == null || disposable.isDisposed())) {
                disposable.dispose();
            }
            this.propMap.clear();
            this.propMap.put(PROP_KEY, switch_values[modeIndex]);
            CompositeDisposable compositeDisposable = this.disposables;
            DeviceRepository instance = DeviceRepository.getInstance();
            BaseDeviceEntity baseDeviceEntity = this.deviceEntity;
            compositeDisposable.add(this.changeControlDisposable = instance.sendDevicePropsRx(baseDeviceEntity != null ? baseDeviceEntity.getDid() : null, this.propMap).subscribe(new Consumer<String>() {
                @Override
                public final void accept(String result) {
                    SwitchControlModeSettingFragment.this.hideLoading5();
                    // Leaving goes through the activity's back handling rather than `popOrFinish`,
                    // so no confirmation dialog appears after a successful save.
                    ModeEvent.postMode(0);
                    ComponentActivity activity = SwitchControlModeSettingFragment.this.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable e) {
                    SwitchControlModeSettingFragment.this.hideLoading5();
                    SwitchControlModeSettingFragment.this.handleError(e);
                }
            }));
        }
    }

    /**
     * Called from `onDestroyView` so that cached views from a destroyed layout are not returned
     * later.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The cache is created on first use. Lookups return null while the fragment has no view. A
     * null lookup result is stored but retried on the next call, because a null entry reads the
     * same as a missing one.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            View found = root.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), found);
            return found;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
