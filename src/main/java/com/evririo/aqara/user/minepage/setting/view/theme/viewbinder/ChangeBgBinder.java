/*
 * Draws each ThemePicture as a grid cell with a rounded thumbnail, a check mark on the selected
 * entry and a progress overlay while it downloads. onBindViewHolder adopts any item whose selected
 * flag is set as the current selection and shows the check on the row at that item's index. A row
 * tap asks ThemeBgListener.canDownload, which may mark the item downloading, and then calls
 * selectItem, which moves the selection only to items that are not downloading. The cancel button
 * reports to the listener, clears the downloading flag and redraws the list. Selected and
 * downloading flags live on the ThemePicture objects, so they persist across rebinds.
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

import user.theme.ThemePicture;

import me.drakeet.multitype.ItemViewBinder;

public class ChangeBgBinder extends ItemViewBinder<ThemePicture, ChangeBgBinder.ThemeBgHolder> {

    public Context context;
    /**
     * The item carrying the check mark. It stays null until a bound item reports isSelected or a
     * tap selects one.
     */
    public ThemePicture selectedItem;
    /**
     * The last tapped position, set even when the tap does not move the selection, so it can
     * differ from the index of selectedItem. It is -1 before any tap.
     */
    public int selectedPosition = -1;
    /**
     * May be null. Then taps only change the selection and the cancel button does nothing.
     */
    public ThemeBgListener listener;

    public ChangeBgBinder(Context context, ThemeBgListener listener){
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThemeBgHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_theme, parent, false);
        return new ThemeBgHolder(view);
    }


    public ThemePicture getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(ThemePicture selectedItem) {
        this.selectedItem = selectedItem;
    }


    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull ThemeBgHolder holder, @NonNull ThemePicture item) {
        String bgURL = item.getDownLoadURL();
        // A bound item with its flag set becomes the selection, so the data's selected flag
        // decides the first check mark without any tap.
        if (item.isSelected()){
            setSelectedItem(item);
        }
        // indexOf returns -1 when selectedItem is null or absent from the current items, so then
        // no row shows the check.
        if(getPosition(holder) == getAdapter().getItems().indexOf(selectedItem)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        else
            holder.checkIcon.setVisibility(View.INVISIBLE);

        // The progress value is applied only while downloading. Otherwise the overlay is hidden
        // and the bar keeps its old value.
        if (item.isDownloading()) {
            setDownloadState(true, holder);
            holder.progressBar.setProgress(item.getProgress());
        }
        else
            setDownloadState(false, holder);
        // Center crop runs before the rounded corners, so the corners are cut from the final
        // cropped image. The RESOURCE strategy caches that transformed result on disk.
        RequestOptions options = new RequestOptions().transform(new Transformation[]{new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.px8))}).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(bgURL).apply(options).transition(GenericTransitionOptions.with(R.anim.show_fade)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false in both callbacks leaves Glide's normal handling in place, which
                // puts the image or the error into the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
               return false;
            }
        }).into(holder.image);
        // The click handlers in ThemeBgHolder read the item back from these tags, so they act on
        // whichever item was last bound to this row.
        holder.itemView.setTag(item);
        holder.cancelButton.setTag(item);
    }



    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Example: with the selection at index 0, a tap on a non-downloading item at index 3 clears
     * item 0's flag, sets item 3's flag and refreshes rows 0 and 3. A tap on the already selected
     * row returns at once. If item 3 is downloading, only selectedPosition changes.
     */
    private void selectItem(int position) {

        int orgPos = getAdapter().getItems().indexOf(selectedItem);
        if (orgPos == position) {
            return;
        }
        ThemePicture clickedItem = (ThemePicture)(getAdapter().getItems().get(position));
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


    /**
     * The progress bar, download icon and cancel button are always shown or hidden together.
     */
    private void setDownloadState(boolean downloading, ThemeBgHolder holder){
        holder.progressBar.setVisibility(downloading ? View.VISIBLE: View.INVISIBLE);
        holder.downloadIcon.setVisibility(downloading? View.VISIBLE: View.INVISIBLE);
        holder.cancelButton.setVisibility(downloading? View.VISIBLE: View.INVISIBLE);
    }


    public void setListener(ThemeBgListener listener) {
        this.listener = listener;
    }



    /**
     * A true result from canDownload marks the item downloading before selectItem runs. onCancel
     * is called before the flag is cleared.
     */
    public interface ThemeBgListener{
        public boolean canDownload(ThemePicture item);
        public void onCancel(ThemePicture item);
    }

    public class ThemeBgHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public ImageView checkIcon;
        public RoundProgressBar progressBar;
        public ImageView cancelButton;
        public ImageView downloadIcon;
        public ThemeBgHolder(@NonNull View itemView) {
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
                        ThemePicture clickedItem = (ThemePicture)v.getTag();
                        // the listener decides whether a download starts for this item
                        if(listener.canDownload(clickedItem))
                            clickedItem.setDownloading(true);
                        // If canDownload has just marked this item downloading, selectItem keeps
                        // the previous selection.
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
                        ThemePicture clickedItem = (ThemePicture)v.getTag();
                        listener.onCancel((ThemePicture)v.getTag());
                        clickedItem.setDownloading(false);
                        // A full refresh makes the cancelled row drop its progress overlay.
                        getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
