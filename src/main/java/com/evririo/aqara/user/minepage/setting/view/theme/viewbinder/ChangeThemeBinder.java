/*
 * Renders AppThemeData entries in the theme grid in the same way as ChangeBgBinder, but takes the
 * thumbnail from getThemePic. Binding adopts an item flagged selected as the current selection and
 * marks the row at that item's index. A row tap lets ThemeListener.canDownload start a download
 * and then asks selectItem to move the selection, which it refuses for items marked downloading.
 * Cancelling calls onCancel, resets the downloading flag and redraws all rows. State lives on the
 * AppThemeData objects, and the binder keeps only a reference to the selected one.
 */
package com.evririo.aqara.user.minepage.setting.view.theme.viewbinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.RoundProgressBar;
import com.evririo.aqara.user.bean.AppThemeData;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import me.drakeet.multitype.ItemViewBinder;

public class ChangeThemeBinder extends ItemViewBinder<AppThemeData, ChangeThemeBinder.ThemeHolder> {

    public Context context;
    /**
     * Returned by both getSelectedItem and getCurrentItem. It stays null until a selected item is
     * bound or a row is tapped.
     */
    public AppThemeData selectedItem;
    /**
     * Updated on every tap on a new row, even when the selection is refused because the item is
     * downloading. It starts at -1.
     */
    public int selectedPosition = -1;
    /**
     * When this binder is used from ThemeTabFragment, the listener arrives through setListener
     * after construction. With no listener, taps still select and the cancel button does nothing.
     */
    public ThemeListener listener;

    public ChangeThemeBinder(Context context, ThemeListener listener){
        this.context = context;
        this.listener = listener;
    }

    public AppThemeData getSelectedItem() {
        return selectedItem;
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_theme, parent, false);
        return new ThemeHolder(view);
    }


    public AppThemeData getCurrentItem() {
        return selectedItem;
    }


    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, @NonNull AppThemeData item) {
        String bgURL = item.getThemePic();
        // If several bound items have the flag set, the one bound last becomes the selection.
        if (item.isSelected()){
            setSelectedItem(item);
        }
        // Compares the holder's adapter position with the selection's index in the current items.
        // A null or missing selection gives -1 and hides every check.
        if(getPosition(holder) == getAdapter().getItems().indexOf(selectedItem)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else
            holder.checkIcon.setVisibility(View.INVISIBLE);

        // Only a downloading item shows its progress. A hidden bar keeps its previous value.
        if (item.isDownloading()) {
            setDownloadState(true, holder);
            holder.progressBar.setProgress(item.getProgress());
        }
        else
            setDownloadState(false, holder);


        // The corner radius comes from the px8 dimension. The disk cache keeps the cropped,
        // rounded result, so later binds skip the transforms.
        RequestOptions options = new RequestOptions().transform(new Transformation[]{new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.px8))}).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(bgURL).apply(options).transition(GenericTransitionOptions.with(R.anim.show_fade)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Neither callback consumes the event, so Glide still puts the loaded drawable or
                // its error into holder.image.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
               return false;
            }
        }).into(holder.image);
        // Both views are tagged because ThemeHolder's listeners are attached once per holder and
        // must find whichever item the row shows now.
        holder.itemView.setTag(item);
        holder.cancelButton.setTag(item);
    }



    /**
     * Example: with the selection at index 1, a tap on a non-downloading item at index 4 clears
     * item 1's flag, sets item 4's flag and redraws rows 1 and 4. A tap on index 1 itself returns
     * early. A tap on a downloading item only stores 4 in selectedPosition.
     */
    private void selectItem(int position) {

        int orgPos = getAdapter().getItems().indexOf(selectedItem);

        if (orgPos == position) {
            return;
        }
        AppThemeData clickedItem = (AppThemeData)(getAdapter().getItems().get(position));
        selectedPosition = position;
        if(!clickedItem.isDownloading()) {
            if(selectedItem != null)
                selectedItem.setSelected(false);
            selectedItem = clickedItem;
            selectedItem.setSelected(true);

            getAdapter().notifyItemChanged(orgPos);
            getAdapter().notifyItemChanged(selectedPosition);
        }
    }


    public void setSelectedItem(AppThemeData selectedItem) {
        this.selectedItem = selectedItem;
    }


    /**
     * Keeps the three download controls in step, so they are visible or hidden as one.
     */
    private void setDownloadState(boolean downloading, ThemeHolder holder){
        holder.progressBar.setVisibility(downloading ? View.VISIBLE: View.INVISIBLE);
        holder.downloadIcon.setVisibility(downloading? View.VISIBLE: View.INVISIBLE);
        holder.cancelButton.setVisibility(downloading? View.VISIBLE: View.INVISIBLE);
    }


    /**
     * Replaces the listener on every call. ThemeTabFragment's setter passes on only the first
     * listener it receives.
     */
    public void setListener(ThemeListener listener) {
        this.listener = listener;
    }



    /**
     * A true result from canDownload marks the item downloading before selectItem runs, so that
     * tap does not move the selection. onCancel is called before the flag is reset.
     */
    public interface ThemeListener{
        public boolean canDownload(AppThemeData item);
        public void onCancel(AppThemeData item);
    }

    public class ThemeHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public ImageView checkIcon;
        public RoundProgressBar progressBar;
        public ImageView cancelButton;
        public ImageView downloadIcon;
        public ThemeHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_content);
            checkIcon = itemView.findViewById(R.id.iv_item_check);
            progressBar = itemView.findViewById(R.id.progress_bar);
            cancelButton = itemView.findViewById(R.id.iv_cancel);
            downloadIcon = itemView.findViewById(R.id.iv_download_bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        AppThemeData clickedItem = (AppThemeData)v.getTag();
                        // the listener decides whether a download starts for this item
                        if(listener.canDownload(clickedItem))
                            clickedItem.setDownloading(true);
                        selectItem(getPosition());
                    }
                    else
                        selectItem(getPosition());

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        AppThemeData clickedItem = (AppThemeData)v.getTag();
                        // The listener hears first. Then the flag is cleared and every row is
                        // rebound so the overlay disappears.
                        listener.onCancel(clickedItem);
                        clickedItem.setDownloading(false);
                        getAdapter().notifyDataSetChanged();

                    }
                }
            });
        }
    }
}
