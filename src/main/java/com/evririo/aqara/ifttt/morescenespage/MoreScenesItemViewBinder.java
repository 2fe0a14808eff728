package com.evririo.aqara.ifttt.morescenespage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.device.common.DeviceResourceHelper;

import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0002!\"B\u0015\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007¢\u0006\u0002\u0010\bJ\u0018\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u00032\u0006\u0010\u001b\u001a\u00020\u0002H\u0014J\u0018\u0010\u001c\u001a\u00020\u00032\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 H\u0014R\u001a\u0010\t\u001a\u00020\nX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\t\u0010\u000b\"\u0004\b\f\u0010\rR\u001a\u0010\u000e\u001a\u00020\nX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u000e\u0010\u000b\"\u0004\b\u000f\u0010\rR\u001a\u0010\u0010\u001a\u00020\u0011X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u0011\u0010\u0004\u001a\u00020\u0005¢\u0006\b\n\u0000\u001a\u0004\b\u0016\u0010\u0017R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004¢\u0006\u0002\n\u0000¨\u0006#"}, d2 = {"Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesItemViewBinder;", "Lme/drakeet/multitype/ItemViewBinder;", "Lcom/evririo/aqara/ifttt/morescenespage/MoreSceneWrapper;", "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesItemViewBinder$ViewHolder;", "onItemClickListener", "Landroid/view/View$OnClickListener;", "onSlideItemListener", "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesItemViewBinder$OnItemClickListener;", "(Landroid/view/View$OnClickListener;Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesItemViewBinder$OnItemClickListener;)V", "isEdit", "", "()Z", "setEdit", "(Z)V", "isShowGray", "setShowGray", "notDataCount", "", "getNotDataCount", "()I", "setNotDataCount", "(I)V", "getOnItemClickListener", "()Landroid/view/View$OnClickListener;", "onBindViewHolder", "", "p0", "p1", "onCreateViewHolder", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "OnItemClickListener", "ViewHolder", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class MoreScenesItemViewBinder extends ItemViewBinder<MoreSceneWrapper, MoreScenesItemViewBinder.ViewHolder> {
    @NotNull
    public final View.OnClickListener onItemClickListener;
    public final MoreScenesItemViewBinder.OnItemClickListener onSlideItemListener;
    public boolean isEdit;
    public boolean isShowGray;
    public int notDataCount;

    public final void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @NotNull
    public final View.OnClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public final boolean isEdit() {
        return this.isEdit;
    }

    public final boolean isShowGray() {
        return this.isShowGray;
    }

    public final int getNotDataCount() {
        return this.notDataCount;
    }

    public final void setShowGray(boolean isShowGray) {
        this.isShowGray = isShowGray;
    }

    @Override
    @NotNull
    public MoreScenesItemViewBinder.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = inflater.inflate(R.layout.more_scene_item_layout, parent, false);
        view.setOnClickListener(this.onItemClickListener);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new MoreScenesItemViewBinder.ViewHolder(view);
    }

    public final void setNotDataCount(int notDataCount) {
        this.notDataCount = notDataCount;
    }

    @Override
    public void onBindViewHolder(@NotNull MoreScenesItemViewBinder.ViewHolder p0, @NotNull MoreSceneWrapper p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        p0.bind(p1, this.onSlideItemListener, this.isEdit, p0.getLayoutPosition(), this.isShowGray, this.notDataCount);
    }

    public MoreScenesItemViewBinder(@NotNull View.OnClickListener onItemClickListener, @NotNull MoreScenesItemViewBinder.OnItemClickListener onSlideItemListener) {
        super();
        Intrinsics.checkParameterIsNotNull(onItemClickListener, "onItemClickListener");
        Intrinsics.checkParameterIsNotNull(onSlideItemListener, "onSlideItemListener");
        this.onItemClickListener = onItemClickListener;
        this.onSlideItemListener = onSlideItemListener;
    }

    @Metadata(bv = {1, 0, 3}, d1 = {"\u0000T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004J8\u0010(\u001a\u00020)2\u0006\u0010*\u001a\u00020+2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001e2\u0006\u0010,\u001a\u00020-2\u0006\u0010.\u001a\u00020/2\u0006\u00100\u001a\u00020-2\u0006\u00101\u001a\u00020/J0\u00102\u001a\u00020)2\u0006\u0010,\u001a\u00020-2\u0006\u0010.\u001a\u00020/2\u0006\u00100\u001a\u00020-2\u0006\u00101\u001a\u00020/2\u0006\u00103\u001a\u00020-H\u0002J\u001c\u0010!\u001a\u00020)2\b\b\u0002\u00104\u001a\u0002052\b\b\u0002\u00106\u001a\u00020/H\u0002R\u001e\u0010\u0005\u001a\u00020\u00068\u0006@\u0006X\u0087.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001e\u0010\u000b\u001a\u00020\u00068\u0006@\u0006X\u0087.¢\u0006\u000e\n\u0000\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u001e\u0010\u000e\u001a\u00020\u000f8\u0006@\u0006X\u0087.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001e\u0010\u0014\u001a\u00020\u00068\u0006@\u0006X\u0087.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0015\u0010\b\"\u0004\b\u0016\u0010\nR\u001e\u0010\u0017\u001a\u00020\u00188\u0006@\u0006X\u0087.¢\u0006\u000e\n\u0000\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR\u0010\u0010\u001d\u001a\u0004\u0018\u00010\u001eX\u0082\u000e¢\u0006\u0002\n\u0000R\u001e\u0010\u001f\u001a\u00020\u00068\u0006@\u0006X\u0087.¢\u0006\u000e\n\u0000\u001a\u0004\b \u0010\b\"\u0004\b!\u0010\nR\u001e\u0010\"\u001a\u00020\u00188\u0006@\u0006X\u0087.¢\u0006\u000e\n\u0000\u001a\u0004\b#\u0010\u001a\"\u0004\b$\u0010\u001cR\u001e\u0010%\u001a\u00020\u00068\u0006@\u0006X\u0087.¢\u0006\u000e\n\u0000\u001a\u0004\b&\u0010\b\"\u0004\b'\u0010\n¨\u00067"}, d2 = {"Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesItemViewBinder$ViewHolder;", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "deleteOrAddIcon", "Landroid/widget/ImageView;", "getDeleteOrAddIcon", "()Landroid/widget/ImageView;", "setDeleteOrAddIcon", "(Landroid/widget/ImageView;)V", "dragIcon", "getDragIcon", "setDragIcon", "execLoadingView", "Lcom/evririo/aqara/common/ui/loading/SpinView;", "getExecLoadingView", "()Lcom/evririo/aqara/common/ui/loading/SpinView;", "setExecLoadingView", "(Lcom/evririo/aqara/common/ui/loading/SpinView;)V", "executeIcon", "getExecuteIcon", "setExecuteIcon", "gotoDetail", "Landroid/widget/TextView;", "getGotoDetail", "()Landroid/widget/TextView;", "setGotoDetail", "(Landroid/widget/TextView;)V", "listener", "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesItemViewBinder$OnItemClickListener;", "sceneIcon", "getSceneIcon", "setSceneIcon", "sceneName", "getSceneName", "setSceneName", "statusIcon", "getStatusIcon", "setStatusIcon", "bind", "", "moreSceneWrapper", "Lcom/evririo/aqara/ifttt/morescenespage/MoreSceneWrapper;", "isEdit", "", "position", "", "isShowGray", "notDataCount", "isGrayOrWhiteBackground", "isAddedHome", "iconUrl", "", "resId", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public MoreScenesItemViewBinder.OnItemClickListener listener;
        @BindView(R.id.tv_goto_detail)
        @NotNull
        public TextView gotoDetail;
        @BindView(R.id.iv_drag_icon)
        @NotNull
        public ImageView dragIcon;
        @BindView(R.id.iv_execute_icon)
        @NotNull
        public ImageView executeIcon;
        @BindView(R.id.iv_delete_or_add)
        @NotNull
        public ImageView deleteOrAddIcon;
        @BindView(R.id.tv_scene_name)
        @NotNull
        public TextView sceneName;
        @BindView(R.id.iv_status_icon)
        @NotNull
        public ImageView statusIcon;
        @BindView(R.id.iv_scene_icon)
        @NotNull
        public ImageView sceneIcon;
        @BindView(R.id.sv_scene_exec_view)
        @NotNull
        public SpinView execLoadingView;

        @NotNull
        public final TextView getGotoDetail() {
            TextView gotoDetail = this.gotoDetail;
            if(gotoDetail == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gotoDetail");
            }

            return gotoDetail;
        }

        public final void setGotoDetail(@NotNull TextView gotoDetail) {
            Intrinsics.checkParameterIsNotNull(gotoDetail, "<set-?>");
            this.gotoDetail = gotoDetail;
        }

        @NotNull
        public final ImageView getDragIcon() {
            ImageView dragIcon = this.dragIcon;
            if(dragIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dragIcon");
            }

            return dragIcon;
        }

        public final void setDragIcon(@NotNull ImageView dragIcon) {
            Intrinsics.checkParameterIsNotNull(dragIcon, "<set-?>");
            this.dragIcon = dragIcon;
        }

        @NotNull
        public final ImageView getExecuteIcon() {
            ImageView executeIcon = this.executeIcon;
            if(executeIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("executeIcon");
            }

            return executeIcon;
        }

        public final void setExecuteIcon(@NotNull ImageView executeIcon) {
            Intrinsics.checkParameterIsNotNull(executeIcon, "<set-?>");
            this.executeIcon = executeIcon;
        }

        @NotNull
        public final ImageView getDeleteOrAddIcon() {
            ImageView deleteOrAddIcon = this.deleteOrAddIcon;
            if(deleteOrAddIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deleteOrAddIcon");
            }

            return deleteOrAddIcon;
        }

        public final void setDeleteOrAddIcon(@NotNull ImageView deleteOrAddIcon) {
            Intrinsics.checkParameterIsNotNull(deleteOrAddIcon, "<set-?>");
            this.deleteOrAddIcon = deleteOrAddIcon;
        }

        @NotNull
        public final TextView getSceneName() {
            TextView sceneName = this.sceneName;
            if(sceneName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sceneName");
            }

            return sceneName;
        }

        public final void setSceneName(@NotNull TextView sceneName) {
            Intrinsics.checkParameterIsNotNull(sceneName, "<set-?>");
            this.sceneName = sceneName;
        }

        @NotNull
        public final ImageView getStatusIcon() {
            ImageView statusIcon = this.statusIcon;
            if(statusIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("statusIcon");
            }

            return statusIcon;
        }

        public final void setStatusIcon(@NotNull ImageView statusIcon) {
            Intrinsics.checkParameterIsNotNull(statusIcon, "<set-?>");
            this.statusIcon = statusIcon;
        }

        @NotNull
        public final ImageView getSceneIcon() {
            ImageView sceneIcon = this.sceneIcon;
            if(sceneIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sceneIcon");
            }

            return sceneIcon;
        }

        public final void setSceneIcon(@NotNull ImageView sceneIcon) {
            Intrinsics.checkParameterIsNotNull(sceneIcon, "<set-?>");
            this.sceneIcon = sceneIcon;
        }

        @NotNull
        public final SpinView getExecLoadingView() {
            SpinView execLoadingView = this.execLoadingView;
            if(execLoadingView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("execLoadingView");
            }

            return execLoadingView;
        }

        public final void setExecLoadingView(@NotNull SpinView execLoadingView) {
            Intrinsics.checkParameterIsNotNull(execLoadingView, "<set-?>");
            this.execLoadingView = execLoadingView;
        }

        public final void bind(@NotNull final MoreSceneWrapper moreSceneWrapper, @Nullable final MoreScenesItemViewBinder.OnItemClickListener listener, boolean isEdit, int position, boolean isShowGray, int notDataCount) {
            Intrinsics.checkParameterIsNotNull(moreSceneWrapper, "moreSceneWrapper");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            itemView.setTag(moreSceneWrapper);
            PanelPagingResponseEntity.BlocksBean blockBean = moreSceneWrapper.getBlockBean();
            Intrinsics.checkExpressionValueIsNotNull(blockBean, "moreSceneWrapper.blockBean");
            boolean isAddedHome;
            if(blockBean.getHasShow() == 1) {
                isAddedHome = true;
            } else {
                isAddedHome = false;
            }

            this.setItemBackground(isEdit, position, isShowGray, notDataCount, isAddedHome);
            this.listener = listener;
            TextView sceneName = this.sceneName;
            if(sceneName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sceneName");
            }

            blockBean = moreSceneWrapper.getBlockBean();
            Intrinsics.checkExpressionValueIsNotNull(blockBean, "moreSceneWrapper.blockBean");
            sceneName.setText((CharSequence)blockBean.getSubjectName());
            TextView gotoDetail = this.gotoDetail;
            if(gotoDetail == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gotoDetail");
            }

            gotoDetail.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    MoreScenesItemViewBinder.OnItemClickListener clickListener = listener;
                    if(clickListener != null) {
                        clickListener.onDetailClick(ViewHolder.this.getAdapterPosition(), moreSceneWrapper);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }));
            ImageView executeIcon = this.executeIcon;
            if(executeIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("executeIcon");
            }

            executeIcon.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    MoreScenesItemViewBinder.OnItemClickListener clickListener = listener;
                    if(clickListener != null) {
                        clickListener.onExecuteClick(moreSceneWrapper, ViewHolder.this.getAdapterPosition());
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }));
            ImageView deleteOrAddIcon = this.deleteOrAddIcon;
            if(deleteOrAddIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deleteOrAddIcon");
            }

            deleteOrAddIcon.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    MoreScenesItemViewBinder.OnItemClickListener clickListener = listener;
                    if(clickListener != null) {
                        PanelPagingResponseEntity.BlocksBean clickedBlockBean = moreSceneWrapper.getBlockBean();
                        Intrinsics.checkExpressionValueIsNotNull(clickedBlockBean, "moreSceneWrapper.blockBean");
                        clickListener.onDeleteOrAddClick(clickedBlockBean.getHasShow() == 0, ViewHolder.this.getAdapterPosition());
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }));
            ImageView sceneIcon = this.sceneIcon;
            if(sceneIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sceneIcon");
            }

            ViewGroup.LayoutParams layoutParamsIcon = sceneIcon.getLayoutParams();
            sceneName = this.sceneName;
            if(sceneName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sceneName");
            }

            ViewGroup.LayoutParams layoutParamsName = sceneName.getLayoutParams();
            Context context;
            if(!isEdit) {
                deleteOrAddIcon = this.deleteOrAddIcon;
                if(deleteOrAddIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deleteOrAddIcon");
                }

                deleteOrAddIcon.setVisibility(View.GONE);
                executeIcon = this.executeIcon;
                if(executeIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("executeIcon");
                }

                executeIcon.setVisibility(View.VISIBLE);
                ImageView dragIcon = this.dragIcon;
                if(dragIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dragIcon");
                }

                dragIcon.setVisibility(View.GONE);
                if(layoutParamsIcon instanceof ConstraintLayout.LayoutParams) {
                    ViewGroup.MarginLayoutParams iconParams = (ConstraintLayout.LayoutParams)layoutParamsIcon;
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    context = itemView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
                    iconParams.setMarginStart((int)context.getResources().getDimension(R.dimen.px16));
                }

                if(layoutParamsName instanceof ConstraintLayout.LayoutParams) {
                    ViewGroup.MarginLayoutParams nameParams = (ConstraintLayout.LayoutParams)layoutParamsName;
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    context = itemView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
                    nameParams.setMarginStart((int)context.getResources().getDimension(R.dimen.px70));
                }

                switch(moreSceneWrapper.getStatus()) {
                    case 0:
                        blockBean = moreSceneWrapper.getBlockBean();
                        Intrinsics.checkExpressionValueIsNotNull(blockBean, "moreSceneWrapper.blockBean");
                        String iconId = blockBean.getIconId();
                        Intrinsics.checkExpressionValueIsNotNull(iconId, "moreSceneWrapper.blockBean.iconId");
                        this.loadIcon(iconId, R.mipmap.scene_default);
                        gotoDetail = this.gotoDetail;
                        if(gotoDetail == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gotoDetail");
                        }

                        gotoDetail.setVisibility(View.GONE);
                        break;
                    case 1:
                        sceneIcon = this.sceneIcon;
                        if(sceneIcon == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sceneIcon");
                        }

                        sceneIcon.setVisibility(View.GONE);
                        SpinView execLoadingView = this.execLoadingView;
                        if(execLoadingView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("execLoadingView");
                        }

                        execLoadingView.setVisibility(View.VISIBLE);
                        gotoDetail = this.gotoDetail;
                        if(gotoDetail == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gotoDetail");
                        }

                        gotoDetail.setVisibility(View.GONE);
                        break;
                    case 2:
                        this.loadIcon("", R.mipmap.scene_fail);
                        gotoDetail = this.gotoDetail;
                        if(gotoDetail == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gotoDetail");
                        }

                        gotoDetail.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        this.loadIcon("", R.mipmap.scene_success);
                        gotoDetail = this.gotoDetail;
                        if(gotoDetail == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gotoDetail");
                        }

                        gotoDetail.setVisibility(View.GONE);
                        break;
                    case 4:
                        this.loadIcon("", R.mipmap.scene_ongoing_icon);
                        gotoDetail = this.gotoDetail;
                        if(gotoDetail == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gotoDetail");
                        }

                        gotoDetail.setVisibility(View.GONE);
                        break;
                    default:
                }
            } else {
                blockBean = moreSceneWrapper.getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(blockBean, "moreSceneWrapper.blockBean");
                String iconId = blockBean.getIconId();
                Intrinsics.checkExpressionValueIsNotNull(iconId, "moreSceneWrapper.blockBean.iconId");
                this.loadIcon(iconId, R.mipmap.scene_default);
                deleteOrAddIcon = this.deleteOrAddIcon;
                if(deleteOrAddIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deleteOrAddIcon");
                }

                deleteOrAddIcon.setVisibility(View.VISIBLE);
                executeIcon = this.executeIcon;
                if(executeIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("executeIcon");
                }

                executeIcon.setVisibility(View.GONE);
                if(layoutParamsIcon instanceof ConstraintLayout.LayoutParams) {
                    ViewGroup.MarginLayoutParams iconParams = (ConstraintLayout.LayoutParams)layoutParamsIcon;
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    context = itemView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
                    iconParams.setMarginStart((int)context.getResources().getDimension(R.dimen.px47));
                }

                if(layoutParamsName instanceof ConstraintLayout.LayoutParams) {
                    ViewGroup.MarginLayoutParams nameParams = (ConstraintLayout.LayoutParams)layoutParamsName;
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    context = itemView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
                    nameParams.setMarginStart((int)context.getResources().getDimension(R.dimen.px101));
                }

                blockBean = moreSceneWrapper.getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(blockBean, "moreSceneWrapper.blockBean");
                ImageView dragIcon;
                if(blockBean.getHasShow() == 1) {
                    deleteOrAddIcon = this.deleteOrAddIcon;
                    if(deleteOrAddIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("deleteOrAddIcon");
                    }

                    Sdk27PropertiesKt.setImageResource(deleteOrAddIcon, R.drawable.edit_delete);
                    dragIcon = this.dragIcon;
                    if(dragIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dragIcon");
                    }

                    dragIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteOrAddIcon = this.deleteOrAddIcon;
                    if(deleteOrAddIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("deleteOrAddIcon");
                    }

                    Sdk27PropertiesKt.setImageResource(deleteOrAddIcon, R.drawable.edit_add);
                    dragIcon = this.dragIcon;
                    if(dragIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dragIcon");
                    }

                    dragIcon.setVisibility(View.GONE);
                }
            }

        }

        // Items inside the visible range get a gray or white background by their shown state; all others stay white.
        private final void setItemBackground(boolean isEdit, int position, boolean isShowGray, int notDataCount, boolean isGrayOrWhiteBackground) {
            int lastIndex;
            View itemView;
            View contextView;
            if(isEdit) {
                lastIndex = MoreScenesFragment.Companion.getHomeShowLimit() - 1 + notDataCount;
                if(notDataCount + 0 > position || lastIndex < position) {
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    contextView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                    CustomViewPropertiesKt.setBackgroundDrawable(itemView, contextView.getContext().getDrawable(R.color.white));
                } else {
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    Drawable drawable;
                    if(isGrayOrWhiteBackground) {
                        contextView = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                        drawable = contextView.getContext().getDrawable(R.color.color_f8f8f8);
                    } else {
                        contextView = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                        drawable = contextView.getContext().getDrawable(R.color.white);
                    }

                    CustomViewPropertiesKt.setBackgroundDrawable(itemView, drawable);
                }
            } else if(isShowGray) {
                lastIndex = MoreScenesFragment.Companion.getHomeShowLimit() - 1 + notDataCount;
                if(notDataCount + 0 > position || lastIndex < position) {
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    contextView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                    CustomViewPropertiesKt.setBackgroundDrawable(itemView, contextView.getContext().getDrawable(R.color.white));
                } else {
                    itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    Drawable drawable;
                    if(isGrayOrWhiteBackground) {
                        contextView = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                        drawable = contextView.getContext().getDrawable(R.color.color_f8f8f8);
                    } else {
                        contextView = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                        drawable = contextView.getContext().getDrawable(R.color.white);
                    }

                    CustomViewPropertiesKt.setBackgroundDrawable(itemView, drawable);
                }
            } else {
                itemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                contextView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                CustomViewPropertiesKt.setBackgroundDrawable(itemView, contextView.getContext().getDrawable(R.color.white));
            }

        }

        // Mask bit 1 drops the icon url, bit 2 falls back to the default scene icon.
        public static void loadIcon$default(ViewHolder holder, String iconUrl, int resId, int mask, Object handler) {
            holder.loadIcon((mask & 1) != 0 ? "" : iconUrl, (mask & 2) != 0 ? R.mipmap.scene_default : resId);
        }

        private final void loadIcon(String iconUrl, int resId) {
            ImageView sceneIcon = this.sceneIcon;
            if(sceneIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sceneIcon");
            }

            sceneIcon.setVisibility(View.VISIBLE);
            SpinView execLoadingView = this.execLoadingView;
            if(execLoadingView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("execLoadingView");
            }

            execLoadingView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty((CharSequence)iconUrl)) {
                sceneIcon = this.sceneIcon;
                if(sceneIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sceneIcon");
                }

                DeviceResourceHelper.loadImageWithMode(sceneIcon, iconUrl, 0, 2);
            } else {
                sceneIcon = this.sceneIcon;
                if(sceneIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sceneIcon");
                }

                RequestBuilder<Drawable> requestBuilder = Glide.with(sceneIcon.getContext()).load(Integer.valueOf(resId));
                ImageView target = this.sceneIcon;
                if(target == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sceneIcon");
                }

                Intrinsics.checkExpressionValueIsNotNull(requestBuilder.into(target), "Glide.with(sceneIcon.con…ad(resId).into(sceneIcon)");
            }

        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onDetailClick(int position, @NotNull MoreSceneWrapper moreSceneWrapper);

        void onExecuteClick(@Nullable MoreSceneWrapper moreSceneWrapper, int position);

        void onDeleteOrAddClick(boolean isAdd, int position);
    }
}
