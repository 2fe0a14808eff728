/*
 * Inflates a filter-status page and shows one line of text: the remaining-filter label followed by
 * the value carried in the fragment's WidgetData argument and a percent sign.
 */
package com.evririo.aqara.device.devicepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import app.core.common.base.mvp.BasePresenter2;
import app.device.util2.PageSkipUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CleanFilterFragment<T extends BasePresenter2<?>> extends BaseFragment<T> {
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clean_filer, container, false);
        TitleBar title_bar = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        TextView tvFilterVal = view.findViewById(R.id.tv_filter_val);
        WidgetData widgetData = PageSkipUtils.getFragmentArgDefault(this, WidgetData.class);
        // A missing argument, a null value and an empty value all end up as "-", so the text reads
        // as the label plus "-%" rather than the label plus "%". A value of "80" gives the label
        // plus "80%".
        String value = widgetData == null ? null : widgetData.getValue();
        if (value == null) {
            value = "";
        }
        if (value.length() == 0) {
            value = "-";
        }
        tvFilterVal.setText(getString(R.string.view_remain) + value + "%");
        return view;
    }
}
