/*
 * Renders a LockDisplayState row in a multitype list. The binder keeps one click listener given at
 * construction and hands it to the holder on every bind before calling bindStatus, because
 * bindStatus attaches that listener to the retry button. In the error state the holder inflates
 * its ViewStub once, then reuses and shows the inflated view on later binds. It sets the hint
 * text, labels the button as a bind action and tags the button with the state. Any other state
 * just hides that view if it exists.
 */
package com.evririo.aqara.device.lock.lockcontrolpage;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;

import app.lock.ui2.LockDisplayState;

import me.drakeet.multitype.ItemViewBinder;

public class LockStatusBeanViewBinder extends ItemViewBinder<LockDisplayState, LockStatusBeanViewBinder.ViewHolder> {

    public View.OnClickListener onClickListener;

    public LockStatusBeanViewBinder(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LockDisplayState item) {
        holder.setOnClickListener(onClickListener);
        holder.bindStatus(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_lock_status_bean, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vs_unknow)
        public ViewStub mVsUnknow;
        @BindView(R.id.iv_square_tongue)
        public View mSquareTongue;
        @BindView(R.id.iv_anti_tongue)
        public View mAntiTongue;
        @BindView(R.id.tv_status_hint)
        public TextView mLockStatusHintStr;
        @BindView(R.id.iv_lock_shape)
        public View mLockShape;
        @BindView(R.id.tv_status_detail_hint)
        public TextView mLockStatusDetailHint;
        @BindView(R.id.lock_status_group)
        public Group lockStatusViewGroup;
        public ValueAnimator animator;

        /**
         * Null until the first error-state bind; a ViewStub can be inflated only once, so later
         * binds reuse this reference instead of calling inflate again.
         */
        public View unknownStatusView;
        public View.OnClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindStatus(LockDisplayState status) {
            // 103: the lock is not bound yet
            if (status.getState() == LockDisplayState.STATE_ERROR) {
                if (unknownStatusView == null) {
                    unknownStatusView = mVsUnknow.inflate();
                } else {
                    unknownStatusView.setVisibility(View.VISIBLE);
                }
                TextView tv_sub_unknow_hint = unknownStatusView.findViewById(R.id.tv_sub_unknow_hint);
                TextView btn_retry = unknownStatusView.findViewById(R.id.btn_retry);
                // The tag carries the bound state, so the shared listener can read it from the
                // tapped view.
                btn_retry.setTag(status);
                btn_retry.setOnClickListener(clickListener);
                tv_sub_unknow_hint.setText(R.string.lock_unbind_hint_in_panel);
                btn_retry.setText(R.string.bind);
            } else {
                // A recycled holder may still show the error view from an earlier item, so it is
                // hidden explicitly.
                if (unknownStatusView != null) {
                    unknownStatusView.setVisibility(View.GONE);
                }
            }
        }

        public void setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
