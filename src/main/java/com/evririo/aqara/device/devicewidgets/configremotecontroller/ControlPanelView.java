/*
 * Plain image view with no behavior of its own; its three constructors pass context, attributes
 * and default style straight to AppCompatImageView.
 */
package com.evririo.aqara.device.devicewidgets.configremotecontroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ControlPanelView extends AppCompatImageView {

    public ControlPanelView(@NonNull Context context) {
        super(context);
    }

    public ControlPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
