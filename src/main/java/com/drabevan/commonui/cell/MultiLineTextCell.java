package com.drabevan.commonui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.cell.CellMode;

import com.bumptech.glide.Glide;
import com.drabevan.commonui.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(bv = {1, 0, 3}, d1 = "\0l\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\r\n\u0002\u0010\u0002\n\u0002\b$\b\u0016\u0018\u00002\u00020\u0001:\u0003hijB\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007B\u001f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u000e\u0010F\u001a\u00020G2\u0006\u0010H\u001a\u00020\u000eJ\u000e\u0010I\u001a\u00020G2\u0006\u0010H\u001a\u00020\u000eJ\u0006\u0010J\u001a\u00020.J\u0006\u0010K\u001a\u00020.J\u001a\u0010L\u001a\u00020G2\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0002J\b\u0010M\u001a\u00020GH\u0002J\u0010\u0010-\u001a\u00020G2\b\b\u0001\u0010N\u001a\u00020\tJ\u000e\u0010-\u001a\u00020G2\u0006\u0010O\u001a\u00020.J\u000e\u0010P\u001a\u00020G2\u0006\u0010Q\u001a\u00020\tJ\u0010\u0010R\u001a\u00020G2\b\b\u0001\u0010S\u001a\u00020\tJ\u000e\u0010T\u001a\u00020G2\u0006\u0010U\u001a\u00020$J\u000e\u0010V\u001a\u00020G2\u0006\u0010U\u001a\u00020&J\u000e\u0010W\u001a\u00020G2\u0006\u0010U\u001a\u00020(J\u000e\u00101\u001a\u00020G2\u0006\u0010Q\u001a\u00020\tJ\u0010\u0010X\u001a\u00020G2\b\b\u0001\u0010N\u001a\u00020\tJ\u0010\u00102\u001a\u00020G2\b\b\u0001\u0010S\u001a\u00020\tJ\u000e\u00106\u001a\u00020G2\u0006\u0010Q\u001a\u00020\tJ\u0010\u0010Y\u001a\u00020G2\b\b\u0001\u0010N\u001a\u00020\tJ\u000e\u0010Y\u001a\u00020G2\u0006\u0010O\u001a\u00020.J\u0010\u00107\u001a\u00020G2\b\b\u0001\u0010S\u001a\u00020\tJ\b\u0010Z\u001a\u00020GH\u0002J\u0010\u0010[\u001a\u00020G2\b\u0010\u000b\u001a\u0004\u0018\u00010\fJ\u0010\u0010\\\u001a\u00020G2\b\b\u0001\u0010]\u001a\u00020\tJ\u000e\u0010\\\u001a\u00020G2\u0006\u0010^\u001a\u00020.J\u0010\u0010_\u001a\u00020G2\b\b\u0001\u0010]\u001a\u00020\tJ\u000e\u0010_\u001a\u00020G2\u0006\u0010^\u001a\u00020.J\u0012\u0010`\u001a\u00020G2\b\b\u0002\u0010a\u001a\u00020\u000eH\u0002J\u0010\u0010b\u001a\u00020G2\u0006\u0010c\u001a\u00020\u000eH\u0002J\b\u0010d\u001a\u00020GH\u0002J\b\u0010e\u001a\u00020GH\u0002J\b\u0010f\u001a\u00020GH\u0002J\u0012\u0010g\u001a\u00020G2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0002R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u0011\u001a\u00020\u00128BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0015\u0010\u0016\u001a\u0004\b\u0013\u0010\u0014R\u001b\u0010\u0017\u001a\u00020\u00188BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001b\u0010\u0016\u001a\u0004\b\u0019\u0010\u001aR\u001b\u0010\u001c\u001a\u00020\u00188BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001e\u0010\u0016\u001a\u0004\b\u001d\u0010\u001aR\u001b\u0010\u001f\u001a\u00020\u00188BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b!\u0010\u0016\u001a\u0004\b \u0010\u001aR\u000e\u0010\"\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010#\u001a\u0004\u0018\u00010$X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010%\u001a\u0004\u0018\u00010&X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010'\u001a\u0004\u0018\u00010(X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010)\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010*\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010+\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010,\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010-\u001a\u00020.X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010/\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00100\u001a\u00020.X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00101\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00102\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00103\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00104\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00105\u001a\u00020.X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00106\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u00107\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u00108\u001a\u0002098BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b<\u0010\u0016\u001a\u0004\b:\u0010;R\u001b\u0010=\u001a\u0002098BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b?\u0010\u0016\u001a\u0004\b>\u0010;R\u001b\u0010@\u001a\u0002098BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\bB\u0010\u0016\u001a\u0004\bA\u0010;R\u001b\u0010C\u001a\u00020\u00128BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\bE\u0010\u0016\u001a\u0004\bD\u0010\u0014\u00a8\u0006k", d2 = {"Lcom/drabevan/commonui/cell/MultiLineTextCell;", "Landroidx/constraintlayout/widget/ConstraintLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "cellMode", "Lcom/drabevan/commonui/cell/CellMode;", "isShowArrow", "", "isShowDot", "isSwitchSelected", "itemView", "Landroid/view/View;", "getItemView", "()Landroid/view/View;", "itemView$delegate", "Lkotlin/Lazy;", "ivLeft", "Landroid/widget/ImageView;", "getIvLeft", "()Landroid/widget/ImageView;", "ivLeft$delegate", "ivPlaceHolder", "getIvPlaceHolder", "ivPlaceHolder$delegate", "ivRightArrow", "getIvRightArrow", "ivRightArrow$delegate", "leftIcon", "onButtonClickListener", "Lcom/drabevan/commonui/cell/MultiLineTextCell$OnButtonClickListener;", "onItemClickListener", "Lcom/drabevan/commonui/cell/MultiLineTextCell$OnItemClickListener;", "onSelectedListener", "Lcom/drabevan/commonui/cell/MultiLineTextCell$OnSwitchSelectedListener;", "rightBtnBg", "rightColor", "rightIcon", "rightSize", "rightTitle", "", "showBottomLine", "subTitle", "subTitleColor", "subTitleSize", "switchOff", "switchOn", "title", "titleColor", "titleSize", "tvRightTitle", "Landroid/widget/TextView;", "getTvRightTitle", "()Landroid/widget/TextView;", "tvRightTitle$delegate", "tvSubTitle", "getTvSubTitle", "tvSubTitle$delegate", "tvTitle", "getTvTitle", "tvTitle$delegate", "vBottomLine", "getVBottomLine", "vBottomLine$delegate", "bottomLineVisibility", "", "isVisible", "dotVisibility", "getLeftContent", "getRightContent", "init", "initView", "resId", "content", "rightTitleColor", "color", "rightTitleSize", "size", "setOnButtonListener", "listener", "setOnItemListener", "setOnSwitchListener", "subTitleContent", "titleContent", "updateBottomLine", "updateCellMode", "updateLeftIcon", "resBgId", "url", "updateRightIcon", "updateRightTitle", "isShow", "updateSelected", "isSelected", "updateShowDot", "updateTvSubTitle", "updateTvTitle", "updateUIByModel", "OnButtonClickListener", "OnItemClickListener", "OnSwitchSelectedListener", "commonui_debug"}, k = 1, mv = {1, 4, 1})
public class MultiLineTextCell extends ConstraintLayout {
    public final Lazy bottomLineLazy = LazyKt.lazy(() -> findViewById(R.id.v_bottom_line));
    public CellMode cellMode;
    public boolean isSwitchSelected;
    public boolean isShowArrow;
    public boolean isShowDot;
    public final Lazy itemViewLazy = LazyKt.lazy(() -> findViewById(R.id.item_view));
    public OnButtonClickListener onButtonClickListener;
    public OnItemClickListener onItemClickListener;
    public final Lazy ivPlaceHolder$delegate = LazyKt.lazy(() -> findViewById(R.id.iv_place_holder));
    public final Lazy ivRightArrow$delegate = LazyKt.lazy(() -> findViewById(R.id.iv_right_arrow));
    public final Lazy ivLeft$delegate = LazyKt.lazy(() -> findViewById(R.id.iv_left));
    public OnSwitchSelectedListener onSelectedListener;
    public String rightTitle;
    public int rightTitleSize;
    public final Lazy rightTitleLazy = LazyKt.lazy(() -> findViewById(R.id.tv_right_title));
    public String subTitle;
    public final Lazy subTitleLazy = LazyKt.lazy(() -> findViewById(R.id.tv_sub_title));
    public int subTitleSize;
    public String title = "";
    public int titleSize;
    public final Lazy titleLazy = LazyKt.lazy(() -> findViewById(R.id.tv_title));
    public boolean showBottomLine;
    public int titleColor;
    public int subTitleColor;
    public int rightColor;
    public int switchOn;
    public int switchOff;
    public int rightBtnBg;
    public int leftIcon;
    public int rightIcon;
    public HashMap viewCache;

    public interface OnButtonClickListener {
        void onButtonClick(@NotNull View view);
    }

    public interface OnItemClickListener {
        void onItemClick(@NotNull View view);
    }

    public interface OnSwitchSelectedListener {
        void onSwitchSelected(boolean isSelected);
    }

    private final View getVBottomLine() {
        return (View) this.bottomLineLazy.getValue();
    }

    private final ImageView getIvPlaceHolder() {
        return (ImageView) this.ivPlaceHolder$delegate.getValue();
    }

    private final ImageView getIvRightArrow() {
        return (ImageView) this.ivRightArrow$delegate.getValue();
    }

    private final ImageView getIvLeft() {
        return (ImageView) this.ivLeft$delegate.getValue();
    }

    private final TextView getTvTitle() {
        return (TextView) this.titleLazy.getValue();
    }

    private final TextView getTvSubTitle() {
        return (TextView) this.subTitleLazy.getValue();
    }

    private final TextView getTvRightTitle() {
        return (TextView) this.rightTitleLazy.getValue();
    }

    private final View getItemView() {
        return (View) this.itemViewLazy.getValue();
    }

    private final void updateBottomLine() {
        getVBottomLine().setVisibility(this.showBottomLine ? View.VISIBLE : View.GONE);
    }

    private final void updatePlaceHolder() {
        getIvPlaceHolder().setVisibility(this.isShowDot ? View.VISIBLE : View.GONE);
        if (this.isShowDot) {
            this.isShowArrow = true;
        }
        ViewGroup.LayoutParams layoutParams = getIvPlaceHolder().getLayoutParams();
        int dotSizeRes = R.dimen.px8;
        layoutParams.width = DimensionsKt.dimen(getContext(), dotSizeRes);
        int dotSizeRes2 = R.dimen.px8;
        layoutParams.height = DimensionsKt.dimen(getContext(), dotSizeRes2);
    }

    private final void updateSubTitle() {
        TextView tvSubTitle = getTvSubTitle();
        tvSubTitle.setText(this.subTitle);
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.subTitleSize);
        tvSubTitle.setTextColor(this.subTitleColor);
        tvSubTitle.setVisibility(!StringsKt.isBlank(this.subTitle) ? View.VISIBLE : View.GONE);
    }

    private final void updateRightTitleStyle(boolean isSelected) {
        this.rightBtnBg = isSelected ? this.switchOn : this.switchOff;
        updateRightTitle(true);
    }

    // Applies the default value of updateRightTitle's isShow when bit 0 of mask is set
    public static void updateRightTitle$default(MultiLineTextCell cell, boolean isShow, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateRightTitle");
        }
        cell.updateRightTitle((mask & 1) != 0 ? false : isShow);
    }

    private final void updateRightTitle(boolean isShow) {
        TextView tvRightTitle = getTvRightTitle();
        tvRightTitle.setText(this.rightTitle);
        tvRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.rightTitleSize);
        tvRightTitle.setTextColor(this.rightColor);
        tvRightTitle.setBackgroundResource(this.rightBtnBg);
        tvRightTitle.setVisibility(StringsKt.isBlank(this.rightTitle) && !isShow ? View.GONE : View.VISIBLE);
    }

    private final void updateTitle() {
        TextView tvTitle = getTvTitle();
        tvTitle.setText(this.title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.titleSize);
        tvTitle.setTextColor(this.titleColor);
    }

    private final void initView() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.public_cell_multi_line_text, this);
        setCellMode(this.cellMode);
    }

    @NotNull
    public final String getLeftContent() {
        return this.title;
    }

    public final void setTitleContent(@NotNull String content) {
        this.title = content;
        updateTitle();
    }

    public final void setTitle(@StringRes int resId) {
        this.title = getContext().getString(resId);
        updateTitle();
    }

    public final void setTitleColor(int color) {
        this.titleColor = color;
        updateTitle();
    }

    public final void setTitleSize(@DimenRes int size) {
        this.titleSize = getContext().getResources().getDimensionPixelSize(size);
        updateTitle();
    }

    @NotNull
    public final String getRightContent() {
        return this.rightTitle;
    }

    public final void setRightTitleContent(@NotNull String content) {
        this.rightTitle = content;
        updateRightTitle$default(this, false, 1, null);
    }

    public final void setRightTitleRes(@StringRes int resId) {
        this.rightTitle = getContext().getString(resId);
        updateRightTitle$default(this, false, 1, null);
    }

    public final void rightTitleColor(int color) {
        this.rightColor = color;
        updateRightTitle$default(this, false, 1, null);
    }

    public final void rightTitleSize(@DimenRes int size) {
        this.rightTitleSize = getContext().getResources().getDimensionPixelSize(size);
        updateRightTitle$default(this, false, 1, null);
    }

    public final void setSubTitleSize(@DimenRes int size) {
        this.subTitleSize = getContext().getResources().getDimensionPixelSize(size);
        updateSubTitle();
    }

    public final void setSubTitleColor(int color) {
        this.subTitleColor = color;
        updateSubTitle();
    }

    public final void updateLeftIcon(@DrawableRes int resBgId) {
        this.leftIcon = resBgId;
        if (this.leftIcon > 0) {
            ImageView ivLeft = getIvLeft();
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setBackgroundResource(this.leftIcon);
        }
    }

    public final void updateLeftIcon(@NotNull String url) {
        ImageView ivLeft = getIvLeft();
        ivLeft.setVisibility(!StringsKt.isBlank(url) ? View.VISIBLE : View.GONE);
        if (!StringsKt.isBlank(url)) {
            Glide.with(ivLeft.getContext()).load(url).into(ivLeft);
        }
    }

    public final void updateRightIcon(@DrawableRes int resBgId) {
        if (!this.isShowDot) {
            this.rightIcon = resBgId;
            if (this.rightIcon > 0) {
                ImageView ivPlaceHolder = getIvPlaceHolder();
                ivPlaceHolder.setVisibility(View.VISIBLE);
                ivPlaceHolder.setBackgroundResource(this.rightIcon);
                ViewGroup.LayoutParams layoutParams = ivPlaceHolder.getLayoutParams();
                int iconSizeRes = R.dimen.px34;
                layoutParams.height = DimensionsKt.dimen(ivPlaceHolder.getContext(), iconSizeRes);
                ViewGroup.LayoutParams layoutParams2 = ivPlaceHolder.getLayoutParams();
                int iconSizeRes2 = R.dimen.px34;
                layoutParams2.width = DimensionsKt.dimen(ivPlaceHolder.getContext(), iconSizeRes2);
            }
        }
    }

    public final void updateRightIcon(@NotNull String url) {
        if (!this.isShowDot) {
            ImageView ivPlaceHolder = getIvPlaceHolder();
            ivPlaceHolder.setVisibility(!StringsKt.isBlank(url) ? View.VISIBLE : View.GONE);
            if (!StringsKt.isBlank(url)) {
                Glide.with(ivPlaceHolder.getContext()).load(url).into(ivPlaceHolder);
                ViewGroup.LayoutParams layoutParams = ivPlaceHolder.getLayoutParams();
                int iconSizeRes = R.dimen.px34;
                layoutParams.height = DimensionsKt.dimen(ivPlaceHolder.getContext(), iconSizeRes);
                ViewGroup.LayoutParams layoutParams2 = ivPlaceHolder.getLayoutParams();
                int iconSizeRes2 = R.dimen.px34;
                layoutParams2.width = DimensionsKt.dimen(ivPlaceHolder.getContext(), iconSizeRes2);
            }
        }
    }

    public final void setSubTitleRes(@StringRes int resId) {
        this.subTitle = getContext().getString(resId);
        updateSubTitle();
    }

    private final void updateCellMode(CellMode cellMode) {
        boolean showSwitch = false;
        if (Intrinsics.areEqual(cellMode, CellMode.Switch.INSTANCE)) {
            updateRightTitleStyle(this.isSwitchSelected);
            this.isShowArrow = false;
            getTvRightTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    isSwitchSelected = !isSwitchSelected;
                    updateRightTitleStyle(isSwitchSelected);
                    OnSwitchSelectedListener listener = onSelectedListener;
                    if (listener != null) {
                        listener.onSwitchSelected(isSwitchSelected);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            showSwitch = true;
        } else if (Intrinsics.areEqual(cellMode, CellMode.Button.INSTANCE)) {
            this.isShowArrow = true;
            this.rightBtnBg = this.rightBtnBg == 0 ? R.drawable.public_border_7096e5_14 : this.rightBtnBg;
            this.rightColor = this.rightColor != getContext().getResources().getColor(R.color.public_color_909090) ? this.rightColor : getContext().getResources().getColor(R.color.public_color_7096e5);
            String buttonText = this.rightTitle;
            if (StringsKt.isBlank(this.rightTitle)) {
                buttonText = getContext().getString(R.string.public_click_to_recognize);
            }
            this.rightTitle = buttonText;
            getTvRightTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    OnButtonClickListener listener = onButtonClickListener;
                    if (listener != null) {
                        listener.onButtonClick(view);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            showSwitch = true;
        } else if (Intrinsics.areEqual(cellMode, CellMode.ButtonArrow.INSTANCE)) {
            this.isShowArrow = false;
            this.rightBtnBg = this.rightBtnBg == 0 ? R.drawable.public_shape_7096e5_14 : this.rightBtnBg;
            this.rightColor = this.rightColor != getContext().getResources().getColor(R.color.public_color_909090) ? this.rightColor : getContext().getResources().getColor(android.R.color.white);
            String buttonText = this.rightTitle;
            if (StringsKt.isBlank(this.rightTitle)) {
                buttonText = getContext().getString(R.string.public_click_to_recognize);
            }
            this.rightTitle = buttonText;
            getTvRightTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View view) {
                    OnButtonClickListener listener = onButtonClickListener;
                    if (listener != null) {
                        listener.onButtonClick(view);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            showSwitch = true;
        }
        updateTitle();
        updateSubTitle();
        updateRightTitle(showSwitch);
        updatePlaceHolder();
        updateBottomLine();
        updateLeftIcon(this.leftIcon);
        updateRightIcon(this.rightIcon);
        getIvRightArrow().setVisibility(this.isShowArrow ? View.VISIBLE : View.GONE);
    }

    public final void setCellMode(@Nullable CellMode cellMode) {
        this.cellMode = cellMode;
        updateCellMode(cellMode);
    }

    public final void dotVisibility(boolean isVisible) {
        this.isShowDot = isVisible;
        updatePlaceHolder();
    }

    public final void bottomLineVisibility(boolean isVisible) {
        this.showBottomLine = isVisible;
        updateBottomLine();
    }

    public final void setOnSwitchListener(@NotNull OnSwitchSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public final void setOnButtonListener(@NotNull OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public final void setOnItemListener(@NotNull OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private final void applyAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.public_multiline_text);
            String string = array.getString(R.styleable.public_multiline_text_public_title_text);
            if (string == null) {
                string = "";
            }
            this.title = string;
            string = array.getString(R.styleable.public_multiline_text_public_sub_title_text);
            if (string == null) {
                string = "";
            }
            this.subTitle = string;
            this.titleColor = array.getColor(R.styleable.public_multiline_text_public_title_color, context.getResources().getColor(R.color.public_color_333333));
            this.subTitleColor = array.getColor(R.styleable.public_multiline_text_public_sub_title_color, context.getResources().getColor(R.color.public_color_666666));
            string = array.getString(R.styleable.public_multiline_text_public_right_title_text);
            if (string == null) {
                string = "";
            }
            this.rightTitle = string;
            this.showBottomLine = array.getBoolean(R.styleable.public_multiline_text_public_bottom_line, true);
            // Attribute values 5, 6 and 7 select a cell mode; anything else leaves the cell without one
            switch (array.getInt(R.styleable.public_multiline_text_public_cell_mode, 0)) {
                case 5:
                    this.cellMode = CellMode.Switch.INSTANCE;
                    break;
                case 6:
                    this.cellMode = CellMode.Button.INSTANCE;
                    break;
                case 7:
                    this.cellMode = CellMode.ButtonArrow.INSTANCE;
                    break;
                default:
                    this.cellMode = null;
                    break;
            }
            this.isSwitchSelected = array.getBoolean(R.styleable.public_multiline_text_public_selected, false);
            this.switchOff = array.getResourceId(R.styleable.public_multiline_text_public_right_normal, R.drawable.public_switch_off);
            this.switchOn = array.getResourceId(R.styleable.public_multiline_text_public_right_selected, R.drawable.public_switch_on);
            this.isShowDot = array.getBoolean(R.styleable.public_multiline_text_public_show_dot, false);
            this.rightBtnBg = array.getResourceId(R.styleable.public_multiline_text_public_right_btn_bg, 0);
            this.titleSize = array.getDimensionPixelSize(R.styleable.public_multiline_text_public_title_size, DimensionsKt.dimen(getContext(), R.dimen.sp15));
            this.rightTitleSize = array.getDimensionPixelSize(R.styleable.public_multiline_text_public_right_title_size, DimensionsKt.dimen(getContext(), R.dimen.sp12));
            this.subTitleSize = array.getDimensionPixelSize(R.styleable.public_multiline_text_public_sub_title_size, DimensionsKt.dimen(getContext(), R.dimen.sp12));
            this.leftIcon = array.getResourceId(R.styleable.public_multiline_text_public_left_icon, -1);
            this.isShowArrow = array.getBoolean(R.styleable.public_multiline_text_public_show_arrow, false);
            this.rightIcon = array.getResourceId(R.styleable.public_multiline_text_public_right_icon, -1);
            array.recycle();
        }
    }

    public MultiLineTextCell(@NotNull Context context) {
        super(context);
        int dimenRes = R.dimen.sp15;
        this.titleSize = DimensionsKt.dimen(getContext(), dimenRes);
        this.titleColor = getContext().getResources().getColor(R.color.public_color_333333);
        this.subTitle = "";
        dimenRes = R.dimen.sp12;
        this.subTitleSize = DimensionsKt.dimen(getContext(), dimenRes);
        this.subTitleColor = getContext().getResources().getColor(R.color.public_color_666666);
        this.rightTitle = "";
        dimenRes = R.dimen.sp12;
        this.rightTitleSize = DimensionsKt.dimen(getContext(), dimenRes);
        this.rightColor = getContext().getResources().getColor(R.color.public_color_909090);
        this.showBottomLine = true;
        this.switchOn = R.drawable.public_switch_on;
        this.switchOff = R.drawable.public_switch_off;
        this.leftIcon = -1;
        this.rightIcon = -1;
        applyAttributes(context, null);
        initView();
    }

    public MultiLineTextCell(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        int dimenRes = R.dimen.sp15;
        this.titleSize = DimensionsKt.dimen(getContext(), dimenRes);
        this.titleColor = getContext().getResources().getColor(R.color.public_color_333333);
        this.subTitle = "";
        dimenRes = R.dimen.sp12;
        this.subTitleSize = DimensionsKt.dimen(getContext(), dimenRes);
        this.subTitleColor = getContext().getResources().getColor(R.color.public_color_666666);
        this.rightTitle = "";
        dimenRes = R.dimen.sp12;
        this.rightTitleSize = DimensionsKt.dimen(getContext(), dimenRes);
        this.rightColor = getContext().getResources().getColor(R.color.public_color_909090);
        this.showBottomLine = true;
        this.switchOn = R.drawable.public_switch_on;
        this.switchOff = R.drawable.public_switch_off;
        this.leftIcon = -1;
        this.rightIcon = -1;
        applyAttributes(context, attrs);
        initView();
    }

    public MultiLineTextCell(@NotNull Context context, @NotNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int dimenRes = R.dimen.sp15;
        this.titleSize = DimensionsKt.dimen(getContext(), dimenRes);
        this.titleColor = getContext().getResources().getColor(R.color.public_color_333333);
        this.subTitle = "";
        dimenRes = R.dimen.sp12;
        this.subTitleSize = DimensionsKt.dimen(getContext(), dimenRes);
        this.subTitleColor = getContext().getResources().getColor(R.color.public_color_666666);
        this.rightTitle = "";
        dimenRes = R.dimen.sp12;
        this.rightTitleSize = DimensionsKt.dimen(getContext(), dimenRes);
        this.rightColor = getContext().getResources().getColor(R.color.public_color_909090);
        this.showBottomLine = true;
        this.switchOn = R.drawable.public_switch_on;
        this.switchOff = R.drawable.public_switch_off;
        this.leftIcon = -1;
        this.rightIcon = -1;
        applyAttributes(context, attrs);
        initView();
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
