/*
 * Binds AutoTemplate items into rows of a multitype list: each row is inflated from
 * layout_commended_auto_template_item, and its holder shows the template's picture with rounded
 * corners, its title and its sub-title.
 */
package app.device.adddevice.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.drakeet.multitype.ItemViewBinder;

public class AutoTemplateAdapter extends ItemViewBinder<AutoTemplate, AutoTemplateAdapter.AutoTemplateHolder> {

    @Override
    public void onBindViewHolder(@NonNull AutoTemplateHolder holder, @NonNull AutoTemplate item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public AutoTemplateHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.layout_commended_auto_template_item, parent, false);
        return new AutoTemplateHolder(view);
    }

    public class AutoTemplateHolder extends RecyclerView.ViewHolder {

        public ImageView picture;
        public TextView titleName;
        public TextView viceTitleName;

        /**
         * Built once per holder from the common_radius dimension, with zero margin on all corners,
         * and reused on every bind.
         */
        public RoundedCornersTransformation corner;

        public AutoTemplateHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.image_view);
            titleName = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
            viceTitleName = itemView.findViewById(com.drabevan.external.R.id.tv_sub_title);
            int px = (int) picture.getContext().getResources().getDimension(com.drabevan.commonui.R.dimen.common_radius);
            corner = new RoundedCornersTransformation(px, 0, RoundedCornersTransformation.CornerType.ALL);

        }

        /**
         * Loads getPicUrl() through Glide, rounding the bitmap with corner and showing
         * shape_corner_bg_placeholder until the image arrives; Glide.with(picture) ties the
         * request to the lifecycle of the view's screen.
         */
        public void bind(AutoTemplate object) {
            Glide.with(picture).load(object.getPicUrl()).apply(RequestOptions.bitmapTransform(corner))
                    .apply(RequestOptions.placeholderOf(R.drawable.shape_corner_bg_placeholder)).into(picture);
            titleName.setText(object.getTitleName());
            viceTitleName.setText(object.getViceTitleName());
        }
    }
}
