package com.drabevan.module.position.binder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.commonui.cell.CommonCell;
import com.drabevan.external.manager.ImageManagerKt;
import com.drabevan.module.position.R;
import com.drabevan.module.position.model.bean.FaceDeviceInfo;

import app.arms.base.util.context.AppContextHolder;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

import me.drakeet.multitype.ItemViewBinder;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 \u00152\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0002\u0015\u0016B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u00032\u0006\u0010\u000b\u001a\u00020\u0002H\u0014J\u0018\u0010\f\u001a\u00020\u00032\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0014J\u000e\u0010\u0011\u001a\u00020\t2\u0006\u0010\u0012\u001a\u00020\u0006J\u000e\u0010\u0013\u001a\u00020\t2\u0006\u0010\u0014\u001a\u00020\u0006R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017"}, d2 = {"Lcom/drabevan/module/position/binder/RemoveFaceBinder;", "Lme/drakeet/multitype/ItemViewBinder;", "Lcom/drabevan/module/position/model/bean/FaceDeviceInfo;", "Lcom/drabevan/module/position/binder/RemoveFaceBinder$ViewHolder;", "()V", "mDisplayMode", "", "mFromSource", "onBindViewHolder", "", "holder", "bean", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "setDisplayModel", "displayModel", "setFromSource", "source", "Companion", "ViewHolder", "module-position_debug"}, k = 1, mv = {1, 4, 2})
public final class RemoveFaceBinder extends ItemViewBinder<FaceDeviceInfo, RemoveFaceBinder.ViewHolder> {
    public int mDisplayMode = -1;
    public int mFromSource = -1;
    public static final int DISPLAY_MODE_STATUS = 2;
    public static final int SOURCE_SYNC = 1;
    public static final int SOURCE_IMPORT = 3;

    @org.jetbrains.annotations.NotNull()
    public static final RemoveFaceBinder.Companion Companion = new RemoveFaceBinder.Companion();

    public final void setDisplayModel(int displayModel) {
        mDisplayMode = displayModel;
    }

    public final void setFromSource(int source) {
        mFromSource = source;
    }

    @java.lang.Override()
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    RemoveFaceBinder.ViewHolder holder, @org.jetbrains.annotations.NotNull()
    FaceDeviceInfo bean) {
        holder.bind(bean, mDisplayMode, mFromSource);
    }

    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public RemoveFaceBinder.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
    ViewGroup parent) {
        View view = inflater.inflate(R.layout.position_item_face_remove, parent, false);
        return new RemoveFaceBinder.ViewHolder(view);
    }

    public RemoveFaceBinder() {
        super();
    }

    public static final class Companion {
        
        public Companion() {
            super();
        }
    }
    
    @kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\fR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e"}, d2 = {"Lcom/drabevan/module/position/binder/RemoveFaceBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "mCommonCell", "Lcom/drabevan/commonui/cell/CommonCell;", "bind", "", "bean", "Lcom/drabevan/module/position/model/bean/FaceDeviceInfo;", "displayModel", "", "fromSource", "module-position_debug"}, k = 1, mv = {1, 4, 2})
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public CommonCell mCommonCell;
        
        public final void bind(@org.jetbrains.annotations.NotNull()
        FaceDeviceInfo bean, int displayModel, int fromSource) {
            mCommonCell.setIvCellRight(R.mipmap.position_face_take_photo);
            mCommonCell.setTvCellLeft(bean.getDeviceName());
            TextView tvCellLeft = mCommonCell.getTvCellLeft();
            Context context = mCommonCell.getContext();
            tvCellLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px15));
            TextView tvCellRight = mCommonCell.getTvCellRight();
            Sdk27PropertiesKt.setTextColor(tvCellRight, context.getResources().getColor(R.color.public_color_909090));
            tvCellRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px12));
            ImageView ivCellLeft = mCommonCell.getIvCellLeft();
            ImageManagerKt.load(ivCellLeft, bean.getIconUrl());
            ivCellLeft.setVisibility(View.VISIBLE);
            // In status mode the right text shows the sync/import result, otherwise only the offline state.
            if (displayModel == DISPLAY_MODE_STATUS) {
                if (bean.isSuccess()) {
                    if (fromSource == SOURCE_SYNC) {
                        mCommonCell.setTvCellRight(AppContextHolder.getContext().getString(R.string.position_sync_success));
                    } else if (fromSource == SOURCE_IMPORT) {
                        mCommonCell.setTvCellRight(AppContextHolder.getContext().getString(R.string.position_imported));
                    }
                } else {
                    mCommonCell.setTvCellRight(bean.getFailMsg());
                }
            } else if (bean.getState() == 0) {
                mCommonCell.setTvCellRight(AppContextHolder.getContext().getString(R.string.position_off_line));
            } else {
                mCommonCell.setTvCellRight("");
            }
            mCommonCell.getIvCellRight().setVisibility(View.VISIBLE);
        }
        
        public ViewHolder(@org.jetbrains.annotations.NotNull()
        View itemView) {
            super(itemView);
            mCommonCell = (CommonCell) itemView.findViewById(R.id.remove_item);
        }
    }
}
