/*
 * Binds profile entries into the main profile list, where each row shows the entry's custom name
 * and its scenario icon loaded with Glide. The click and long-click listeners passed to the
 * constructor are attached once to every created row view. bind stores the entry itself as the row
 * tag, so those shared listeners can read which entry was tapped.
 */
package app.profiles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.device.util2.IconResources;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Profiles Main Adapter
 */
public class ProfileItemBinder extends ItemViewBinder<ProfilesEntity.DefaultCustomActionsBean, ProfileItemBinder.ProfilesViewHolder> {
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    public RequestOptions requestOptions;
    private int mode;
    private static int defaultMode = 1;
    private static int sequenceCount = 0;

    public ProfileItemBinder(View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        // Each binder builds its own options. The round profile shape doubles as placeholder and
        // error image, so rows keep a consistent look while loading or on failure.
        this.requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.shape_profiles_round)
                .error(R.drawable.shape_profiles_round)
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        this.clickListener = listener;
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public ProfilesViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_profiles, parent, false);
        // Listeners are set when the view is created, not on every bind, so a recycled view keeps
        // the same listener objects.
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        return new ProfilesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfilesViewHolder holder, @NonNull ProfilesEntity.DefaultCustomActionsBean item) {
        holder.bind(item);
    }


    public class ProfilesViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public ProfilesViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_profiles_round);
            titleView = itemView.findViewById(R.id.tv_profiles);
        }

        public void bind(ProfilesEntity.DefaultCustomActionsBean bean) {
            // Unlike the edit list, the tag here is the bean itself rather than its position.
            itemView.setTag(bean);
            titleView.setText(bean.getCustomName());
            Glide.with(iconView)
                    .load(IconResources.getScenarioIconRes(bean.getIcon()))
                    .apply(requestOptions)
                    .into(iconView);
        }
    }
}
