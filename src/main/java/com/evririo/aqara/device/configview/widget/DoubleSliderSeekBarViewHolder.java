package com.evririo.aqara.device.configview.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.seekbar.BitpartiteCurtainSeekbarView;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.UIElement;

import java.util.List;

import app.core.common.base.context.AppContext;
import app.device.configview.widget.RangeWidget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 15}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\b\n\u0000\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005¢\u0006\u0002\u0010\u0006J\u000e\u0010$\u001a\u00020%2\u0006\u0010&\u001a\u00020\rJ\u0016\u0010'\u001a\u00020%2\u0006\u0010(\u001a\u00020)2\u0006\u0010*\u001a\u00020+R\u001a\u0010\u0007\u001a\u00020\u0003X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001c\u0010\f\u001a\u0004\u0018\u00010\rX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0012\u001a\u00020\u0013X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u001a\u0010\u0018\u001a\u00020\u0003X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0019\u0010\t\"\u0004\b\u001a\u0010\u000bR\u001a\u0010\u001b\u001a\u00020\u001cX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u001d\u0010\u001e\"\u0004\b\u001f\u0010 R\u001a\u0010!\u001a\u00020\u001cX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\"\u0010\u001e\"\u0004\b#\u0010 ¨\u0006,"}, d2 = {"Lcom/evririo/aqara/device/configview/widget/DoubleSliderSeekBarViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "viewModel", "Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;", "(Landroid/view/View;Lcom/evririo/aqara/device/architecture/viewmodel/DeviceViewModel;)V", "devider", "getDevider", "()Landroid/view/View;", "setDevider", "(Landroid/view/View;)V", "doubleSliderSeekBarBean", "Lcom/evririo/aqara/device/configview/widget/DoubleSliderSeekBarBean;", "getDoubleSliderSeekBarBean", "()Lcom/evririo/aqara/device/configview/widget/DoubleSliderSeekBarBean;", "setDoubleSliderSeekBarBean", "(Lcom/evririo/aqara/device/configview/widget/DoubleSliderSeekBarBean;)V", "seekBarView", "Lcom/evririo/aqara/common/ui/seekbar/BitpartiteCurtainSeekbarView;", "getSeekBarView", "()Lcom/evririo/aqara/common/ui/seekbar/BitpartiteCurtainSeekbarView;", "setSeekBarView", "(Lcom/evririo/aqara/common/ui/seekbar/BitpartiteCurtainSeekbarView;)V", "seekbarBg", "getSeekbarBg", "setSeekbarBg", "subTitle", "Landroid/widget/TextView;", "getSubTitle", "()Landroid/widget/TextView;", "setSubTitle", "(Landroid/widget/TextView;)V", "title", "getTitle", "setTitle", "bind", "", "bean", "updateProgress", "isShow", "", "progress", "", "app_homekitRelease"})
public final class DoubleSliderSeekBarViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    public View divider;
    @Nullable
    public RangeWidget doubleSliderSeekBarBean;
    @NotNull
    public BitpartiteCurtainSeekbarView seekBarView;
    @NotNull
    public View seekbarBg;
    @NotNull
    public TextView subTitle;
    @NotNull
    public TextView title;

    public DoubleSliderSeekBarViewHolder(@NotNull View view, @NotNull DeviceViewModel deviceViewModel) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
        Intrinsics.checkParameterIsNotNull(deviceViewModel, "viewModel");
        View titleView = view.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.findViewById(R.id.title)");
        this.title = (TextView) titleView;
        View subTitleView = view.findViewById(R.id.sub_title);
        Intrinsics.checkExpressionValueIsNotNull(subTitleView, "itemView.findViewById(R.id.sub_title)");
        this.subTitle = (TextView) subTitleView;
        View dividerView = view.findViewById(R.id.divider);
        Intrinsics.checkExpressionValueIsNotNull(dividerView, "itemView.findViewById(R.id.divider)");
        this.divider = dividerView;
        View seekbarBgView = view.findViewById(R.id.seek_bar_bg);
        Intrinsics.checkExpressionValueIsNotNull(seekbarBgView, "itemView.findViewById(R.id.seek_bar_bg)");
        this.seekbarBg = seekbarBgView;
        View seekBarCellView = view.findViewById(R.id.seekbar_cell_layout);
        Intrinsics.checkExpressionValueIsNotNull(seekBarCellView, "itemView.findViewById(R.id.seekbar_cell_layout)");
        this.seekBarView = (BitpartiteCurtainSeekbarView) seekBarCellView;
        this.seekBarView.setEndStopEnabled(true);
        this.seekBarView.setOnProgressChangeListener(new BitpartiteCurtainSeekbarView.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress, boolean animationFinish, boolean dragging) {
                DoubleSliderSeekBarViewHolder holder = DoubleSliderSeekBarViewHolder.this;
                holder.updateProgress(holder.getSeekBarView().dragging, progress);
            }

            @Override
            public void onValueChanged(int currentValue) {
                DoubleSliderSeekBarViewHolder holder = DoubleSliderSeekBarViewHolder.this;
                holder.updateProgress(holder.getSeekBarView().dragging, currentValue);
                // The released value goes to the device under the first element's data key.
                RangeWidget bean = holder.getDoubleSliderSeekBarBean();
                if (bean != null) {
                    bean.applyValue(currentValue);
                }
            }

            @Override
            public void onDragStart() {
            }

            @Override
            public void onAnimationStarted() {
            }

            @Override
            public void onAnimationFinished() {
            }
        });
        this.seekBarView.setOnInterceptTouchEventListener(new BitpartiteCurtainSeekbarView.OnInterceptTouchListener() {
            @Override
            public void onTouchDown() {
                DoubleSliderSeekBarViewHolder.this.getSeekBarView().getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onTouchUp() {
                DoubleSliderSeekBarViewHolder.this.getSeekBarView().getParent().requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    @NotNull
    public final TextView getSubTitle() {
        return this.subTitle;
    }

    public final void setSubTitle(@NotNull TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.subTitle = textView;
    }

    @NotNull
    public final TextView getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.title = textView;
    }

    public final void setDoubleSliderSeekBarBean(@Nullable RangeWidget rangeWidget) {
        this.doubleSliderSeekBarBean = rangeWidget;
    }

    @Nullable
    public final RangeWidget getDoubleSliderSeekBarBean() {
        return this.doubleSliderSeekBarBean;
    }

    @NotNull
    public final View getDevider() {
        return this.divider;
    }

    public final void setDevider(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.divider = view;
    }

    @NotNull
    public final BitpartiteCurtainSeekbarView getSeekBarView() {
        return this.seekBarView;
    }

    public final void setSeekBarView(@NotNull BitpartiteCurtainSeekbarView bitpartiteCurtainSeekbarView) {
        Intrinsics.checkParameterIsNotNull(bitpartiteCurtainSeekbarView, "<set-?>");
        this.seekBarView = bitpartiteCurtainSeekbarView;
    }

    @NotNull
    public final View getSeekbarBg() {
        return this.seekbarBg;
    }

    public final void setSeekbarBg(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.seekbarBg = view;
    }

    public final void updateProgress(boolean isShow, int progress) {
        if (isShow) {
            this.subTitle.setText(progress + AppContext.get().getString(R.string.humidity_suffix));
            View view = this.divider;
            Context context = AppContext.get();
            Intrinsics.checkExpressionValueIsNotNull(context, "AppContext.get()");
            view.setBackgroundColor(context.getResources().getColor(R.color.gray_D8D8D8));
            return;
        }
        this.subTitle.setText("");
        View view = this.divider;
        Context context = AppContext.get();
        Intrinsics.checkExpressionValueIsNotNull(context, "AppContext.get()");
        view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    public final void bind(@NotNull RangeWidget rangeWidget) {
        Intrinsics.checkParameterIsNotNull(rangeWidget, "bean");
        this.doubleSliderSeekBarBean = rangeWidget;
        this.seekBarView.setRange(rangeWidget.getMinValue(), rangeWidget.getMaxValue());
        this.seekBarView.setType(rangeWidget.getIndex());
        this.seekBarView.setProgress(rangeWidget.getCurrentValue());
        List<UIElement> elements = rangeWidget.getElements();
        if (elements != null) {
            this.title.setText(elements.get(0).getTitle());
            updateProgress(this.seekBarView.dragging, rangeWidget.getCurrentValue());
            this.seekBarView.setEnabled(rangeWidget.isOnLine());
        }
    }
}
