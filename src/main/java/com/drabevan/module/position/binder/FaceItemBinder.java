/*
 * Binds FaceInfo items to rows of a MultiType RecyclerView list, showing the face name, an
 * optional selection checkbox, an optional failure status and a remove view. Settings held on the
 * binder (display mode, source, check-icon flag and slide listener) are passed into
 * ViewHolder.bind on every bind, so all rows share them. A change to these settings reaches a row
 * only the next time that row is bound. The row click listener is attached only when a view is
 * created. bind stores the item as the view's tag so that listener can identify the row.
 */
package com.drabevan.module.position.binder;

import android.util.TypedValue;
import android.view.View;

import com.drabevan.module.position.R;
import com.drabevan.module.position.model.bean.FaceInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.drabevan.external.utils.ColorUtils;
import app.arms.base.util.context.AppContextHolder;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;

public final class FaceItemBinder extends ItemViewBinder<com.drabevan.module.position.model.bean.FaceInfo, com.drabevan.module.position.binder.FaceItemBinder.ViewHolder> {
    @org.jetbrains.annotations.Nullable()
    public android.view.View.OnClickListener onClickListener;
    @org.jetbrains.annotations.Nullable()
    public com.drabevan.module.position.binder.FaceItemBinder.OnSlideItemClickListener slideListener;
    /**
     * Starts at -1; only the value STEP_SYNC (2) lets bind show a failure status.
     */
    public int mDisplayMode = -1;
    public boolean mDislayCheckIcon = false;
    public int mCurrentStep = -1;
    /**
     * Defaults to 1, which selects the sync-failure text; 3 selects the import-failure text.
     */
    public int fromSource = 1;
    public static final int STEP_SYNC = 2;
    @org.jetbrains.annotations.NotNull()
    public static final com.drabevan.module.position.binder.FaceItemBinder.Companion Companion = new Companion();
    
    @org.jetbrains.annotations.Nullable()
    public final android.view.View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
    
    public final void setOnClickListener(@org.jetbrains.annotations.Nullable()
    android.view.View.OnClickListener p0) {
        this.onClickListener = p0;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.drabevan.module.position.binder.FaceItemBinder.OnSlideItemClickListener getSlideListener() {
        return slideListener;
    }
    
    public final void setSlideListener(@org.jetbrains.annotations.Nullable()
    com.drabevan.module.position.binder.FaceItemBinder.OnSlideItemClickListener p0) {
        this.slideListener = p0;
    }
    
    /**
     * Takes effect on the next bind of each row; rows that are already bound keep their look until
     * they are rebound.
     */
    public final void setDisplayModel(int displayModel) {
        this.mDisplayMode = displayModel;
    }
    
    public final void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    protected com.drabevan.module.position.binder.FaceItemBinder.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        View view = inflater.inflate(R.layout.position_item_face_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // As in the device binder, the listener is read once here, so it must be set before rows
        // are created.
        View.OnClickListener listener = this.onClickListener;
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return holder;
    }
    
    @java.lang.Override()
    protected void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.drabevan.module.position.binder.FaceItemBinder.ViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.drabevan.module.position.model.bean.FaceInfo info) {
        // The same mode, flag and source go to every row, so the rows cannot differ from one
        // another in these settings.
        holder.bind(info, slideListener, mDisplayMode, mDislayCheckIcon, fromSource);
    }
    
    /**
     * Only the two listeners are stored; display mode and source keep their defaults (-1 and 1)
     * until their setters are called.
     */
    public FaceItemBinder(@org.jetbrains.annotations.Nullable()
    android.view.View.OnClickListener onClickListener, @org.jetbrains.annotations.Nullable()
    com.drabevan.module.position.binder.FaceItemBinder.OnSlideItemClickListener slideListener, int currentStep) {
        super();
        this.onClickListener = onClickListener;
        this.slideListener = slideListener;
    }
    
    /**
     * Creates a binder with no click listeners, so neither rows nor remove views respond to taps
     * until listeners are set.
     */
    public FaceItemBinder() {
        this(null, null, -1);
    }
    
