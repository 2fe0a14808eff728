/*
 * Combines a colour picker view and a brightness seek bar in one frame by inflating a shared
 * layout into itself. Each of the three constructors calls initViews, so both child fields are set
 * as soon as the layout is built. brightnessColor is only stored and returned through its getter
 * and setter; the layout never reads it itself.
 */
package com.evririo.aqara.common.ui.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.service.mainpage.subpage.GraduationSeekBar;

/**
 * 颜色选择器layout  包含 两个控件
 * 一个是饱和度  一个是色彩盘
 */
public class ColorPickerLayout extends FrameLayout{

    public ColorPickerView colorPickerView;
    public GraduationSeekBar brightnessSeekBar;
    public long brightnessColor;

    public ColorPickerLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached to this frame, so the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker_common_layout , this , true);
        colorPickerView = (ColorPickerView) view.findViewById(R.id.picker_view);
        brightnessSeekBar = (GraduationSeekBar) view.findViewById(R.id.ver_seekbar);
    }

    public long getBrightnessColorValue(){
        return brightnessColor;
    }

    public void setBrightnessColorValue(long brightnessColor){
        this.brightnessColor = brightnessColor;
    }

    public ColorPickerLayout( @NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Only the type reaches the picker view; supportAutoMode has no effect here.
     */
    public void setPickerType(int colorPickerTypeRgb, boolean supportAutoMode) {
        colorPickerView.setType(colorPickerTypeRgb);
    }


    public ColorPickerLayout( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
