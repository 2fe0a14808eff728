/*
 * Binds ProfilesGridItemBean items to grid cells that show a round icon, a name and a loading
 * spinner. Each holder is an inner class, so it reads the binder's click and long-click listeners,
 * and every cell shares those two listeners. Binding picks one of two looks. If the bean carries a
 * colour, the cell shows a tinted round shape. Otherwise it shows an image loaded from the bean's
 * icon, dimmed or marked as loading according to its state string.
 */
package app.device.widget.configlightprofiles;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import me.drakeet.multitype.ItemViewBinder;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.evririo.aqara.device.devicewidgets.configlightprofiles.ProfilesGridItemBean;

import app.arms.base.util.context.AppContextHolder;
import app.device.common.DeviceResourceHelper;
import app.rallator.codec.ColorUtils;

public class ProfilesGridItemBinder extends ItemViewBinder<ProfilesGridItemBean, ProfilesGridItemBinder.ProfilesViewHolder> {
    public int cachedPosition;
    public static int gridSpan = 1;
    public static int sharedCount = 0;

    public class ProfilesViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public SpinView loadingView;

        public ProfilesViewHolder(@NonNull View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_profiles_round);
            this.nameView = view.findViewById(R.id.tv_profiles);
            this.loadingView = view.findViewById(com.drabevan.commonui.R.id.loading_view);
        }

        public void bind(ProfilesGridItemBean bean) {
            // The bean is stored on the icon as its tag, so the view handed to the shared
            // listeners identifies the tapped item.
            this.icon.setTag(bean);
            this.icon.setOnClickListener(clickListener);
            this.icon.setOnLongClickListener(longClickListener);
            this.nameView.setText(bean.getName());
            // Integer.MIN_VALUE means no colour. Any other value takes the colour branch,
            // including negative ARGB ints such as 0xFF336699.
            if (bean.getIconColor() > Integer.MIN_VALUE) {
                this.icon.setImageDrawable(AppContextHolder.getContext().getDrawable(R.drawable.shape_profiles_round));
                this.icon.setColorFilter(ColorUtils.toOpaqueColor(bean.getIconColor()));
                this.icon.setAlpha(1.0f);
                this.loadingView.setVisibility(View.GONE);
            } else {
                // A recycled cell may still carry an earlier colour tint, which would otherwise
                // cover the loaded image.
                this.icon.clearColorFilter();
                DeviceResourceHelper.loadImageWithDrawable(this.icon, bean.getIcon(), null);
                String state = bean.getState();
                // A null, empty or "1" state keeps full opacity; any other state, for example "0"
                // or "2", dims the icon to 0.3.
                if (!TextUtils.isEmpty(state) && !"1".equals(state)) {
                    this.icon.setAlpha(0.3f);
                } else {
                    this.icon.setAlpha(1.0f);
                }
                // Only state "0" shows the spinner, so a "0" cell is both dimmed and loading. Both
                // branches set alpha and spinner visibility, so reused cells never keep stale
                // values.
                this.loadingView.setVisibility(TextUtils.equals(state, "0") ? View.VISIBLE : View.GONE);
            }
        }
    }

    public RequestOptions requestOptions = ((RequestOptions) ((RequestOptions) new RequestOptions().centerCrop().placeholder(R.drawable.shape_profiles_round).error(R.drawable.shape_profiles_round).priority(Priority.HIGH).dontAnimate()).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public ProfilesGridItemBinder(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ProfilesViewHolder holder, @NonNull ProfilesGridItemBean profilesGridItemBean) {
        holder.bind(profilesGridItemBean);
    }

    @NonNull
    @Override
    public ProfilesViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        View view = inflater.inflate(R.layout.item_profiles, root, false);
        return new ProfilesViewHolder(view);
    }
}
