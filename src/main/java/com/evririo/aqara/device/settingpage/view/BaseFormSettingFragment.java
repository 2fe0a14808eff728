package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.settingWidget.SettingPageViewModel;
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.DeviceRepository;
import app.ui.widget.item.ActionItemBean;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A form page of device settings: it shows the values of one setting element (the
 * SingleChooseEntity passed as the page JSON), lets the user edit them and submits the changed
 * attributes to the device.
 */
public class BaseFormSettingFragment extends BaseSingleLifeHelperListFragment {

    /**
     * Subscriptions of the page; disposed with it.
     */
    @NotNull
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    public SingleChooseEntity singleChooseEntity;

    /**
     * Whether the form holds edits not yet submitted.
     */
    public boolean dataChanged;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = this.pageJson;
        this.singleChooseEntity = json != null ? JSON.parseObject(json, SingleChooseEntity.class) : null;
    }

    @Nullable
    public final SingleChooseEntity getSingleChooseEntity() {
        return this.singleChooseEntity;
    }

    @Nullable
    public final SingleChooseEntity getChooseEntity() {
        return this.singleChooseEntity;
    }

    /**
     * The did of the device the page sets; "" when the page has no entity.
     */
    @NotNull
    public final String getDeviceId() {
        SingleChooseEntity entity = this.singleChooseEntity;
        return entity != null && entity.did != null ? entity.did : "";
    }

    @NotNull
    public final String getDid() {
        return getDeviceId();
    }

    /**
     * The setting page's view model, shared with the activity.
     */
    @NotNull
    public final SettingPageViewModel getViewModel() {
        return ViewModelProviders.of(requireActivity()).get(SettingPageViewModel.class);
    }

    @Nullable
    public final FragmentActivity get_mActivity() {
        return getActivity();
    }

    public final boolean isDataChanged() {
        return this.dataChanged;
    }

    public final void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    /**
     * Marks the form as edited or not.
     */
    public final void modify(boolean changed) {
        setDataChanged(changed);
    }

    /**
     * The title bar shows the entity's title.
     */
    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        super.configTitleBar(titleBar);
        SingleChooseEntity entity = this.singleChooseEntity;
        titleBar.setTextCenter(entity != null ? entity.title : null);
    }

    /**
     * The current values of the attributes of the device, by attribute.
     */
    @NotNull
    public final Single<Map<String, String>> queryValues(@NotNull String did, @NotNull List<String> keys) {
        return DeviceRepository.getInstance().queryPropsWithRx(did, keys).map(result -> {
            Map<String, String> values = new HashMap<>();
            JSONObject object = JSON.parseObject(result);
            if (object != null) {
                for (String key : object.keySet()) {
                    values.put(key, object.getString(key));
                }
            }
            return values;
        });
    }

    /**
     * The same as queryValues: the current values of the attributes, by attribute.
     */
    @NotNull
    public final Single<Map<String, String>> queryAttributes(@NotNull String did, @NotNull List<String> keys) {
        return queryValues(did, keys);
    }

    /**
     * The page's entity (the setting element the page was opened with), as the caller's type;
     * null when the page has none.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public final <T> T getIntentObjDataEntity() {
        return (T) this.singleChooseEntity;
    }

    /**
     * Shows a failure of the page with its code and message.
     */
    public final void showTip(int code, @Nullable String message) {
        showError(code, message);
    }

    /**
     * Writes the attributes to the device; the single emits the server's reply.
     */
    @NotNull
    public Single<String> submitData(@NotNull String did, @NotNull Map<String, String> props) {
        return DeviceRepository.getInstance().sendDevicePropsRx(did, new HashMap<>(props));
    }

    /**
     * Submits the attributes, with the loading dialog when showLoading is set, and reports the
     * result to submitSuccess or submitFail.
     */
    public final void submitProps(@NotNull String did, @NotNull Map<String, String> props, boolean showLoading) {
        if (showLoading) {
            showLoading4(false);
        }
        Disposable disposable = submitData(did, props)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::submitSuccess, this::submitFail);
        disposables.add(disposable);
    }

    public final void submitSettings(@NotNull String did, @NotNull Map<String, String> props, boolean showLoading) {
        submitProps(did, props, showLoading);
    }

    public final void submit(@NotNull String did, @NotNull Map<String, String> props, boolean showLoading) {
        submitProps(did, props, showLoading);
    }

    public static /* synthetic */ void submitSettings$default(BaseFormSettingFragment fragment, String did, Map props, boolean showLoading, int mask, Object marker) {
        if ((mask & 4) != 0) {
            showLoading = true;
        }
        fragment.submitSettings(did, props, showLoading);
    }

    public static /* synthetic */ void submit$default(BaseFormSettingFragment fragment, String did, Map props, boolean showLoading, int mask, Object marker) {
        if ((mask & 4) != 0) {
            showLoading = true;
        }
        fragment.submit(did, props, showLoading);
    }

    /**
     * The submitted values are now the device's: the form has no pending edits.
     */
    public void submitSuccess(@NotNull String s) {
        dismissLoading();
        setDataChanged(false);
        onSubmitSuccess(s);
    }

    public void onSubmitSuccess(@NotNull String s) {
    }

    public void submitFail(@NotNull Throwable t) {
        dismissLoading();
        handleCommonRxHttpError(t);
    }

    /**
     * Rows of the form are action items: a tap is passed on with the row's own type.
     */
    @Override
    public void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull RecycleActionBean viewBean) {
        super.onItemClickListener(v, action, viewBean);
        if (viewBean instanceof LifeHelperItemViewBean) {
            onItemClickListener(v, action, (LifeHelperItemViewBean) viewBean);
        } else if (viewBean instanceof ActionItemBean) {
            onItemClickListener(v, action, (ActionItemBean) viewBean);
        }
    }

    public void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull LifeHelperItemViewBean viewBean) {
        onItemClickListener(v, action, (ActionItemBean) viewBean);
    }

    public void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull ActionItemBean viewBean) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}
