/*
 * Binds ItemModel rows into a list row that shows a title, a right arrow and, for home rows, sub
 * info, a member count and a role icon. onCreateViewHolder inflates the row and attaches the click
 * listeners once per view. bind then puts the current model into the view tags, so those listeners
 * can tell which item was tapped. A static sort flag, shared by every instance, switches the arrow
 * image between a sort handle and a plain arrow.
 */
package n.v.c.b0.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.service.bean.HomeEntity;

import me.drakeet.multitype.ItemViewBinder;

public class RightMoreAdapter extends ItemViewBinder<ItemModel, RightMoreAdapter.SubInfoViewHolder> {


    public static class SubInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView mainInfoView;
        public ImageView adminIcon;
        public ImageView rightArrow;
        public View horizontalLine;
        public TextView memberNumView;
        public View dividerLine;
        public TextView subInfoView;

        public View bottomLine;
        public SubInfoViewHolder(View itemView) {
            super(itemView);
            mainInfoView = (TextView) itemView.findViewById(R.id.tv_main_info);
            adminIcon = (ImageView) itemView.findViewById(R.id.iv_admin);
            rightArrow = (ImageView) itemView.findViewById(R.id.iv_right);
            memberNumView = (TextView) itemView.findViewById(R.id.tv_member_num);
            dividerLine = itemView.findViewById(R.id.divider_line);
            subInfoView = (TextView) itemView.findViewById(R.id.tv_sub_info);
            horizontalLine = itemView.findViewById(R.id.line_horizontal);
            // The bottom line id comes from a different R class than the other views, so that
            // layout resource must be visible from this module.
            bottomLine = itemView.findViewById(com.drabevan.external.R.id.bottom_line);
        }

        /**
         * Both the row and the arrow are tagged with the model because they have separate click
         * listeners, and each listener reads its item from the clicked view's tag.
         */
        public void bind(ItemModel itemModel) {
            itemView.setTag(itemModel);
            rightArrow.setTag(itemModel);
            if (isSortMode()) {
                rightArrow.setImageResource(R.mipmap.family_setting_room_sort);
            } else {
                rightArrow.setImageResource(R.mipmap.cell_arrow_right);
            }
            mainInfoView.setText(itemModel.getTitle());
            // A non-zero title resource marks a home row, and the entity is cast to HomeEntity on
            // that assumption. Every view that the else branch hides is shown or hidden again
            // here, which keeps recycled views from carrying over the previous row's state.
            if (itemModel.getTitleResId() != 0) {
                subInfoView.setVisibility(View.VISIBLE);
                // The title resource is a format string that takes the sub text, which for home
                // rows is the room count.
                subInfoView.setText(itemView.getResources().getString(itemModel.getTitleResId(), itemModel.getSubText()));
                HomeEntity homeEntity = (HomeEntity) itemModel.getEntity();
                int shareCount = homeEntity.getShareCount();
                boolean canShowShareInfo = shareCount > 0;
                memberNumView.setVisibility(canShowShareInfo ? View.VISIBLE : View.GONE);
                dividerLine.setVisibility(canShowShareInfo ? View.VISIBLE : View.GONE);
                boolean canShowRole = homeEntity.getPermission() != 0;
                adminIcon.setVisibility(canShowRole ? View.VISIBLE : View.GONE);
                if (canShowRole && homeEntity.getPermission() != 0) {
                    adminIcon.setImageResource(R.mipmap.share_family_icon);
                }
                if (shareCount > 0) {
                    // The shown number is shareCount plus one; for example, 2 shares are formatted
                    // as 3 into the member count string.
                    memberNumView.setText(String.format(memberNumView.getContext().getResources().getString(R.string.member_count_full), shareCount + 1));
                }
                horizontalLine.setVisibility(View.VISIBLE);
            } else {
                subInfoView.setVisibility(View.GONE);
                horizontalLine.setVisibility(View.GONE);
                memberNumView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                adminIcon.setVisibility(View.GONE);
            }
        }
    }

    public View.OnClickListener itemClickListener;
    public View.OnClickListener arrowClickListener;
    /**
     * The flag is static, so every instance and every holder reads the same value. Constructing a
     * new adapter resets it to false.
     */
    public static boolean sortMode;
    public static boolean isSortMode() {
        return sortMode;
    }
    public void setSortMode(boolean sortMode) {
        RightMoreAdapter.sortMode = sortMode;
    }

    public RightMoreAdapter(View.OnClickListener itemClickListener, View.OnClickListener arrowClickListener) {
        this.itemClickListener = itemClickListener;
        this.arrowClickListener = arrowClickListener;
        sortMode = false;
    }

    @Override
    public void onBindViewHolder(@NonNull SubInfoViewHolder holder, @NonNull ItemModel item) {
        holder.bind(item);
        if (holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
            getAdapter().getItemViewType(holder.getAdapterPosition());
            getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        }
    }

    @NonNull
    @Override
    public SubInfoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_right_more_with_sub_info, parent, false);
        root.setOnClickListener(itemClickListener);
        // The arrow listener is optional. Without it, only the whole row responds to clicks.
        if (arrowClickListener != null) root.findViewById(R.id.iv_right).setOnClickListener(arrowClickListener);
        return new SubInfoViewHolder(root);
    }

    @Override
    public long getItemId(@NonNull ItemModel item) {
        return 1;
    }
}
