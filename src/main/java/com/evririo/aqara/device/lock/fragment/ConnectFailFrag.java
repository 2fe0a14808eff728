/*
 * Shows a Wi-Fi connection failure screen whose reason text comes from the "errorMsg" entry of the
 * fragment's argument Bundle. Tapping the retry text returns to ManualWifiSetFrag. Tapping the
 * check-setting row flips a ring icon and recolours the retry text. Views are found through a
 * lazily built id-to-view cache, which onDestroyView empties so that a later view hierarchy is
 * looked up afresh.
 */
package com.evririo.aqara.device.lock.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class ConnectFailFrag extends BaseLockSimpleFragment implements View.OnClickListener {

    /**
     * The same Bundle object given to setArguments, so initView reads the error message from here.
     * onCreate copies in any other arguments Bundle.
     */
    public final Bundle myBundle;

    public ConnectFailFrag() {
        this(new Bundle());
    }

    public ConnectFailFrag(@NotNull Bundle bundle) {
        super();
        myBundle = bundle;
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // If getArguments returns a different Bundle than myBundle, its entries are merged in so
        // "errorMsg" is still found. The identity check skips copying a Bundle into itself.
        if (arguments != null && arguments != myBundle) {
            myBundle.putAll(arguments);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_wifi_connect_fail;
    }

    @Override
    public void initView(@NotNull View view) {
        TextView retryView = (TextView) _$_findCachedViewById(R.id.tv_re_try);
        TextView checkSettingView = (TextView) _$_findCachedViewById(R.id.tv_check_setting);
        for (View v : CollectionsKt.listOf(new View[]{retryView, checkSettingView})) {
            v.setOnClickListener(this);
        }

        // A missing key gives null here.
        String reason = myBundle.getString("errorMsg");
        ((TextView) _$_findCachedViewById(R.id.tv_fail_reason)).setText(reason);

        TextPaint paint = ((TextView) _$_findCachedViewById(R.id.tv_re_try)).getPaint();
        // setFlags replaces every paint flag with the underline flag alone; it does not add
        // underline to the existing flags.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(@Nullable View v) {

        // The id is boxed so that a null view matches neither branch but is still passed to
        // tracking below.
        Integer id = v != null ? v.getId() : null;

        if (id != null && id == com.evririo.aqarahome.R.id.tv_re_try) {
            popTo(ManualWifiSetFrag.class, false);
        } else if (id != null && id == com.evririo.aqarahome.R.id.tv_check_setting) {
            changeCheck();
        }
        // Runs for every click, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Starts false and is flipped by each tap on the check-setting row.
     */
    public boolean checked;

    /**
     * When checked is true, the ring_on icon goes on the left of tv_check_setting and the retry
     * text turns color_f97676. When false, the icon is ring_off and the text is color_999999.
     */
    private void changeCheck(){
        checked = !checked;
        ((TextView) _$_findCachedViewById(R.id.tv_check_setting)).setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(checked?R.mipmap.ring_on: R.mipmap.ring_off)
                ,null,null,null);
        ((TextView) _$_findCachedViewById(R.id.tv_re_try)).setTextColor(
                getResources().getColor(checked? R.color.color_f97676:R.color.color_999999)
        );
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Looks up a view by id once and keeps it in the cache
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(id);
        // A miss stores whatever findViewById returns. If that is null, the same id is searched
        // again on the next call.
        if (cached == null) {
            View root = this.getView();
            // There is no root view before the view is created or after it is destroyed, so
            // callers that cast and use the result must run while the view exists.
            if (root == null) {
                return null;
            }

            cached = root.findViewById(id);
            this.viewCache.put(id, cached);
        }

        return cached;
    }

    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied so that views from the destroyed hierarchy are not returned once a
        // new view is created.
        this._$_clearFindViewByIdCache();
    }


}
