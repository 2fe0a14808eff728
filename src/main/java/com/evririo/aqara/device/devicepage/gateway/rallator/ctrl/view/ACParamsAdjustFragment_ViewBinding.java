/*
 * Connects the views of the air-conditioner parameter fragment's layout to that fragment's fields
 * and routes taps on the skip and save buttons to its OnClick method. The constructor looks up
 * each required view in source by id, casting it to the field's type. It keeps the two clickable
 * views in its own fields so that unbind can later detach their listeners. unbind clears every
 * field it set, and it can run only once per binding.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.jaygoo.widget.RangeSeekBar;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

public final class ACParamsAdjustFragment_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings are gone, so a
     * second unbind throws.
     */
    public ACParamsAdjustFragment target;

    /**
     * Kept only so unbind can remove the skip button's click listener.
     */
    public View skipParamsView;

    public View saveParamsView;

    @UiThread
    public ACParamsAdjustFragment_ViewBinding(final ACParamsAdjustFragment target, View source) {
        this.target = target;

        View view;
        target.tvRangeTemp = Utils.findRequiredViewAsType(source, R.id.tv_range_temp, "field 'tvRangeTemp'", TextView.class);
        // The skip button is looked up once and the same View both fills the target field and
        // receives the click listener.
        view = Utils.findRequiredView(source, R.id.btn_skip_params, "method 'OnClick'");
        target.btnSkipParams = Utils.castView(view, R.id.btn_skip_params, "field 'btnSkipParams'", TextView.class);
        skipParamsView = view;
        // The debouncing listener drops rapid repeat taps before they reach the fragment's shared
        // OnClick, which tells the buttons apart by the View passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.rangeSeekBarTemp = Utils.findRequiredViewAsType(source, R.id.temp_range_seekbar, "field 'rangeSeekBarTemp'", RangeSeekBar.class);
        target.modelContainer = Utils.findRequiredViewAsType(source, R.id.rl_models_container, "field 'modelContainer'", RelativeLayout.class);
        target.modelLabelView = Utils.findRequiredViewAsType(source, R.id.lb_ac_models, "field 'modelLabelView'", LabelsView.class);
        // The title bar id is taken from a different R class than the other ids.
        target.titleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.rl_swipe_container, "field 'swipeContainer'", RelativeLayout.class);
        target.swipeLabelView = Utils.findRequiredViewAsType(source, R.id.lb_ac_swipe, "field 'swipeLabelView'", LabelsView.class);
        target.lightContainer = Utils.findRequiredViewAsType(source, R.id.rl_light_container, "field 'lightContainer'", RelativeLayout.class);
        target.lightLabelView = Utils.findRequiredViewAsType(source, R.id.lb_ac_light, "field 'lightLabelView'", LabelsView.class);
        // The save button is bound only for its click; no field on the target holds it.
        view = Utils.findRequiredView(source, R.id.btn_save_params, "method 'OnClick'");
        saveParamsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first, while the views are still cleared
        // through the copy.
        ACParamsAdjustFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRangeTemp = null;
        target.btnSkipParams = null;
        target.rangeSeekBarTemp = null;
        target.modelContainer = null;
        target.modelLabelView = null;
        target.titleBar = null;
        target.swipeContainer = null;
        target.swipeLabelView = null;
        target.lightContainer = null;
        target.lightLabelView = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // a fragment whose bindings are cleared.
        skipParamsView.setOnClickListener(null);
        skipParamsView = null;
        saveParamsView.setOnClickListener(null);
        saveParamsView = null;
    }
}
