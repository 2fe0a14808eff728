/*
 * Binds dynamic-mode widget items to an image row in a multitype list. Each bind clears the image
 * and, when the view model has a device, loads an animated resource if the widget reports power on
 * or a static off image otherwise. Loading uses Glide with centre crop, placeholder and error
 * images, high priority and resource disk caching. Each holder also builds a custom view target
 * that sets GIF resources to loop forever and loads other drawables directly into the image.
 */
package app.device.dynamic.widget;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import me.drakeet.multitype.ItemViewBinder;

public class DynamicWidgetAdapter extends ItemViewBinder<DynamicBrightnessWidget, DynamicWidgetAdapter.DynamicViewHolder> {


    /**
     * Supplies the current device; bind shows nothing until it holds one.
     */
    public DeviceViewModel viewModel;

    public DynamicWidgetAdapter(DeviceViewModel viewModel) {
        this.viewModel = viewModel;


    }



    @Override
    public void onBindViewHolder(@NonNull DynamicViewHolder holder, @NonNull DynamicBrightnessWidget item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public DynamicViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_dynamic_profile_item_view, parent, false);
        return new DynamicViewHolder(root);
    }

    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public GifDrawable gifDrawable;
        public CustomViewTarget target;

        /**
         * The off image doubles as placeholder and error image, so a pending or failed load still
         * shows the off state.
         */
        public RequestOptions glideOptions = new RequestOptions()
                .centerCrop().placeholder(R.mipmap.constant_current_driver_dynamic_off)
                .error(R.mipmap.constant_current_driver_dynamic_off)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.view_dynamic_mode);


            target = new CustomViewTarget<View, Drawable>(imageView) {


                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // GIF results are kept and set to loop without end; any other drawable is
                    // loaded into the image view with Glide.
                    if (resource instanceof GifDrawable) {
                        gifDrawable = (GifDrawable) resource;
                        gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                    } else {
                        Glide.with(imageView).load(resource).into(imageView);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                public void onResourceCleared(@Nullable Drawable placeholder) {
                }
            };

        }

        public void bind(DynamicBrightnessWidget widget) {
            // Clearing first keeps a recycled row from showing the previous item's image. With no
            // device the row stays empty.
            imageView.setImageDrawable(null);

            BaseDeviceEntity device = viewModel.getDevice().getValue();
            if (device == null) return;


            int resId;
            if (widget.isPowerOn()) {
                resId = R.drawable.constant_current_driver_gif;
            } else {
                resId = R.mipmap.constant_current_driver_dynamic_off;
            }
            // If loading with the options throws, the same resource is loaded again without them.
            try {
                Glide.with(imageView).load(resId).apply(glideOptions).into(imageView);
            } catch (Exception e) {
                Glide.with(imageView).load(resId).into(imageView);
            }

        }
    }
}
