/*
 * Builds each row of a lock's user list from a UserManageEntity. A row shows the user's name, the
 * fingerprint and password counts (and for some models a card count), plus a slide-out area with
 * permission and delete actions. The product model given at construction picks both the row layout
 * and how the counts are written, so one binder always pairs the matching layout and text. Row,
 * permission and delete taps go to the UserActionListener with the entity and its current adapter
 * position. The divider under a row is hidden on the last row and on the user whose id is 1.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.UserManageEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.common.base.context.AppContext;
import app.camera.p2p.DeviceModelUtils;

import me.drakeet.multitype.ItemViewBinder;

public class UserManageItemViewBinder extends ItemViewBinder<UserManageEntity, UserManageItemViewBinder.ViewHolder> {

    public UserActionListener actionListener;

    /**
     * Read both in onCreateViewHolder and in every bind, so all rows of one binder use the same
     * layout and text style.
     */
    public String productModel;

    public UserManageItemViewBinder(UserActionListener actionListener, String model) {
        this.actionListener = actionListener;
        this.productModel = model;
    }

    public interface UserActionListener {
        void onPermissionClick(UserManageEntity entity, int position);

        void onDeleteClick(UserManageEntity entity, int position);

        void onLayoutClick(UserManageEntity entity, int position);
    }

    public interface UserSelectListener {
        void onUserSelect(UserManageEntity entity);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserManageEntity entity) {
        holder.bind(entity, actionListener, productModel);
        // Finds whether this is the last adapter position. The id check that follows hides the
        // divider for user 1 wherever that user sits in the list.
        boolean isLast = holder.getAdapterPosition() == getAdapter().getItemCount() - 1;
        if (entity.getId() == 1) isLast = true;
        // INVISIBLE keeps the divider's space, so a row has the same height whether or not the
        // line shows.
        holder.horizonLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // isDacnLock models get item_user_manage, and all other models get item_dq1_user_manage.
        if (DeviceModelUtils.isDacnLock(productModel)) {
            return new ViewHolder(inflater.inflate(R.layout.item_user_manage, parent, false));
        } else {
            return new ViewHolder(inflater.inflate(R.layout.item_dq1_user_manage, parent, false));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.id_root_layout)
        public LinearLayout layout;
        @BindView(R.id.tv_name_info)
        public TextView name;
        @BindView(R.id.tv_finger_info)
        public TextView fingerInfo;
        @BindView(R.id.tv_password_info)
        public TextView passWordInfo;
        @BindView(R.id.ll_right_view)
        public LinearLayout slideView;
        @BindView(R.id.change_permission_slide_item)
        public TextView changePermissionView;
        @BindView(R.id.delete_slide_item)
        public TextView deleteView;
        @BindView(R.id.horizontal_line)
        public View horizonLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("DefaultLocale")
        public void bind(UserManageEntity entity, UserActionListener actionListener, String model) {
            // Type 1 appends the administrator label directly after the name, with no separator.
            if (entity.getType() == 1) {
                name.setText(entity.getName() + AppContext.get().getString(R.string.doorlock_administrator));
            } else {
                name.setText(entity.getName());
            }
            // For isDacnLock models every count goes into the single fingerInfo line. The line
            // reads: the fingerprint text, two spaces, the password text, two spaces, the card
            // label, then ": 2" for two cards. A null card list counts as 0, and passWordInfo is
            // left untouched here.
            if (DeviceModelUtils.isDacnLock(model)) {
                fingerInfo.setText(String.format("%s%s%s%s",
                        AppContext.get().getResources().getString(R.string.doorlock_finderprint, "" + entity.getFingerList().size()),
                        "  " + AppContext.get().getResources().getString(R.string.doorlock_pwd, "" + entity.getPasswordList().size()),
                        "  " + AppContext.get().getResources().getString(R.string.doorlock_nfc_card),
                        ": " + String.valueOf(entity.getNfcList() == null ? 0 : entity.getNfcList().size())));
            } else {
                // Other models put the fingerprint and password counts in separate views, each
                // formatted by its own string resource.
                fingerInfo.setText(AppContext.get().getResources().getString(R.string.doorlock_finderprint, "" + entity.getFingerList().size()));
                passWordInfo.setText(AppContext.get().getResources().getString(R.string.doorlock_pwd, "" + entity.getPasswordList().size()));
            }
            // User id 1 gets no slide-out actions: the area is hidden and its width set to 0 so it
            // takes no space.
            if (entity.getId() == 1) {
                slideView.setVisibility(View.GONE);
                LinearLayout.LayoutParams oneParams = (LinearLayout.LayoutParams) slideView.getLayoutParams();
                oneParams.width = 0;
            } else {
                slideView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams oneParams = (LinearLayout.LayoutParams) slideView.getLayoutParams();
                // Every other user gets its width back from the px156 dimension. This is needed
                // because a recycled holder may still carry the 0 width set for user 1.
                oneParams.width = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px156);
            }
            // Without a listener, this bind attaches no click handlers.
            if (actionListener != null) {
                changePermissionView.setOnClickListener(v -> {
                    // The position is read at tap time, not at bind time, so it stays correct
                    // after items move.
                    actionListener.onPermissionClick(entity, getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                deleteView.setOnClickListener(v -> {
                    actionListener.onDeleteClick(entity, getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                layout.setOnClickListener(v -> {
                    actionListener.onLayoutClick(entity, getAdapterPosition());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }
}
