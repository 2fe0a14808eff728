/*
 * Shows the failed infrared-match screen for an air conditioner and lets the user retry, moving to
 * MatchSuccessFragment when the retry succeeds. onCreateView reads back the arguments written by
 * Companion.newInstance under the same keys. The retry writes match status 3, then reads the
 * device's match_status and treats 0 as an error. On status 1 it sends one air-conditioner command
 * built from the first mode in opParams. The class also keeps a lazily built id-to-view cache,
 * which is cleared when the view is destroyed.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;
import com.evririo.aqara.device.meldador.match.MatchBaseFragment;
import com.evririo.aqara.device.meldador.match.MatchSuccessFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.requests.ResourceApi;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.application.base.IBaseView;
import app.net.error.ApiException2;
import app.net.retry.RetryWithDelay;
import app.device.util2.ListUtils;
import app.device.DeviceRepository;
import app.device.util2.ResultCallback;
import app.log.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;

/**
 * A simple [Fragment] subclass.
 * Use the [ACP3MatchIrFailedFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
public final class ACP3MatchIrFailedFragment extends MatchBaseFragment<IBasePresenter<IBaseView>>{

    public static final Companion Companion = new Companion();

    public TextView tvRetry;

    /**
     * These fields are filled from the arguments in onCreateView and keep their defaults until
     * then, so retryMatchingIrCode and matchSuccess depend on that call having run.
     */
    public long remoteId;
    public long brandId;
    public long matchType;
    public String mDid;
    public boolean hasState;
    public int acMode;
    public String opParams;
    public HashMap viewCache;

    public ACP3MatchIrFailedFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ir_match_fail_p3, container, false);
        // Keys and defaults must match those written in Companion.newInstance. A missing long or
        // int reads as 0, a missing flag as false and a missing string as null.
        assert getArguments() != null;
        mDid = getArguments().getString("did");
        remoteId = getArguments().getLong("remoteId", 0L);
        brandId = getArguments().getLong("brand_id", 0L);
        matchType = getArguments().getLong("match_type", 0L);
        hasState = getArguments().getBoolean("has_state", false);
        acMode = getArguments().getInt("ac_mode", 0);
        opParams = getArguments().getString("op_params");
        tvRetry = view.findViewById(com.evririo.aqarahome.R.id.tv_retry);
        tvRetry.setOnClickListener(click -> {
            retryMatchingIrCode();
            SensorsDataAutoTrackHelper.trackViewOnClick(click);
        });
        return view;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    @JvmStatic
    @NotNull
    public static ACP3MatchIrFailedFragment newInstance(@Nullable String did, long brandId, long remoteId, long matchType, boolean hasState, int acMode,@NotNull String opParams) {
        return Companion.newInstance(did,brandId,remoteId,matchType,hasState,acMode,opParams);
    }

    /**
     * Builds MatchSuccessFragment from mDid, brandId, remoteId, the constant 1L and acMode, then
     * passes it to notifyActivityFragment with true.
     */
    private void matchSuccess() {
        MatchBaseFragment matchBaseFragment = MatchSuccessFragment.Companion.newInstance(mDid, brandId, remoteId, 1L, acMode);
        notifyActivityFragment(matchBaseFragment, true);
    }

    public final void retryMatchingIrCode() {
        hideLoading5();
        // The first step writes 3 to the device's match_status resource; the functions below then
        // run in order on its result.
        String deviceId = mDid;
        //匹配状态写入
        ResourceApi.writeResourceValueRx(deviceId, "match_status", "3")
                .j()
                .b(new Function() {
                    public s.a.k0 apply(@NotNull String s) {
                        // Queries only the match_status property of the same device. A reported 0
                        // throws ApiException2 with code 4 and the ac_match_fail text. Any other
                        // code is passed on as its decimal string, so 1 becomes "1". The parse is
                        // followed by a RetryWithDelay built with 20 and 1000.
                        List<String> list = new ArrayList<>();
                        list.add("match_status");
                        return DeviceRepository.getInstance()
                                .queryDeviceProps(mDid, list).i(new Function() {
                                    @NotNull
                                    public String apply(@NotNull String s) throws ApiException2 {
                                        int code = JSON.parseObject(s).getIntValue("match_status");
                                        if (code == 0) {
                                            throw new ApiException2(4, getString(R.string.ac_match_fail));
                                        } else {
                                            return String.valueOf(code);
                                        }
                                    }

                                    @Override
                                    public Object apply(Object o) throws ApiException2 {
                                        // This untyped overload casts its input to String, so any
                                        // other input type fails with ClassCastException.
                                        return apply((String) o);
                                    }
                                }).m(new RetryWithDelay(20, 1000));
                    }

                    @Override
                    public Object apply(Object o) {
                        return apply((String) o);
                    }
                })
                .b(new Function() {
                    public s.a.k0 apply(@NotNull String s) throws ApiException2 {
                        // An empty status string maps to -1 and takes the failure branch; only
                        // status 1 sends a command.
                        int resultCode = TextUtils.isEmpty(s) ? -1 : Integer.parseInt(s);
                        if (resultCode == 0x01) {
                            Logger.log("查询返回结果为：   ====》匹配成功" + s);
                            // Only the first model and its first temperature are used, so opParams
                            // must parse with at least one model that holds at least one
                            // temperature. Speed, direction and light parts are added only when
                            // the matching dis flag is not 1 and their list is not empty. Example:
                            // mode 2, temps [26], disS 0 with speeds [3], disD 1, and disL 0 with
                            // light [0, 1] give P0_M2_T26_S3_L1.
                            ACIntervalParamsEntity paramsEntity = JSON.parseObject(opParams, ACIntervalParamsEntity.class);
                            StringBuilder sb = new StringBuilder();
                            ACIntervalParamsEntity.ModelsBean model = paramsEntity.getModels().get(0);
                            sb.append("P0");
                            sb.append("_");
                            sb.append("M");
                            sb.append(model.getMode());
                            sb.append("_");
                            sb.append("T");
                            sb.append(model.getTemps().get(0));
                            if (model.getDisS() != 1 && !ListUtils.isEmpty(model.getSpeeds())) {
                                sb.append("_");
                                sb.append("S");
                                sb.append(model.getSpeeds().get(0));
                            }
                            if (model.getDisD() != 1 && !ListUtils.isEmpty(model.getDirects())) {
                                sb.append("_");
                                sb.append("D");
                                sb.append((model.getDirects().get(0)));
                            }
                            if (model.getDisL() != 1 && !ListUtils.isEmpty(model.getLight())) {
                                sb.append("_");
                                sb.append("L");
                                // Light becomes a single flag: 1 when any entry equals 1,
                                // otherwise 0.
                                sb.append(model.getLight().contains(1) ? 1 : 0);
                            }
                            return ResourceApi.writeResourceValueRx(mDid, "send_ac_cmd", sb.toString());
                        } else {
                            // Any status other than 1 clears loading and ends the chain with
                            // ApiException2, code 0 and an empty message.
                            dismissLoading();
                            throw new ApiException2(0, "");
                        }
                    }

                    @Override
                    public Object apply(Object o) throws ApiException2 {
                        return apply((String) o);
                    }
                })
                .b(new Action() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .a(new ResultCallback<String>() {
                    @Override
                    public void onFailed(int what, @NotNull String errorMessage) {
                        onError2(what, errorMessage);
                        dismissLoading();
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {
                        disposables.b(disposable);
                    }

                    // The result string is not read; reaching this callback is enough to show the
                    // success page.
                    @Override
                    public void onSuccess(@NotNull String deviceInfo) {
                        matchSuccess();
                    }
                });

    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Looks up views by id against the current root and caches them, returning null when the
     * fragment has no view. A null lookup is cached too, but it reads back as null, so the id is
     * looked up again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Clears the cache after the base teardown, so views from a destroyed hierarchy are not
     * returned once a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }


    /**
     * Builds the argument Bundle that onCreateView reads back; the static newInstance above
     * delegates here.
     */
    public static final class Companion {
        @JvmStatic
        @NotNull
        public final ACP3MatchIrFailedFragment newInstance(@Nullable String did, long brandId, long remoteId, long matchType, boolean hasState, int acMode,@NotNull String opParams) {
            Bundle args = new Bundle();
            args.putLong("remoteId", remoteId);
            args.putLong("brand_id", brandId);
            args.putString("did", did);
            args.putLong("match_type", matchType);
            args.putBoolean("has_state", hasState);
            args.putInt("ac_mode", acMode);
            args.putString("op_params", opParams);
            ACP3MatchIrFailedFragment fragment = new ACP3MatchIrFailedFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
