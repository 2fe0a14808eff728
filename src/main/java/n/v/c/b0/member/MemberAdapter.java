/*
 * Binds share-member entities into member list rows that show a display name, a state icon and an
 * avatar loaded through Glide. The holder is an inner class, so it can ask the owning binder's
 * adapter for the item count and add trailing space only after the last member. The row click
 * listener is set once when the view is created, and each bind tags the root view with its current
 * entity so the listener can read it.
 */
package n.v.c.b0.member;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.position.share.entity.ShareInfoEntity;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import me.drakeet.multitype.ItemViewBinder;

public class MemberAdapter extends ItemViewBinder<ShareInfoEntity, MemberAdapter.MemberViewHolder> {
    /**
     * The class is not static because bindMember uses MemberAdapter.this to reach the adapter's
     * item count.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView nameView;
        public ImageView responseIcon;
        public ImageView avatarView;
        public Space leftSpace;
        public Space rightSpace;
        public RequestOptions requestOptions;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_member_name);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_member_icon);
            responseIcon = (ImageView) itemView.findViewById(R.id.iv_response);
            leftSpace = (Space) itemView.findViewById(R.id.space_left);
            rightSpace = (Space) itemView.findViewById(R.id.space_right);
            // The options are built once per holder and reused on every bind. They center-crop the
            // image, show the portrait drawable while loading and on failure, use high priority,
            // and store the decoded resource in the disk cache.
            requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.portrait)
                    .error(R.mipmap.portrait)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }

        /**
         * onBindViewHolder passes this same holder as the parameter, so holder and this refer to
         * one object.
         */
        public void bindMember(MemberViewHolder holder, ShareInfoEntity shareInfoEntity) {
            rootView.setTag(shareInfoEntity);
            // The name falls back in this order: remark, then nickname, then phone number, then
            // email, then an empty string. The accounts object is read only when both remark and
            // nickname are empty.
            String name = (!TextUtils.isEmpty(shareInfoEntity.getRemark()))
                    ? shareInfoEntity.getRemark()
                    : (!TextUtils.isEmpty(shareInfoEntity.getNickName())
                    ? shareInfoEntity.getNickName()
                    : (!TextUtils.isEmpty(shareInfoEntity.getAccounts().getPhoneNum())
                    ? shareInfoEntity.getAccounts().getPhoneNum()
                    :  (!TextUtils.isEmpty(shareInfoEntity.getAccounts().getEmail())
                    ? shareInfoEntity.getAccounts().getEmail() : "")));
            nameView.setText(name);
            // The icon shows when state is 2 or permission is 0, and state 2 decides which image
            // is used. For example, state 2 shows the no-response image, while state 1 with
            // permission 0 shows the admin image.
            boolean canShow = shareInfoEntity.getState() == 2 || shareInfoEntity.getPermission() == 0;
            responseIcon.setVisibility(canShow ? View.VISIBLE : View.GONE);
            if (shareInfoEntity.getState() == 2) {
                responseIcon.setImageResource(R.mipmap.family_manage_invite_no_response);
            } else {
                responseIcon.setImageResource(R.mipmap.family_manage_admin);
            }
            // The right space is visible only for the last adapter position, which adds end
            // padding after the final member; every other row hides it again so recycled rows stay
            // correct.
            rightSpace.setVisibility(holder.getAdapterPosition() == MemberAdapter.this.getAdapter().getItemCount() - 1 ? View.VISIBLE : View.GONE);

            String avatarUrl = shareInfoEntity.getAvatarUrl();
            // The load uses the holder's request options with a fade transition. While the URL is
            // loading or when it fails, the portrait placeholder is shown.
            Glide.with(avatarView)
                    .load(avatarUrl)
                    .apply(requestOptions)
                    .transition(new GenericTransitionOptions().transition(R.anim.show_fade))
                    .into(avatarView);
        }
    }

    public View.OnClickListener itemClickListener;

    public MemberAdapter(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, @NonNull ShareInfoEntity item) {
        holder.bindMember(holder, item);
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_home_member_item, parent, false);
        itemView.setOnClickListener(itemClickListener);
        return new MemberViewHolder(itemView);
    }
}