    public static final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        @org.jetbrains.annotations.NotNull()
        public android.widget.TextView mRemoveFace;
        @org.jetbrains.annotations.NotNull()
        public final android.widget.TextView tvFaceName;
        @org.jetbrains.annotations.NotNull()
        public final android.widget.TextView tvFaceStatus;
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView ivSelect;
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.TextView getMRemoveFace() {
            return mRemoveFace;
        }
        
        public final void setMRemoveFace(@org.jetbrains.annotations.NotNull()
        android.widget.TextView p0) {
            this.mRemoveFace = p0;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.TextView getTvFaceName() {
            return tvFaceName;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.TextView getTvFaceStatus() {
            return tvFaceStatus;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final android.widget.ImageView getIvSelect() {
            return ivSelect;
        }
        
        /**
         * Every text, size and visibility that bind sets is set on each call, so values from the
         * holder's earlier item are overwritten.
         */
        public final void bind(@org.jetbrains.annotations.NotNull()
        com.drabevan.module.position.model.bean.FaceInfo info, @org.jetbrains.annotations.Nullable()
        com.drabevan.module.position.binder.FaceItemBinder.OnSlideItemClickListener slideListener, int displayModel, boolean showRightCheck, int fromSource) {
            // When the slide listener is null, any click listener already on the remove view from
            // an earlier bind is left in place.
            if (slideListener != null) {
                mRemoveFace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public final void onClick(View view) {
                        // The adapter position is read when the click happens, not at bind time,
                        // so it reflects moves made since binding; info is the item captured by
                        // this bind.
                        slideListener.onItemClick(ViewHolder.this.getAdapterPosition(), info);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            // Stays empty when fromSource is neither 1 nor 3, for example 2. In that case the
            // status view is visible but shows no text.
            String status = "";
            // Example: mode 2 with syncFailed() true takes this branch; mode -1, or mode 2 with no
            // failure, takes the else branch.
            if (displayModel == STEP_SYNC && info.syncFailed()) {
                tvFaceStatus.setVisibility(View.VISIBLE);
                // source 1 reports a sync failure, source 3 an import failure
                if (fromSource != 1) {
                    if (fromSource == 3) {
                        status = AppContextHolder.getContext().getString(R.string.position_import_fail);
                    }
                } else {
                    status = AppContextHolder.getContext().getString(R.string.position_sync_fail);
                }
                tvFaceStatus.setText(status);
                // The pixel unit is used because dimen returns a size already converted to pixels.
                tvFaceStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionsKt.dimen(AppContextHolder.getContext(), R.dimen.px12));
                Sdk27PropertiesKt.setTextColor(tvFaceStatus, ColorUtils.getColor(AppContextHolder.getContext(), R.color.public_color_909090));
            } else {
                // Hiding the view and clearing its text stops a recycled row from showing an
                // earlier item's failure status.
                tvFaceStatus.setVisibility(View.GONE);
                tvFaceStatus.setText("");
                // The check icon's visibility is set only in this branch, so a failure row keeps
                // whatever visibility ivSelect already had.
                ivSelect.setVisibility(showRightCheck ? View.VISIBLE : View.GONE);
            }
            tvFaceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionsKt.dimen(AppContextHolder.getContext(), R.dimen.px15));
            tvFaceName.setText(info.getFaceName());
            // The checkbox background is chosen from selectState only when the check icon is
            // enabled; otherwise the old background is left unchanged.
            if (showRightCheck) {
                ivSelect.setBackgroundResource(info.getSelectState() ? R.mipmap.public_checkbox_selected
                        : R.mipmap.public_checkbox_unselected);
            }
            // Lets the shared row click listener get the FaceInfo of the tapped row.
            itemView.setTag(info);
        }
        
        public ViewHolder(@org.jetbrains.annotations.NotNull()
        android.view.View itemView) {
            super(itemView);
            mRemoveFace = itemView.findViewById(R.id.remove_face);
            tvFaceName = itemView.findViewById(R.id.tv_face_name);
            tvFaceStatus = itemView.findViewById(R.id.tv_face_status);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
    
    /**
     * Called from the remove view with the adapter position at tap time and the item bound to that
     * row.
     */
    public static abstract interface OnSlideItemClickListener {
        
        public abstract void onItemClick(int position, @org.jetbrains.annotations.NotNull()
        com.drabevan.module.position.model.bean.FaceInfo info);
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
    }
}
